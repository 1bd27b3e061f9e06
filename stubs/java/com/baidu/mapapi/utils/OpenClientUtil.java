/*
 * Stand-in for the Baidu map SDK's OpenClientUtil: there is no app store to send the user to, so
 * getting the latest Baidu Map app does nothing.
 */
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {
    public static void getLatestBaiduMapApp(Context context) {
    }
}
