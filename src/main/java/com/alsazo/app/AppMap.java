/*
 * Declares an Application subclass whose only member is a static String-to-Long map.
 */
package com.alsazo.app;

import android.app.Application;

import java.util.Map;

public class AppMap extends Application {
    public static Map<String,Long> map;
}
