/*
 * Stand-in for the Baidu search SDK's GeoCoder: no network. reverseGeoCode answers, on the main thread
 * after the call, an address made from the point itself: "latitude,longitude" with six decimals.
 * After destroy it answers nothing more.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        final String address = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address));
            }
        });
    }
}
