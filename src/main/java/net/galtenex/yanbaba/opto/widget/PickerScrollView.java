/*
 * Draws the list's items at a fixed row height around the vertical centre, shifted by mMoveLen
 * while the finger drags. Dragging adds the finger's travel to mMoveLen and moves mCurrentSelected
 * by one whenever the offset passes half a row. On release the offset is dropped and the listener
 * gets the selected item. Drawing and touches wait until a size change has fixed the row height
 * and the list is non-empty.
 */
package net.galtenex.yanbaba.opto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import net.galtenex.yanbaba.opto.bean.Pickers;

import java.util.List;

/**
 * 竖直滚动的选择器：选中项显示在中间，上下各显示两项。
 * 手指拖动后松开，停在最近的一项并回调 onSelect；点一下某一项则直接选中它并回调。
 * 列表按引用保存，setData 之后列表内容的变化在下次绘制时显示。
 */
public class PickerScrollView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private List<Pickers> mDataList;
    private int mCurrentSelected;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A fifth of the view height, set in onSizeChanged; it stays 0 until the first layout.
     */
    private float mItemHeight;
    private float mDownY;
    private float mLastY;
    private float mMoveLen;// 拖动的距离，向下为正
    private boolean mDragging;
    private int mTouchSlop;
    private onSelectListener mSelectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<Pickers> datas) {
        mDataList = datas;
        // A new list always starts at its first item, without calling the listener.
        mCurrentSelected = 0;
        invalidate();
    }

    /**
     * 选中第 selected 项（不回调）
     */
    public void setSelected(int selected) {
        // Not range-checked here; onDraw clamps it for drawing, and a release clamps it before
        // reporting.
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    private int size() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemHeight = h / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = size();
        if (count == 0 || mItemHeight <= 0) {
            return;
        }
        int selected = Math.max(0, Math.min(mCurrentSelected, count - 1));
        float centerY = getHeight() / 2f + mMoveLen;
        for (int i = -VISIBLE_ITEMS; i <= VISIBLE_ITEMS; i++) {
            int index = selected + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * mItemHeight;
            // 离中间越远字越小、颜色越淡
            float scale = Math.max(0, 1 - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            mPaint.setTextSize(mItemHeight * (0.4f + 0.2f * scale));
            mPaint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            String text = mDataList.get(index).getShowConetnt();
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(text == null ? "" : text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = size();
        if (count == 0 || mItemHeight <= 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Below the slop the gesture may still be a tap; once past it, it stays a drag
                // even if the finger comes back.
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMoveLen += event.getY() - mLastY;
                    // 每拖过一项的高度，选中项跟着换一项，两端不再移动
                    while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                        mCurrentSelected--;
                        mMoveLen -= mItemHeight;
                    }
                    while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < count - 1) {
                        mCurrentSelected++;
                        mMoveLen += mItemHeight;
                    }
                    mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
                    invalidate();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // 点击：选中被点的那一项
                    int offset = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    mCurrentSelected = Math.max(0, Math.min(count - 1, mCurrentSelected + offset));
                }
                mMoveLen = 0;
                mCurrentSelected = Math.max(0, Math.min(count - 1, mCurrentSelected));
                invalidate();
                if (mSelectListener != null) {
                    // Fires on every release, taps included, even if the selection has not
                    // changed.
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel keeps the selection the drag reached and only drops the partial offset,
                // without calling the listener.
                mMoveLen = 0;
                invalidate();
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }
}
