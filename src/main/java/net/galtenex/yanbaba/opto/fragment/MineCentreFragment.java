/*
 * Shows the user's personal centre screen, fetches the user's profile from the server and offers
 * shortcuts to related screens plus a share menu. onCreateView inflates the layout only once, then
 * starts the profile request and fills the views from values already stored in preferences. The
 * request callback only writes the parsed profile into PreferenceUtil and the "message"
 * preferences; it never touches the views, so new values reach the screen only when the view is
 * rebuilt or when the UPDATEDATAICON broadcast reloads the avatar. The receiver is registered in
 * onResume and unregistered in onDestroyView, and the share image is built in onStart before any
 * share button can be tapped.
 */
package net.galtenex.yanbaba.opto.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.activity.Approve_nameAty;
import net.galtenex.yanbaba.opto.activity.ArticleIssueActivity;
import net.galtenex.yanbaba.opto.activity.LargeUserPicActivity;
import net.galtenex.yanbaba.opto.activity.MyOrderActivity;
import net.galtenex.yanbaba.opto.activity.MyWalletActivity;
import net.galtenex.yanbaba.opto.activity.OptoDataActivity;
import net.galtenex.yanbaba.opto.activity.RegisterInfoActivity;
import net.galtenex.yanbaba.opto.activity.SettingActivity;
import net.galtenex.yanbaba.opto.activity.SubscribeSet2Activity;
import net.galtenex.yanbaba.opto.activity.TestSwipeListView;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：个人中心页面
 */
public class MineCentreFragment extends Fragment implements View.OnClickListener {
    /**
     * Backing field for getInstance; onDestroy sets it back to null so the next call builds a
     * fresh fragment.
     */
    private static MineCentreFragment instance;
    private CustomProgressDialog progressDialog = null;
    private Context context;
    /**
     * Inflated layout kept across onCreateView calls; while it is non-null the layout is reused
     * instead of inflated again, and the profile request and view lookups run only on the first
     * call.
     */
    private View view = null;
    /**
     * Universal Image Loader singleton used by initView to show the stored avatar URL.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Editor for the "message" preferences, assigned in the profile callback just before it is
     * used.
     */
    private SharedPreferences.Editor edit;
    private TextView info_renzhen;
    /**
     * The "message" preferences file; it stays null until a successful profile response arrives.
     */
    public SharedPreferences shared;
    private CircleImageView ivUserIcon;
    /**
     * Volley queue created once, together with the first inflated view, and used by USERinfo.
     */
    private RequestQueue rQueue;
    private RelativeLayout rlAddress, rlSubscribe, rlService, rlInfo, rlWallet, rlArticle, rlSetting, rlMyorder, rl_shiming;

    // 用户信息
    private double shop_lon = -1,shop_lat = -1;
    /**
     * Profile values parsed from the server response; they are kept only so they can be written
     * into preferences and are not read back by this class.
     */
    String verified, thumb, working_position, nickname, shop_name, shop_explain, shop_price_1, shop_price_2,
            shop_price_3, shop_price_4, shop_price_5, shop_price_6, shop_price_7, shop_price_8,
            contactWay, alipay_account, wx_account, real_name, identity_card, qq,
            email, role, lon, lat, account_price, shop_type, pay_password;
    /**
     * Avatar object from the response, or null when absent, in which case reading thumb from it
     * throws and thumb falls back to "".
     */
    JSONObject avatar;
    /**
     * Receiver for avatar updates; null means not registered, and onResume and onDestroyView use
     * that to keep exactly one registration at a time.
     */
    private ReceiveBroadCast receiveBroadCast;

    /**
     * This returns a single shared fragment instance that is created lazily and cleared when it is
     * destroyed with its screen, so every caller gets the same object and its cached view while
     * that screen lives.
     */
    public static MineCentreFragment getInstance() {
        // The check and assignment are not synchronized, so this is meant to be called from the
        // main thread only.
        if (instance == null) {
            instance = new MineCentreFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The hosting activity serves as context for the Volley queue, preferences, intents and
        // receiver registration.
        context = getActivity();
        // A reused view may still be attached to the container it had last time, and adding a view
        // that already has a parent throws, so it is detached first.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_home_mine, container,
                    false);
            // The queue has to exist before USERinfo, which adds its request to it.
            rQueue = Volley.newRequestQueue(context);
            // The request is asynchronous, so initView below still reads the previously stored
            // preferences, not this response.
            USERinfo();// 获取用户信息
            initView();
        }
        return view;
    }

    // 给控件注册监听器
    private void setOnClick() {
        // Every view registered here routes to this fragment's onClick, which tells them apart by
        // id.
        tv_add.setOnClickListener(this);
        ivUserIcon.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlWallet.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlSubscribe.setOnClickListener(this);
        rlService.setOnClickListener(this);
        rlArticle.setOnClickListener(this);
        rlInfo.setOnClickListener(this);
        rlMyorder.setOnClickListener(this);
        rl_shiming.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // 只注册一次，避免每次恢复都重复注册
        if (receiveBroadCast == null) {
            receiveBroadCast = new ReceiveBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ReceiveType.UPDATEDATAICON);
            // Registered on the activity context held since onCreateView; onDestroyView
            // unregisters with that same context.
            context.registerReceiver(receiveBroadCast,filter);
        }
    }

    private ImageView tv_add;
    PopupWindow popShare;

    /**
     * Must run after the layout is inflated, since every lookup here searches the cached view.
     */
    private void initView() {
        ivUserIcon = (CircleImageView) view.findViewById(R.id.iv_user_icon);
        rlService = (RelativeLayout) view.findViewById(R.id.rl_service);
        rlSubscribe = (RelativeLayout) view.findViewById(R.id.rl_subscribe);
        rlInfo = (RelativeLayout) view.findViewById(R.id.rl_info);
        rlWallet = (RelativeLayout) view.findViewById(R.id.rl_wallet);
        rlArticle = (RelativeLayout) view.findViewById(R.id.rl_article);
        rlAddress = (RelativeLayout) view.findViewById(R.id.rl_address);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rlMyorder = (RelativeLayout) view.findViewById(R.id.rl_myorder);// 我的订单
        rl_shiming = (RelativeLayout) view.findViewById(R.id.rl_shiming);// 实名认证
        info_renzhen = (TextView) view.findViewById(R.id.info_renzhen);// 实名认证判断
        tv_add = (ImageView) view.findViewById(R.id.tv_add);// 分享

        // The default icon stays in place when no avatar URL has been stored yet.
        ivUserIcon.setImageResource(R.mipmap.default_icon);
        // The URL comes from the "thumb" preference, written by an earlier profile response.
        if (PreferenceUtil.getValue("thumb", context) != null) {
            imageLoader.displayImage(PreferenceUtil.getValue("thumb", context), ivUserIcon);
        }
        // 已实名认证时显示标识，并禁止再次进入认证页
        if ("2".equals(PreferenceUtil.getValue("verified", context))) {
            info_renzhen.setVisibility(View.VISIBLE);
            info_renzhen.setText("已认证");
            // A disabled row does not fire its click listener, so onClick never opens the
            // verification screen for a verified user.
            rl_shiming.setEnabled(false);
        } else {
            info_renzhen.setVisibility(View.GONE);
            rl_shiming.setEnabled(true);
        }
        setOnClick();
    }

    @Override
    public void onStart() {
        super.onStart();

        //分享图片设置
        Bitmap bitmap  = BitmapFactory.decodeResource(this.getResources(),R.mipmap.icon);
          image = new UMImage(getActivity(), bitmap);
    }

    /**
     * Posts the stored user id to the profile endpoint and, on success, stores the returned fields
     * into preferences for this and other screens.
     */
    private void USERinfo() {
        Map<String, String> param = new HashMap<>();
        // The id comes from preferences, so this request depends on a user id saved beforehand.
        param.put("user", PreferenceUtil.getValue("id", context));
        NormalPostRequest normalPostRequest = new NormalPostRequest(
                "https://www.optician-share.example/api/user/optistinfo", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // A missing "succeed" key throws JSONException and goes to the outer catch, so
                    // nothing is stored; "0" or any other value also stores nothing.
                    String is_successful = jsonObject.getString("succeed");
                    if ("1".equals(is_successful)) {
                        JSONObject user = jsonObject.getJSONObject("user");
                        try {
                            // Each optional field sits in its own try so one missing key only
                            // defaults that field and parsing continues.
                            nickname = user.getString("nickname");
                        } catch (Exception e) {
                            nickname = "";
                        }

                        try {
                            contactWay = user.getString("contact_way");
                        } catch (Exception e) {
                            contactWay = "";
                        }

                        try {
                            pay_password = user.getString("pay_password");
                        } catch (Exception e) {
                            // A missing pay_password is stored as "0", which the callback treats
                            // as not yet set.
                            pay_password = "0";//默认是未设置的
                        }

                        try {
                            verified = user.getString("verified");// 实名认证返回的状态
                        } catch (Exception e) {
                            verified = "";
                        }

                        try {
                            alipay_account = user.getString("alipay_account");
                        } catch (Exception e) {
                            alipay_account = "";
                        }

                        try {
                            wx_account = user.getString("wx_account");
                        } catch (Exception e) {
                            wx_account = "";
                        }

                        // id and mobile_phone have no fallback: if either is missing the outer
                        // catch ends parsing and none of the preferences below are written.
                        String id = user.getString("id");
                        String mobile_phone = user.getString("mobile_phone");

                        try {
                            avatar = user.getJSONObject("avatar");
                        } catch (Exception e) {
                            avatar = null;
                        }
                        //如果头像没有的话
                        try {
                            // When avatar is null this throws NullPointerException, which the
                            // generic catch turns into an empty thumb.
                            thumb = avatar.getString("thumb");
                        } catch (Exception e) {
                            thumb = "";
                        }

                        try {
                            real_name = user.getString("real_name");
                        } catch (Exception e) {
                            real_name = "";
                        }

                        try {
                            identity_card = user.getString("identity_card");
                        } catch (Exception e) {
                            identity_card = "";
                        }

                        try {
                            qq = user.getString("qq");
                        } catch (Exception e) {
                            qq = "";
                        }

                        try {
                            email = user.getString("email");
                        } catch (Exception e) {
                            email = "";
                        }

                        try {
                            role = user.getString("role");
                        } catch (Exception e) {
                            role = "";
                        }

                        try {
                            lon = user.getString("lon");
                        } catch (Exception e) {
                            lon = "";
                        }

                        try {
                            lat = user.getString("lat");
                        } catch (Exception e) {
                            lat = "";
                        }

                        try {
                            account_price = user.getString("account_price");
                        } catch (Exception e) {
                            // Balance defaults to "0.00" so screens reading account_price get a
                            // number-shaped string rather than "".
                            account_price = "0.00";
                        }

                        /**将用户信息存到本地*/
                        PreferenceUtil.setEdit("pay_password", pay_password, context);
                        PreferenceUtil.setEdit("nickname", nickname, context);
                        PreferenceUtil.setEdit("verified", verified, context);
                        PreferenceUtil.setEdit("id", id, context);
                        PreferenceUtil.setEdit("mobile_phone", mobile_phone, context);
                        PreferenceUtil.setEdit("alipay_account", alipay_account, context);
                        PreferenceUtil.setEdit("wx_account", wx_account, context);
                        PreferenceUtil.setEdit("thumb", thumb, context);
                        PreferenceUtil.setEdit("contact_way", contactWay, context);
                        PreferenceUtil.setEdit("real_name", real_name, context);
                        PreferenceUtil.setEdit("identity_card", identity_card, context);
                        PreferenceUtil.setEdit("qq", qq, context);
                        PreferenceUtil.setEdit("email", email, context);
                        PreferenceUtil.setEdit("role", role, context);
                        PreferenceUtil.setEdit("lon", lon, context);
                        PreferenceUtil.setEdit("lat", lat, context);
                        PreferenceUtil.setEdit("account_price", account_price, context);

                        // A separate preferences file keeps the nickname and avatar per account,
                        // keyed by phone number.
                        shared = context.getSharedPreferences("message", Context.MODE_PRIVATE);
                        edit = shared.edit();
                        //缓存个人信息
                        edit.putString(mobile_phone + "nickname", nickname);
                        edit.putString(mobile_phone + "avatar", thumb);
                        // commit writes synchronously, so the values are on disk before the
                        // callback goes on.
                        edit.commit();

                        // Only roles "1" and "2" carry shop data; role "0" and unknown roles skip
                        // this block.
                        if ("1".equals(role) || "2".equals(role)) {
                            // Not wrapped in its own try: a missing "shop" object throws
                            // JSONException to the outer catch, skipping every shop preference
                            // write below.
                            JSONObject shop = user.getJSONObject("shop");// 店铺信息
                            try {
                                working_position = shop.getString("working_position");
                            } catch (Exception e) {
                                working_position = "";
                            }
                            try {
                                shop_name = shop.getString("shop_name");
                            } catch (Exception e) {
                                shop_name = "";
                            }
                            try {
                                shop_explain = shop.getString("shop_explain");
                            } catch (Exception e) {
                                shop_explain = "";
                            }
                            try {
                                // getDouble also accepts a numeric string, so a value such as
                                // "116.4" is read as 116.4.
                                shop_lon = shop.getDouble("shop_lon");
                            } catch (Exception e) {
                                shop_lon = 0;
                            }
                            try {
                                shop_lat = shop.getDouble("shop_lat");
                            } catch (Exception e) {
                                shop_lat = 0;
                            }
                            try {
                                shop_price_1 = shop.getString("shop_price_1");
                            } catch (Exception e) {
                                shop_price_1 = "";
                            }
                            try {
                                shop_price_2 = shop.getString("shop_price_2");
                            } catch (Exception e) {
                                shop_price_2 = "";
                            }
                            try {
                                shop_price_3 = shop.getString("shop_price_3");
                            } catch (Exception e) {
                                shop_price_3 = "";
                            }
                            try {
                                shop_price_4 = shop.getString("shop_price_4");
                            } catch (Exception e) {
                                shop_price_4 = "";
                            }
                            try {
                                shop_price_5 = shop.getString("shop_price_5");
                            } catch (Exception e) {
                                shop_price_5 = "";
                            }
                            try {
                                shop_price_6 = shop.getString("shop_price_6");
                            } catch (Exception e) {
                                shop_price_6 = "";
                            }
                            try {
                                shop_price_7 = shop.getString("shop_price_7");
                            } catch (Exception e) {
                                shop_price_7 = "";
                            }
                            try {
                                shop_price_8 = shop.getString("shop_price_8");
                            } catch (Exception e) {
                                shop_price_8 = "";
                            }
                            try {
                                shop_type = shop.getString("shop_type");
                            } catch (Exception e) {
                                shop_type = "";
                            }

                            PreferenceUtil.setEdit("working_position", working_position, context);
                            PreferenceUtil.setEdit("shop_name", shop_name, context);
                            PreferenceUtil.setEdit("shop_explain", shop_explain, context);
                            // The double is stored as its string form, for example 116.4 becomes
                            // "116.4" and a fallback of 0 becomes "0.0".
                            PreferenceUtil.setEdit("shop_lon", shop_lon + "", context);
                            PreferenceUtil.setEdit("shop_lat", shop_lat + "", context);
                            PreferenceUtil.setEdit("shop_price_1", shop_price_1, context);
                            PreferenceUtil.setEdit("shop_price_2", shop_price_2, context);
                            PreferenceUtil.setEdit("shop_price_3", shop_price_3, context);
                            PreferenceUtil.setEdit("shop_price_4", shop_price_4, context);
                            PreferenceUtil.setEdit("shop_price_5", shop_price_5, context);
                            PreferenceUtil.setEdit("shop_price_6", shop_price_6, context);
                            PreferenceUtil.setEdit("shop_price_7", shop_price_7, context);
                            PreferenceUtil.setEdit("shop_price_8", shop_price_8, context);
                            PreferenceUtil.setEdit("shop_type", shop_type, context);

                        } else if ("0".equals(role)) {

                        }
                    } else if ("0".equals(is_successful)) {
                    }
                } catch (JSONException e) {
                    // Malformed or incomplete responses end here silently, without a message to
                    // the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only network or server errors reach this listener; a response with succeed "0"
                // shows nothing.
                ToastUtil.getNormalToast(getActivity(), "请求失败,请重新请求");
            }
        }, param);
        // 60 * 10 * 60 gives a 36000 ms timeout with zero retries and no backoff, so a slow server
        // gets one long attempt and is never re-sent.
        DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(
                60 * 10 * 60, 0, 0f);
        normalPostRequest.setRetryPolicy(mDefaultRetryPolicy);
        rQueue.add(normalPostRequest);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked; each id was registered in setOnClick.
        switch (v.getId()) {
            case R.id.tv_add:// 分享
                // Passes the clicked view so the popup can be shown in that view's window.
                share(v);
                break;

            case R.id.iv_user_icon://跳转到大图页面
                Intent userIntent = new Intent(context, LargeUserPicActivity.class);
                startActivity(userIntent);
                break;

            case R.id.rl_service:// 测试跳转到界面
                Intent service = new Intent(context, TestSwipeListView.class);
                startActivity(service);
                break;

            case R.id.rl_subscribe:// 跳转到我的预约
                Intent subscribe = new Intent(context, SubscribeSet2Activity.class);
                startActivity(subscribe);
                break;

            case R.id.rl_myorder:// 订单
                Intent order = new Intent(context, MyOrderActivity.class);
                startActivity(order);
                break;

            case R.id.rl_shiming:// 实名认证
                Intent shiming = new Intent(context, Approve_nameAty.class);
                startActivity(shiming);
                break;
            case R.id.rl_info:// 我的资料
                Intent info = new Intent(context, RegisterInfoActivity.class);// 更多资料
                // The "flag" extra tells RegisterInfoActivity it was opened from the personal
                // centre rather than from registration.
                info.putExtra("flag", "personal_center");// 个人中心跳到完善资料页面标示
                startActivity(info);
                break;

            case R.id.rl_wallet:// 钱包
                Intent wallet = new Intent(context, MyWalletActivity.class);
                startActivity(wallet);
                break;

            case R.id.rl_article:// 发表文章
                Intent article = new Intent(context, ArticleIssueActivity.class);
                startActivity(article);
                break;

            case R.id.rl_address:
                Intent address = new Intent(context, OptoDataActivity.class);
                startActivity(address);
                break;

            case R.id.rl_setting:// 设置
                Intent setting = new Intent(context, SettingActivity.class);
                startActivity(setting);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Nothing beyond the base behaviour happens here; the receiver is only removed in
        // onDestroyView.
        super.onPause();
    }

    /**
     * Share image built in onStart and attached to every share action; it is null until onStart
     * has run.
     */
    UMImage image;

    /**
     * Builds a new full-screen share popup on each call, wires its six platform buttons to
     * onClickListener and shows it centred over the window of the given view.
     */
    private void share(View linear) {
        View mMenuView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_share, null);
        LinearLayout tv_weixin_friend = (LinearLayout) mMenuView.findViewById(R.id.tv_weixin_friend);
        LinearLayout tv_sina = (LinearLayout) mMenuView.findViewById(R.id.tv_sina);
        LinearLayout tv_tab_message = (LinearLayout) mMenuView.findViewById(R.id.tv_tab_message);
        LinearLayout tv_qq = (LinearLayout) mMenuView.findViewById(R.id.tv_qq);
        LinearLayout tv_qq_friend = (LinearLayout) mMenuView.findViewById(R.id.tv_qq_friend);
        LinearLayout tv_weixin = (LinearLayout) mMenuView.findViewById(R.id.tv_weixin);
        // All six buttons share one listener that picks the platform by view id.
        tv_weixin_friend.setOnClickListener(onClickListener);
        tv_sina.setOnClickListener(onClickListener);
        tv_tab_message.setOnClickListener(onClickListener);
        tv_qq.setOnClickListener(onClickListener);
        tv_qq_friend.setOnClickListener(onClickListener);
        tv_weixin.setOnClickListener(onClickListener);

        // A new PopupWindow replaces any earlier one in popShare each time the share button is
        // tapped.
        popShare = new PopupWindow(mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Returning false lets every touch reach the popup's own views normally.
        popShare.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        popShare.setTouchable(true);
        popShare.setOutsideTouchable(true);
        popShare.setFocusable(true);
        popShare.setAnimationStyle(R.style.PopupAnimation);
        popShare.showAtLocation(linear, Gravity.CENTER, 0, 0);
        // Applies the touch and focus settings made above to the popup that is already showing.
        popShare.update();
        // 设置popWin消除的事件
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popShare.dismiss();
            }
        });
    }

    /**
     * Maps each share button id to a platform and sends the same text, title, target link and
     * image, reporting the outcome to umShareListener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {// 微信朋友圈
            if (v.getId() == R.id.tv_weixin_friend) {
                // ShareAction is built fresh per tap; if image is still null no picture is
                // attached.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.optician-share.example/weixin/login/share").share();
            } else if (v.getId() == R.id.tv_sina) {// 新浪
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener).withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.optician-share.example/weixin/login/share").share();
            } else if (v.getId() == R.id.tv_tab_message) {// 短信
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(umShareListener).withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                    .withTargetUrl("http://www.optician-share.example/weixin/login/share").share();
            } else if (v.getId() == R.id.tv_qq) {// qq
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                    .withTargetUrl("http://www.optician-share.example/weixin/login/share").share();
            } else if (v.getId() == R.id.tv_qq_friend) {// qq空间
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.optician-share.example/weixin/login/share").share();
            } else if (v.getId() == R.id.tv_weixin) {// 微信
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withMedia(image)
                        .withText("一键注册，便捷抢单，快速收钱，快来注册吧！")
                        .withTitle("眼巴巴验光师")
                        .withTargetUrl("http://www.optician-share.example/weixin/login/share").share();
            }
        }
    };

    /**
     * Shows a short toast naming the platform for success, failure or cancel of any share started
     * from this fragment.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {//分享成功的回调

            Toast.makeText(getActivity(), share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Platform SDKs return their share results through activity results, so these are forwarded to
     * UMShareAPI for the callbacks to fire.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // The receiver points at ivUserIcon of this view, so it is removed together with the view
        // and set to null so onResume registers it again later.
        super.onDestroyView();
        if (receiveBroadCast!=null){
            context.unregisterReceiver(receiveBroadCast);
            receiveBroadCast = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the singleton stops getInstance from handing out a destroyed fragment and its
        // stale view.
        instance = null;
    }

    /**
     * Reloads the avatar from the stored "thumb" URL when another screen broadcasts that the
     * user's picture changed.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only has this action, and the check keeps other actions out if more are
            // added to the filter.
            if (intent.getAction().equals(ReceiveType.UPDATEDATAICON)){
                // A missing or empty stored id means no profile is available, so the user is told
                // and the avatar is left unchanged.
                if (PreferenceUtil.getValue("id",context)==null||PreferenceUtil.getValue("id",context).equals("")){
                    ToastUtil.getNormalToast(context,"获取用户信息失败");
                    return;
                }
                // Glide loads the URL currently in preferences, so the sender has to save the new
                // "thumb" value before broadcasting.
                Glide.with(context).load(PreferenceUtil.getValue("thumb",context)).into(ivUserIcon);
            }
        }
    }
}
