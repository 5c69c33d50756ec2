/*
 * Lets the user edit one profile value, picked by the "type" extra, whose server field is set in
 * updateUser (1 contact_way, 2 nickname, 3 qq, 4 email, 5 name, 6 identity_card). initView reads
 * the extras and shapes the input box, and viewClick handles the back and done buttons. With flag
 * "regiter", Intents checks the text and hands it to RegisterInfoActivity. With flag
 * "personal_center", updateUser posts it through the Volley queue, and on success caches the
 * returned user fields in preferences and broadcasts a refresh. onStop cancels every request still
 * in the queue.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.IdCard;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InitInfoActivity extends BaseActivity {

    private EditText etEditing;
    private TextView tvFinish;
    private ImageView ivReturn;
    private TextView tvTitle;
    /**
     * Text the screen opened with; back compares the edited text against it to decide whether to
     * ask before leaving.
     */
    private String oldContent;
    /**
     * Chooses where "done" sends the text: "regiter" forwards it to RegisterInfoActivity,
     * "personal_center" posts it to the server, and any other value makes "done" do nothing for
     * non-empty text.
     */
    private String flag;
    private int type;//传递过来的title类型
    private int height;
    private CustomProgressDialog progressDialog = null;
    /**
     * Created in onCreate and emptied in onStop; updateUser adds its POST here.
     */
    private RequestQueue rQueue;//网络请求队列


    /**
     * Like isEmail and isName, this uses Matcher.matches, so the whole input must fit the pattern,
     * not just a part of it; Intents runs these checks for types 1, 4 and 5.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public boolean isEmail(String email) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public boolean isName(String name) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(name);
        return m.matches();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(this);//自定义进度条类的新对象
        // Built once per activity so that onStop can cancel exactly the requests this screen
        // queued.
        rQueue = Volley.newRequestQueue(InitInfoActivity.this);
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_text_edit);
        ivReturn = (ImageView) findViewById(R.id.iv_return);//返回按钮
        tvTitle = (TextView) findViewById(R.id.tv_title);//标题内容
        tvFinish = (TextView) findViewById(R.id.tv_info_upda);//完成按钮
        etEditing = (EditText) findViewById(R.id.et_editing);

        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case here, in Intents or in updateUser: no
        // input restriction, no content extra, and only uid is posted.
        type = intent.getIntExtra("type", 0);
        String title = intent.getStringExtra("title");
        oldContent = intent.getStringExtra("content");
        etEditing.setText(oldContent);
        tvFinish.setText("");
        tvTitle.setText(title);
        flag = intent.getStringExtra("flag");
        // Types 3, 5, 6 and any other value keep the layout's own input type.
        switch (type) {
            case 1:
                //手机号
                etEditing.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Caps the field at 11 characters, the length of the number the type-1 check
                // expects.
                etEditing.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(11)
                });
                break;
            case 2:
                //昵称
                etEditing.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 4:
                //email
                etEditing.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
        }
        ivReturn.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

    }

    @Override
    public void viewClick(View v) {

        // Read once here so the dialog callbacks below use the text as it was at click time.
        final String content = etEditing.getText().toString();

        switch (v.getId()) {
            case R.id.iv_return:
                //返回
                if (content != null) {
                    // The edited text is trimmed before comparing, so with oldContent "Tom", a
                    // field holding "Tom  " counts as unchanged and closes without a prompt.
                    if (oldContent != null && !oldContent.equals(content.trim())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        builder.setTitle("");
                        // Negative discards the edit and closes; positive runs Intents whatever
                        // the flag is, so even a "personal_center" edit leaves this way through
                        // RegisterInfoActivity, not the server.
                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intents(content);
                            }
                        });
                        builder.show();
                    } else {
                        //内容没有改变
                        finish();
                    }
                } else {
                    //内容为空  退出
                    finish();
                }
                break;
            case R.id.tv_info_upda:
                //完成
                if (content != null && !"".equals(content)) {
                    System.out.println("**content**" + content);
                    if ("regiter".equals(flag)) {
                        //注册页面
                        Intents(content);
                    } else if ("personal_center".equals(flag)) {
                        //修改个人资料
                        updateUser();
                    }
                } else {
                    //内容为空
                    finish();
                }
                break;
        }
    }

    /**
     * Validates content by type and, if it passes, starts RegisterInfoActivity with the value, its
     * type and the flag, then closes this screen. A failed check shows a toast and returns,
     * leaving the editor open for correction.
     */
    private void Intents(String content) {
        Intent intent = new Intent(getBaseContext(), RegisterInfoActivity.class);
        switch (type) {
            case 1:
                if (!isMobileNO(content)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("content", content);
                intent.putExtra("type", 1);
                break;
            // Types 2 and 3 are passed on without any format check.
            case 2:
                intent.putExtra("content", content);
                intent.putExtra("type", 2);
                break;
            case 3:
                intent.putExtra("content", content);
                intent.putExtra("type", 3);
                break;
            case 4:
                if (!isEmail(content)) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("content", content);
                intent.putExtra("type", 4);
                break;
            case 5:
                if (!isName(content)) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("content", content);
                intent.putExtra("type", 5);
                break;
            case 6:
                if (!IdCard.isIdCard(content)) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("content", content);
                intent.putExtra("type", 6);
                break;
        }

        intent.putExtra("", "");
        intent.putExtra("flag", flag);
        // A new-task start plus finish() below means this editor is not left on the back stack
        // behind the next screen.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 个人资料修改
     */
    private void updateUser() {
        String content = etEditing.getText().toString();
        // The double-brace initializer makes an anonymous HashMap subclass; uid is always sent, so
        // the server knows which user to change.
        Map<String, String> params = new HashMap<String, String>()//网络数据请求的键值
        {
            {
                put("uid", PreferenceUtil.getValue("", InitInfoActivity.this));
            }
        };
        // Exactly one field is added for types 1–6, and its key is the server name for that value.
        switch (type) {
            case 1:
                params.put("contact_way", content);
                break;
            case 2:
                params.put("nickname", content);
                break;
            case 3:
                params.put("qq", content);
                break;
            case 4:
                params.put("email", content);
                break;
            case 5:
                params.put("name", content);
                break;
            case 6:
                params.put("identity_card", content);
                break;
        }

        Request<JSONObject> request = new NormalPostRequest(
                "https://www.app.example/api/user/changeprofile", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.e("", "" + jsonObject);
                //解析服务器返回的用户资料  保存到本地
                try {
                    // getString throws JSONException when the key is absent, which ends this
                    // handler in the catch below.
                    String succeed = jsonObject.getString("succeed");
                    if ("1".equals(succeed)) {
                        //当成功
                        ToastUtil.getNormalToast(InitInfoActivity.this, "资料修改成功");
                        // All fields are read before any is stored, so a missing key such as
                        // avatar aborts before preferences change and leaves no half-updated copy.
                        JSONObject user = jsonObject.getJSONObject("user");
                        String id = user.getString("");
                        String contact_way = user.getString("contact_way");
                        JSONObject avatar = user.getJSONObject("avatar");
                        String thumb = avatar.getString("thumb");
                        String real_name = user.getString("real_name");
                        String role = user.getString("role");
                        //存到SharedPreferences中
                        PreferenceUtil.setEdit("", id, InitInfoActivity.this.getBaseContext());
                        PreferenceUtil.setEdit("contact_way", contact_way, InitInfoActivity.this.getBaseContext());
                        PreferenceUtil.setEdit("thumb", thumb, InitInfoActivity.this.getBaseContext());
                        PreferenceUtil.setEdit("real_name", real_name, InitInfoActivity.this.getBaseContext());
                        PreferenceUtil.setEdit("role", role, InitInfoActivity.this.getBaseContext());

                        //跳转页面
                        Intent intent = new Intent(getBaseContext(), RegisterInfoActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("", "");
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                        finish();
                        //更新数据
                        Intent intents = new Intent();
                        // Sent after finish() so that other registered screens reload the user
                        // data the server just returned.
                        intents.setAction(ReceiveType.UPDATEDATAPHONE);
                        sendBroadcast(intents);
                    } else if ("0".equals(succeed)) {
                        ToastUtil.getNormalToast(InitInfoActivity.this, "");
                    }
                    // Reached for any succeed value, including ones other than "1" or "0", which
                    // only close the dialog.
                    progressDialog.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.getNormalToast(InitInfoActivity.this.getBaseContext(), "");
                progressDialog.stopProgressDialog();
            }
        }, params);
        // Times out after 36 seconds with zero retries, so the POST goes out once; the backoff
        // multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(
                36000,
                0,
                0.0F));
        rQueue.add(request);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The filter accepts every request, so all pending calls in this queue are cancelled, and
        // Volley delivers no response for a cancelled request.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
