/*
 * Describes a field: id, name, address, introduction, other notes, a geohash, latitude and
 * longitude, a pictures string and a resource server string. Being Serializable lets a whole
 * instance be written as one object, which Android also accepts as an Intent or Bundle extra.
 */
package com.alsazo.jdata;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing a member changes it for any stored copy.
 */
public class Field implements Serializable {
    private String fieldid;
    private String field_name;
    private String address;
    private String introduction;
    private String other;
    private String geohash;
    private double latitude;
    private double longitude;
    private String pictures;
    /**
     * Stored beside pictures as a separate string; nothing here joins the two into an address.
     */
    private String resourceServer;

    public String getFieldid() {
        return fieldid;
    }

    public void setFieldid(String fieldid) {
        this.fieldid = fieldid;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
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

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getResourceServer() {
        return resourceServer;
    }

    public void setResourceServer(String resourceServer) {
        this.resourceServer = resourceServer;
    }
}
