/*
 * Collects a feedback text and a phone number, checks the number against an 11-digit mobile
 * pattern, and posts both with the stored user id through a Volley queue created in onCreate. The
 * response listener reads the succeed field and either thanks the user and closes the screen or
 * reports failure. onStop cancels whatever is still queued, so no callback runs after the screen
 * stops.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackActivity extends BaseActivity {

    private EditText etContent;
    private CustomProgressDialog progressDialog = null;
    private TextView tvCommit;
    private RequestQueue rQueue;
    private EditText etPhoneNumber;

    /**
     * The whole string must match: a 1, one character from the bracket class, then nine digits, 11
     * characters in all. "13812345678" passes, while "1381234567" (10 digits) or a number with
     * spaces fails.
     */
    public  boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(getBaseContext());
        rQueue= Volley.newRequestQueue(getBaseContext());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_feedback);
        setTitle("用户反馈","",false,0,null);
        etContent = (EditText) findViewById(R.id.et_content);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.tv_commit:
                commit();
                break;
            default:
                break;
        }
    }

    private void commit() {
        String content = etContent.getText().toString();
        String phoneNum = etPhoneNumber.getText().toString();

        // An invalid number clears the phone field and sends nothing. The content text is not
        // checked, so empty feedback is posted as it is.
        if(!isMobileNO(phoneNum)){
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
            etPhoneNumber.setText("");
        }else {
            // The progress dialog is shown only after the network check passes, yet the offline
            // branch still calls stopProgressDialog.
            if (NetworkStateUtil.isAvailable(getBaseContext())) {
                progressDialog.createDialog(this);
                final Map<String, String> params = new HashMap<>();
                // user_id is read from the "id" preference and sent together with the feedback
                // text and the phone number.
                params.put("user_id", PreferenceUtil.getValue("id", getBaseContext()));
                params.put("content_feedback", content);
                params.put("feedback_phone",phoneNum);
                final Request<JSONObject> request = new NormalPostRequest("https://www.app.example/api/install/feedback", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String succeed = null;
                        try {
                            succeed = jsonObject.getString("succeed");

                            // Only "1" closes the screen. "0" keeps it open so the user can
                            // resend, and any other value shows no toast but still stops the
                            // dialog.
                            if ("1".equals(succeed)) {
                                ToastUtil.getNormalToast(UserFeedbackActivity.this, "感谢您的反馈！");
                                UserFeedbackActivity.this.finish();
                            } else if (("0").equals(succeed)) {
                                ToastUtil.getNormalToast(UserFeedbackActivity.this, "反馈失败，请稍后重试！");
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

                // The policy sets a 36000 ms timeout, zero retries and a zero backoff multiplier.
                // A slow or failed post therefore reaches onErrorResponse once instead of being
                // sent again.
                request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0));
                rQueue.add(request);


            } else {
                ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
                progressDialog.stopProgressDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The filter accepts every request, so all pending posts in this activity's queue are
        // cancelled, and Volley delivers none of their responses after the screen is stopped.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

}
