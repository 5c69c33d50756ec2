/*
 * Shows a member's details from the VipBean passed in the intent extra "detail": the avatar,
 * loaded by the shared ImageLoader, plus name, nickname, location, contact and email. The return
 * icon closes the screen. The records link opens OptoDataDetail2Activity for the member's user id.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.VipBean;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

public class VipDetailActivity extends BaseActivity {

    private ImageView ivReturn;
    private RelativeLayout rlTitle;
    private CircleImageView ivIcon;
    private TextView tvName;
    private TextView tvNickname;
    private TextView tvCity;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvSendMsg;
    private TextView tvOptoDetail;
    private VipBean bean;

    /**
     * This is the process-wide Universal Image Loader singleton, which must be initialised with a
     * configuration before displayImage is used.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_vip_detail);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ivIcon = (CircleImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        tvOptoDetail = (TextView) findViewById(R.id.tv_opto_detail);
        setOnClick();

        // Callers must put a VipBean under "detail", because bindData reads every field from it
        // directly.
        bean = getIntent().getParcelableExtra("detail");
        bindData();
    }

    private void bindData() {
        // getAvatar is used as the image URI, and the loader fills ivIcon asynchronously.
        imageLoader.displayImage(bean.getAvatar(), ivIcon);
        tvName.setText(bean.getName());
        // Only the nickname gets a label prefix; the other fields are shown as stored, and the
        // city view takes getPositing.
        tvNickname.setText("昵称：" + bean.getNickname());
        tvCity.setText(bean.getPositing());
        tvPhone.setText(bean.getContact_way());
        tvEmail.setText(bean.getEmail());
    }

    /**
     * Registers the activity as click listener for the return icon, the send-message view and the
     * records link.
     */
    public void setOnClick() {
        ivReturn.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
        tvOptoDetail.setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_opto_detail:
                Intent intent=new Intent(VipDetailActivity.this,OptoDataDetail2Activity.class);
                // OptoDataDetail2Activity loads the member's records by the id sent as "contacts_id".
                intent.putExtra("contacts_id",bean.getUser_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
