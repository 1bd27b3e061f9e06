/*
 * Stand-in for the Bugly SDK's CrashReport: no crash reporting and no network (the served SDK reaches
 * for its vendor's hosts when it starts). initCrashReport does nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
