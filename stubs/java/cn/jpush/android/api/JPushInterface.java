/*
 * Stand-in for the JPush SDK's JPushInterface: no push service and no network. setAlias does nothing;
 * the EXTRA_ keys name the extras of a push notification's bundle.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
