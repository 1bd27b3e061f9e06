/*
 * Stand-in for the Baidu location SDK's LocationClient: no GPS or network. It reports the position a
 * run or test gives through the static setPosition(BDLocation); with none given (null, the start
 * state) there is no fix and the listeners hear nothing. start() reports at once and then every scan
 * span of 1000 ms or more (a shorter span reports once); requestLocation() reports again at once.
 * Reports come on the main thread until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile BDLocation position;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = position;
            if (fix != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /** For runs and tests: the position every client reports from now on; null means no fix. */
    public static void setPosition(BDLocation fix) {
        position = fix;
    }

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        reportNow();
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            reportNow();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void reportNow() {
        handler.removeCallbacks(report);
        handler.post(report);
    }
}
