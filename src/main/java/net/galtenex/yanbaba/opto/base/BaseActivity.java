/*
 * Base for activities. onCreate stores the activity as context, registers it with ActivityManager
 * and then calls initView, and onDestroy unregisters it. Clicks on views that use the activity as
 * their listener go to viewClick. setTitle wires the title bar views found in the current layout.
 */
package net.galtenex.yanbaba.opto.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;

/**
 * activity基类：保存context，onCreate中调用initView，点击事件交给viewClick，提供标题栏
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityManager.getScreenManager().pushActivity(this);
        // initView runs after super.onCreate and the context assignment, so subclasses can call
        // setContentView and use context there. setTitle must run after the layout is set, or its
        // lookups return null and those parts are skipped.
        initView();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getScreenManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 加载布局、查找控件
     */
    public abstract void initView();

    /**
     * 点击事件
     */
    public abstract void viewClick(View v);

    @Override
    public void onClick(View v) {
        viewClick(v);
    }

    /**
     * 标题栏（布局 title_bar）：标题，右侧文字或图标及其点击事件，左侧返回键关闭页面
     */
    public void setTitle(String title, String rightText, boolean showRightText, int rightIconRes,
                         View.OnClickListener rightListener) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Each title bar view is null-checked, so a layout without a given view just skips that
        // part.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = findViewById(R.id.iv_return);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left return view only finishes this activity; the stack entry is removed
                    // later in onDestroy.
                    finish();
                }
            });
        }
        TextView rightTitle = (TextView) findViewById(R.id.rightTitle);
        if (rightTitle != null) {
            // When showRightText is false the text view is hidden with GONE, but it still gets the
            // text and the listener.
            rightTitle.setVisibility(showRightText ? View.VISIBLE : View.GONE);
            rightTitle.setText(rightText);
            rightTitle.setOnClickListener(rightListener);
        }
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        if (ivRight != null) {
            // A rightIconRes of 0 means no icon, so the image is hidden and keeps whatever
            // listener it had. Any other resource id is shown and gets the same rightListener as
            // the text.
            ivRight.setVisibility(rightIconRes != 0 ? View.VISIBLE : View.GONE);
            if (rightIconRes != 0) {
                ivRight.setImageResource(rightIconRes);
                ivRight.setOnClickListener(rightListener);
            }
        }
    }
}
