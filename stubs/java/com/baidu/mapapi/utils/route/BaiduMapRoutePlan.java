/*
 * Stand-in for the Baidu map SDK's BaiduMapRoutePlan: the Baidu Map app is not on this device, so
 * opening a transit, driving or walking route throws BaiduMapAppNotSupportNaviException.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {
    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        throw missing();
    }

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        throw missing();
    }

    public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        throw missing();
    }

    private static BaiduMapAppNotSupportNaviException missing() {
        return new BaiduMapAppNotSupportNaviException("Baidu Map app is not installed");
    }
}
