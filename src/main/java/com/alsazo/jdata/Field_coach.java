/*
 * Carries a reduced view of a coach: its identifier, name, avatar, both scores, order count and
 * good-comment value. The fields use the same names and String types as the matching fields of
 * Coach, so values copy across one for one.
 */
package com.alsazo.jdata;

/**
 * Unlike Coach, this class does not implement Serializable, so it cannot be written to Java object
 * streams as it stands.
 */
public class Field_coach {
    private String coachid;
    private String coach_name;
    private String coach_avatar;
    private String attitude_score;
    /**
     * Scores are text here too, so ranking coaches by score needs parsing first.
     */
    private String teach_score;
    private String order_num;
    private String good_comment;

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

    public String getAttitude_score() {
        return attitude_score;
    }

    public void setAttitude_score(String attitude_score) {
        this.attitude_score = attitude_score;
    }

    public String getTeach_score() {
        return teach_score;
    }

    public void setTeach_score(String teach_score) {
        this.teach_score = teach_score;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getGood_comment() {
        return good_comment;
    }

    public void setGood_comment(String good_comment) {
        this.good_comment = good_comment;
    }
}
