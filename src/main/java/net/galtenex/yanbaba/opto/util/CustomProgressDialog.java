/*
 * Shows a dialog without a title that holds only a spinner, keeping at most one per instance:
 * createDialog closes any previous dialog before showing a new one.
 */
package net.galtenex.yanbaba.opto.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：createDialog显示，stopProgressDialog关闭
 */
public class CustomProgressDialog {

    private Context context;
    private Dialog dialog;

    public CustomProgressDialog(Context context) {
        this.context = context;
    }

    /**
     * 对话框用传入的context创建（需要是activity）
     */
    public Dialog createDialog(Context context) {
        stopProgressDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
        return dialog;
    }

    public void stopProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second call does nothing and the next
        // createDialog starts fresh.
        dialog = null;
    }
}
