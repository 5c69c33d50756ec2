/*
 * Collects a payment password twice through a grid input and, once both entries match, posts it to
 * one of three server endpoints. The flag extra and the stored pay_password preference choose the
 * endpoint. The grid listener's onMaxLength uses inputNumber to alternate: the first full entry
 * goes to passwordOne and the grid is cleared, and the second goes to passwordTwo. After the
 * second entry, flag "2" routes to setPayPassword when the preference is "0" and to WithdrawCash
 * otherwise, and any other flag routes to setPaymentPassword. Each of those methods compares the
 * two entries, checks the network, shows a progress dialog and queues a Volley POST whose
 * callbacks close the dialog, and setPayPassword chains into WithdrawCash on success.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.SoftManagerUtils;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.gridpasswordview.GridPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class SetPaypassword extends BaseActivity {
    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Created in onCreate; createDialog shows it before a request and stopProgressDialog closes it
     * in the response and error callbacks.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * 请求数据
     */
    private RequestQueue rQueue;
    /**
     * 输入密码的输入框
     */
    @Bind(R.id.gv_payment_setpassword)
    GridPasswordView gvPaymentSetpassword;
    @Bind(R.id.lv_payment_setpassword)
    LinearLayout lvPaymentSetpassword;
    @Bind(R.id.ll_data_lv)
    LinearLayout llDataLv;
    @Bind(R.id.tv_content)
    TextView tvContent;
    /**
     * 输入的密码
     */
    private String passwordOne;      //第一次输入的密码
    private String passwordTwo;      //第二次输入的密码

    /**
     * Bound to the looper of the thread that constructs the activity, so the delayed runnables
     * below run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();

    //输入密码的次数
    private int inputNumber = 2;
    /**
     * Read from the intent in initView; only the value "2" is tested, and it selects the
     * withdrawal path.
     */
    private String flag;  //标识符
    /**
     * Read only when flag is "2"; otherwise it stays null.
     */
    private String binding_type;   //收款方式
    private String amount;         //提现金额
    /**
     * Shares the title id with the layout; the field keeps the spelling titlee.
     */
    @Bind(R.id.title)
    TextView titlee;

    /**
     * The request queue built here is the one that onStop cancels, so it must exist before the
     * activity can stop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(this);
        /**
         * 请求实例化
         */
        rQueue = Volley.newRequestQueue(this);
    }

    @Override
    public void initView() {
        // The layout must be inflated before ButterKnife.bind, because the binder looks up each
        // required id in it and would fail on the first missing view.
        setContentView(R.layout.activity_setpaypassword);
        ButterKnife.bind(this);
        // The activity is the click listener for the back arrow and the input row; viewClick below
        // handles both ids.
        ivReturn.setOnClickListener(this);
        llDataLv.setOnClickListener(this);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        // For the withdrawal path the same intent also carries the receiving method and the amount
        // that WithdrawCash sends.
        if ("2".equals(flag)) {
            // 支付密码提现时候的检测 (0 为尚未设置支付密码 1 支付密码已经设置)
            binding_type = intent.getStringExtra("binding_type");
            amount = intent.getStringExtra("amount");
        }
        LogUtil.e("提现1。。。","binding_type----"+binding_type+"amount----"+amount);
        
        Log.e("inputNumber=====" + inputNumber);
        gvPaymentSetpassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onMaxLength(final String psw) {      //全部输入完密码
                // inputNumber starts at 2. For example, typing a full password the first time
                // takes this branch: after 500 ms passwordOne holds it, the prompt changes, the
                // grid is cleared and inputNumber drops to 1. The next full entry then takes the
                // else branch, which sets it back to 2.
                if (inputNumber == 2) {
                    // The full entry stays visible in the grid for 500 ms before the runnable
                    // stores it and clears the grid; psw is final so the runnable can capture it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordOne = psw;
                            tvContent.setText("确认支付密码");
                            //将GridPasswordView已输入的密码清除
                            gvPaymentSetpassword.clearPassword();
                            inputNumber--;
                        }
                    }, 500);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("输入的密码2", "");
                            // Resetting the counter first means the next full entry is treated as
                            // a first entry again, whatever the chosen request does.
                            inputNumber = 2;
                            passwordTwo = psw;
                            if ("2".equals(flag)) {     //判断从哪个页面跳来
                                // A preference value of "0" means no payment password is set yet,
                                // so the password is set first; setPayPassword then chains into
                                // the withdrawal on success.
                                if (PreferenceUtil.getValue("pay_password", getBaseContext()).equals("0")) {
                                    setPayPassword();
                                } else {
                                    WithdrawCash();

                                }
                            } else {
                                // Any flag other than "2", including a missing extra, sends the
                                // entry to the reset endpoint.
                                setPaymentPassword();

                            }

                        }
                    }, 500);
                }
            }
        });
        // 判断是否已设置支付密码
        if (PreferenceUtil.getValue("pay_password", getBaseContext()).equals("0")) {
            tvContent.setText("请设置支付密码");
        } else {
            tvContent.setText("请输入支付密码");
        }

    }

    /**
     * 提现功能处理
     */
    private void WithdrawCash() {
        // Runs from the second-entry runnable, and after a successful setPayPassword response.
        LogUtil.e("提现。。。", "");
        // Nothing happens unless both entries exist. On a mismatch the user is told, the grid is
        // cleared and the prompt resets; because inputNumber is already 2, the next full entry
        // overwrites passwordOne.
        if (passwordTwo != null && passwordOne != null) {
            LogUtil.e("", "passwordOne***passwordTwo****");
            if (!passwordTwo.equals(passwordOne)) {
                Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                gvPaymentSetpassword.clearPassword();
                tvContent.setText("请输入支付密码");
            } else {
                //判断网络是否可用
                if (NetworkStateUtil.isAvailable(this)) {
                    // The dialog is shown before the request is queued; the response and error
                    // callbacks both close it.
                    progressDialog.createDialog(this);
                    //请求提现
                    Map<String, String> params = new HashMap<String, String>();
                    // The user id comes from the stored "id" preference, while binding_type and
                    // amount come from the launching intent.
                    params.put("user_id", PreferenceUtil.getValue("id", this));
                    params.put("pay_password", passwordTwo);
                    params.put("binding_type", binding_type);
                    params.put("amount", amount);
                    Request<JSONObject> request = new NormalPostRequest("https://www.shop.example/api/apppay/withdraw", new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            LogUtil.e("获取提现数据", jsonObject + "");
                            try {
                                String succeed = jsonObject.getString("succeed");
                                // On "1" the wallet screen opens, an intent with action
                                // "tixiansucceed" is broadcast to any registered receiver and this
                                // activity finishes. On "0" the server's error_desc is shown and
                                // the user stays here, and any other value only closes the dialog.
                                if (succeed.equals("1")) {
                                    Toast.makeText(SetPaypassword.this, "提现成功", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(SetPaypassword.this, MyWalletActivity.class);
                                    startActivity(i);
                                    Intent ii = new Intent();
                                    ii.setAction("tixiansucceed");
                                    sendBroadcast(ii);
                                    finish();
                                } else if (succeed.equals("0")) {
                                    Toast.makeText(SetPaypassword.this, jsonObject.getString("error_desc"), Toast.LENGTH_SHORT).show();
                                    tvContent.setText("请输入支付密码");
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
                    }, params);
                    // A 36 000 ms timeout with zero retries and a zero backoff multiplier gives
                    // one attempt that fails after 36 seconds without a reply.
                    request.setRetryPolicy(new DefaultRetryPolicy(36 * 1000, 0, 0));
                    // If the activity stops before a reply arrives, onStop cancels this request.
                    rQueue.add(request);
                } else {
                    ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
                    progressDialog.stopProgressDialog();
                }
            }
        }
    }

    /**
     * 设置支付密码
     */
    private void setPayPassword() {
        LogUtil.e("设置支付密码。。。", "");
        // Same match and network checks as WithdrawCash; on a mismatch the entry sequence restarts
        // from the first entry.
        if (passwordTwo != null && passwordOne != null) {
            LogUtil.e("", "passwordOne***passwordTwo****");
            if (!passwordTwo.equals(passwordOne)) {
                Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                gvPaymentSetpassword.clearPassword();
                tvContent.setText("请输入支付密码");
            } else {
                //判断网络是否可用
                if (NetworkStateUtil.isAvailable(this)) {
                    progressDialog.createDialog(this);
                    //请求设置支付密码
                    Map<String, String> params = new HashMap<String, String>();
                    // This endpoint takes the user id under the key "uid", unlike the withdraw and
                    // reset requests, which use "user_id".
                    params.put("uid", PreferenceUtil.getValue("id", this));
                    params.put("pay_password", passwordTwo);
                    Request<JSONObject> request = new NormalPostRequest("https://www.shop.example/api/user/paypassword", new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            LogUtil.e("获取设置支付密码数据", jsonObject + "");
                            try {
                                String succeed = jsonObject.getString("succeed");
                                if (succeed.equals("1")) {
                                    Toast.makeText(SetPaypassword.this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                                    // Storing "1" makes later prompts ask for the existing
                                    // password and later flag-"2" entries go straight to
                                    // WithdrawCash. The withdrawal then reuses the two stored
                                    // entries as the payment password.
                                    PreferenceUtil.setEdit("pay_password", "1", getBaseContext());
                                        WithdrawCash();
                                } else if (succeed.equals("0")) {
                                    Toast.makeText(SetPaypassword.this, jsonObject.getString("error_desc"), Toast.LENGTH_SHORT).show();
                                    tvContent.setText("请输入支付密码");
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
                    }, params);
                    request.setRetryPolicy(new DefaultRetryPolicy(36 * 1000, 0, 0));
                    rQueue.add(request);
                } else {
                    ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
                    progressDialog.stopProgressDialog();
                }
            }
        }
    }

    /**
     * 找回支付密码
     */
    private void setPaymentPassword() {
        LogUtil.e("找回支付密码。。。", "");
        // Same match and network checks as the other two request methods.
        if (passwordTwo != null && passwordOne != null) {
            LogUtil.e("", "passwordOne***passwordTwo****");
            if (!passwordTwo.equals(passwordOne)) {
                Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                gvPaymentSetpassword.clearPassword();
                tvContent.setText("请输入支付密码");
            } else {
                //判断网络是否可用
                if (NetworkStateUtil.isAvailable(this)) {
                    progressDialog.createDialog(this);
                    //请求重置支付密码
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", PreferenceUtil.getValue("id", this));
                    params.put("pay_password", passwordTwo);
                    // Posts the new password to the reset endpoint with the stored user id.
                    Request<JSONObject> request = new NormalPostRequest("https://www.shop.example/api/install/resetpaypassword", new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            LogUtil.e("获取重置支付密码数据", jsonObject + "");
                            try {
                                String succeed = jsonObject.getString("succeed");
                                if (succeed.equals("1")) {
                                    Toast.makeText(SetPaypassword.this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                                    // On success the preference is marked as set,
                                    // ReSetPaypasswordActivity opens and this activity finishes.
                                    PreferenceUtil.setEdit("pay_password", "1", getBaseContext());
                                    Intent i = new Intent(SetPaypassword.this, ReSetPaypasswordActivity.class);
                                    startActivity(i);
                                    finish();
                                } else if (succeed.equals("0")) {
                                    Toast.makeText(SetPaypassword.this, jsonObject.getString("error_desc"), Toast.LENGTH_SHORT).show();
                                    tvContent.setText("请输入支付密码");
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
                    }, params);
                    request.setRetryPolicy(new DefaultRetryPolicy(36 * 1000, 0, 0));
                    rQueue.add(request);
                } else {
                    ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
                    progressDialog.stopProgressDialog();
                }
            }
        }
    }


    @Override
    public void viewClick(View v) {
        // The back arrow closes the screen; tapping the input row reopens the soft keyboard on the
        // grid.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.ll_data_lv:
                SoftManagerUtils.showSoftMethod(this, gvPaymentSetpassword);
                break;
        }
    }

    /**
     * 页面恢复启动软键盘
     */
    @Override
    public void onResume() {
        super.onResume();
        // Posts the keyboard request 100 ms after resume instead of calling it directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftManagerUtils.showSoftMethod(SetPaypassword.this, gvPaymentSetpassword);
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields through the generated binder; it comes after
        // super.onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 取消所有未完成的请求
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
