/*
 * Shows a system-message screen whose share icon opens a full-screen popup of six share targets.
 * Picking a target sends one fixed title, text, image and link through a Umeng ShareAction for
 * that platform. share() stores the popup in popShare, and umShareListener dismisses it whether
 * the share succeeds, fails or is cancelled, so it relies on share() having run first. The image
 * used by every share is decoded once in onCreate, and onActivityResult hands results to
 * UMShareAPI so the SDK can complete shares that come back through another activity.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;

public class SysMsgDetailActivity extends BaseActivity {

    private ImageView ivReturn;
    private ImageView ivShare;
    private RelativeLayout rlTitle;
    private WebView wvSys;
    private LinearLayout lili;
    PopupWindow popShare;

    @Override
    public void initView() {
        // The layout must be set before the lookups below; findViewById returns null for ids that
        // are not in the current content view.
        setContentView(R.layout.activity_sys_msg_detail);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        wvSys = (WebView) findViewById(R.id.wv_sys);
        lili = (LinearLayout) findViewById(R.id.lili);

        // Listeners go on only after the lookups above, because both icons are dereferenced here.
        initOnClick();
    }

    @Override
    public void viewClick(View v) {
        // The return icon closes the screen. The share icon builds and shows a new popup on every
        // tap. Any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            default:
                break;
        }
    }

    private void initOnClick() {
        ivReturn.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the ButterKnife.bind call in onCreate.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are only available once the activity is attached to its context
        image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
        ButterKnife.bind(this);
    }


    /**
     * One media object shared by all six platforms. It stays null until onCreate assigns it.
     */
    UMImage image;
    /**
     * One listener serves all six popup rows. It chooses the Umeng platform from the tapped row's
     * id, for example tv_weixin_friend goes to WEIXIN_CIRCLE and tv_qq_friend goes to QZONE. The
     * title, text, image, link and callback are the same in every branch, and an id outside the
     * six does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_weixin_friend) {
                new ShareAction(SysMsgDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("示例验光师")
                        .withTargetUrl("http://www.share-site.example/weixin/login/share")
                        .share();
            } else if (view.getId() == R.id.tv_sina) {
                new ShareAction(SysMsgDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("示例验光师")
                        .withTargetUrl("http://www.share-site.example/weixin/login/share")
                        .share();
            } else if (view.getId() == R.id.tv_tab_message) {
                new ShareAction(SysMsgDetailActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("示例验光师")
                        .withTargetUrl("http://www.share-site.example/weixin/login/share")
                        .share();
            } else if (view.getId() == R.id.tv_qq) {
                new ShareAction(SysMsgDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("示例验光师")
                        .withTargetUrl("http://www.share-site.example/weixin/login/share")
                        .share();
            } else if (view.getId() == R.id.tv_qq_friend) {
                new ShareAction(SysMsgDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("示例验光师")
                        .withTargetUrl("http://www.share-site.example/weixin/login/share")
                        .share();
            } else if (view.getId() == R.id.tv_weixin) {
                new ShareAction(SysMsgDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("示例验光师")
                        .withTargetUrl("http://www.share-site.example/weixin/login/share")
                        .share();
            }
        }
    };
    /**
     * Each of the three outcomes shows a short toast naming the platform and closes popShare.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getBaseContext(), share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
            popShare.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getBaseContext(), share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
            popShare.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getBaseContext(), share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
            popShare.dismiss();
        }
    };

    /**
     * Inflates pop_share with no parent, wires all six rows to onClickListener and shows the
     * result as a full-screen window. Each call creates a new PopupWindow and overwrites popShare,
     * so the listener callbacks always close the most recent one.
     */
    private void share() {
        View mMenuView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        LinearLayout tv_weixin_friend = (LinearLayout) mMenuView.findViewById(R.id.tv_weixin_friend);
        LinearLayout tv_sina = (LinearLayout) mMenuView.findViewById(R.id.tv_sina);
        LinearLayout tv_tab_message = (LinearLayout) mMenuView.findViewById(R.id.tv_tab_message);
        LinearLayout tv_qq = (LinearLayout) mMenuView.findViewById(R.id.tv_qq);
        LinearLayout tv_qq_friend = (LinearLayout) mMenuView.findViewById(R.id.tv_qq_friend);
        LinearLayout tv_weixin = (LinearLayout) mMenuView.findViewById(R.id.tv_weixin);
        tv_weixin_friend.setOnClickListener(onClickListener);
        tv_sina.setOnClickListener(onClickListener);
        tv_tab_message.setOnClickListener(onClickListener);
        tv_qq.setOnClickListener(onClickListener);
        tv_qq_friend.setOnClickListener(onClickListener);
        tv_weixin.setOnClickListener(onClickListener);
        // MATCH_PARENT in both directions makes the popup cover the whole window. The final true
        // makes it focusable from the start.
        popShare = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Returning false intercepts nothing, so every touch still reaches the popup's own views.
        popShare.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        popShare.setTouchable(true);
        // Touchable and outside-touchable let the popup take taps on its rows and also react to
        // touches outside its bounds.
        popShare.setOutsideTouchable(true);

        popShare.setFocusable(true);
        popShare.setAnimationStyle(R.style.PopupAnimation);
        // lili serves only as the anchor that places the window in this activity. CENTER with
        // offsets 0,0 centres the full-screen popup.
        popShare.showAtLocation(lili, Gravity.CENTER, 0, 0);
        popShare.update();
        // Rows with their own listeners consume their clicks, so only taps on the root's empty
        // backdrop reach this handler and close the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShare.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows that return through another activity report their result here, and the SDK
        // needs it to fire umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
