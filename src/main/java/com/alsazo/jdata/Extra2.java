/*
 * Holds the extra values carried with a coach-related item: a type, the coach's id, name and
 * avatar, a date, a subject and a url, all of them strings that stay null until set.
 */
package com.alsazo.jdata;

public class Extra2 {
    private String type;
    private String coachid;
    private String coach_name;
    private String coach_avatar;
    /**
     * Kept as the text received; nothing here parses the date or checks its format.
     */
    private String date;
    private String subject;
    private String url;

    public void setType(String type) {
        this.type = type;
    }

    public String getCoachid() {
        return coachid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    public String getCoach_avatar() {
        return coach_avatar;
    }

    public void setCoach_avatar(String coach_avatar) {
        this.coach_avatar = coach_avatar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
