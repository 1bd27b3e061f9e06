/*
 * Holds one blog entry: the ids of the entry and its coach, its text, and up to six picture values
 * in the fixed slots pic1 to pic6, each a string that stays null when unset.
 */
package com.alsazo.jdata;

public class Coach_blog_info {
    private String blogid;
    private String coachid;
    private String content;
    /**
     * The pictures sit in six separate fields rather than a list, so code reading them checks each
     * slot on its own, and a seventh picture has no place.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String pic6;

    public void setBlogid(String blogid) {
        this.blogid = blogid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public String getPic5() {
        return pic5;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }

    public String getPic6() {
        return pic6;
    }

    public void setPic6(String pic6) {
        this.pic6 = pic6;
    }
}
