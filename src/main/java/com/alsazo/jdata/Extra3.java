/*
 * Holds the extra values for an order item: a type, the order id, its status and a url, all
 * strings; status is kept as text rather than a number.
 */
package com.alsazo.jdata;

public class Extra3 {
    private String type;
    private String orderid;
    private String status;
    private String url;

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
