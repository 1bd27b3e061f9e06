/*
 * Holds one search result: mostly text fields, a coordinate pair and a list of Product entries.
 * Values go in and come out through plain setters and getters, with no checks or conversion, so
 * filling the object correctly is up to whoever calls the setters.
 */
package com.alsazo.jdata;

import java.util.List;

public class ProductSearch {
    private String coachid;
    private String coach_name;
    private String coach_avatar;
    /**
     * Scores, counts and the two prices below are text, so using them as numbers means parsing
     * them first.
     */
    private String attitude_score;
    private String teach_score;
    private String good_comment;
    private String order_num;
    private String has_car;
    private String subject_2_price;
    private String subject_3_price;
    private String school;
    private String introduction;
    /**
     * Latitude and longitude are primitive doubles, so an instance whose setters were never called
     * reads 0.0 for both, never null.
     */
    private double latitude;
    private double longitude;
    /**
     * Starts null and stays null unless set, so callers must check before iterating. The getter
     * returns the same list object it was given, so changes a caller makes to that list show up in
     * this object too.
     */
    private List<Product> product_list;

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

    public void setGood_comment(String good_comment) {
        this.good_comment = good_comment;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setHas_car(String has_car) {
        this.has_car = has_car;
    }

    public void setSubject_2_price(String subject_2_price) {
        this.subject_2_price = subject_2_price;
    }

    public void setSubject_3_price(String subject_3_price) {
        this.subject_3_price = subject_3_price;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Product> product_list) {
        this.product_list = product_list;
    }
}
