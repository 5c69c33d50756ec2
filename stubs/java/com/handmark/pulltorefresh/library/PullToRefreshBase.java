// Working replacement for Android-PullToRefresh's PullToRefreshBase: a refreshable view between a pull header and footer, driven by touch.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A finger travel of more than PULL_DP (dp) from where the refreshable view can scroll no further, then a release,
 * calls onPullDownToRefresh (at the top) or onPullUpToRefresh (at the bottom), as the mode allows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public static final int PULL_DP = 80;

    /**
     * Only two modes exist here; the library also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY, with PULL_DOWN_TO_REFRESH as an old name for PULL_FROM_START.
     */
    public enum Mode {
        PULL_DOWN_TO_REFRESH, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private boolean built;
    private final int threshold;
    private final int slop;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener2<T> listener;
    private float startY;
    private LoadingLayout pulling; // header or footer while a pull or a refresh is under way
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (PULL_DP * density);
        slop = (int) (8 * density);
        header = new LoadingLayout(context, "下拉刷新", "松开刷新");
        footer = new LoadingLayout(context, "上拉加载", "松开加载");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        built = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children given in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.pull = label;
                if (includeEnd) footer.pull = label;
            }

            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.refreshing = label;
                if (includeEnd) footer.refreshing = label;
            }

            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.release = label;
                if (includeEnd) footer.release = label;
            }
        };
    }

    public void setRefreshingLabel(CharSequence label) {
        getLoadingLayoutProxy(true, true).setRefreshingLabel(label);
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: the header or footer goes away. */
    public final void onRefreshComplete() {
        refreshing = false;
        // The header or footer is hidden at once, where the library scrolls it smoothly back out
        // of view.
        if (pulling != null) pulling.setVisibility(GONE);
        pulling = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - startY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) startPull(dy);
                if (pulling != null && !refreshing) {
                    // Past a fixed PULL_DP distance the label turns to release; the library
                    // measures the pull against the header's own size and drags the content with
                    // the finger, which here does not move.
                    pulling.show(Math.abs(dy) > threshold ? pulling.release : pulling.pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != null && !refreshing) {
                    if (Math.abs(dy) > threshold && listener != null) {
                        refreshing = true;
                        pulling.show(pulling.refreshing);
                        if (pulling == header) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) onRefreshComplete();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Starts a pull when the finger has moved past the slop from an end the view can't scroll beyond. */
    private boolean startPull(float dy) {
        if (refreshing || pulling != null || Math.abs(dy) < slop) return pulling != null;
        if (dy > 0 && !refreshableView.canScrollVertically(-1)) {
            pulling = header;
        } else if (dy < 0 && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
            pulling = footer;
        } else {
            return false;
        }
        pulling.show(pulling.pull);
        return true;
    }

    /** The header or footer: one line of text with the label of the pull's state. */
    static final class LoadingLayout extends TextView {
        /**
         * Only labels are shown; the library's loading layouts also show an arrow or spinner image
         * beside the text.
         */
        CharSequence pull, release, refreshing = "加载中...";

        LoadingLayout(Context context, CharSequence pull, CharSequence release) {
            super(context);
            this.pull = pull;
            this.release = release;
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(label);
            setVisibility(VISIBLE);
        }
    }
}
