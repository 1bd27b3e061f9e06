/*
 * Stand-in for the Baidu map SDK's InfoWindow: a pop-up over the map at a point. BaiduMap keeps the
 * one on show; getView() gives the view it was made from, and BaiduMap.clickInfoWindow() taps it.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final BitmapDescriptor bitmap;
    private final LatLng position;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.listener = listener;
    }

    public View getView() {
        return bitmap.view;
    }

    public LatLng getPosition() {
        return position;
    }
}
