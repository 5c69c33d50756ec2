/*
 * Shows a screen with the avatar, name and a QR code taken from values saved through
 * PreferenceUtil under "thumb", "real_name" and "id". All work happens once in onCreate, and
 * initView and viewClick do nothing.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.widget.CircleImageView;
import net.galtenex.yanbaba.opto.widget.CreateQRImageTest;

/******************************************************************************************************
 * 我的二维码
 */
public class WodeerweimaAty extends BaseActivity{
    private CircleImageView ima;
    private TextView tv_name;
    private ImageView erweima;
    private int QR_WIDTH = 200, QR_HEIGHT = 200;//二维码尺寸



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodeerweima);
        setTitle("我的二维码","",false,0,null);
        ima = (CircleImageView) findViewById(R.id.iv_icon);
        // Glide fetches the saved "thumb" value in the background and sets it on the circular view
        // when it is ready.
        Glide.with(this).load(PreferenceUtil.getValue("thumb",this)).into(ima);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(PreferenceUtil.getValue("real_name",getBaseContext()));
        erweima = (ImageView) findViewById(R.id.erweima);
        // The text encoded in the QR code is the saved "id" value, and CreateQRImageTest is handed
        // the erweima view to draw into.
        CreateQRImageTest.createQRImage(PreferenceUtil.getValue("id", getBaseContext()),erweima);
    }

    @Override
    public void initView() {

    }

    @Override
    public void viewClick(View view) {

    }

}
