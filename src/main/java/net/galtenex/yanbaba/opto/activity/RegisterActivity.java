/*
 * Drives a two-step phone registration screen. First the user asks for an SMS code, then sends it
 * back to the server to be checked. After that the user sets and confirms a password and moves on
 * to RegisterInfoActivity. Clicks on the title and step buttons are dispatched by view id in
 * viewClick. phoneNumber, verify_code and the TimeCount are set by the code request and read by
 * the later steps. onCreate must build progressDialog and rQueue before any request is sent, and
 * onStop cancels every queued request.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.ActivityManager;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.constant.Constant;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Matches only the whole string: a leading 1, then one character from the bracketed set, then
     * nine digits, so 11 characters in total. For example "13812345678" passes, while "1381234567"
     * (10 characters) or the same number with a space fails.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    /**
     * phoneNumber is captured when the code is requested and reused by the validation request and
     * the next screen, so later edits to the phone field are not sent. zhuceyzm holds the code the
     * user typed.
     */
    private String phoneNumber,zhuceyzm,password,paypassword;
    ImageView ivReturn;
    TextView tvLogin;

    RelativeLayout rlTitle;
    EditText etPhoneNumber;
    EditText etCaptcha;
    TextView tvGetCaptcha;
    TextView tvCommit;
    LinearLayout llRegister;
    ImageView ivReturn3;
    EditText etPassword;
    EditText etAgainPassword;
    TextView tvFinish;
    private String againPwd;
    /**
     * Set only from a successful code response. ForgetPassword refuses to validate until it is
     * non-empty.
     */
    private String verify_code;
    /**
     * Created only when the server accepts a code request, and cancelled in InstallPassh before
     * leaving the screen.
     */
    private TimeCount time;
    private RequestQueue rQueue;
    LinearLayout llGetPassword;
    private String payagainPwd;
    /**
     * Shown before each network request and stopped by that request's response or error listener.
     */
    private CustomProgressDialog progressDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(this);
        rQueue = Volley.newRequestQueue(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        ivReturn = (ImageView)findViewById( R.id.iv_return);
        tvLogin = (TextView)findViewById( R.id.tv_login );
        rlTitle = (RelativeLayout)findViewById( R.id.rl_title );
        etPhoneNumber = (EditText)findViewById( R.id.et_phone_number );
        etCaptcha = (EditText)findViewById( R.id.et_captcha );
        tvGetCaptcha = (TextView)findViewById( R.id.tv_get_captcha );
        tvCommit = (TextView)findViewById( R.id.tv_commit );
        llRegister = (LinearLayout)findViewById( R.id.ll_register );
        ivReturn3 = (ImageView)findViewById( R.id.iv_return3 );
        etPassword = (EditText)findViewById( R.id.et_password );
        etAgainPassword = (EditText)findViewById( R.id.et_again_password );
        tvFinish = (TextView)findViewById( R.id.tv_finish );
        llGetPassword = (LinearLayout)findViewById( R.id.ll_get_password );
        // Must run after every findViewById above, because it attaches listeners to those fields.
        setOnClick();
    }
    private void setOnClick() {
        tvLogin.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        tvGetCaptcha.setOnClickListener( this );
        ivReturn.setOnClickListener(this);
        ivReturn3.setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        // Dispatches by view id. iv_return pops the activity through ActivityManager. iv_return3
        // goes back from the password panel to the code panel without clearing any input.
        switch (v.getId()) {
            case R.id.iv_return:
                ActivityManager.getScreenManager().popActivity(this);
                break;

            case R.id.tv_commit:
                ForgetPassword();
                break;
            case R.id.tv_get_captcha:
                AchieveYzm();
                break;
            case R.id.tv_finish:
                InstallPassh();
                break;

            case R.id.tv_login:
                // getBaseContext is not the activity itself, and starting an activity from a
                // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                Intent i = new Intent(getBaseContext(),LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            case R.id.iv_return3:
                llRegister.setVisibility(View.VISIBLE);
                llGetPassword.setVisibility( View.GONE );
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: empty phone, then format, then network. Only when all three pass is a
     * code request posted, with verify_type "1".
     */
    private void AchieveYzm() {
        phoneNumber = etPhoneNumber.getText().toString();
        if (StringUtil.isEmpty(phoneNumber)){
            ToastUtil.getToast(this, R.string.phone_not_empty);
        }else if ( !isMobileNO( phoneNumber ) ){
            Toast.makeText( this,"请输入正确的手机号",Toast.LENGTH_SHORT ).show();
        }else {
            if (NetworkStateUtil.isAvailable( this )){
                progressDialog.createDialog( this );
            Map<String, String> params = new HashMap<String, String>();
            params.put( "mobile_phone", phoneNumber);
            params.put("verify_type","1");

            // A succeed of "1" starts the resend countdown, stores the returned code and greys out
            // and disables the button. A succeed of "0" shows the server's error_desc. Any other
            // value only dismisses the dialog.
            Request<JSONObject> request = new NormalPostRequest("https://www.shop.example/api/user/verifycode", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    System.out.println("**获取验证码**");
                    try {
                        String succeed = jsonObject.getString( "succeed" );
                        if ("1".equals(succeed)) {
                            // 60 * 1000 = 60000 ms in total, with a tick every 1000 ms, so the
                            // button counts down for about a minute.
                            time = new TimeCount(60 * 1000, 1000);
                            time.start();
                            verify_code = jsonObject.getString( "verify_code" );
                            //点击之后变为灰色
                            tvGetCaptcha.setBackgroundColor(getResources().getColor(R.color.backgroundGray));
                            //点击之后变为不可点击
                            tvGetCaptcha.setEnabled(false);
                        } else if ("0".equals(succeed)) {
                            String msg = jsonObject.getString( "error_desc" );
                            ToastUtil.getNormalToast( getBaseContext(), msg );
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
                    ToastUtil.getNormalToast( getBaseContext(), "请求失败,请重新请求" );
                    progressDialog.stopProgressDialog();
                }
            }, params);
            // Uses Constant.OUTTIME as the timeout, with zero retries and no backoff multiplier,
            // so each tap makes exactly one attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(Constant.OUTTIME,0,0f));
            rQueue.add(request);
        }else{
                ToastUtil.getToast( getBaseContext(), R.string.noNetwork );
            }
        }
    }

    /**
     * Countdown that locks the captcha button while it runs and restores it when it ends. It
     * touches the activity's views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button's text and green background and makes it clickable again, so a
            // new code can be requested.
            tvGetCaptcha.setText("发送验证码");
            tvGetCaptcha.setBackgroundColor(getResources().getColor(R.color.backgroundGreen));
            tvGetCaptcha.setClickable(true);
            tvGetCaptcha.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvGetCaptcha.setClickable(false);
            tvGetCaptcha.setEnabled(false);
            // Integer division drops the fraction. For example 42300 ms left shows 42.
            tvGetCaptcha.setText(millisUntilFinished / 1000 + "秒重新发送");
        }
    }

    /**
     * Hides the code panel and shows the password panel. It is reached only after the server
     * accepts the code.
     */
    private void commit() {

        llRegister.setVisibility(View.GONE);
        llGetPassword.setVisibility( View.VISIBLE );
    }

    /**
     * The typed code must be non-empty, and a code must already have come back from AchieveYzm. If
     * no code has been requested yet, the same "code empty" toast appears.
     */
    private void ForgetPassword() {
        zhuceyzm = etCaptcha.getText().toString();
        if (StringUtil.isEmpty(zhuceyzm)){
            ToastUtil.getToast(getBaseContext(), R.string.yzm_not_empty);
        }
        else if (!"".equals( verify_code )&& verify_code != null){
            Map<String, String> params = new HashMap<String, String>();
            params.put( "mobile_phone", phoneNumber);
            params.put("verify_type","1");
            params.put("verify_code",zhuceyzm);
            if (NetworkStateUtil.isAvailable( this )) {
                progressDialog.createDialog( this );
            Request<JSONObject> request = new NormalPostRequest("https://www.shop.example/api/user/validcode", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtil.e("获取验证验证码数据",jsonObject+"");
                    try {
                        String succeed = jsonObject.getString( "succeed" );
                        if (succeed.equals("1")){
                            commit();
                        }else if (succeed.equals("0")){
                            Toast.makeText( RegisterActivity.this, jsonObject.getString("error_desc"),Toast.LENGTH_SHORT ).show();
                        }

                              progressDialog.stopProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.getNormalToast( getBaseContext(), "请求失败,请重新请求" );
                    progressDialog.stopProgressDialog();
                }
            }, params);
            // Uses a fixed 36000 ms timeout with no retries, unlike the code request, which reads
            // its timeout from Constant.
            request.setRetryPolicy(new DefaultRetryPolicy(36000,0,0f));
            rQueue.add(request);
            }else{
                ToastUtil.getToast( getBaseContext(), R.string.noNetwork );
                progressDialog.stopProgressDialog();
            }
        }
        else {
            ToastUtil.getToast(getBaseContext(), R.string.yzm_not_empty);
        }
    }

    /**
     * Checks run in order: password empty, confirmation empty, mismatch, then length. The length
     * must be from 6 to 12 characters inclusive, so "abc12" (5) is rejected and a 12-character
     * password passes.
     */
    private void InstallPassh() {
        password = etPassword.getText().toString();
        againPwd = etAgainPassword.getText().toString();
        if (StringUtil.isEmpty(password)){
            ToastUtil.getToast(getBaseContext(), R.string.pass_not_empty);
        }
        else if (StringUtil.isEmpty(againPwd)){
            ToastUtil.getToast(getBaseContext(), R.string.pass_not_empty);
        }else if (!againPwd.equals(password)){
            Toast.makeText( RegisterActivity.this,"两次密码不一致,请重新输入",Toast.LENGTH_SHORT ).show();
        }else if (password.length() <6 || password.length() > 12){
            ToastUtil.getNormalToast( getBaseContext(), "密码长度为6位到12位，请重新设置" );
        }
        else {
            // With no network this branch does nothing and shows no message. Otherwise it hands
            // the phone number, the password and the flag "regiter" to RegisterInfoActivity.
            if (NetworkStateUtil.isAvailable(getBaseContext())) {
                Intent i = new Intent(getBaseContext(),RegisterInfoActivity.class);
                i.putExtra( "mobile_phone", phoneNumber );
                i.putExtra( "password", password );
                i.putExtra( "flag", "regiter" );
                // Stops the countdown so its callbacks no longer update the captcha button after
                // this activity finishes.
                time.cancel();  //取消计时
                startActivity(i);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The filter returns true for every request, so all pending requests are dropped when the
        // screen stops, and their listeners do not run afterwards.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        } );
    }
}
