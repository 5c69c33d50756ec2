/*
 * Lazily creates one VolleyRequest in the static getInstance field on the first getInstance()
 * call. Callers read that field, since the method returns nothing.
 */
package net.galtenex.yanbaba.opto.volley;

import android.content.Context;

import com.android.volley.RequestQueue;

public class VolleyRequest {
    public static VolleyRequest getInstance;
    private static RequestQueue rQueue;
    private Context context;

    public static void getInstance() {
        if (getInstance == null) {
            getInstance = new VolleyRequest();
        }
    }

}
