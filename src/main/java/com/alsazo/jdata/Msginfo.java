/*
 * Holds one message: its id, the user it belongs to, a type, title, content, creation date and
 * status, all strings.
 */
package com.alsazo.jdata;

public class Msginfo {
    private String id;
    private String userid;
    private String type;
    private String title;
    private String content;
    /**
     * Kept as sent; no parsing happens here, so its format depends on the source.
     */
    private String create_date;
    /**
     * Status is text too, so checks against it must compare strings with equals, for example
     * "1".equals(status), rather than with ==.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
