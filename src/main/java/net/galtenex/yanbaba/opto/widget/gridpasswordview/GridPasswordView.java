/*
 * Makes net.galtenex.yanbaba.opto.gridpasswordview.GridPasswordView available under this package,
 * passing both constructors straight through and adding nothing.
 */
package net.galtenex.yanbaba.opto.widget.gridpasswordview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付密码输入框，布局和页面用这个名字；实现在 gridpasswordview.GridPasswordView（与 PasswordView、PasswordType 同包）
 */
public class GridPasswordView extends net.galtenex.yanbaba.opto.gridpasswordview.GridPasswordView {

    public GridPasswordView(Context context) {
        super(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
