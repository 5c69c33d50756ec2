/*
 * Builds a six-cell code entry widget: a hidden one-pixel EditText holds the real text, and six
 * TextViews mirror it, one character per cell. Every edit passes through the TextWatcher, which
 * redraws the cells through showPassword and then notifies the listener. A visibility flag decides
 * whether a cell shows the typed character or a dot, and setPasswordType changes both the keyboard
 * type and that flag.
 */
package net.galtenex.yanbaba.opto.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.util.SoftManagerUtils;

/**
 * 6 格的密码输入框：一个透明的输入框接收输入，每格显示一位（默认显示为圆点）。
 * 内容改变时回调 onChanged，输满 6 位时回调 onMaxLength。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    /**
     * Sets the cell count, the LengthFilter cap and the full-length check all at once, so changing
     * it changes all three.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_TRANSFORMATION = "●";

    private EditText mInputView;
    /**
     * Cells in left-to-right order; cell i shows character i of the hidden text.
     */
    private TextView[] mViewArr = new TextView[PASSWORD_LENGTH];
    /**
     * While false, filled cells show the mask character instead of the typed one.
     */
    private boolean mPasswordVisible;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(2, Color.LTGRAY);
        setBackgroundDrawable(border);

        // 接收输入的框宽度为 1 像素、透明，焦点总在它上面
        mInputView = new EditText(context);
        mInputView.setBackgroundDrawable(null);
        mInputView.setTextColor(Color.TRANSPARENT);
        mInputView.setCursorVisible(false);
        // The filter also applies to setText, so neither typing nor setPassword can put more than
        // six characters in the field, and showPassword never runs out of cells.
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        mInputView.addTextChangedListener(textWatcher);
        // Added first, so it sits to the left of the cells; it keeps focus and takes key input
        // while staying invisible.
        addView(mInputView, new LayoutParams(1, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // A two-pixel divider goes before every cell but the first, which gives five dividers
            // between six cells.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.LTGRAY);
                addView(divider, new LayoutParams(2, LayoutParams.MATCH_PARENT));
            }
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mViewArr[i] = textView;
            // Width zero with weight 1 splits the remaining width equally among the cells.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The default is a numeric password keyboard; through setPasswordType this also sets
        // visibility to false and draws the empty cells.
        setPasswordType(PasswordType.NUMBER);

        // 点密码框弹出键盘；密码框本身不取焦点，焦点交给输入框
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftManagerUtils.showSoftMethod(getContext(), mInputView);
            }
        });
        setFocusable(false);
    }

    /**
     * Declared below the constructor but assigned as a field initialiser, which runs before the
     * constructor body, so it is already set when the constructor registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Redraws first, so listeners see cells that already match the text.
            showPassword();
            String psw = s.toString();
            if (mListener != null) {
                mListener.onChanged(psw);
                // Fires on every change that leaves exactly six characters, right after onChanged
                // for the same text. Both calls are skipped while no listener is set.
                if (psw.length() == PASSWORD_LENGTH) {
                    mListener.onMaxLength(psw);
                }
            }
        }
    };

    /**
     * Example: with text 123 and visibility off, cells 0 to 2 show the dot and cells 3 to 5 are
     * cleared; with visibility on they show 1, 2 and 3.
     */
    private void showPassword() {
        String psw = mInputView.getText().toString();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i < psw.length()) {
                mViewArr[i].setText(mPasswordVisible ? String.valueOf(psw.charAt(i)) : PASSWORD_TRANSFORMATION);
            } else {
                mViewArr[i].setText("");
            }
        }
    }

    @Override
    public void setPassword(String password) {
        // Goes through the EditText, so the filter trims the value to six characters and the
        // TextWatcher redraws and notifies the listener just as typing would.
        mInputView.setText(password);
    }

    @Override
    public void clearPassword() {
        // Also triggers afterTextChanged, so the listener gets onChanged with an empty string.
        mInputView.setText("");
    }

    @Override
    public void togglePasswordVisibility() {
        // Flips the stored flag and redraws at once.
        setPasswordVisibility(!mPasswordVisible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        mPasswordVisible = visible;
        showPassword();
    }

    @Override
    public String getPassWord() {
        // Reads the hidden field, not the cells, so it returns the real characters even while they
        // are masked.
        return mInputView.getText().toString();
    }

    /**
     * NUMBER 数字键盘，TEXT 文字键盘，TEXTVISIBLE 文字键盘且显示明文，TEXTWEB 网页密码键盘
     */
    @Override
    public void setPasswordType(PasswordType passwordType) {
        int inputType;
        switch (passwordType) {
            case TEXT:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case TEXTVISIBLE:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case TEXTWEB:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            default:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
        }
        mInputView.setInputType(inputType);
        // Only TEXTVISIBLE turns visibility on; any other type, including a later switch away from
        // TEXTVISIBLE, masks the characters again.
        setPasswordVisibility(passwordType == PasswordType.TEXTVISIBLE);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public interface OnPasswordChangedListener {
        /**
         * 密码内容改变（输入或删除）
         */
        void onChanged(String psw);

        /**
         * 输满 6 位
         */
        void onMaxLength(String psw);
    }
}
