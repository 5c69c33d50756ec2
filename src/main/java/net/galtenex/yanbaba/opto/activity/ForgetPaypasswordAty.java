/*
 * Resets the pay password in two network steps, both using Volley POST requests on one queue.
 * First it checks the phone number's format and requests a code; a success starts a 60-second
 * countdown that locks the send button. Then it posts the typed code with the phone number from
 * that first step. If the server accepts it, the screen opens SetPaypassword with flag "3" and
 * closes. The progress dialog is shown before each request and closed in its callbacks, and onStop
 * cancels every request still in the queue.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：重置支付密码
 */

public class ForgetPaypasswordAty extends BaseActivity {


    private EditText etVerificationCode;
    private ImageView ivReturn2;
    private EditText etPhoneNumber;
    private TextView ttYzm;
    private TextView tvCommit;
    /**
     * Code the user typed, read when commit is tapped.
     */
    private String PayYzm;
    /**
     * Set only by AchieveYzm, so the verify step posts the number from the last code request, not
     * whatever the field now holds.
     */
    private String phoneNumber;
    /**
     * Created only after a successful code request; the verify success path calls onFinish and
     * cancel on it.
     */
    private TimeCount time;
    private LinearLayout llForgetPassword;
    private RequestQueue rQueue;
    private CustomProgressDialog progressDialog = null;

    /**
     * 判断是否为手机号
     */
    public boolean isMobileNO(String mobiles) {
        // Needs exactly 11 characters: a 1, one character from the class, one digit, then eight
        // digits. "13812345678" matches, while "12812345678" and a 10-digit number do not.
        Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are set up in initView rather than here; this only creates the dialog
        // and the queue that both requests share.
        progressDialog = new CustomProgressDialog(this);//等待对话框
        rQueue = Volley.newRequestQueue(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_forget_paypassword);
        ivReturn2 = (ImageView) this.findViewById(R.id.iv_return2);
        etPhoneNumber = (EditText) this.findViewById(R.id.et_phone_number);
        etVerificationCode = (EditText) this.findViewById(R.id.et_verification_code);
        ttYzm = (TextView) this.findViewById(R.id.tt_yzm);
        tvCommit = (TextView) this.findViewById(R.id.tv_commit);
        llForgetPassword = (LinearLayout) this.findViewById(R.id.ll_forget_password);
        ivReturn2.setOnClickListener(this);
        ttYzm.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            //从新设置密码
            case R.id.tv_commit:
                ForgetPassword();
                break;
            //返回按钮
            case R.id.iv_return2:
                finish();
                break;
            //获取验证码
            case R.id.tt_yzm:
                AchieveYzm();
                break;
        }

    }



    /**
     * 获取验证码
     */
    private void AchieveYzm() {
        phoneNumber = etPhoneNumber.getText().toString();
        // This empty check does not return. An empty string also fails isMobileNO below, so that
        // toast shows as well and no request is sent.
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtil.getToast(this, R.string.phone_not_empty);
        }
        //判断手机号码是否正确
        if (!isMobileNO(phoneNumber)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkStateUtil.isAvailable(this)) {
                progressDialog.createDialog(ForgetPaypasswordAty.this);

                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("mobile_phone", phoneNumber);
                // Type "3" is sent both here and in the verify request, so the two calls refer to
                // the same kind of code.
                params2.put("verify_type", "3");
                params2.put("user_id", PreferenceUtil.getValue("id", this));

                String url="https://www.shop.example/api/user/verifycode";
                Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {
                            String succeed = jsonObject.getString("succeed");
                            if ("1".equals(succeed)) {
                                // 60000 ms total with a 1000 ms tick, so the button counts down
                                // from about 59 seconds and is re-enabled in onFinish.
                                time = new TimeCount(60000, 1000);
                                time.start();
                            } else if ("0".equals(succeed)) {
                                String msg = jsonObject.getString("error_desc");
                                ToastUtil.getNormalToast(getBaseContext(),msg);
                                progressDialog.stopProgressDialog();
                            }
                            // This runs for both succeed values, so on "0" the dialog is stopped
                            // twice. A JSONException skips it and leaves the dialog showing.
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
                }, params2);

                // Uses the shared timeout, with zero retries and no backoff, so a timeout goes
                // straight to onErrorResponse.
                request.setRetryPolicy(new DefaultRetryPolicy(Constant.OUTTIME, 0, 0.0F));
                rQueue.add(request);
            } else {
                ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
            }
        }

    }

    /**
     * 计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ttYzm.setText("发送验证码");
            ttYzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down; with 45,300 ms left the button reads "45秒重新发送".
            ttYzm.setText((millisUntilFinished / 1000) + "秒重新发送");
            // Disabled on every tick, so repeated taps cannot request a new code until onFinish
            // runs.
            ttYzm.setClickable(false);
        }
    }

    /**
     * 判断验证码是否正确
     */
    private void ForgetPassword() {
        PayYzm = etVerificationCode.getText().toString();
        if (StringUtil.isEmpty(PayYzm)) {
            ToastUtil.getToast(getBaseContext(), R.string.yzm_not_empty);
        } else {

            Map<String, String> params3 = new HashMap<String, String>();
            params3.put("mobile_phone", phoneNumber);
            params3.put("verify_type", "3");
            params3.put("verify_code", PayYzm);
            if (NetworkStateUtil.isAvailable(this)) {
                progressDialog.createDialog(ForgetPaypasswordAty.this);

                String url="https://www.shop.example/api/user/validcode";
                Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtil.e("获取验证验证码数据", "" + jsonObject);
                        try {
                            String succeed = jsonObject.getString("succeed");
                            if (succeed.equals("1")) {
                                // onFinish is called directly so the send button is reset, and
                                // cancel then stops the pending ticks before the screen closes.
                                time.onFinish();
                                Intent i = new Intent(ForgetPaypasswordAty.this, SetPaypassword.class);
                                // Flag "3" tells SetPaypassword which flow started it.
                                i.putExtra("flag", "3");
                                startActivity(i);
                                time.cancel();
                                finish();
                            } else if (succeed.equals("0")) {
                                Toast.makeText(ForgetPaypasswordAty.this, jsonObject.getString("error_desc"), Toast.LENGTH_SHORT).show();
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
                }, params3);
                // A fixed 36-second timeout with no retries, unlike the shared constant used for
                // the code request.
                request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0.0F));
                rQueue.add(request);
            }
            else{
                ToastUtil.getToast(getBaseContext(),R.string.noNetwork);
                progressDialog.stopProgressDialog();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 停止时取消所有请求
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The filter accepts every request, so any pending code or verify call is dropped and its
        // callbacks do not run after the screen stops.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
