/*
 * Initialises Bugly crash reporting when the application process is created, with the device
 * marked as non-development.
 */
package com.alsazo.app;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class CustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 参数3：bugly设置开发设备，true为开发设备，false为非开发设备。bugly初始化时默认为非开发设备
        CrashReport.initCrashReport(getBaseContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
