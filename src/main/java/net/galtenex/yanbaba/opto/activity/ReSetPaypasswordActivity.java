/*
 * Offers two choices for the payment password: reset opens VerifyPasswordActivity, and forgot
 * opens ForgetPaypasswordAty. The layout, title and both click listeners are set in initView
 * rather than in onCreate, and viewClick dispatches on the tapped view's id.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;

public class ReSetPaypasswordActivity extends BaseActivity{
    
    private RelativeLayout resetPaypassword;
    private RelativeLayout resetPaypasswordForget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    @Override
    public void initView() {
        setContentView(R.layout.reset_paypassword);
        setTitle("重置支付密码", "", false, 0, null);
        resetPaypassword = (RelativeLayout) findViewById(R.id.reset_paypassword);
        resetPaypasswordForget = (RelativeLayout) findViewById(R.id.reset_paypassword_forget);
        resetPaypassword.setOnClickListener(this);
        resetPaypasswordForget.setOnClickListener(this);
        
    }

    @Override
    public void viewClick(View v) {
        // Each branch calls finish right after startActivity, so pressing back on the next screen
        // does not return here; any other id is ignored.
        switch (v.getId()) {
        case R.id.reset_paypassword://重置支付密码
            Intent intent = new Intent(this, VerifyPasswordActivity.class);
            startActivity(intent);
            finish();
            break;
            
        case R.id.reset_paypassword_forget://忘记支付密码
            Intent i = new Intent(this, ForgetPaypasswordAty.class);
            startActivity(i);
            finish();
            break;

        default:
            break;
        }
    }

}
