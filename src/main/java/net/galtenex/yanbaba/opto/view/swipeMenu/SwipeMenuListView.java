/*
 * A ListView whose adapter is wrapped so that every row becomes a SwipeMenuLayout: the adapter's
 * view, with a row of buttons placed just past its right edge. A down records the row and its
 * starting scroll. A mostly horizontal move beyond the touch slop starts a swipe, later moves
 * scroll the row, and the release snaps it open or shut. mOpenedView tracks the row left open,
 * which is closed by a down elsewhere or after a menu click.
 */
package net.galtenex.yanbaba.opto.view.swipeMenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑出菜单的 ListView：每一行的右侧藏着由 SwipeMenuCreator 建立的菜单，
 * 在一行上向左滑动超过菜单宽度的一半松手，菜单保持展开，否则收回；点菜单项回调 OnMenuItemClickListener。
 * 按下其它行时已展开的菜单收回。
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mStartScrollX;
	private boolean mSwiping;
	private SwipeMenuLayout mTouchView;// 正在按住的行
	private SwipeMenuLayout mOpenedView;// 菜单已展开的行

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The minimum finger travel, in pixels, before a move counts as a swipe.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapping is what makes each row a SwipeMenuLayout that the touch code can scroll.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// pointToPosition gives an adapter position, so subtracting the first visible position
			// turns it into a child index; a point off every row gives a negative index,
			// getChildAt returns null, and no row is tracked.
			View view = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
			// A down on another row, or outside any row, first closes the open menu.
			if (mOpenedView != null && mOpenedView != mTouchView) {
				mOpenedView.scrollMenu(0);
				mOpenedView = null;
			}
			// The swipe continues from the row's current offset, so dragging an open row to the
			// right closes it gradually.
			mStartScrollX = mTouchView == null ? 0 : mTouchView.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			// 子View（如已展开的菜单项）接收事件时，横向滑动由列表接管
			if (startSwipeIfNeeded(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// A swipe can also start here, when the list itself receives the move; the synthetic
		// cancel clears the list's pressed state.
		if (!mSwiping && action == MotionEvent.ACTION_MOVE && startSwipeIfNeeded(ev)) {
			// 开始侧滑，取消列表自身的按下状态
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Example: start offset 0, down at x 400, finger now at x 310 gives scrollMenu(90),
			// which reveals 90 px of menu.
			mTouchView.scrollMenu(mStartScrollX + (int) (mDownX - ev.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With a 200 px menu, releasing at offset 101 snaps open to 200, while an offset of
			// 100 or less snaps shut.
			if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
				mTouchView.scrollMenu(mTouchView.getMenuWidth());
				mOpenedView = mTouchView;
			} else {
				mTouchView.scrollMenu(0);
				if (mOpenedView == mTouchView) {
					mOpenedView = null;
				}
			}
			mSwiping = false;
			break;
		}
		// Every event of a swipe is consumed, so the list neither scrolls nor clicks during it.
		return true;
	}

	/**
	 * 按住的行有菜单，且横向移动超过 touchSlop 并大于纵向移动时开始侧滑
	 */
	private boolean startSwipeIfNeeded(MotionEvent ev) {
		// Rows with no menu, or whose items all have zero width, never swipe.
		if (mTouchView == null || mTouchView.getMenuWidth() == 0) {
			return false;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		// With a 16 px slop, moving 20 px right and 10 px down starts a swipe, while 20 right and
		// 25 down does not; once set, mSwiping stays true until the release.
		if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mSwiping = true;
			if (getParent() != null) {
				// Stops any ancestor from intercepting the rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return mSwiping;
	}

	public interface OnMenuItemClickListener {
		/**
		 * position is the row's adapter position and index is the item's place in
		 * menu.getMenuItems().
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * 一行：左边是适配器给出的内容，右边紧接着是菜单，左滑（scrollX 变大）露出菜单
	 */
	private class SwipeMenuLayout extends ViewGroup {

		private View mContentView;
		private LinearLayout mMenuView;
		/**
		 * The adapter position last bound by getView; menu clicks report it.
		 */
		private int mPosition;

		SwipeMenuLayout(View contentView, final SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			mContentView = contentView;
			mMenuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.getMenuItems().get(i);
				ImageView itemView = new ImageView(getContext());
				itemView.setBackgroundDrawable(item.getBackground());
				if (item.getIcon() != 0) {
					itemView.setImageResource(item.getIcon());
				}
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
						}
						// A click always closes this row's menu and clears the open-row record,
						// whether or not a listener is set.
						scrollMenu(0);
						mOpenedView = null;
					}
				});
				mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			// Content is child 0 and the menu child 1; getView relies on the content being at
			// index 0 when it swaps it.
			addView(mContentView);
			addView(mMenuView);
		}

		/**
		 * Sums the widths from the layout params, so it is known before measuring: items of 120
		 * and 80 give 200.
		 */
		int getMenuWidth() {
			int width = 0;
			for (int i = 0; i < mMenuView.getChildCount(); i++) {
				width += mMenuView.getChildAt(i).getLayoutParams().width;
			}
			return width;
		}

		/**
		 * 菜单露出 x 像素（0 到菜单宽度）
		 */
		void scrollMenu(int x) {
			// Clamps to the range 0 to the menu width: with a 200 px menu, -30 becomes 0 and 260
			// becomes 200.
			scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 内容占满一行的宽度，高度按内容自己的要求
			LayoutParams lp = mContentView.getLayoutParams();
			mContentView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			int width = mContentView.getMeasuredWidth();
			int height = mContentView.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// The row's own size is the content's alone, so the menu lies outside its bounds until
			// scrolled in.
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
			// The menu sits just right of the content; scrolling by x moves both left and exposes
			// x px of menu.
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
		}
	}

	/**
	 * 把每一行包进 SwipeMenuLayout 的适配器，其余都交给原适配器
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// A recycled row keeps its menu and click listeners; only the content is rebound, and
			// it is replaced if the adapter returned a different view.
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				View content = mAdapter.getView(position, layout.mContentView, parent);
				if (content != layout.mContentView) {
					layout.removeView(layout.mContentView);
					layout.mContentView = content;
					layout.addView(content, 0);
				}
				// A recycled row may have been left open, so it is closed before reuse.
				layout.scrollMenu(0);
			} else {
				// The creator runs once for each new row built, not on every bind.
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu);
			}
			// Set on both paths, so menu clicks report the position the row now shows.
			layout.mPosition = position;
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered on the wrapped adapter, so its notifyDataSetChanged
			// refreshes this list.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
