/*
 * Adds no behaviour to the support ViewPager; both constructors pass straight through.
 */
package net.galtenex.yanbaba.opto.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 订单页面的 ViewPager，页面随顶部标签切换，也可左右滑动
 */
public class JSViewPager extends ViewPager {

    public JSViewPager(Context context) {
        super(context);
    }

    public JSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
