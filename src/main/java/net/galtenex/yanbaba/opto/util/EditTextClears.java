/*
 * Subclasses ClearEditText without changes, only passing both constructors through, so it behaves
 * exactly like ClearEditText under another name.
 */
package net.galtenex.yanbaba.opto.util;

import android.content.Context;
import android.util.AttributeSet;

import net.galtenex.yanbaba.opto.widget.ClearEditText;

/**
 * 搜索框：即带清除按钮的输入框 ClearEditText，搜索页面的布局用这个名字
 */
public class EditTextClears extends ClearEditText {

    public EditTextClears(Context context) {
        super(context);
    }

    public EditTextClears(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
