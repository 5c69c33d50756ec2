/*
 * Shows one article passed in through Intent extras and lets the user share it. initView reads the
 * title, picture address and body, fills the views, and wires the title-bar share icon to share,
 * which opens a full-screen popup with six platform entries. Each entry goes through
 * onClickListener, which starts a share through the share library with the icon image as media,
 * and umShareListener reports the outcome in a toast. onActivityResult hands activity results on
 * to UMShareAPI so that shares that went through another screen can report back.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;

public class ArticleDetailActivity extends BaseActivity {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String title,URL;

    private TextView tv_title, tv_content;
    private ImageView iv_content;
    /**
     * Share thumbnail built from the app icon; every platform entry sends this same image, not the
     * article's picture.
     */
    UMImage image;
    /**
     * Replaced by a new PopupWindow on each share call, so the dismiss click below always closes
     * the latest popup.
     */
    PopupWindow popShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Decoded before the layout is set, since it needs only resources and no view.
        image = new UMImage(ArticleDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
        setContentView(R.layout.activity_article_detail);
        // The title bar's right icon acts as the share button, and the clicked view is passed to
        // share as the popup's anchor.
        setTitle("文章详情", "", false, R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(v);
            }
        });
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // The url extra holds the article's picture address (the list screen puts getImg_title
        // there), which is shown below rather than opened as a page.
        URL = intent.getStringExtra("url");
        String content = intent.getStringExtra("content");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_content = (ImageView) findViewById(R.id.iv_content);

        tv_title.setText(title);
        // The image loader fetches asynchronously, so the picture appears only once it has loaded.
        imageLoader.displayImage(URL, iv_content);
        tv_content.setText(content);
    }

    @Override
    public void viewClick(View v) {
    }

    /**
     * Builds a fresh popup on every call; the anchor view only supplies the window for
     * showAtLocation, and the popup is centered with no offset.
     */
    private void share(View linear) {
        View mMenuView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        LinearLayout tv_weixin_friend = (LinearLayout) mMenuView
                .findViewById(R.id.tv_weixin_friend);
        LinearLayout tv_sina = (LinearLayout) mMenuView
                .findViewById(R.id.tv_sina);
        LinearLayout tv_tab_message = (LinearLayout) mMenuView
                .findViewById(R.id.tv_tab_message);
        LinearLayout tv_qq = (LinearLayout) mMenuView
                .findViewById(R.id.tv_qq);
        LinearLayout tv_qq_friend = (LinearLayout) mMenuView
                .findViewById(R.id.tv_qq_friend);
        LinearLayout tv_weixin = (LinearLayout) mMenuView
                .findViewById(R.id.tv_weixin);
        // All six entries share one listener, which tells them apart by view id.
        tv_weixin_friend.setOnClickListener(onClickListener);
        tv_sina.setOnClickListener(onClickListener);
        tv_tab_message.setOnClickListener(onClickListener);
        tv_qq.setOnClickListener(onClickListener);
        tv_qq_friend.setOnClickListener(onClickListener);
        tv_weixin.setOnClickListener(onClickListener);
        // FILL_PARENT in both directions makes the popup cover the screen, and the last argument
        // makes it focusable.
        popShare = new PopupWindow(mMenuView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        // Returning false lets every touch reach the popup content as usual, so this interceptor
        // changes nothing.
        popShare.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popShare.setTouchable(true);
        popShare.setOutsideTouchable(true);
        popShare.setFocusable(true);
        popShare.setAnimationStyle(R.style.PopupAnimation);
        popShare.showAtLocation(linear, Gravity.CENTER, 0, 0);
        popShare.update();
        // The inflated root fills the popup, so a tap outside the entries lands here and closes
        // it; taps on the entries are handled by their own listeners first.
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popShare.dismiss();
            }
        });

    }

    /**
     * Maps the tapped entry's id to a SHARE_MEDIA target; all six branches send the same fixed
     * text, title, image and target link, and an unmatched id does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            /** 微信朋友圈 **/
            if (v.getId() == R.id.tv_weixin_friend) {
                new ShareAction(ArticleDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.app.example/weixin/login/share")
                        .share();
            }
            /** 新浪微博 **/
            else if (v.getId() == R.id.tv_sina) {
                new ShareAction(ArticleDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.app.example/weixin/login/share")
                        .share();
            }
            /** 短信 **/
            else if (v.getId() == R.id.tv_tab_message) {
                new ShareAction(ArticleDetailActivity.this).setPlatform(SHARE_MEDIA.SMS).setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.app.example/weixin/login/share")
                        .share();

            }
            /** QQ **/
            else if (v.getId() == R.id.tv_qq) {
                new ShareAction(ArticleDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.app.example/weixin/login/share")
                        .share();
            }
            /** QQ空间 **/
            else if (v.getId() == R.id.tv_qq_friend) {
                new ShareAction(ArticleDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.app.example/weixin/login/share")
                        .share();
            }
            /** 微信 **/
            else if (v.getId() == R.id.tv_weixin) {
                new ShareAction(ArticleDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.app.example/weixin/login/share")
                        .share();
            }
        }
    };

    /**
     * The share library calls this with the target platform, and the toast puts that enum's name
     * in front of the message, for example SMS followed by the success text.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(ArticleDetailActivity.this.getBaseContext(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArticleDetailActivity.this.getBaseContext(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ArticleDetailActivity.this.getBaseContext(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the share library, which needs it to finish shares that went
        // through another activity and then report to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
