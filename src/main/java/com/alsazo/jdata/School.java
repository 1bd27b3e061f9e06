/*
 * Plain holder of five text fields, each behind a getter and setter that store and return the
 * value unchanged; a field that was never set reads null.
 */
package com.alsazo.jdata;

/**
 * A driving school of the school list; distance is the km from the point searched, as text.
 */
public class School {
    private String school_name;
    private String address;
    /**
     * The image is kept only as a string; nothing here loads or checks it.
     */
    private String image;
    private String introduction;
    /**
     * Comparing distances as strings orders them by characters, not by value, so numeric sorting
     * needs parsing first.
     */
    private String distance;

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
