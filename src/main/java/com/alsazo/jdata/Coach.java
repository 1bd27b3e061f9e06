/*
 * Holds one coach record as a mutable bean. Every value is set and read through its own accessor
 * pair, with no validation, defaults or derived values, so each field stays null until a setter
 * assigns it. Latitude and longitude are Double. Every other value is kept as a String, including
 * scores, prices, counts and ages, so any arithmetic or ordering on them needs parsing by the
 * caller. Implementing Serializable lets the whole record be written to and read from Java object
 * streams.
 */
package com.alsazo.jdata;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that number, and streams written before the change then fail to
 * deserialize into the new class.
 */
public class Coach implements Serializable{
    private  String email;
    private  String work_num;
    private  String comment_num;
    private  String coach_name;
    /**
     * This is a boxed Double rather than a double, so a coach without a position keeps null here,
     * and unboxing that null in arithmetic throws NullPointerException.
     */
    private  Double latitude;
    /**
     * Scores are strings, so comparing two of them orders by characters: "10" sorts before "9"
     * unless both are parsed first.
     */
    private  String teach_score;
    private  String coachid;
    private  String coach_num;
    private  String attitude_score;
    private  String geohash;
    private  String car_num;
    private  String coach_avatar;
    /**
     * Prices are kept as text exactly as assigned, with no currency, scale or numeric check
     * applied.
     */
    private  String subject_3_price;
    private  String introduction;
    private  Double longitude;
    private  String subject_2_price;
    private  String identify;
    private  String sex;
    private  String mobile;
    /**
     * No date format is enforced, so ordering by this text only matches date order if every writer
     * uses one sortable layout such as year-month-day.
     */
    private  String register_date;
    private  String operation_num;
    private  String good_comment;
    private  String order_num;
    private  String age;
    private  String car_type;
    private  String school;
    /**
     * Counts like this one are strings as well, so incrementing one means parsing it, adding, and
     * formatting the result back.
     */
    private  String visit_count;
    private  String consult_count;
    private  String province;
    private  String city;
    private  String drive_age;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWork_num() {
        return work_num;
    }

    public void setWork_num(String work_num) {
        this.work_num = work_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getTeach_score() {
        return teach_score;
    }

    public void setTeach_score(String teach_score) {
        this.teach_score = teach_score;
    }

    public String getCoachid() {
        return coachid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getCoach_num() {
        return coach_num;
    }

    public void setCoach_num(String coach_num) {
        this.coach_num = coach_num;
    }

    public String getAttitude_score() {
        return attitude_score;
    }

    public void setAttitude_score(String attitude_score) {
        this.attitude_score = attitude_score;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getCoach_avatar() {
        return coach_avatar;
    }

    public void setCoach_avatar(String coach_avatar) {
        this.coach_avatar = coach_avatar;
    }

    public String getSubject_3_price() {
        return subject_3_price;
    }

    public void setSubject_3_price(String subject_3_price) {
        this.subject_3_price = subject_3_price;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getSubject_2_price() {
        return subject_2_price;
    }

    public void setSubject_2_price(String subject_2_price) {
        this.subject_2_price = subject_2_price;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getOperation_num() {
        return operation_num;
    }

    public void setOperation_num(String operation_num) {
        this.operation_num = operation_num;
    }

    public String getGood_comment() {
        return good_comment;
    }

    public void setGood_comment(String good_comment) {
        this.good_comment = good_comment;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getConsult_count() {
        return consult_count;
    }

    public void setConsult_count(String consult_count) {
        this.consult_count = consult_count;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * This accessor pair uses camel case, unlike the others. JavaBeans introspection therefore
     * exposes this property as driveAge, while every other property keeps its underscored field
     * name, such as coach_name. Name-based mapping must use driveAge for this value.
     */
    public String getDriveAge() {
        return drive_age;
    }

    public void setDriveAge(String drive_age) {
        this.drive_age = drive_age;
    }
}
