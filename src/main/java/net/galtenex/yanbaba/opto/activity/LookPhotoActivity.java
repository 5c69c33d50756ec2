/*
 * Pages through a store's photos. The eight photo fields of the ShopInfoBean passed as "bean" are
 * collected in order, null or empty entries are dropped, and each remaining URL becomes one page.
 * The "currentItem" extra picks the starting page. Taps do nothing because viewClick is empty.
 */
package net.galtenex.yanbaba.opto.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.ShopInfoBean;

/**
 * 门店照片大图：extra "bean" 的照片左右翻看，从第 "currentItem" 张开始
 */
public class LookPhotoActivity extends BaseActivity {
    private ArrayList<String> photos = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void initView() {
        setContentView(R.layout.activity_look_photo);
        setTitle("门店照片", "", false, 0, null);
        // The extra must be present, since bean is read right away.
        ShopInfoBean bean = (ShopInfoBean) getIntent().getSerializableExtra("bean");
        String[] urls = {bean.getShop_price_1(), bean.getShop_price_2(), bean.getShop_price_3(), bean.getShop_price_4(),
                bean.getShop_price_5(), bean.getShop_price_6(), bean.getShop_price_7(), bean.getShop_price_8()};
        // Dropping blanks shifts the page numbers. If fields 1 and 3 are set but 2 is empty, field
        // 3's photo becomes page 1, so currentItem counts kept photos, not field numbers.
        for (String url : urls) {
            if (url != null && !"".equals(url)) {
                photos.add(url);
            }
        }
        ViewPager vpPhoto = (ViewPager) findViewById(R.id.vp_photo);
        vpPhoto.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page loads with the ImageLoader's default display options. The ImageView is
                // added to the container and returned as its own key, which isViewFromObject
                // compares against.
                ImageView image = new ImageView(LookPhotoActivity.this);
                imageLoader.displayImage(photos.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpPhoto.setCurrentItem(getIntent().getIntExtra("currentItem", 0));
    }

    @Override
    public void viewClick(View v) {

    }
}
