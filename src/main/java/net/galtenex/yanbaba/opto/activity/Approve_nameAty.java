/*
 * Collects a real name and an ID card number, checks both on the device, and posts them with the
 * stored user id to the identity service. initView wires the commit button to viewClick, which
 * calls commit. A request goes out only when both checks pass. On success the activity shows a
 * toast and closes; on error it shows the message the callback passes and stays open for another
 * try.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.IdCard;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

/**
 * 实名认证：提交真实姓名和身份证号，认证状态（verified）按服务器返回保存
 */
public class Approve_nameAty extends BaseActivity {
    private EditText etName;
    private EditText etIdCard;

    @Override
    public void initView() {
        setContentView(R.layout.activity_approve_name);
        setTitle("实名认证", "", false, 0, null);
        etName = (EditText) findViewById(R.id.et_name);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            commit();
        }
    }

    /**
     * Checks run in order: an empty name after trim stops before the ID card is checked, so each
     * tap shows at most one toast.
     */
    private void commit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        if ("".equals(name)) {
            Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
        } else if (!IdCard.isIdCard(idCard)) {
            Toast.makeText(this, "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            // The user id is read from the preference stored under the key "id".
            params.addBodyParameter("user_id", PreferenceUtil.getValue("id", context));
            params.addBodyParameter("name", name);
            params.addBodyParameter("identity_card", idCard);
            ConsultService.me.shenfen(context, params, new BaseService.ServiceCallBack() {
                @Override
                public void success() {
                    Toast.makeText(Approve_nameAty.this, "认证资料已提交，请等待审核", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void erro(String erro) {
                    // The screen is not closed here, so the user can correct the input and tap
                    // commit again.
                    Toast.makeText(Approve_nameAty.this, erro, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
