/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the picture of a marker or info window. Nothing
 * is rendered; one made from a view keeps that view.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
