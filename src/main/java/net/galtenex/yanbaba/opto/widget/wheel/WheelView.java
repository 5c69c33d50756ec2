/*
 * Draws text items from a WheelAdapter with the current item centred between two lines, and
 * changes it by touch. onTouchEvent adds up drag distance in scrollOffset and turns each half row
 * of it into a step through setCurrentItem, which clamps the index and notifies listeners. onDraw
 * paints the rows shifted by scrollOffset; release zeroes the offset, so the current item snaps to
 * the centre.
 */
package net.galtenex.yanbaba.opto.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import net.galtenex.yanbaba.opto.adapter.OnWheelChangedListener;
import net.galtenex.yanbaba.opto.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：当前项显示在中间两条线之间，上下各显示两项。
 * 上下拖动换项，松手停在最近的一项；点一下上下的某一项则直接选中它。
 * 当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelAdapter adapter;
    /**
     * Kept within 0..count-1 by setCurrentItem, or 0 when there are no items.
     */
    private int currentItem;
    private float itemHeight;
    private float scrollOffset;// 拖动的距离，向下为正
    private float downY;
    private float lastY;
    private boolean scrolling;
    private int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(itemHeight * 0.45f);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The index stays valid for a shorter list, and listeners are told if it moves;
        // requestLayout is needed because item length sets the width.
        if (currentItem >= getCount()) {
            setCurrentItem(getCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中第 index 项（超出范围时取最近的一项），项改变时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        int newItem = Math.max(0, Math.min(index, getCount() - 1));
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, newItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // 宽度按最长一项的字数（每个字按一个汉字宽）估计
        int width = (int) (Math.max(maxLength, 2) * textPaint.measureText("年") + itemHeight);
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // Rows split the real height into five: 250 px gives 50 px rows and 22.5 px text.
            itemHeight = h / (float) VISIBLE_ITEMS;
            textPaint.setTextSize(itemHeight * 0.45f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int count = getCount();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One extra row on each side (i from -3 to 3) draws a row that is sliding into view during
        // a drag.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            textPaint.setColor(center ? Color.BLACK : Color.GRAY);
            String text = adapter.getItem(index);
            // The baseline shifts by half of ascent plus descent so the text centres vertically on
            // y.
            canvas.drawText(text == null ? "" : text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scrolling = false;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    scrollOffset += event.getY() - lastY;
                    // 每拖过半项的高度换一项，两端不再移动
                    while (scrollOffset > itemHeight / 2 && currentItem > 0) {
                        scrollOffset -= itemHeight;
                        setCurrentItem(currentItem - 1);
                    }
                    while (scrollOffset < -itemHeight / 2 && currentItem < getCount() - 1) {
                        scrollOffset += itemHeight;
                        setCurrentItem(currentItem + 1);
                    }
                    // At the first or last item the loops stop, so the offset is capped at half a
                    // row.
                    scrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollOffset));
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                if (!scrolling && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // 点击：选中被点的那一项
                    setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                }
                scrolling = false;
                invalidate();
                break;
        }
        return true;
    }
}
