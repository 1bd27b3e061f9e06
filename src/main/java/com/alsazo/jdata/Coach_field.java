/*
 * Pairs a field's id and name with its latitude and longitude as doubles; a coordinate that was
 * never set reads as 0.0, which cannot be told apart from a real zero.
 */
package com.alsazo.jdata;

public class Coach_field {
    private String fieldid;
    private String field_name;
    private double latitude;
    private double longitude;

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
}
