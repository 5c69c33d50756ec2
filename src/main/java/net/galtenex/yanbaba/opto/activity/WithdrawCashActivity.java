/*
 * Lets the user withdraw wallet money to one of two bound payout accounts, whose labels come from
 * the "alipay_account" and "wx_account" preferences. initView decides which binding prompts and
 * which withdraw button show, picks a default account label and reads the balance from the "money"
 * extra. The account row opens a picker of the bound accounts. The withdraw button validates the
 * amount, then passes the amount, the chosen account type and flag "2" to SetPaypassword. The
 * binding buttons open BoundAlipayAty and close this screen.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.widget.wheel.OptionsPopupWindow;

public class WithdrawCashActivity extends BaseActivity {

    private ImageView ivReturn;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private TextView tvWayDetail;
    private ImageView imIcon;
    private ImageView ivLine;
    private TextView tvMoney;
    private EditText etNumMoney;
    private RelativeLayout llPayWay;
    private TextView ivWithdraw;
    /**
     * Holds the labels for the account picker. The list is rebuilt on each opening so it follows
     * the current preferences, and onOptionsSelect indexes into it.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private LinearLayout llWithdraw;
    private CustomProgressDialog progressDialog = null;
    private RequestQueue rQueue;
    /**
     * money is the raw "money" extra. money2 is that string without its first two characters and
     * serves as the numeric balance.
     */
    private String money;
    private TextView boundAlipay;
    private TextView boundWeixin;
    private String money2;
    private LinearLayout visible_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new CustomProgressDialog(this);
        rQueue = Volley.newRequestQueue(this);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_withdraw);
        llWithdraw = (LinearLayout) findViewById(R.id.ll_withdraw);
        visible_app = (LinearLayout) findViewById(R.id.visible_app);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvWayDetail = (TextView) findViewById(R.id.tv_way_detail);
        imIcon = (ImageView) findViewById(R.id.im_icon);
        ivLine = (ImageView) findViewById(R.id.iv_line);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        etNumMoney = (EditText) findViewById(R.id.et_num_money);
        llPayWay = (RelativeLayout) findViewById(R.id.ll_pay_way);
        ivWithdraw = (TextView) findViewById(R.id.iv_withdraw);
        boundAlipay = (TextView) findViewById(R.id.bound_alipay);
        boundWeixin = (TextView) findViewById(R.id.bound_weixin);
        pwOptions = new OptionsPopupWindow(this);
        // With both accounts bound, the binding prompts are hidden and withdraw is shown. With
        // neither bound, only the prompts show. With exactly one bound, both show, so the missing
        // account can still be bound.
        if (PreferenceUtil.getValue("alipay_account",this)!=null&&!StringUtil.isEmpty(PreferenceUtil.getValue("alipay_account",this))&&PreferenceUtil.getValue("wx_account",this)!=null&&!StringUtil.isEmpty(PreferenceUtil.getValue("wx_account",this))){
            visible_app.setVisibility(View.GONE);
            ivWithdraw.setVisibility(View.VISIBLE);
        }else if ((PreferenceUtil.getValue("alipay_account",this)==null||StringUtil.isEmpty(PreferenceUtil.getValue("alipay_account",this)))&&(PreferenceUtil.getValue("wx_account",this)==null||StringUtil.isEmpty(PreferenceUtil.getValue("wx_account",this)))){
            visible_app.setVisibility(View.VISIBLE);
            ivWithdraw.setVisibility(View.GONE);
        }else {
            visible_app.setVisibility(View.VISIBLE);
            ivWithdraw.setVisibility(View.VISIBLE);
        }


        // The default label prefers the "alipay_account" value over "wx_account". With neither set
        // the row reads 未绑定账号, which the withdraw check rejects.
        if (PreferenceUtil.getValue("alipay_account",this)!=null&&!StringUtil.isEmpty(PreferenceUtil.getValue("alipay_account",this))){
            tvWayDetail.setText("支付宝（"+PreferenceUtil.getValue("alipay_account",this)+")");
        }else if (PreferenceUtil.getValue("wx_account",this)!=null&&!StringUtil.isEmpty(PreferenceUtil.getValue("wx_account",this))){
            tvWayDetail.setText("微信（"+PreferenceUtil.getValue("wx_account",this)+")");
        }else {
            tvWayDetail.setText("未绑定账号");
        }
        imIcon.setBackgroundResource(R.mipmap.image_quertion_show);
        money = getIntent().getStringExtra("money");
        // money needs at least two characters. For example, an extra of "XY12.50" gives a balance
        // of "12.50", which the hint then shows.
        money2 = money.substring(2,money.length());
        etNumMoney.setHint("当前钱包余额为"+ money2 +"元");
        SetClick();
    }

    private void SetClick() {
        ivReturn.setOnClickListener(this);
        tvWayDetail.setOnClickListener(this);
        ivWithdraw.setOnClickListener(this);
        boundAlipay.setOnClickListener(this);
        boundWeixin.setOnClickListener(this);
    }

    /**
     * The popup is created once in initView and reused every time the picker opens.
     */
    OptionsPopupWindow pwOptions;
    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_way_detail:
                // Clearing first stops labels from an earlier opening from being listed again.
                options1Items.clear();

                if (PreferenceUtil.getValue("alipay_account",this)!=null&&!StringUtil.isEmpty(PreferenceUtil.getValue("alipay_account",this))&&PreferenceUtil.getValue("wx_account",this)!=null&&!StringUtil.isEmpty(PreferenceUtil.getValue("wx_account",this))){
                    Log.e("****1*****","");
                    options1Items.add("支付宝（"+PreferenceUtil.getValue("alipay_account",this)+")");
                    options1Items.add("微信（"+PreferenceUtil.getValue("wx_account",this)+")");
                }else if (PreferenceUtil.getValue("alipay_account",this)!=null&&!StringUtil.isEmpty(PreferenceUtil.getValue("alipay_account",this))){
                    Log.e("****2*****","");
                    options1Items.add("支付宝（"+PreferenceUtil.getValue("alipay_account",this)+")");
                }else if (PreferenceUtil.getValue("wx_account",this)!=null&&!StringUtil.isEmpty(PreferenceUtil.getValue("wx_account",this))){
                    Log.e("****3*****","");
                    options1Items.add("微信（"+PreferenceUtil.getValue("wx_account",this)+")");
                }else {
                    Log.e("****4*****","");
                    options1Items.add("未绑定账号");
                }


                //条件选择器
                    pwOptions.setPicker(options1Items);
                    // Preselects index 0, which is the "alipay_account" label whenever that
                    // account is bound.
                    pwOptions.setSelectOptions(0);

                pwOptions.showAtLocation(llWithdraw, Gravity.BOTTOM, 0, 0);
                //监听确定选择按钮
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        tvWayDetail.setText(options1Items.get(options1));
                        // Swaps the row icon to the resource used after a choice, replacing the
                        // one set in initView.
                        imIcon.setBackgroundResource(R.mipmap.image_quertion_top);
                    }
                });

                break;
            case R.id.iv_withdraw:

                String withdraw = etNumMoney.getText().toString();

                // Rejects empty input, or input that is no number (a lone "."), before the checks.
                // The amount must be greater than 0 and no more than the balance. With a balance of
                // 12.50, "12.50" passes and "12.51" is rejected.
                if (StringUtil.isEmpty(withdraw)){
                    ToastUtil.getNormalToast(this,"请输入提现金额");
                    return;
                }
                if (!StringUtil.isEmpty(withdraw)){
                    try {
                        if (Double.parseDouble(withdraw)<=0){
                            ToastUtil.getNormalToast(this,"提现金额必须大于0");
                            return;
                        }else if (Double.parseDouble(withdraw)>Double.parseDouble(money2)){
                            ToastUtil.getNormalToast(this,"提现金额必须小于账户余额");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.getNormalToast(this,"请输入提现金额");
                        return;
                    }
                }
                // The row text decides the account, and the unbound placeholder blocks the
                // request.
                if ("未绑定账号".equals(tvWayDetail.getText().toString())){
                    ToastUtil.getNormalToast(this,"请先绑定账号");
                    return;
                }

                    Intent intent = new Intent(WithdrawCashActivity.this,SetPaypassword.class);
                    String alipayLabel = "支付宝（"+PreferenceUtil.getValue("alipay_account", this)+")";
                    String weixinLabel ="微信（"+PreferenceUtil.getValue("wx_account", this)+")";
                    // Both labels are rebuilt from the current preferences and compared with the
                    // row text. The first account sends binding_type "0" and the second sends "1";
                    // if the text matches neither, no binding_type is added.
                    if (alipayLabel.equals(tvWayDetail.getText().toString())){
                        intent.putExtra("binding_type","0");
                    }else if (weixinLabel.equals(tvWayDetail.getText().toString())){
                        intent.putExtra("binding_type","1");
                    }
                    // amount is the text as typed, for example "12.50", not the parsed number.
                    intent.putExtra("amount",withdraw);

                // This is the same target screen as in VerifyPasswordActivity, which passes flag
                // "1" instead.
                intent.putExtra("flag","2");
                    startActivity(intent);

                break;
            case R.id.bound_alipay:
                // The two binding buttons differ only in the flag, "0" here and "1" below. This
                // screen finishes, so the balance and labels are read again when it is next
                // opened.
                Intent i = new Intent(WithdrawCashActivity.this,BoundAlipayAty.class);
                i.putExtra("flag","0");
                startActivity(i);
                finish();
                break;
            case R.id.bound_weixin:
                Intent ii = new Intent(WithdrawCashActivity.this,BoundAlipayAty.class);
                ii.putExtra("flag","1");
                startActivity(ii);
                finish();
                break;
        }
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    
}
