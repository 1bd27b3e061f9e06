/*
 * Holds one comment on a coach: who wrote it, the order date, the text, and the attitude and
 * teaching scores. Every value is kept as a string, the scores and date included, so any
 * arithmetic or date handling must parse them first.
 */
package com.alsazo.jdata;

public class Coach_comment {
    private String user_name;
    private String order_date;
    private String content;
    private String attitude_score;
    private String teach_score;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttitude_score(String attitude_score) {
        this.attitude_score = attitude_score;
    }

    public void setTeach_score(String teach_score) {
        this.teach_score = teach_score;
    }
}
