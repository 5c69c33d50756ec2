/*
 * Lets the user bind an Alipay or WeChat withdrawal account, chosen by the "flag" intent extra
 * ("0" Alipay, "1" WeChat), in two network steps. Requesting a code reads and validates the phone
 * number, posts it to the verify-code endpoint with verify_type 4, and on success starts a
 * 60-second countdown on the code button. Submitting then posts the account, the typed code and
 * the phone number captured at that earlier request to the binding endpoint. On success the
 * account the server returns is saved to preferences under a key chosen by the type, and the
 * wallet screen opens. Both requests go through one Volley queue and share one progress dialog.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.constant.Constant;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：绑定支付宝或微信页面
 */

public class BoundAlipayAty extends BaseActivity {


    private ImageView ivReturn;
    private RelativeLayout rlTitle;
    private ClearEditText cetAlipay;
    private RelativeLayout llPayWay;
    private ClearEditText cetAlipayPhone;
    private ImageView ivLine;
    private ClearEditText cetAlipayYzm;
    private TextView tvGetCaptcha;
    private TextView tvCommit;
    private TextView tvTitle;
    /**
     * Binding type read from the intent, "0" or "1"; sent unchanged as binding_type and used again
     * on success to pick the preference key. Any other value leaves the layout's default title and
     * hints.
     */
    private String flag;
    private RequestQueue rQueue;
    private CustomProgressDialog progressDialog= null;
    /**
     * Set only in AchieveYzm, so a submit sends the number typed when a code was last requested,
     * not what the field holds now; it stays null until a code is requested.
     */
    String phoneNumber;//手机号
    String Boundyzm;//验证码
    String BoundNumber;//绑定账号
    /**
     * Assigned only when a code request succeeds; the bind success path cancels it before leaving
     * the screen.
     */
    private TimeCount time;


    /**
     * Accepts exactly 11 characters: a leading 1, one character from the bracket set, then nine
     * digits. For example 13812345678 matches, 12812345678 fails on its second digit, and a
     * 10-digit number fails on length.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared by both requests: the code request and the bind submission reuse this one dialog
        // and this one queue.
        progressDialog = new CustomProgressDialog(this);
        rQueue = Volley.newRequestQueue(this);//创建请求队列

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_bound_alipay);
        ivReturn = (ImageView)findViewById(R.id.iv_return);
        rlTitle = (RelativeLayout)findViewById(R.id.rl_title);
        cetAlipay = (ClearEditText) findViewById(R.id.cet_alipay);
        llPayWay = (RelativeLayout) findViewById(R.id.ll_pay_way);
        cetAlipayPhone = (ClearEditText) findViewById(R.id.cet_alipay_phone);
        ivLine = (ImageView)findViewById(R.id.iv_line);
        cetAlipayYzm = (ClearEditText) findViewById(R.id.cet_alipay_yzm);
        tvGetCaptcha = (TextView)findViewById(R.id.tv_get_captcha);
        tvCommit = (TextView)findViewById(R.id.tv_commit);
        tvTitle = (TextView)findViewById(R.id.tv_title);

        tvGetCaptcha.setText("获取验证码");
        // The type is read here, so flag is null until initView runs; bindingPay receives this
        // same value from the click handler.
        flag = getIntent().getStringExtra("flag");
        if ("0".equals(flag)) {
            tvTitle.setText("绑定支付宝");
            cetAlipay.setHint("支付宝账号");
            cetAlipayPhone.setHint("支付宝绑定手机号");
        }else if ("1".equals(flag)){
            tvTitle.setText("绑定微信");
            cetAlipay.setHint("微信账号");
            cetAlipayPhone.setHint("微信绑定手机号");
        }

        ivReturn.setOnClickListener(this);
        tvGetCaptcha.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.iv_return://返回
                finish();
                break;

            case R.id.tv_commit://提交
                bindingPay(flag);
                break;

            case R.id.tv_get_captcha://获取验证码
                AchieveYzm();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    /*绑定支付宝或微信提交*/
    private void bindingPay(final String type) {
        //校验信息
        Boundyzm=cetAlipayYzm.getText().toString();//验证码
        BoundNumber=cetAlipay.getText().toString();//支付宝或者微信账户
        // Checks run in order and stop at the first failure, so an empty code is reported before
        // an empty account; the phone number is not checked again here.
        if(StringUtil.isEmpty(Boundyzm)){
            ToastUtil.getToast(getBaseContext(), R.string.yzm_not_empty);
        }
        else if(StringUtil.isEmpty(BoundNumber)){
            ToastUtil.getToast(getBaseContext(), R.string.boundnumber_not_empty);
        }else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile_phone", phoneNumber);
            // Uses the same verify_type "4" that AchieveYzm sends when requesting the code.
            params.put("verify_type", "4");
            params.put("verify_code", Boundyzm);
            // The user id is read from preferences under "id" at each request.
            params.put("user_id", PreferenceUtil.getValue("id", this));
            params.put("binding_type", type);
            params.put("binding_pay", BoundNumber);

            if (NetworkStateUtil.isAvailable(this)) {
                progressDialog.createDialog(this);
                Request<JSONObject> normalPostRequest = new NormalPostRequest(
                        "https://www.shop.example/api/apppay/bindingpay",
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                LogUtil.e("获取绑定提现账户", "" + jsonObject);

                                try {
                                    String succeed = jsonObject.getString("succeed");
                                    // Only "1" and "0" are acted on; any other succeed value just
                                    // closes the dialog.
                                    if (succeed.equals("1")) {
                                        // The account saved locally is the pay_account the server
                                        // echoes back, not the text typed in the field.
                                        String pay_account = jsonObject.getString("pay_account");

                                        if ("0".equals(type)) {
                                            PreferenceUtil.setEdit("alipay_account", pay_account, BoundAlipayAty.this);
                                        } else if ("1".equals(type)) {
                                            PreferenceUtil.setEdit("wx_account", pay_account, BoundAlipayAty.this);
                                        }
                                        ToastUtil.getNormalToast(BoundAlipayAty.this,jsonObject.getString("message"));
                                        Intent i=new Intent(BoundAlipayAty.this,MyWalletActivity.class);
                                        startActivity(i);
                                        // Stops the countdown so it no longer updates the button
                                        // of a screen that is finishing.
                                        time.cancel();
                                        finish();
                                    }else if (succeed.equals("0")) {
                                        Toast.makeText(BoundAlipayAty.this,jsonObject.getString("error_desc"),Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.stopProgressDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.getNormalToast(getBaseContext(),"请求失败,请重新请求");
                        progressDialog.stopProgressDialog();
                    }
                }, params);
                // 36-second timeout, zero retries and a 0 backoff multiplier: one attempt, after
                // which a timeout goes to the error listener.
                normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(36000,
                        0,
                        0.0F));
                rQueue.add(normalPostRequest);
            } else {
                ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
                progressDialog.stopProgressDialog();
            }
        }
    }
    /*获取验证码*/
    private void AchieveYzm() {
        // The number is stored before validation, so even a rejected entry replaces what
        // bindingPay will later send.
        phoneNumber=cetAlipayPhone.getText().toString();
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtil.getToast(this,R.string.phone_not_empty);
        }
        else if (isMobileNO(phoneNumber)==false) {
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
        }
        else if (NetworkStateUtil.isAvailable(this)) {
                progressDialog.createDialog(this);
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_phone", phoneNumber);
                params.put("verify_type", "4");
                params.put("user_id",PreferenceUtil.getValue("id",this));

                Request<JSONObject> mNormalPostRequest = new NormalPostRequest("https://www.shop.example/api/user/verifycode",
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                System.out.println("**获取验证码**"+jsonObject.optString("succeed"));
                                try {
                                String succeed = jsonObject.getString("succeed");
                                if ("1".equals(succeed)) {
                                    // A 60-second countdown that ticks once per second; it is
                                    // started only here, after the server reports success.
                                    time = new TimeCount(60000, 1000);
                                    time.start();
                                } else if ("0".equals(succeed)) {
                                    String msg = jsonObject.getString("error_desc");
                                    ToastUtil.getNormalToast(getBaseContext(),msg);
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
                        ToastUtil.getNormalToast(getBaseContext(),"请求失败,请重新请求");
                        progressDialog.stopProgressDialog();
                    }
                }, params);
                // Timeout comes from Constant.OUTTIME; as with the bind request, zero retries and
                // no backoff.
                mNormalPostRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.OUTTIME,
                        0,
                        0.0F));
                rQueue.add(mNormalPostRequest);
            } else {
                ToastUtil.getToast(getBaseContext(),R.string.noNetwork);
            }
    }

    /*倒计时获取验证码*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {// 计时完毕
            tvGetCaptcha.setText("发送验证码");
            // Makes the button focusable again after each tick disabled that, and replaces the
            // countdown text.
            tvGetCaptcha.setFocusable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            tvGetCaptcha.setFocusable(false);
            // Integer division drops the remainder: with 42700 ms left the button shows 42.
            tvGetCaptcha.setText(millisUntilFinished / 1000 + "秒重新发送");
        }
    }
}
