/*
 * Shows a two-page swipeable screen with two tab titles and a cursor image that slides under the
 * selected title. initView binds the views and wires each title to jump to its page. It then sizes
 * the cursor with initImageLine before calling initViewPager, because the page-change animation
 * needs offset and bmpW already set. Both pages are inflated from the same layout. currIndex is
 * shared between page changes so each slide starts where the last one ended.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.MyPageAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.widget.JSViewPager;

/**
 * 单据列表入口
 */
public class MyOrder2Activity extends BaseActivity {

	private ImageView ivReturn;
	private RelativeLayout rlTitle;

	private ImageView wdhkCursor;
	private TextView wdhkTitle1;
	private TextView wdhkTitle2;
	private JSViewPager wdhkPager;

	private ArrayList<View> mViews;
	/**
	 * Left margin in pixels that centres the cursor inside one tab's share of the screen width;
	 * set once by initImageLine.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits under; replaced on every page selection so the next animation
	 * starts from here.
	 */
	private int currIndex = 0;
	/**
	 * Width in pixels of the scaled cursor bitmap.
	 */
	private int bmpW;

	private TextView againJiazai;
	private LinearLayout emptyLinear;
	private TextView againJiazai2;
	private LinearLayout emptyLinear2;
	private ListView searchResultList;

	private RequestQueue rQueue;
	private CustomProgressDialog progressDialog = null;// 圆圈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_myorder_pager);

		ivReturn = (ImageView) findViewById(R.id.iv_return);
		rlTitle = (android.widget.RelativeLayout) findViewById(R.id.rl_title);
		wdhkTitle1 = (android.widget.TextView) findViewById(R.id.wdhk_title1);

		wdhkTitle2 = (android.widget.TextView) findViewById(R.id.wdhk_title2);

		wdhkCursor = (android.widget.ImageView) findViewById(R.id.wdhk_cursor);
		wdhkPager = (JSViewPager) findViewById(R.id.wdhk_pager);
		againJiazai = (android.widget.TextView) findViewById(R.id.again_jiazai);
		emptyLinear = (android.widget.LinearLayout) findViewById(R.id.empty_linear);
		againJiazai2 = (android.widget.TextView) findViewById(R.id.again_jiazai2);
		emptyLinear2 = (android.widget.LinearLayout) findViewById(R.id.empty_linear2);
		searchResultList = (android.widget.ListView) findViewById(R.id.search_result_list);

		// Each title carries its page index, so tapping one selects that page and the page-change
		// listener then moves the cursor.
		wdhkTitle1.setOnClickListener(new MyOnClickListener(0));
		wdhkTitle2.setOnClickListener(new MyOnClickListener(1));

		progressDialog = new CustomProgressDialog(this);// 圆圈
		rQueue = Volley.newRequestQueue(this);

		setOnClick();

		searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

			}
		});

		// 初始化滚动线
		initImageLine(2);
		// 初始化viewPaget
		initViewPager();
	}

	private void setOnClick() {
		ivReturn.setOnClickListener(this);
		againJiazai.setOnClickListener(this);
		againJiazai2.setOnClickListener(this);
	}

	@Override
	public void viewClick(View v) {
	}

	//加载滚动横线
		private void initImageLine(int pagers) {
			// 从资源获取图片
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_collect_line);
			// 获取屏幕的宽度
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int wWidth = windowManager.getDefaultDisplay().getWidth();
			Matrix m = new Matrix();
			// 按大小比例缩减图片大小
			m.postScale(wWidth / pagers / b.getWidth(), 1);
			Bitmap bmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
					b.getHeight(), m, true);
			bmpW = bmp.getWidth();
			// (屏幕的宽度占 一半的宽度-图片的宽度)/2
			offset = (wWidth / pagers - bmpW) / 2;

			wdhkCursor.setImageBitmap(bmp);
		}

		// 初始化ViewPaget
		private void initViewPager() {
			LayoutInflater mLi = getLayoutInflater();
			// 创建viewPaget，将数据添加到视图集合中
			View view1 = mLi.inflate(R.layout.activity_myorder_lili, null);
			View view2 = mLi.inflate(R.layout.activity_myorder_lili, null);

			mViews = new ArrayList<View>();
			mViews.add(view1);
			mViews.add(view2);

			// 设置viewPaget的适配器
			wdhkPager.setAdapter(new MyPageAdapter(mViews));
			// 设置ViewPaget的切换事件
			wdhkPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				//当改变时调用的方法
				@Override
				public void onPageSelected(int position) {
					// 游标每页移动的距离
					int one = offset * 2 + bmpW;

					// One step is offset + bmpW + offset, a full tab width: with offset 20 and
					// bmpW 500 it is 540, so going from page 0 to page 1 slides the cursor from x
					// 0 to x 540. The start uses currIndex before it is overwritten, so these
					// lines must keep their order.
					Animation animation = new TranslateAnimation(one * currIndex,
							one * position, 0, 0);
					// 将点击的位置赋给当前的位置
					currIndex = position;
					// Keeping the end state leaves the cursor under the new title after the 300 ms
					// slide instead of snapping back to its layout position.
					animation.setFillAfter(true);
					animation.setDuration(300);
					wdhkCursor.startAnimation(animation);

					switch (position) {
		
					case 1:// 第二个页面
						break;
					case 0:// 第一个页面

						break;

					}

				}

				//翻页时调用方法
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
		
				//翻页状态改变后回调
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// Starts on the first page; currIndex is already 0, so the cursor and the pager agree.
			wdhkPager.setCurrentItem(0);

		}
		
		/**
		 * Only switches the pager to a fixed page; the cursor moves in the page-change listener,
		 * not here.
		 */
		public class MyOnClickListener implements View.OnClickListener {
			// 点击位置序号从0开始
			private int index = 0;

			public MyOnClickListener(int i) {
				index = i;
			}

			// 点击事件
			@Override
			public void onClick(View v) {
				wdhkPager.setCurrentItem(index);
			}

		}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}


}
