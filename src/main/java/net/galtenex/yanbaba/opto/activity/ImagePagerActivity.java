/*
 * Shows a full-screen, swipeable set of images whose URLs come from the "image_urls" extra,
 * starting at the "image_index" extra, with an "n/total" counter. A missing list becomes empty, so
 * the pager has no pages and the counter reads 1/0. Each page is a new ImageView loaded through
 * the shared ImageLoader with memory and disk caching. Tapping any page reaches viewClick, which
 * closes the activity.
 */
package net.galtenex.yanbaba.opto.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;

/**
 * 大图浏览：extra "image_urls"（图片地址）从第 "image_index" 张开始左右翻页，点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity {
    private ViewPager pager;
    private TextView indicator;
    private ArrayList<String> urls;

    @Override
    public void initView() {
        setContentView(R.layout.activity_image_pager);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        urls = getIntent().getStringArrayListExtra("image_urls");
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        // Empty or failed URLs show the service icon instead of a blank page.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_service)
                .showImageOnFail(R.mipmap.icon_service)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Pages are created on demand and removed again in destroyItem, so only the pages the
        // pager keeps alive hold image views.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The activity is the click listener, so a tap on the image goes through viewClick
                // and finishes.
                imageView.setOnClickListener(ImagePagerActivity.this);
                ImageLoader.getInstance().displayImage(urls.get(position), imageView, options);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        // ViewPager clamps an out-of-range index. The counter then reads the pager's real position
        // rather than the raw extra, e.g. index 9 with 3 URLs shows 3/3.
        pager.setCurrentItem(index);
        showIndicator(pager.getCurrentItem());
    }

    /**
     * Turns the zero-based position into a one-based label, e.g. position 0 of 4 URLs reads 1/4.
     */
    private void showIndicator(int position) {
        indicator.setText((position + 1) + "/" + urls.size());
    }

    @Override
    public void viewClick(View v) {
        finish();
    }
}
