/*
 * Lets a list be dragged down at its top or up at its bottom to uncover the views laid out behind
 * it, and turns a long enough drag into a refresh. Both onInterceptTouchEvent and onTouchEvent go
 * through startPullIfNeeded, which starts a pull from the press point and the list's scroll
 * position; onTouchEvent then moves the list through setPull. On release the list either animates
 * back to 0 or parks at ±mMaxHeight with mRefreshing set, which blocks new pulls until pullUp().
 * Every offset change, dragged or animated, passes through setPull to the listener.
 */
package net.galtenex.yanbaba.opto.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 可下拉刷新、上拉加载的列表容器。
 * 容器自己建立一个 ListView（getListView()）放在最上层；布局里写在容器中的子View（如顶部的 layoutHeader、
 * 底部的 layoutFooter）位于列表后面，列表在顶部被下拉、在底部被上拉时随手指移动，露出它们。
 * 拉动的距离通过 OnPullHeightChangeListener 回调；松手时拉动距离达到最大高度（80dp）就进入刷新状态并回调
 * onRefreshing(isTop)，列表停在露出头部/尾部的位置，直到调用 pullUp()；不到最大高度则弹回。
 */
public class PullDownListView extends RelativeLayout {

    /**
     * The release threshold and the distance the list parks at while refreshing; converted to
     * pixels once in the constructor.
     */
    private static final int MAX_HEIGHT_DP = 80;

    private ListView mListView;
    private int mMaxHeight;
    private int mTouchSlop;
    private float mDownY;
    private boolean mPullTop;// 正在下拉顶部
    private boolean mPullBottom;// 正在上拉底部
    private boolean mRefreshing;
    private ValueAnimator mAnimator;
    private OnPullHeightChangeListener mListener;

    public PullDownListView(Context context) {
        this(context, null);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局中的子View在列表之后加入，把列表移到最上层盖住它们
        mListView.bringToFront();
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnPullHeightChangeListener(OnPullHeightChangeListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 刷新结束：列表回到原位
     */
    public void pullUp() {
        // The flag is cleared first, so a new pull can start while the list is still animating
        // back.
        mRefreshing = false;
        animateTo(0);
    }

    private boolean isAtTop() {
        return mListView.getChildCount() == 0
                || (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
    }

    /**
     * Empty counts as the bottom, as isAtTop treats it as the top; a list shorter than the view is
     * at both, and the drag direction decides.
     */
    private boolean isAtBottom() {
        int count = mListView.getChildCount();
        return count == 0 || (mListView.getLastVisiblePosition() == mListView.getCount() - 1
                && mListView.getChildAt(count - 1).getBottom() <= mListView.getHeight() - mListView.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the list and sends it to
        // onTouchEvent.
        return startPullIfNeeded(ev);
    }

    /**
     * 按下时记下位置；移动超过 touchSlop 时，列表在顶部且向下拉、或在底部且向上拉，就开始拉动
     */
    private boolean startPullIfNeeded(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullTop = mPullBottom = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // The first move past the slop fixes the direction: down only at the top, up only
                // at the bottom.
                if (dy > mTouchSlop && isAtTop()) {
                    mPullTop = true;
                } else if (dy < -mTouchSlop && isAtBottom()) {
                    mPullBottom = true;
                }
                if (mPullTop || mPullBottom) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    // Only the distance past the slop counts. With slop 8 and a press at 100, a
                    // move to 110 sets mDownY to 102, and a later move to 120 translates the list
                    // by (120 - 102) / 2 = 9.
                    mDownY = ev.getY() - (mPullTop ? mTouchSlop : -mTouchSlop);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 列表没有接收事件时（如列表被隐藏），由这里判断是否开始拉动
        if (!mPullTop && !mPullBottom && !startPullIfNeeded(event)) {
            // With no pull under way, the gesture is kept when not refreshing so that later moves
            // still arrive here and can start a pull.
            return !mRefreshing;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：列表只移动手指距离的一半
                float pull = (event.getY() - mDownY) / 2;
                // Each side is clamped, so a downward pull that the finger reverses stops at 0
                // rather than showing the footer.
                setPull(mPullTop ? Math.max(0, pull) : Math.min(0, pull));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float height = Math.abs(mListView.getTranslationY());
                // Only a real release can refresh; a cancel always springs back. mPullTop is read
                // here before it is cleared below. Example: a finger 170 px past mDownY gives 85
                // px, which is at least an 80 px mMaxHeight.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && height >= mMaxHeight) {
                    mRefreshing = true;
                    animateTo(mPullTop ? mMaxHeight : -mMaxHeight);
                    if (mListener != null) {
                        mListener.onRefreshing(mPullTop);
                    }
                } else {
                    animateTo(0);
                }
                mPullTop = mPullBottom = false;
                break;
        }
        return true;
    }

    /**
     * @param translation 列表的位移，正数为下拉露出头部，负数为上拉露出尾部
     */
    private void setPull(float translation) {
        // The side is decided before the list moves. At 0 the previous offset says which side just
        // closed, so the last frame of a spring-back reports height 0 to the callback that saw the
        // pull.
        boolean top = translation > 0 || (translation == 0 && mListView.getTranslationY() > 0);
        mListView.setTranslationY(translation);
        if (mListener != null) {
            if (top) {
                mListener.onTopHeightChange(mMaxHeight, (int) translation);
            } else {
                mListener.onBottomHeightChange(mMaxHeight, (int) -translation);
            }
        }
    }

    private void animateTo(float translation) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The animation starts from the current offset, so it takes over smoothly from an
        // interrupted one.
        mAnimator = ValueAnimator.ofFloat(mListView.getTranslationY(), translation);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    public interface OnPullHeightChangeListener {
        void onTopHeightChange(int maxHeight, int pullHeight);

        void onBottomHeightChange(int maxHeight, int pullHeight);

        void onRefreshing(boolean isTop);
    }
}
