/*
 * Holds a pickup point's id and address, plus its latitude and longitude as doubles, written
 * through setters; unset coordinates stay 0.0.
 */
package com.alsazo.jdata;

public class Coach_pickup {
    private String pickupid;
    private String address;
    private double latitude;
    private double longitude;

    public void setPickupid(String pickupid) {
        this.pickupid = pickupid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
