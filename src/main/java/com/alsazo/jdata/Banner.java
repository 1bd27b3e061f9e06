/*
 * Plain holder for one banner's id, title, picture and link, all strings passed through accessors
 * with no checks or defaults, so any unset field stays null.
 */
package com.alsazo.jdata;

public class Banner {
    private String id;
    private String title;
    private String picture;
    private String link;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
