/*
 * Wraps the layout's scrolling content and a footer built in code in a vertical LinearLayout, and
 * scrolls the whole layout up to reveal the footer when the content is dragged past its end.
 * startPullIfNeeded, reached from both touch callbacks, starts a pull only when the content is at
 * its bottom and pulling up isn't banned. onTouchEvent then scrolls the layout and updates the
 * footer text. On release onHeaderRefreshComplete resets everything, and onFooterRefresh follows
 * if the scroll reached the footer height.
 */
package net.galtenex.yanbaba.opto.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表（布局中的子View）的竖直 LinearLayout，尾部的提示由代码建立。
 * 列表滚到底部后继续上拉，露出尾部"上拉加载更多"；拉过尾部高度松手则回调 OnFooterRefreshListener.onFooterRefresh，
 * 未拉够则弹回。isBanPullUpRefresh(true) 禁止上拉加载。
 * 下拉刷新由外面的 SwipeRefreshLayout 负责，刷新数据后调用 onHeaderRefreshComplete() 让本控件回到原位。
 */
public class PullToRefreshView extends LinearLayout {

    private static final int FOOTER_HEIGHT_DP = 50;

    private TextView mFooterView;
    private int mFooterHeight;
    private int mTouchSlop;
    private float mDownY;
    private boolean mPulling;
    private boolean mBanPullUp;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FOOTER_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.GRAY);
        mFooterView.setText("上拉加载更多");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 尾部放在布局中的列表之后，列表占满控件时尾部在下方不可见
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    /**
     * @param ban true 禁止上拉加载
     */
    public void isBanPullUpRefresh(boolean ban) {
        mBanPullUp = ban;
    }

    /**
     * 刷新完成，回到原位
     */
    public void onHeaderRefreshComplete() {
        mFooterView.setText("上拉加载更多");
        mPulling = false;
        // Scroll, text and the pulling flag are reset together, so this also ends a pull in
        // progress.
        scrollTo(0, 0);
    }

    /**
     * 列表（第一个子View）是否已滚到底部
     */
    private boolean isContentAtBottom() {
        View content = getChildAt(0);
        // Only the first child is checked; if the layout gave no child, the footer comes first and
        // no pull starts.
        if (content == null || content == mFooterView) {
            return false;
        }
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            int count = list.getChildCount();
            // Padding is ignored here: the last row's bottom is compared with the full height.
            return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight());
        }
        // Other views count as at the bottom once they can't scroll further down.
        return !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startPullIfNeeded(ev);
    }

    /**
     * 按下时记下位置；列表在底部且向上移动超过 touchSlop 时开始上拉
     */
    private boolean startPullIfNeeded(MotionEvent ev) {
        if (mBanPullUp) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY - ev.getY() > mTouchSlop && isContentAtBottom()) {
                    mPulling = true;
                    // Distance is measured from past the slop. With a press at 500 and slop 8, a
                    // move to 490 sets mDownY to 498, and a later 450 scrolls (498 - 450) / 2 = 24
                    // px.
                    mDownY = ev.getY() + mTouchSlop;
                }
                break;
        }
        // This stays true after the pull starts, so interception keeps the rest of the gesture.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 列表没有接收事件时，由这里判断是否开始上拉
        if (!mPulling && !startPullIfNeeded(event)) {
            return !mBanPullUp;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：只移动手指距离的一半
                int pull = (int) Math.max(0, (mDownY - event.getY()) / 2);
                scrollTo(0, pull);
                mFooterView.setText(pull >= mFooterHeight ? "松开加载更多" : "上拉加载更多");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The scroll is read before onHeaderRefreshComplete zeroes it; the listener runs
                // after the reset, with the layout already back in place.
                boolean refresh = event.getActionMasked() == MotionEvent.ACTION_UP && getScrollY() >= mFooterHeight;
                onHeaderRefreshComplete();
                if (refresh && mOnFooterRefreshListener != null) {
                    mOnFooterRefreshListener.onFooterRefresh(this);
                }
                break;
        }
        return true;
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
