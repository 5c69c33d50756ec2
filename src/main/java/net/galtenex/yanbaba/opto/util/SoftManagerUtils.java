/*
 * Wraps InputMethodManager to show or hide the soft keyboard for a view, fetching the service from
 * the given context on each call.
 */
package net.galtenex.yanbaba.opto.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class SoftManagerUtils {

    /**
     * 让 view 获得焦点并弹出软键盘；view 是容器（如 GridPasswordView）时焦点交给其中的输入框
     */
    public static void showSoftMethod(Context context, View view) {
        view.requestFocus();
        View focused = view.findFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focused != null ? focused : view, 0);
    }

    public static void hideSoftMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Has an effect only while the view is attached to a window, since only then does
        // getWindowToken return a token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
