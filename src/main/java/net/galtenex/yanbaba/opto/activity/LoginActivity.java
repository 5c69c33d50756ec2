/*
 * Drives a sign-in screen and a two-step password recovery, using three panels in one layout that
 * are swapped by visibility: the login panel, a phone-and-code panel, and a new-password panel.
 * Each network action is a single-attempt Volley POST whose JSON reply carries a "succeed" value
 * of "1" or "0"; a progress dialog opens before sending and is stopped in the callbacks. Recovery
 * must run in order: requesting a code stores the phone number that the code check and the reset
 * later send, and only a passed code check reveals the reset panel. A successful login or reset
 * caches the user profile through PreferenceUtil and opens MainActivity, and a login also signs in
 * to the Easemob chat service.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.ActivityManager;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseFunction;
import net.galtenex.yanbaba.opto.bean.LocationBean;
import net.galtenex.yanbaba.opto.constant.Constant;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.FileUtil;
import net.galtenex.yanbaba.opto.util.JsonUtils;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.Md5Utils;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity
{
    private TextView tvRegister;// 右上角注册
    private RelativeLayout rlTitle;
    private EditText etUsername;
    private ImageView ivVisi;// 可见可隐藏
    private EditText etPassword;
    private TextView tvLogin;// 登录
    private TextView tvForgetPassword;// 忘记密码

    private LinearLayout llForgetPassword;// 忘记密码布局

    private ImageView ivReturn2;// 忘记密码返回箭头
    private TextView tvRegister2;// 右上角忘记注册
    private EditText etPhoneNumber;// 手机号
    private EditText etVerificationCode;// 验证码
    private TextView tvCommit;// 提交

    private LinearLayout llGetPassword;// 取回密码布局

    private ImageView ivReturn3;// 取回密码返回箭头
    private TextView tvRegister3;// 右上角忘记注册
    private EditText etNewPassword;// 新密码
    private TextView tvFinish;// 完成
    private RelativeLayout rlRefr;
    private TextView ttYzm;

    private LinearLayout llLoging;// 登录布局，用来隐藏
    /**
     * Set only by AchieveYzm from the phone field, then reused by ForgetPassword and Reset, so it
     * stays null until a code has been requested and always holds the number of the latest
     * request.
     */
    private String phoneNumber;// 手机号
    private String VerificationCode;// 验证码
    private String NewPassword;// 新密码

    /**
     * Profile values parsed from a login or reset reply are held in these fields only until the
     * same handler writes them to PreferenceUtil; within this class nothing reads them afterwards.
     */
    private String alipay_account;// 阿里
    private String wx_account;// 微信
    String mobile_phone;// 手机号
    private String password;// 密码
    String verified;// 认证
    String nickname;// 昵称
    String shop_name;// 门店名
    String thumb;// 头像
    String real_name;// 名字
    String identity_card;// 身份证号
    private String username;// 用户名
    private static String myName = null;
    String role;//1代表商家，0代表普通用户
    private Context mContext = this;
    private RequestQueue rQueue;
    private boolean loginState = false;
    private CustomProgressDialog progressDialog = null;
    String shop_type;//商家类型
    String contact_way;//联系方式
    String working_position;//工作地点
    String comment_count;//评论数量
    String user_group;//用户组
    String lon;
    String lat;
    String comment_goodrate;//用户好评度
    String joined_at;
    String gender;
    String shop_explain;//门店说明
    /**
     * Holds the cooldown timer of the latest successful code request; each success replaces it
     * with a new instance.
     */
    private TimeCount time;

    String shop_price_1;
    String shop_price_2;
    String shop_price_3;
    String shop_price_4;
    String shop_price_5;
    String shop_price_6;
    String shop_price_7;
    String shop_price_8;

    String pay_password,account_price,contactWay;

    /**
     * Assigned inside the login reply handler, where they write the per-phone "message"
     * preferences file.
     */
    public SharedPreferences shared;
    public SharedPreferences.Editor editor;
    String verify_code;
    /**
     * Start at -1 and are overwritten only for shop roles during login, with 0 when the reply
     * lacks a coordinate.
     */
    private double shop_lon = -1;
    private double shop_lat = -1;

    /**
     * Accepts exactly 11 characters: a leading 1, one character from the bracket class, then nine
     * digits. Example: "13812345678" matches (1, then 3, then 8, then 12345678), while
     * "12812345678" fails at the second character and a ten-digit number fails on length. The
     * pattern is compiled again on every call.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The dialog and request queue created here are shared by every request method below, and
        // onStop cancels whatever is still in this queue.
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(this);
        rQueue = Volley.newRequestQueue(this);
//        如果用户名，密码不为空，则直接填入
        if ((PreferenceUtil.getValue("mobile_phone", LoginActivity.this)) != null) {
            etUsername.setText((PreferenceUtil.getValue("mobile_phone", LoginActivity.this)));
        }
        if ((PreferenceUtil.getValue("password", LoginActivity.this)) != null) {
            etPassword.setText((PreferenceUtil.getValue("password", LoginActivity.this)));
        }
    }

    @Override
    public void initView()
    {
        setContentView(R.layout.activity_login);

        tvRegister = (TextView) findViewById(R.id.tv_register);// 注册
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);// 主界面标题
        etUsername = (EditText) findViewById(R.id.et_username);// 用户名输入
        ivVisi = (ImageView) findViewById(R.id.iv_visi);// 密码眼睛可见与不可见图标
        etPassword = (EditText) findViewById(R.id.et_password);// 密码输入
        tvLogin = (TextView) findViewById(R.id.tv_login);// 登录
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);// 忘记密码
        llLoging = (LinearLayout) findViewById(R.id.ll_loging);// 登录布局
        ivReturn2 = (ImageView) findViewById(R.id.iv_return2);// 忘记密码返回箭头
        tvRegister2 = (TextView) findViewById(R.id.tv_register2);// 右上角忘记注册
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);// 手机号
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);// 验证码
        tvCommit = (TextView) findViewById(R.id.tv_commit);// 提交

        llForgetPassword = (LinearLayout) findViewById(R.id.ll_forget_password);// 忘记密码布局
        ivReturn3 = (ImageView) findViewById(R.id.iv_return3);// 取回密码返回箭头
        tvRegister3 = (TextView) findViewById(R.id.tv_register3);// 右上角忘记注册
        etNewPassword = (EditText) findViewById(R.id.et_new_password);// 新密码
        tvFinish = (TextView) findViewById(R.id.tv_finish);// 完成

        llGetPassword = (LinearLayout) findViewById(R.id.ll_get_password);// 取回密码布局
        rlRefr = (RelativeLayout) findViewById(R.id.rl_refr);
        ttYzm = (TextView) findViewById(R.id.tt_yzm);// 获取验证码

        // Starts with the closed-eye icon, matching isflag = true and the masked password.
        ivVisi.setBackgroundResource(R.mipmap.icon_unlook);

        tvLogin.setOnClickListener(this);// 登录
        tvForgetPassword.setOnClickListener(this);// 忘记密码
        tvCommit.setOnClickListener(this);// 忘记密码提交
        ivReturn2.setOnClickListener(this);// 箭头返回
        ivReturn3.setOnClickListener(this);// 箭头返回
        tvRegister.setOnClickListener(this);// 注册页面
        tvRegister2.setOnClickListener(this);// 注册页面
        tvRegister3.setOnClickListener(this);// 注册页面
        ivVisi.setOnClickListener(this);// 密码可见不可见
        ttYzm.setOnClickListener(this);// 获取验证码
        tvFinish.setOnClickListener(this);// 设置新密码
    }

    @Override
    public void viewClick(View v)
    {
        // Each id maps to one panel change, request or navigation; tv_register, tv_register2 and
        // tv_register3 all open RegisterActivity, one per panel.
        switch (v.getId())
        {
            case R.id.tv_commit:// 忘记密码中的提交按钮
                ForgetPassword();
                break;
            // The two back arrows mirror the back key in dispatchKeyEvent: each moves one panel up
            // the chain from new password to code entry to login.
            case R.id.iv_return2:// 忘记密码的返回按钮
                llForgetPassword.setVisibility(View.GONE);
                llLoging.setVisibility(View.VISIBLE);
                break;
            case R.id.tt_yzm:// 获取验证码
                AchieveYzm();
                break;
            case R.id.tv_finish:// 设置新密码完成
                Reset();
                break;
            case R.id.tv_register:// 注册
                BaseFunction.intentClass(LoginActivity.this, RegisterActivity.class);
                break;
            case R.id.iv_visi:// 密码可见不可见
                // isflag true means the text is masked: the first branch shows it with
                // HideReturnsTransformationMethod and the open-eye icon, the second masks it
                // again. Example: the first tap shows the text and sets isflag false, the second
                // hides it and sets it true.
                if (isflag) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    ivVisi.setBackgroundResource(R.mipmap.icon_look);
                    isflag = false;
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ivVisi.setBackgroundResource(R.mipmap.icon_unlook);
                    isflag = true;
                }
                etPassword.postInvalidate();
                // After the transformation changes, the selection is put after the last character
                // so typing continues at the end; for "abc123" the cursor goes to index 6.
                CharSequence charSequence = etPassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.tv_login:// 登录
                login();
                break;
            case R.id.tv_forget_password:// 忘记密码
                forget();
                break;
            case R.id.tv_register2:// 忘记密码中的注册
                BaseFunction.intentClass(LoginActivity.this, RegisterActivity.class);
                break;
            case R.id.iv_return3:// 取回密码的返回按钮
                llGetPassword.setVisibility(View.GONE);
                llForgetPassword.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_register3:// 注册
                BaseFunction.intentClass(LoginActivity.this, RegisterActivity.class);
                break;
        }
    }

    /**
     * Visibility state read and flipped by the iv_visi case; true means masked, matching the icon
     * set in initView.
     */
    boolean isflag = true;

    /**
     * Reached only from a "1" reply to the code check in ForgetPassword; it reveals the
     * new-password panel.
     */
    private void commit() {
        llForgetPassword.setVisibility(View.GONE);
        llGetPassword.setVisibility(View.VISIBLE);
    }

    /**
     * Entry into recovery from the login panel; the phone-and-code panel it shows starts the
     * AchieveYzm and ForgetPassword steps.
     */
    private void forget() {
        llLoging.setVisibility(View.GONE);// 登录布局，用来隐藏
        llForgetPassword.setVisibility(View.VISIBLE);// 忘记密码布局
    }

    /**
     * Sends the new password with the phone number saved by AchieveYzm, so a code request must
     * have run first. Accepted lengths are 6 to 12 characters inclusive: 5 characters gets the
     * length toast, 12 is sent. Network state is checked before the dialog opens, so an offline
     * tap shows only the no-network toast.
     */
    private void Reset() {
        NewPassword = etNewPassword.getText().toString();
        if (StringUtil.isEmpty(NewPassword)) {
            ToastUtil.getToast(LoginActivity.this, R.string.newpass_not_empty);
        }
        if (NewPassword.length() >= 6 && NewPassword.length() <= 12) {
            if (NetworkStateUtil.isAvailable(LoginActivity.this)) {
                progressDialog.createDialog(LoginActivity.this);

                Map<String, String> params = new HashMap<String, String>();
                // This number is the one used when the code was requested, not anything on the
                // new-password panel.
                params.put("mobile_phone", phoneNumber);
                params.put("new_password", NewPassword);

                NormalPostRequest normalPostRequest = new NormalPostRequest("https://www.optics-app.example/api/user/forgetpassword", new Response
                        .Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        System.out.println("**重设密码获取数据**" + jsonObject);
                        try {
                            String succeed = jsonObject.getString("succeed");
                            if ("1".equals(succeed)) {
                                JSONObject user = jsonObject.getJSONObject("user");
                                nickname = JsonUtils.getString(user, "nickname", "");// 昵称
                                String id = user.getString("id");// id
                                mobile_phone = JsonUtils.getString(user, "mobile_phone", "");// 手机号码
                                JSONObject avatar = user.getJSONObject("avatar");
                                thumb = JsonUtils.getString(avatar, "thumb", "");// 头像
                                role = JsonUtils.getString(user, "role", "");// 角色
                                comment_count = JsonUtils.getString(user, "comment_count", "");// 评论数目
                                lon = JsonUtils.getString(user, "lon", "");// lon
                                lat = JsonUtils.getString(user, "lat", "");//lat
                                user_group = JsonUtils.getString(user, "user_group", "");//user_group
                                contact_way = JsonUtils.getString(user, "contact_way", "");//contact_way
                                working_position = JsonUtils.getString(user, "working_position", "");//working_position
                                comment_goodrate = JsonUtils.getString(user, "comment_goodrate", "");//comment_goodrate
                                joined_at = JsonUtils.getString(user, "joined_at", "");//joined_at
                                gender = JsonUtils.getString(user, "gender", "");//gender

                                PreferenceUtil.setEdit("nickname", nickname, getBaseContext());
                                PreferenceUtil.setEdit("id", id, getBaseContext());
                                PreferenceUtil.setEdit("mobile_phone", mobile_phone, getBaseContext());
                                // The new password replaces the cached one, so onCreate prefills
                                // it on the next launch.
                                PreferenceUtil.setEdit("password", NewPassword, getBaseContext());
                                PreferenceUtil.setEdit("thumb", thumb, getBaseContext());
                                // real_name and identity_card are not read from this reply; they
                                // store whatever these fields last held in this activity instance.
                                PreferenceUtil.setEdit("real_name", real_name, getBaseContext());
                                PreferenceUtil.setEdit("identity_card", identity_card, getBaseContext());
                                PreferenceUtil.setEdit("role", role, getBaseContext());
                                PreferenceUtil.setEdit("comment_count", comment_count, getBaseContext());
                                PreferenceUtil.setEdit("lon", lon, getBaseContext());
                                PreferenceUtil.setEdit("lat", lat, getBaseContext());
                                PreferenceUtil.setEdit("user_group", user_group, getBaseContext());
                                PreferenceUtil.setEdit("contact_way", contact_way, getBaseContext());
                                PreferenceUtil.setEdit("working_position", working_position, getBaseContext());
                                PreferenceUtil.setEdit("comment_goodrate", comment_goodrate, getBaseContext());
                                PreferenceUtil.setEdit("joined_at", joined_at, getBaseContext());
                                PreferenceUtil.setEdit("gender", gender, getBaseContext());
                                progressDialog.stopProgressDialog();
                                // Unlike login(), this path does not pop the activity from
                                // ActivityManager after starting MainActivity.
                                BaseFunction.intentClass(LoginActivity.this, MainActivity.class);
                            } else if ("0".equals(succeed)) {
                                String error_desc = jsonObject.getString("error_desc");
                                ToastUtil.getNormalToast(getBaseContext(), error_desc);
                            }
                            progressDialog.stopProgressDialog();
                        } catch (JSONException e)

                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                        progressDialog.stopProgressDialog();
                    }
                }, params);
                // DefaultRetryPolicy(timeout, 0, 0) means one attempt with a Constant.OUTTIME
                // millisecond timeout, zero retries and no backoff, so a timeout goes straight to
                // the error listener.
                normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.OUTTIME, 0, 0));
                rQueue.add(normalPostRequest);
            } else {
                ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
            }
        } else
        {
            ToastUtil.getNormalToast(this, "密码长度为6至12为，请重新设置");
        }
    }

    /**
     * Cooldown for the code button: while running it keeps tt_yzm unclickable and shows the
     * seconds left, and onFinish restores the label and clicks.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            ttYzm.setText("发送验证码");
            ttYzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            ttYzm.setClickable(false);
            // Integer division truncates: 59,999 ms left shows 59, and 999 ms left shows 0 until
            // onFinish fires.
            ttYzm.setText(millisUntilFinished / 1000 + "秒重新发送");
        }
    }

    /**
     * Reads the phone field into phoneNumber before validating it, then asks the server to send a
     * recovery code (verify_type 2). The number stored here is what ForgetPassword and Reset send
     * later, even if the field is edited afterwards.
     */
    private void AchieveYzm() {
        phoneNumber = etPhoneNumber.getText().toString();// 手机号
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtil.getToast(LoginActivity.this, R.string.phone_not_empty);
        }
        if (!isMobileNO(phoneNumber)) {
            Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkStateUtil.isAvailable(LoginActivity.this)) {
                progressDialog.createDialog(LoginActivity.this);
                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("mobile_phone", phoneNumber);// 手机号
                params2.put("verify_type", "2");// 登录类型，2表示找回密码
                params2.put("port", "1");
                NormalPostRequest normalPostRequest2 = new NormalPostRequest("https://www.optics-app.example/api/user/verifycode", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            String succeed = jsonObject.getString("succeed");
                            if ("1".equals(succeed)) {
                                // A 60,000 ms timer ticking every 1,000 ms shows a countdown of
                                // about 60 steps; it starts only after the server confirms, so a
                                // failed request leaves the button usable.
                                time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                                time.start();// 开始计时
                                verify_code = jsonObject.getString("verify_code");
                                ttYzm.setBackgroundColor(getResources().getColor(R.color.backgroundGray));
                                ttYzm.setClickable(false);
                            } else if ("0".equals(succeed)) {
                                // On "0" the server's error_desc is shown and no timer starts, so
                                // the user can send again at once.
                                String msg = jsonObject.getString("error_desc");
                                ToastUtil.getNormalToast(getBaseContext(), msg);
                            }
                            progressDialog.stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                        progressDialog.stopProgressDialog();
                    }
                }, params2);
                normalPostRequest2.setRetryPolicy(new DefaultRetryPolicy(Constant.OUTTIME, 0, 0));
                rQueue.add(normalPostRequest2);
            } else {
                ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
            }
        }
    }

    /**
     * Sends the typed code together with phoneNumber to the server's validation endpoint; a "1"
     * reply calls commit() to reveal the new-password panel, while "0" shows error_desc and keeps
     * this panel.
     */
    private void ForgetPassword() {
        VerificationCode = etVerificationCode.getText().toString();
        if (StringUtil.isEmpty(VerificationCode)) {
            ToastUtil.getToast(LoginActivity.this, R.string.yzm_not_empty);
        } else {// 校验验证码
            // Built before the network check; verify_type 2 matches the value AchieveYzm sent when
            // the code was requested.
            Map<String, String> params3 = new HashMap<String, String>();
            params3.put("mobile_phone", phoneNumber);// 手机号
            params3.put("verify_type", 2 + "");
            params3.put("verify_code", VerificationCode);
            if (NetworkStateUtil.isAvailable(LoginActivity.this)) {
                progressDialog.createDialog(LoginActivity.this);
                NormalPostRequest normalPostRequest3 = new NormalPostRequest("https://www.optics-app.example/api/user/validcode", new Response
                        .Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.e("获取验证验证码数据", jsonObject + "");
                        try {
                            String succeed = jsonObject.getString("succeed");
                            if (succeed.equals("1")) {
                                commit();
                            } else if (succeed.equals("0")) {
                                Toast.makeText(LoginActivity.this, jsonObject.getString("error_desc"), Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.stopProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                        progressDialog.stopProgressDialog();
                    }
                }, params3);
                // Unlike the other requests this one has a fixed 3600 * 10 = 36,000 ms timeout,
                // still with zero retries.
                normalPostRequest3.setRetryPolicy(new DefaultRetryPolicy(3600 * 10, 0, 0));
                rQueue.add(normalPostRequest3);
            } else {
                ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
                progressDialog.stopProgressDialog();
            }
        }
    }

    /**
     * Checks username, then password, then network, and shows only the first failing message. The
     * typed values stay in the username and password fields because the reply handler and eMClient
     * read them later.
     */
    private void login() {
        username = String.valueOf(etUsername.getText());// 用户名
        password = String.valueOf(etPassword.getText());// 密码
        if (StringUtil.isEmpty(username)) {// 用户名为空
            ToastUtil.getToast(LoginActivity.this, R.string.user_not_empty);
        } else if (StringUtil.isEmpty(password)) {// 密码为空
            ToastUtil.getToast(LoginActivity.this, R.string.pass_not_empty);
        } else if (NetworkStateUtil.isAvailable(LoginActivity.this)) {// 可以联网
            progressDialog.createDialog(LoginActivity.this);// 进度条显示
            LocationBean bean = new LocationBean();
            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("mobile_phone", username);// 用户输入手机号
            params2.put("password", password);// 用户输入密码
            params2.put("platform", "android");
            params2.put("port", "1");
            params2.put("location[0]", bean.getLat() + "");// 纬度
            params2.put("location[1]", bean.getLon() + "");// 经度
            NormalPostRequest normalPostRequest = new NormalPostRequest("https://www.optics-app.example/api/user/signin", new Response
                    .Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Every cached profile key is cleared as soon as any reply arrives, before
                    // succeed is checked, so a rejected login also removes the saved phone,
                    // password and shop data; a later success writes back only the keys its role
                    // provides.
                    PreferenceUtil.clearValue("id", getBaseContext());// id
                    PreferenceUtil.clearValue("shop_price_1", getBaseContext());
                    PreferenceUtil.clearValue("shop_price_2", getBaseContext());
                    PreferenceUtil.clearValue("shop_price_3", getBaseContext());
                    PreferenceUtil.clearValue("shop_price_4", getBaseContext());
                    PreferenceUtil.clearValue("shop_price_5", getBaseContext());
                    PreferenceUtil.clearValue("shop_price_6", getBaseContext());
                    PreferenceUtil.clearValue("shop_price_7", getBaseContext());
                    PreferenceUtil.clearValue("shop_price_8", getBaseContext());
                    PreferenceUtil.clearValue("alipay_account", getBaseContext());
                    PreferenceUtil.clearValue("wx_account", getBaseContext());
                    PreferenceUtil.clearValue("nickname", getBaseContext());// 昵称
                    PreferenceUtil.clearValue("mobile_phone", getBaseContext());// 手机号码
                    PreferenceUtil.clearValue("password", getBaseContext());// 密码
                    PreferenceUtil.clearValue("thumb", getBaseContext());// 头像
                    PreferenceUtil.clearValue("real_name", getBaseContext());// 姓名
                    PreferenceUtil.clearValue("identity_card", getBaseContext());// 身份证号
                    PreferenceUtil.clearValue("qq", getBaseContext());// qq
                    PreferenceUtil.clearValue("email", getBaseContext());// email
                    PreferenceUtil.clearValue("account_price", getBaseContext());// 价格
                    PreferenceUtil.clearValue("contact_way", getBaseContext());
                    PreferenceUtil.clearValue("working_position", getBaseContext());
                    PreferenceUtil.clearValue("shop_name", getBaseContext());// 门店名称
                    PreferenceUtil.clearValue("shop_explain", getBaseContext());// 门店说明
                    PreferenceUtil.clearValue("shop_lon", getBaseContext());// 经度
                    PreferenceUtil.clearValue("shop_lat", getBaseContext());// 纬度

                    // The eight cached images headImage1 to headImage8 under the storage root are
                    // deleted on every reply too; File.delete returns false without throwing when
                    // a file is absent.
                    File file1 = new File(FileUtil.getSDRoot() + "/image/headImage1.png");
                    file1.delete();
                    File file2 = new File(FileUtil.getSDRoot() + "/image/headImage2.png");
                    file2.delete();
                    File file3 = new File(FileUtil.getSDRoot() + "/image/headImage3.png");
                    file3.delete();
                    File file4 = new File(FileUtil.getSDRoot() + "/image/headImage4.png");
                    file4.delete();
                    File file5 = new File(FileUtil.getSDRoot() + "/image/headImage5.png");
                    file5.delete();
                    File file6 = new File(FileUtil.getSDRoot() + "/image/headImage6.png");
                    file6.delete();
                    File file7 = new File(FileUtil.getSDRoot() + "/image/headImage7.png");
                    file7.delete();
                    File file8 = new File(FileUtil.getSDRoot() + "/image/headImage8.png");
                    file8.delete();

                    try {
                        String succeed = jsonObject.getString("succeed");
                        if ("1".equals(succeed)) {// 登录成功
                            // Chat sign-in starts before the reply is parsed and runs
                            // asynchronously; its outcome only logs and never blocks or undoes the
                            // app login that follows.
                            eMClient(username);
                            JSONObject user = jsonObject.getJSONObject("user");// 获取user对象

                            // Each optional field has its own try so one missing key falls back to
                            // a default, empty or "0" for pay_password and role or "0.00" for
                            // account_price, without skipping the rest.
                            try {
                                nickname = user.getString("nickname");// 昵称
                            } catch (Exception e) {
                                nickname = "";// 昵称
                            }
                            try {
                                verified = user.getString("verified");// 是否验证
                            } catch (Exception e) {
                                verified = "";
                            }
                            try {
                                pay_password = user.getString("pay_password");// 支付密码
                            } catch (Exception e) {
                                pay_password = "0";
                            }
                            try {
                                contactWay = user.getString("contact_way");// 联系方式
                            } catch (Exception e) {
                                contactWay = "";
                            }
                            try {
                                mobile_phone = user.getString("mobile_phone");// 手机号码
                            } catch (Exception e) {
                                mobile_phone = "";// 手机号
                            }
                            try {
                                alipay_account = user.getString("alipay_account");// 支付宝账户
                            } catch (Exception e) {
                                alipay_account = "";
                            }
                            try {
                                wx_account = user.getString("wx_account");// 微信账户
                            } catch (Exception e) {
                                wx_account = "";
                            }
                            // id, avatar and thumb have no fallback: a missing one throws
                            // JSONException to the outer catch, which skips storing, the shop data
                            // and navigation, leaving the keys cleared above empty.
                            String id = user.getString("id");// id
                            JSONObject avatar = user.getJSONObject("avatar");// 获取avatar对象
                            thumb = avatar.getString("thumb");// 头像
                            try {
                                real_name = user.getString("real_name");// 姓名
                            } catch (Exception e) {
                                real_name = "";
                            }
                            try {
                                identity_card = user.getString("identity_card");// 身份证号
                            } catch (Exception e) {
                                identity_card = "";
                            }
                            try {
                                role = user.getString("role");// 角色
                            } catch (Exception e) {
                                role = "0";
                            }
                            try {
                                account_price = user.getString("account_price");// 账户金额
                            } catch (Exception e) {
                                account_price = "0.00";
                            }
                            PreferenceUtil.setEdit("nickname", nickname, getBaseContext());
                            PreferenceUtil.setEdit("verified", verified, getBaseContext());// 是否验证
                            PreferenceUtil.setEdit("id", id, getBaseContext());
                            PreferenceUtil.setEdit("alipay_account", alipay_account, getBaseContext());// 支付账户
                            PreferenceUtil.setEdit("pay_password", pay_password, getBaseContext());
                            PreferenceUtil.setEdit("wx_account", wx_account, getBaseContext());// 支付账户
                            PreferenceUtil.setEdit("mobile_phone", mobile_phone, getBaseContext());// 保存手机号
                            // The typed password is stored, which is what onCreate prefills on the
                            // next launch.
                            PreferenceUtil.setEdit("password", password, getBaseContext());
                            PreferenceUtil.setEdit("thumb", thumb, getBaseContext());
                            PreferenceUtil.setEdit("contact_way", contactWay, getBaseContext());
                            PreferenceUtil.setEdit("real_name", real_name, getBaseContext());
                            PreferenceUtil.setEdit("identity_card", identity_card, getBaseContext());
                            PreferenceUtil.setEdit("role", role, getBaseContext());
                            PreferenceUtil.setEdit("account_price", account_price, getBaseContext());
                            System.out.println("**获取id数据**" + PreferenceUtil.getValue("id", getBaseContext()));

                            // Writes a second preferences file, "message", keyed by phone number
                            // plus a suffix, e.g. "13812345678nickname" and "13812345678avatar",
                            // so entries for different phones are kept side by side; commit writes
                            // synchronously.
                            shared = LoginActivity.this.getBaseContext().getSharedPreferences("message", Context.MODE_PRIVATE);
                            editor = shared.edit();
                            editor.putString(mobile_phone + "nickname", nickname);
                            editor.putString(mobile_phone + "avatar", thumb);
                            editor.commit();

                            // Roles "1" and "2" must carry a shop object; getJSONObject throws
                            // when it is absent, skipping navigation. Missing text fields fall
                            // back to "无" or an empty string, missing coordinates to 0.
                            if ("1".equals(role) || "2".equals(role)) {// 1代表商家
                                JSONObject shop = user.getJSONObject("shop");// 门店

                                try {
                                    shop_name = shop.getString("shop_name");// 门店名
                                } catch (Exception e) {
                                    shop_name = "无";
                                }
                                try {
                                    working_position = shop.getString("working_position");// 地址
                                } catch (Exception e) {
                                    working_position = "无";
                                }
                                try {
                                    shop_explain = shop.getString("shop_explain");// 门店说明
                                } catch (Exception e) {
                                    shop_explain = "无";
                                }
                                try {
                                    shop_lon = shop.getDouble("shop_lon");// 经度
                                } catch (Exception e) {
                                    shop_lon = 0;
                                }
                                try {
                                    shop_lat = shop.getDouble("shop_lat");// 纬度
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
                                    shop_type = shop.getString("shop_type");// 商家类型
                                } catch (Exception e) {
                                    shop_type = "";
                                }
                                PreferenceUtil.setEdit("working_position", working_position, getBaseContext());
                                PreferenceUtil.setEdit("shop_name", shop_name, getBaseContext());// 门店名称
                                PreferenceUtil.setEdit("shop_explain", shop_explain, getBaseContext());// 门店说明
                                // Coordinates are stored as text by double concatenation: 116.4
                                // becomes "116.4" and the fallback 0 becomes "0.0".
                                PreferenceUtil.setEdit("shop_lon", shop_lon + "", getBaseContext());// 经度
                                PreferenceUtil.setEdit("shop_lat", shop_lat + "", getBaseContext());// 纬度
                                PreferenceUtil.setEdit("shop_price_1", shop_price_1, getBaseContext());
                                PreferenceUtil.setEdit("shop_price_2", shop_price_2, getBaseContext());
                                PreferenceUtil.setEdit("shop_price_3", shop_price_3, getBaseContext());
                                PreferenceUtil.setEdit("shop_price_4", shop_price_4, getBaseContext());
                                PreferenceUtil.setEdit("shop_price_5", shop_price_5, getBaseContext());
                                PreferenceUtil.setEdit("shop_price_6", shop_price_6, getBaseContext());
                                PreferenceUtil.setEdit("shop_price_7", shop_price_7, getBaseContext());
                                PreferenceUtil.setEdit("shop_price_8", shop_price_8, getBaseContext());
                                PreferenceUtil.setEdit("shop_type", shop_type, getBaseContext());
                            } else if ("0".equals(role)) {//0代表用户
                            }
                            progressDialog.stopProgressDialog();
                            BaseFunction.intentClass(LoginActivity.this, MainActivity.class);
                            // MainActivity is started first, then this activity is removed through
                            // ActivityManager.
                            ActivityManager.getScreenManager().popActivity(LoginActivity.this);
                        } else {
                            // Any succeed other than "1" counts as a failure here; error_desc must
                            // be present, since a missing key makes getString throw to the catch.
                            ToastUtil.getNormalToast(getBaseContext(), jsonObject.getString("error_desc"));
                            progressDialog.stopProgressDialog();
                        }
                        progressDialog.stopProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.getNormalToast(getBaseContext(), "网络链接失败");
                    progressDialog.stopProgressDialog();
                }
            }, params2);
            normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.OUTTIME, 0, 0));
            rQueue.add(normalPostRequest);
        }
    }

    // 聊天密码由该账号的登录密码派生，每个账号各不相同
    private void eMClient(String userName) {
        // The chat password is md5(md5(constant) + md5(password)), where + joins two digest
        // strings. It reads the password field, so login() must set that field before calling;
        // userName is the typed phone number.
        EMChatManager.getInstance().login(userName, Md5Utils.md5(Md5Utils.md5("HX_PASSWORD_SALT") + Md5Utils.md5(password)), new EMCallBack() {// 回调
            @Override
            public void onSuccess() {
                // Group and conversation loading is posted to the UI thread; loadAllGroups is then
                // called a second time directly on the callback's own thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        Log.d("main", "登录聊天服务器成功！");
                    }
                });
                Log.e("环形登录成功---", "");
                EMGroupManager.getInstance().loadAllGroups();
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress reports are only logged; progress and status are not shown to the user.
                Log.e("环形登录onProgress---", "");
            }

            @Override
            public void onError(int code, String message) {
                Log.e("环形登录失败---", "");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (llGetPassword.getVisibility() == View.VISIBLE) {
                llGetPassword.setVisibility(View.GONE);
                llForgetPassword.setVisibility(View.VISIBLE);
            } else if (llForgetPassword.getVisibility() == View.VISIBLE) {
                llForgetPassword.setVisibility(View.GONE);
                llLoging.setVisibility(View.VISIBLE);
            } else {
                PreferenceUtil.setEdit("id", "", LoginActivity.this);// 清空id
                System.exit(0);
            }
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
}
