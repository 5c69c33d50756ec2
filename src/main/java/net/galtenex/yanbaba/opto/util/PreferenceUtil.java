/*
 * Reads and writes string values in one private SharedPreferences file named user, fetched anew
 * from the given context on every call.
 */
package net.galtenex.yanbaba.opto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息存储（SharedPreferences）
 */
public class PreferenceUtil {

    private static final String NAME = "user";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过时返回null
     */
    public static String getValue(String key, Context context) {
        return get(context).getString(key, null);
    }

    /**
     * setEdit and clearValue both use commit, which writes to storage before returning and blocks
     * the calling thread meanwhile.
     */
    public static void setEdit(String key, String value, Context context) {
        get(context).edit().putString(key, value).commit();
    }

    public static void clearValue(String key, Context context) {
        get(context).edit().remove(key).commit();
    }
}
