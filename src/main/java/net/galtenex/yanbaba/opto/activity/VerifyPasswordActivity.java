/*
 * Asks for the payment password in a grid input and checks it with the server in the grid's
 * max-length callback, sending the stored user id and the entered digits. A success opens
 * SetPaypassword with flag "1" and closes this screen. A rejection shows the server's error_desc
 * and clears the grid for another try. The soft keyboard is raised shortly after every resume and
 * again when the data area is tapped. onStop cancels all queued requests, so no callback runs on a
 * stopped screen.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class VerifyPasswordActivity extends BaseActivity {

    private ImageView ivReturn;
    private RelativeLayout rlTitle;
    private GridPasswordView gvPaymentPassword;
    private LinearLayout llDataLv;
    private CustomProgressDialog progressDialog = null;
    private RequestQueue rQueue;
    /**
     * The Handler is created with the activity on the main thread, so the runnables it posts run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(this);
        rQueue = Volley.newRequestQueue(this);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_payment_password);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        gvPaymentPassword = (GridPasswordView) findViewById(R.id.gv_payment_password);
        llDataLv = (LinearLayout) findViewById(R.id.ll_data_lv);
        ivReturn.setOnClickListener(this);
        llDataLv.setOnClickListener(this);

        // Only onMaxLength acts, and partial input is ignored. Each onMaxLength call builds and
        // queues one request.
        gvPaymentPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
            }

            @Override
            public void onMaxLength(String psw) {
                // Without a network nothing is sent and the grid keeps its digits. The dialog stop
                // here mirrors the success and error paths.
                if (NetworkStateUtil.isAvailable(VerifyPasswordActivity.this)) {
                    progressDialog.createDialog(VerifyPasswordActivity.this);
                    final Map<String, String> params = new HashMap<>();
                    params.put("user_id", PreferenceUtil.getValue("id", VerifyPasswordActivity.this));
                    params.put("pay_password", psw);
                    final Request<JSONObject> request = new NormalPostRequest("https://www.app.example/api/install/judgmentpaypassword", new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            LogUtil.e("获取验证支付密码数据",jsonObject+"");
                            try {
                                String succeed = jsonObject.getString("succeed");
                                // On success this passes flag "1" to SetPaypassword.
                                // WithdrawCashActivity opens the same screen with "2".
                                if (succeed.equals("1")){
                                    Toast.makeText(VerifyPasswordActivity.this,"支付密码验证成功",Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(VerifyPasswordActivity.this,SetPaypassword.class);
                                    i.putExtra("flag","1");
                                    startActivity(i);
                                    finish();
                                }else if (succeed.equals("0")){
                                    Toast.makeText(VerifyPasswordActivity.this,jsonObject.getString("error_desc"),Toast.LENGTH_SHORT).show();
                                    // Clearing the grid lets the user type again, and the next
                                    // full entry fires onMaxLength and sends a new request.
                                    gvPaymentPassword.clearPassword();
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

                    // The request gets a 36000 ms timeout with no retry, so each full entry is
                    // posted at most once.
                    request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0));
                    rQueue.add(request);
                } else {
                    ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
                    progressDialog.stopProgressDialog();
                }
            }
        });
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.ll_data_lv:
                // Tapping the data area brings the keyboard back for the grid, for example after
                // the user has dismissed it.
                SoftManagerUtils.showSoftMethod(this,gvPaymentPassword);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The 100 ms delay lets the window finish resuming before the keyboard is requested for
        // the grid. It runs on every resume, including a return from another screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftManagerUtils.showSoftMethod(VerifyPasswordActivity.this,gvPaymentPassword);
            }
        },100);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every request in this activity's queue matches the filter and is cancelled, so a
        // password check still in flight delivers no response after the screen stops.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
