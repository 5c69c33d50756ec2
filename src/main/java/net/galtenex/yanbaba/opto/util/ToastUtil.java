/*
 * Shows a short toast right away, either from a string resource id or from literal text.
 */
package net.galtenex.yanbaba.opto.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * id must name a string resource, or resource lookup fails.
     */
    public static void getToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    public static void getNormalToast(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

}
