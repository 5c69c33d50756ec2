/*
 * Shows one review entry passed in by intent extras: the author's avatar and nickname plus two
 * texts, with the visible panel chosen by the review's state. Views are bound through ButterKnife
 * in initView and released in onDestroy.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;

public class DiscussActivity extends BaseActivity {


    /**
     * Filled from intent extras of the same names in initView.
     */
    String avatar,submit,nickname,discuss,state,discussid;
    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.discuss_iv_icon)
    ImageView   discussIvIcon;
    @Bind(R.id.discuss_tv_name)
    TextView   discussTvName;
    @Bind(R.id.discuss_tv_content)
    TextView   discussTvContent;
    @Bind(R.id.discuss_content)
    TextView   discussContent;
    @Bind(R.id.empty_linear)
    LinearLayout emptyLinear;
    @Bind(R.id.ysj_linear)
    LinearLayout  ysjLinear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_opto_discuss);
        // Must follow setContentView, since binding looks the annotated ids up in the layout just
        // set.
        ButterKnife.bind(this);
        Intent  i=getIntent();
        avatar=i.getStringExtra("avatar");
        submit=i.getStringExtra("submit");
        nickname=i.getStringExtra("nickname");
        discuss=i.getStringExtra("discuss");
        state=i.getStringExtra("state");
        // Only the exact state 审核通过 (approved) shows ysjLinear; any other value, including null,
        // shows emptyLinear instead.
        if ("审核通过".equals(state)){
            emptyLinear.setVisibility(View.GONE);
            ysjLinear.setVisibility(View.VISIBLE);
        }else {
            emptyLinear.setVisibility(View.VISIBLE);
            ysjLinear.setVisibility(View.GONE);
        }
        ivReturn.setOnClickListener(this);

        // Glide loads the avatar extra into the icon view bound to this activity.
        Glide.with(this)
                .load(avatar)
                .into(discussIvIcon);
        discussTvName.setText(nickname);
        discussContent.setText(discuss);
        // Note the pairing: the submit extra fills discussTvContent, while the discuss extra
        // filled discussContent above.
        discussTvContent.setText(submit);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.iv_return://返回
                finish();
                break;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views through the ViewBinder's unbind, which nulls all seven fields.
        ButterKnife.unbind(this);
    }
}
