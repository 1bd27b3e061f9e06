/*
 * Holds one comment tag for a coach: its own id, the coach id, the tag's id and text, and a count
 * kept as a string, which must be parsed before it is compared or summed.
 */
package com.alsazo.jdata;

public class Coach_comment_tag {
    private String id;
    private String coachid;
    private String tagid;
    private String tag;
    private String count;

    public void setId(String id) {
        this.id = id;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
