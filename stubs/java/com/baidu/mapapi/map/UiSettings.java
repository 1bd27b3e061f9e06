/*
 * Stand-in for the Baidu map SDK's UiSettings: the map stand-in has no gestures or compass, so the
 * settings are accepted and change nothing.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
