/*
 * Carries one page of messages: paging flags and counters, with that page's Msginfo entries in
 * list.
 */
package com.alsazo.jdata;

import java.util.List;

public class Msg {
    private boolean firstPage;
    private boolean lastPage;
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private int totalRow;
    /**
     * Stays null until setList is called, so code reading getList must allow for null as well as
     * an empty page.
     */
    private List<Msginfo> list;

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public List<Msginfo> getList() {
        return list;
    }

    public void setList(List<Msginfo> list) {
        this.list = list;
    }
}
