/*
 * Shows the cached avatar image full-screen and closes when it is tapped.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

/**
 * 显示用户头像大图，点击图片关闭页面
 */
public class LargeUserPicActivity extends BaseActivity {
    private ImageView mUserImage;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_user_pic);
        init();
    }
    private void init() {
        mUserImage = (ImageView) findViewById(R.id.iv_lager_user_pic);
        // Loads the "thumb" preference, which InitInfoActivity.updateUser refreshes after a
        // successful profile save.
        imageLoader.displayImage(PreferenceUtil.getValue("thumb",this), mUserImage);

        // Tapping the image is the only way this screen closes itself.
        mUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void initView() {

    }

    @Override
    public void viewClick(View v) {

    }

}
