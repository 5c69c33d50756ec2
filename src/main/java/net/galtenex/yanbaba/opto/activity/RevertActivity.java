/*
 * Posts a reply to a consultation. initView loads the layout and sets a title bar whose action
 * button calls setRevert. It also reads advisory_id and user_id from the launching intent.
 * setRevert sends these with the trimmed text and the stored user id through ConsultService. On
 * success it shows a toast and closes; on error it shows the returned message.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.ConsultDetailBean;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

/**
 * 咨询回复
 */
public class RevertActivity extends BaseActivity {

    /**
     * Taken from the intent's "user_id" extra but sent to the server as inquiry_id.
     */
    private String user_id;
    private String advisory_id;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void setRevert() {
        // The text is trimmed first, so input made only of whitespace counts as empty and is not
        // sent.
        String content = et_content.getText().toString().trim();
        if (content == null || "".equals(content)) {
            Toast.makeText(context, "请填写回复内容", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("inquiry_id", user_id);
            params.addQueryStringParameter("comment", content);
            params.addQueryStringParameter("advisory_id", advisory_id);
            // The reviewer's id is read from preferences under the key "id".
            params.addQueryStringParameter("user_reviews", PreferenceUtil.getValue("id", context));
            ConsultService.me.setUserComment(context, params, new BaseService.ServiceBeanCallBack<ConsultDetailBean>() {

                @Override
                public void success(ConsultDetailBean result) {
                    Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                    // Closes only on success. On error the screen stays open with the text kept,
                    // so the user can resend.
                    finish();

                }

                @Override
                public void erro(String erro) {
                    Toast.makeText(context, erro, Toast.LENGTH_SHORT).show();

                }

            });
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_revert);
        setTitle("回复", "发送", true, 0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
              setRevert();
            }
        });
        Intent intent = getIntent();
        advisory_id = intent.getStringExtra("advisory_id");
        user_id = intent.getStringExtra("user_id");
        et_content = (EditText) this.findViewById(R.id.et_content);

    }

    @Override
    public void viewClick(View v) {
    }
}
