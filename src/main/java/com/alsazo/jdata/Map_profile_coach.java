/*
 * Carries one coach's id, name, avatar, attitude and teaching scores, order count and position for
 * showing on a map.
 */
package com.alsazo.jdata;

/**
 * A coach on the map. All fields are the text of the JSON values, the coordinates included; a key
 * the answer lacks leaves its field null.
 */
public class Map_profile_coach {
    private String coachid;
    private String coach_name;
    private String coach_avatar;
    private String attitude_score;
    private String teach_score;
    /**
     * The order count is text as well, so sorting by it as a string puts "10" before "9".
     */
    private String order_num;
    /**
     * The coordinates must be parsed before a map can use them, and a null left by a missing key
     * makes Double.parseDouble throw NullPointerException.
     */
    private String latitude;
    private String longitude;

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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
