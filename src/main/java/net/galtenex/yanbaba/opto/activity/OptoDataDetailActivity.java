/*
 * Shows one optometry record that the launching Intent carries as a parcelable under "detail".
 * onCreate inflates the layout, and initViews looks up every view and reads the record. bindData
 * then copies the record's fields into the views and shows or hides sections based on its text
 * values. Non-empty picture strings from six slots are gathered into mlist and shown in a grid.
 * Tapping a cell opens ImagePagerActivity with the whole list and the tapped index, and the return
 * icon finishes the activity.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.GridviewAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.OptoDataBean;
import net.galtenex.yanbaba.opto.widget.NoScrollGridView;

/**
 * 验光数据详情
 */
public class OptoDataDetailActivity extends BaseActivity {
    private ImageView ivReturn;
    private RelativeLayout rlDateTitle;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvNum;
    private TextView tvProfession;
    private TextView tvMainEye;
    private TextView tvAim;
    private TextView tvMedicalHistory;
    private TextView tvOptoHistory;
    private TextView tvNoHistory;
    private TextView tvNakedR;
    private TextView tvNakedL;
    private LinearLayout llNoHistory;
    private TextView tvSphL;
    private TextView tvSphR;
    private TextView tvCylL;
    private TextView tvCylR;
    private TextView tvAxL;
    private TextView tvAxR;
    private TextView tvCvaL;
    private TextView tvCvaR;
    private TableLayout tlFormerData;
    private TextView tvDSphL;
    private TextView tvDSphR;
    private TextView tvDCylL;
    private TextView tvDCylR;
    private TextView tvDAxL;
    private TextView tvDAxR;
    private TextView tvPdL;
    private TextView tvPdR;
    private TextView tvDCvaL;
    private TextView tvDCvaR;
    private LinearLayout llDataDetail;
    private TextView tvTime, tvNearOrNo;
    /**
     * Record read from the Intent in initViews; if the extra is missing it is null, and bindData
     * then leaves every view as the layout defines it.
     */
    private OptoDataBean bean;

    private TextView tv_d_ph_l;
    private TextView tv_d_ph_r;
    private TextView tv_add_l;
    private TextView tv_add_r;
    private TableRow optp_ph_tablerow;
    private TableRow optp_add_tablerow;

    NoScrollGridView scrollGridView;
    /**
     * Picture strings in slot order 0 to 5, with empty slots left out; the grid adapter and the
     * click handler share this one list, so a grid position is also an index into it.
     */
    ArrayList<String> mlist = new ArrayList<String>();

    private GridviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opto_data_detail);
        // Views are looked up and bound here rather than in initView, which is empty.
        initViews();
    }

    @Override
    public void initView() {
    }

    private void initViews() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        rlDateTitle = (RelativeLayout) findViewById(R.id.rl_date_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvNum.setFocusable(false);
        tvProfession = (TextView) findViewById(R.id.tv_profession);
        tvMainEye = (TextView) findViewById(R.id.tv_main_eye);
        tvAim = (TextView) findViewById(R.id.tv_aim);
        tvMedicalHistory = (TextView) findViewById(R.id.tv_medical_history);
        tvOptoHistory = (TextView) findViewById(R.id.tv_opto_history);
        tvNoHistory = (TextView) findViewById(R.id.tv_no_history);
        tvNakedR = (TextView) findViewById(R.id.tv_naked_r);
        tvNakedL = (TextView) findViewById(R.id.tv_naked_l);
        llNoHistory = (LinearLayout) findViewById(R.id.ll_no_history);
        tvSphL = (TextView) findViewById(R.id.tv_sph_l);
        tvSphR = (TextView) findViewById(R.id.tv_sph_r);
        tvCylL = (TextView) findViewById(R.id.tv_cyl_l);
        tvCylR = (TextView) findViewById(R.id.tv_cyl_r);
        tvAxL = (TextView) findViewById(R.id.tv_ax_l);
        tvAxR = (TextView) findViewById(R.id.tv_ax_r);
        tvCvaL = (TextView) findViewById(R.id.tv_cva_l);
        tvCvaR = (TextView) findViewById(R.id.tv_cva_r);
        tlFormerData = (TableLayout) findViewById(R.id.tl_former_data);
        tvDSphL = (TextView) findViewById(R.id.tv_d_sph_l);
        tvDSphR = (TextView) findViewById(R.id.tv_d_sph_r);
        tvDCylL = (TextView) findViewById(R.id.tv_d_cyl_l);
        tvDCylR = (TextView) findViewById(R.id.tv_d_cyl_r);
        tvDAxL = (TextView) findViewById(R.id.tv_d_ax_l);
        tvDAxR = (TextView) findViewById(R.id.tv_d_ax_r);
        tvPdL = (TextView) findViewById(R.id.tv_pd_l);
        tvPdR = (TextView) findViewById(R.id.tv_pd_r);
        tvDCvaL = (TextView) findViewById(R.id.tv_d_cva_l);
        tvDCvaR = (TextView) findViewById(R.id.tv_d_cva_r);
        llDataDetail = (LinearLayout) findViewById(R.id.ll_data_detail);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvNearOrNo = (TextView) findViewById(R.id.tv_near_or_no);
        tv_d_ph_l = (TextView) findViewById(R.id.tv_d_ph_l);
        tv_d_ph_r = (TextView) findViewById(R.id.tv_d_ph_r);
        tv_add_l = (TextView) findViewById(R.id.tv_add_l);
        tv_add_r = (TextView) findViewById(R.id.tv_add_r);
        optp_ph_tablerow = (TableRow) findViewById(R.id.optp_ph_tablerow);
        optp_add_tablerow = (TableRow) findViewById(R.id.optp_add_tablerow);
        scrollGridView = (NoScrollGridView) findViewById(R.id.optp_info_ima);

        // The return icon's clicks go to this activity as listener and are handled in viewClick.
        ivReturn.setOnClickListener(this);

        // The key "detail" must match the one the sender used with putExtra, or bean stays null.
        bean = getIntent().getParcelableExtra("detail");


        // Must run after every findViewById above, because bindData writes into all of those
        // fields.
        bindData();
    }

    private void bindData() {
        if (bean != null) {
            tvName.setText(bean.getOptoName());
            tvTime.setText(bean.getTime());
            tvSex.setText(bean.getSex());
            tvAge.setText(bean.getAge());
            tvNum.setText(bean.getSerialNumber());
            tvProfession.setText(bean.getProfession());
            tvMainEye.setText(bean.getMainEye());
            tvAim.setText(bean.getGlasses());
            // The glasses value picks the label by exact string match. A value that matches none
            // of the three, or null, leaves tvNearOrNo and the ph and add rows as the layout sets
            // them. Only the third value makes those two rows visible.
            if ("看远清晰".equals(bean.getGlasses())) {
                tvNearOrNo.setText("远用光度");
            } else if ("看近清晰".equals(bean.getGlasses())) {
                tvNearOrNo.setText("近用光度");
            } else if ("看远看近清晰".equals(bean.getGlasses())) {
                optp_ph_tablerow.setVisibility(View.VISIBLE);
                optp_add_tablerow.setVisibility(View.VISIBLE);
            }
            tvMedicalHistory.setText(bean.getEye_history());
            tvOptoHistory.setText(bean.getOpticians());
            // Only the exact value "有" shows the former-data table and hides the no-history views;
            // any other value, including null, does the reverse.
            if ("有".equals(bean.getOpticians())) {
                llNoHistory.setVisibility(View.GONE);
                tvNoHistory.setVisibility(View.GONE);
                tlFormerData.setVisibility(View.VISIBLE);
            } else {
                llNoHistory.setVisibility(View.VISIBLE);
                tvNoHistory.setVisibility(View.VISIBLE);
                tlFormerData.setVisibility(View.GONE);
            }

            // Each slot is added only when it is non-null and non-empty. For example, if only
            // slots 0 and 3 are set, mlist becomes [pic0, pic3], and grid positions 0 and 1 map to
            // those two.
            if (bean.getOptist_pic0() != null && !"".equals(bean.getOptist_pic0())) {
                mlist.add(bean.getOptist_pic0());
            }
            if (bean.getOptist_pic1() != null && !"".equals(bean.getOptist_pic1())) {
                mlist.add(bean.getOptist_pic1());
            }
            if (bean.getOptist_pic2() != null && !"".equals(bean.getOptist_pic2())) {
                mlist.add(bean.getOptist_pic2());
            }
            if (bean.getOptist_pic3() != null && !"".equals(bean.getOptist_pic3())) {
                mlist.add(bean.getOptist_pic3());
            }
            if (bean.getOptist_pic4() != null && !"".equals(bean.getOptist_pic4())) {
                mlist.add(bean.getOptist_pic4());
            }
            if (bean.getOptist_pic5() != null && !"".equals(bean.getOptist_pic5())) {
                mlist.add(bean.getOptist_pic5());
            }
            // With no pictures the grid is hidden, but the adapter and listener below are still
            // attached to it.
            if (mlist.size() == 0 || mlist == null) {
                scrollGridView.setVisibility(View.GONE);
            } else {
                scrollGridView.setVisibility(View.VISIBLE);
            }
            // The adapter and the click listener receive the same mlist instance, so the position
            // the listener gets points at the image the adapter drew in that cell.
            adapter = new GridviewAdapter(this, mlist);
            scrollGridView.setAdapter(adapter);

            scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, mlist);
                }
            });
            // The remaining fields are copied as text without any conversion; each L getter feeds
            // the left-eye view and each R getter the right-eye view.
            tvNakedR.setText(bean.getNakedEyeR());
            tvNakedL.setText(bean.getNakedEyeL());
            tvSphL.setText(bean.getOdSphericalL());
            tvSphR.setText(bean.getOdSphericalR());
            tvCylL.setText(bean.getOdLenticularL());
            tvCylR.setText(bean.getOdLenticularR());
            tvAxL.setText(bean.getOdAxialL());
            tvAxR.setText(bean.getOdAxialR());
            tvCvaL.setText(bean.getOdRedressL());
            tvCvaR.setText(bean.getOdRedressR());
            tvDSphL.setText(bean.getLunSphericalL());
            tvDSphR.setText(bean.getLunSphericalR());
            tvDCylL.setText(bean.getLunLenticularL());
            tvDCylR.setText(bean.getLunLenticularR());
            tvDAxL.setText(bean.getLunAxialL());
            tvDAxR.setText(bean.getLunAxialR());
            tvPdL.setText(bean.getLunIpdL());
            tvPdR.setText(bean.getLunIpdR());
            tvDCvaL.setText(bean.getLunRedressL());
            tvDCvaR.setText(bean.getLunRedressR());
            tv_d_ph_l.setText(bean.getLun_pupil_l());
            tv_d_ph_r.setText(bean.getLun_pupil_r());
            tv_add_l.setText(bean.getLun_add_l());
            tv_add_r.setText(bean.getLun_add_r());
        }
    }

    /**
     * Opens the pager at the given index over the full list, passed as the extras "image_urls" and
     * "image_index". It starts from the base context, which is not an Activity context, so
     * FLAG_ACTIVITY_NEW_TASK is set to allow the start.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(getBaseContext(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    @Override
    public void viewClick(View v) {
        // Only the return icon's id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // ButterKnife's unbind for this activity is called after the base teardown.
        ButterKnife.unbind(this);
    }
}
