/*
 * Shows the settings screen and opens either the pay-password reset screen or the feedback screen
 * from its two rows. Both rows route through viewClick, which starts the matching activity with
 * BaseFunction.intentClass; other view ids do nothing.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseFunction;

/**
 * 设置：重置支付密码、用户反馈
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
        setTitle("设置", "", false, 0, null);
        findViewById(R.id.rl_reset_paypassword).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reset_paypassword:
                BaseFunction.intentClass(this, ReSetPaypasswordActivity.class);
                break;
            case R.id.rl_feedback:
                BaseFunction.intentClass(this, UserFeedbackActivity.class);
                break;
        }
    }
}
