/*
 * Pages a ViewPager over a fixed list of prebuilt views. Page i adds view i to the container when
 * the page is created and removes it when the page is destroyed.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager适配器：第i页就是第i个view
 */
public class MyPageAdapter extends PagerAdapter {

	private ArrayList<View> mViews;

	public MyPageAdapter(ArrayList<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so comparing identity is enough
		// to match a view to its page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
