/*
 * Holds one service tag: an id that can be set, and the tag text.
 */
package com.alsazo.jdata;

public class Coach_servicetag {
    private String id;
    private String tag;

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
