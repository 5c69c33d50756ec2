// Stand-in for the Umeng share SDK's Log: error lines go to android.util.Log.
package com.umeng.socialize.utils;

public final class Log {
    private static final String TAG = "umengsocial";

    private Log() {
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
