/*
 * Draws the 27 index labels stacked in equal slots down the view and maps the y position of each
 * touch to one of them. Whenever the finger enters a different slot, the touch code sets choose,
 * shades the background, tells the listener and shows the letter in the attached TextView. Lifting
 * or cancelling undoes all of that. onDraw reads choose to colour the selected letter, so each
 * change to it is followed by invalidate().
 */
package net.galtenex.yanbaba.opto.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条 A-Z、#：手指按住或滑过某个字母时回调，并在 TextView 中放大显示该字母
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no letter is selected, so the first valid touch always counts as a change.
     */
    private int choose = -1;// 当前选中的字母
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置显示当前字母的 TextView
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Integer slot height: a 540 px view gives 540 / 27 = 20 px per letter, and the text size
        // is then at most 16 px.
        int singleHeight = getHeight() / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slot i, so in the example above letter 0 is drawn
            // on y = 20.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // For a 540 px tall view, y = 105 gives 105 / 540 * 27 = 5.25, truncated to 5, the letter
        // F; a y at or past the bottom gives 27 or more and is rejected below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);// 点击的 y 坐标所在的字母
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (choose != c && c >= 0 && c < LETTERS.length) {
            setBackgroundColor(0x30000000);
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Consuming every event keeps the whole gesture on this view, including the final UP that
        // hides the TextView.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
