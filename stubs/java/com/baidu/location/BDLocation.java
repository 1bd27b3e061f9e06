/*
 * Stand-in for the Baidu location SDK's BDLocation: one position fix. A run or test builds it and
 * hands it to LocationClient.setPosition; the radius (accuracy) is not simulated and is 0.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public float getRadius() {
        return 0f;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
