/*
 * Shows a splash screen and then sends the user to the main screen or the login screen. initView
 * looks for a saved user id: if there is one it opens MainActivity straight away, and if not it
 * posts message 0 to the handler after 1.5 seconds so the login screen opens. login() posts the
 * saved phone and password to the sign-in service through the Volley queue. On success it starts
 * the chat login, copies the user fields (and, for merchant roles, the shop fields) into
 * preferences, then opens the main screen; a rejection or network error leads back to
 * LoginActivity. onStop cancels everything still in the queue.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.ActivityManager;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseFunction;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.Md5Utils;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页
 */

public class GuidanceActivity extends BaseActivity {
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Shop coordinates come from the shop object as doubles and fall back to 0 when missing or
     * unparsable; they are saved as strings, so a missing value is stored as "0.0".
     */
    private double shop_lon = -1;
    private double shop_lat = -1;
    private LocationClient mLocationClient;
    /**
     * Created in initView, filled by login() and emptied in onStop, so initView must run before
     * either of them touches it.
     */
    private RequestQueue rQueue;
    /**
     * usn and psw are read from preferences in login() before the request goes out; eMClient later
     * reads psw from this field, so it depends on login() having set it first.
     */
    private String usn;
    private String psw;
    /**
     * Left null when the user has no avatar object; the thumb lookup then throws on null, which is
     * caught, so thumb becomes "".
     */
    JSONObject avatar;
    String thumb;       //头像
    String email;       //邮箱
    String nickname;       //昵称
    String contactWay;       //联系方式
    String verified;
    String alipay_account;       //alipay_account支付宝账号
    String wx_account;       //wx_account微信账号
    String real_name;       //real_name真实姓名
    String identity_card;       //identity_card身份证号
    String qq;       //QQ号
    String role;       //role：1、2 为商家，带店铺信息
    String lon;       //用户当前登录的经度
    String lat;       //用户当前登录的纬度
    /**
     * Falls back to "0.00" rather than "" when the response has no account_price, so the stored
     * wallet value is always a number-shaped string.
     */
    String account_price;       //用户钱包中的现金
    /**
     * Points to the separate "message" preferences file, where display data is keyed by phone
     * number, so several accounts can keep their own entries side by side.
     */
    public SharedPreferences shared;
    private SharedPreferences.Editor edit;
    String shop_name;//商家信息
    String shop_explain;
    String shop_price_1;
    String shop_price_2;
    String shop_price_3;
    String shop_price_4;
    String shop_price_5;
    String shop_price_6;
    String shop_price_7;
    String shop_price_8;
    String shop_type;
    String working_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles only what == 0, which initView sends with a delay; it opens the login screen and
     * closes this one. The handler is created with the activity, so messages run on the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BaseFunction.intentClass(GuidanceActivity.this, LoginActivity.class);
                    finish();
                    break;
            }
        }
    };

    /**
     * Sets the layout and the request queue, then chooses the route from the saved session state
     * alone; no network call is made here.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_guidance);
        rQueue = Volley.newRequestQueue(getBaseContext());

        // A saved, non-empty "id" counts as an existing session, because login() writes that key
        // only after a successful sign-in; a null value and an empty value both fall through to
        // the delayed login screen.
        if (PreferenceUtil.getValue("id", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("id", this))) {
            // Stores the moment of the direct jump in milliseconds since the epoch, in the oldTime
            // field.
            oldTime = System.currentTimeMillis();
            BaseFunction.intentClass(GuidanceActivity.this, MainActivity.class);
            // Removes this screen through the app's screen manager instead of calling finish()
            // here.
            ActivityManager.getScreenManager().popActivity(GuidanceActivity.this);


        } else {
            // Waits 1500 ms, so the splash layout stays visible for 1.5 seconds before the handler
            // opens the login screen.
            handler.sendEmptyMessageDelayed(0, 1500);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void viewClick(View v) {

    }

    /**
     * Logs into the chat service with the phone number as the user name. When the chat SDK already
     * reports a logged-in session, nothing happens and no callback fires.
     */
    private void eMClient(final String userName) {
        if (!EMChat.getInstance().isLoggedIn()) {

            // The chat password is derived from the account's own stored login password (psw),
            // as LoginActivity derives it from the typed one: md5(md5(salt) + md5(password)).
            EMChatManager.getInstance().login(userName, Md5Utils.md5(Md5Utils.md5("HX_PASSWORD_SALT") + Md5Utils.md5(psw)), new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    // Loads groups and conversations on the UI thread once the chat login
                    // succeeds; the callback itself may arrive on another thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！");
                        }
                    });
                    System.out.println("success---");
                    Log.e("环形登录成功---", "");
                    EMGroupManager.getInstance().loadAllGroups();
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.e("环形登录onProgress---", "");
                }

                @Override
                public void onError(int code, final String message) {
                    Log.e("环形登录失败---", "");
                    BaseFunction.intentClass(GuidanceActivity.this, LoginActivity.class);
                    finish();
                }
            });

        }
    }

    /**
     * Signs in again with the phone number and password saved in preferences. If either is empty,
     * the method returns without sending a request and without opening any screen.
     */
    private void login() {

        Log.e("网络成功1--", "");
        usn = PreferenceUtil.getValue("mobile_phone", getBaseContext());
        psw = PreferenceUtil.getValue("password", getBaseContext());

        if (StringUtil.isEmpty(usn) || StringUtil.isEmpty(psw)) {

        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobile_phone", usn);
            params.put("password", psw);
            // The platform field is always "android"; phone and password are sent exactly as they
            // were stored.
            params.put("platform", "android");
            // Sends the form parameters as a POST to the sign-in endpoint, and the parsed JSON
            // reply arrives in onResponse.
            Request<JSONObject> request = new NormalPostRequest("https://www.shopapp.example/api/user/signin",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {

                            Log.e("网络成功2--", "");
                            LogUtil.e("获取登录事件", jsonObject + "");

                            try {
                                String succeed = jsonObject.getString("succeed");
                                // The server reports success as the string "1"; any other value,
                                // such as "0", takes the error branch and its error_desc.
                                if ("1".equals(succeed)) {
                                    Log.e("网络成功3--", "");

                                    // The chat login starts before the user fields are parsed, so
                                    // it runs even if the parsing below later fails.
                                    eMClient(usn);
                                    // A missing "user" object throws JSONException, which the
                                    // outer catch only prints; in that case nothing is saved and
                                    // no screen opens.
                                    JSONObject user = jsonObject.getJSONObject("user");
                                    try {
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
                                        verified = user.getString("verified");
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
                                    // id and mobile_phone have no fallback: if either is missing,
                                    // the outer catch is reached before anything is written to
                                    // preferences.
                                    String id = user.getString("id");
                                    String mobile_phone = user.getString("mobile_phone");
                                    try {
                                        avatar = user.getJSONObject("avatar");
                                    } catch (Exception e) {
                                        avatar = null;
                                    }

                                    try {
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
                                        // Each optional field is read in its own try so that one
                                        // missing key only blanks that field; account_price is the
                                        // one whose default is "0.00".
                                        account_price = user.getString("account_price");
                                    } catch (Exception e) {
                                        account_price = "0.00";
                                    }
                                    // Writes the whole profile to the default preferences. The
                                    // "id" written here is what initView checks next time to skip
                                    // the login screen.
                                    PreferenceUtil.setEdit("nickname", nickname, getBaseContext());
                                    PreferenceUtil.setEdit("verified", verified, getBaseContext());
                                    PreferenceUtil.setEdit("id", id, getBaseContext());
                                    PreferenceUtil.setEdit("mobile_phone", mobile_phone, getBaseContext());
                                    // Writes back the same password that was read at the start, so
                                    // the stored credentials stay as they were.
                                    PreferenceUtil.setEdit("password", psw, getBaseContext());
                                    PreferenceUtil.setEdit("alipay_account", alipay_account, getBaseContext());
                                    PreferenceUtil.setEdit("wx_account", wx_account, getBaseContext());
                                    PreferenceUtil.setEdit("thumb", thumb, getBaseContext());
                                    PreferenceUtil.setEdit("contact_way", contactWay, getBaseContext());
                                    PreferenceUtil.setEdit("real_name", real_name, getBaseContext());
                                    PreferenceUtil.setEdit("identity_card", identity_card, getBaseContext());
                                    PreferenceUtil.setEdit("qq", qq, getBaseContext());
                                    PreferenceUtil.setEdit("email", email, getBaseContext());
                                    PreferenceUtil.setEdit("role", role, getBaseContext());
                                    PreferenceUtil.setEdit("lon", lon, getBaseContext());
                                    PreferenceUtil.setEdit("lat", lat, getBaseContext());
                                    PreferenceUtil.setEdit("account_price", account_price, getBaseContext());
                                    shared = getBaseContext().getSharedPreferences("message", MODE_PRIVATE);
                                    edit = shared.edit();
                                    // Key names are the phone number plus a suffix; for phone
                                    // "555" this stores "555nickname" and "555avatar".
                                    edit.putString(mobile_phone + "nickname", nickname);
                                    edit.putString(mobile_phone + "avatar", thumb);
                                    // commit() writes synchronously, so both entries are saved
                                    // before the role check runs.
                                    edit.commit();

                                    // Roles "1" and "2" carry a shop object; a missing shop throws
                                    // to the outer catch after the user fields are already saved.
                                    // For "0" or any other role, this method opens no screen.
                                    if ("1".equals(role) || "2".equals(role)) {
                                        JSONObject shop = user.getJSONObject("shop");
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
                                            // getDouble also accepts numeric strings, so "120.5"
                                            // and 120.5 both give 120.5; anything else drops to 0.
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
                                        PreferenceUtil.setEdit("working_position", working_position, getBaseContext());
                                        PreferenceUtil.setEdit("shop_name", shop_name, getBaseContext());
                                        PreferenceUtil.setEdit("shop_explain", shop_explain, getBaseContext());
                                        // A double concatenated with "" gives its decimal text, so
                                        // 0 is stored as "0.0" and 120.5 as "120.5".
                                        PreferenceUtil.setEdit("shop_lon", shop_lon + "", getBaseContext());
                                        PreferenceUtil.setEdit("shop_lat", shop_lat + "", getBaseContext());
                                        PreferenceUtil.setEdit("shop_price_1", shop_price_1, getBaseContext());
                                        PreferenceUtil.setEdit("shop_price_2", shop_price_2, getBaseContext());
                                        PreferenceUtil.setEdit("shop_price_3", shop_price_3, getBaseContext());
                                        PreferenceUtil.setEdit("shop_price_4", shop_price_4, getBaseContext());
                                        PreferenceUtil.setEdit("shop_price_5", shop_price_5, getBaseContext());
                                        PreferenceUtil.setEdit("shop_price_6", shop_price_6, getBaseContext());
                                        PreferenceUtil.setEdit("shop_price_7", shop_price_7, getBaseContext());
                                        PreferenceUtil.setEdit("shop_price_8", shop_price_8, getBaseContext());
                                        PreferenceUtil.setEdit("shop_type", shop_type, getBaseContext());

                                        // Navigation to the main screen happens only here, after
                                        // the shop fields are stored.
                                        BaseFunction.intentClass(GuidanceActivity.this, MainActivity.class);
                                        ActivityManager.getScreenManager().popActivity(GuidanceActivity.this);

                                    } else if ("0".equals(role)) {
                                    }
                                } else {
                                    Log.e("网络失败3--", "");
                                    // Shows the server's error_desc, then returns to the login
                                    // screen. If error_desc is missing, getString throws and the
                                    // catch leaves the user on this screen.
                                    ToastUtil.getNormalToast(getBaseContext(), jsonObject.getString("error_desc"));
                                    BaseFunction.intentClass(GuidanceActivity.this, LoginActivity.class);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("网络失败2--", "");
                    ToastUtil.getNormalToast(getBaseContext(), "网络链接失败");
                    BaseFunction.intentClass(GuidanceActivity.this, LoginActivity.class);
                    finish();

                }

            }, params);
            // Allows 8000 ms per attempt with 0 retries and a backoff of 0, so one attempt either
            // answers within 8 seconds or fails.
            request.setRetryPolicy(new DefaultRetryPolicy(8000,
                    0, 0f));
            rQueue.add(request);
        }

    }
    /**
     * Set in initView when the saved session skips the login screen.
     */
    private long oldTime;

    @Override
    protected void onStop() {
        super.onStop();
        // The filter matches every request, so the pending sign-in is cancelled and its listeners
        // are not called after the screen stops, and no late response can open another screen.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
