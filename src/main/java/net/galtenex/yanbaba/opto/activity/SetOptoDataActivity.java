/*
 * Collects one optometry record for a customer order and uploads it. At start the customer and
 * order either come from the launching intent (types "2" and "3") or are chosen in a scroll
 * picker, which is filled from a POST request for the id saved in preferences. Tapping a field
 * fills the shared options1Items, shows the single reused OptionsPopupWindow and installs a
 * callback that writes the chosen row back into that field. The submit control runs Addopto, which
 * checks the required fields in order, maps labels to codes, nests the eye data as JSON and sends
 * it with the photo paths held in mlist.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.OptpImaAdapter;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.Pickers;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.NoScrollGridView;
import net.galtenex.yanbaba.opto.widget.PickerScrollView;
import net.galtenex.yanbaba.opto.widget.wheel.OptionsPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置验光页面
 */
public class SetOptoDataActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 返回键
     **/
    private ImageView ivReturn;
    /**
     * 日期标题
     **/
    private RelativeLayout rlDateTitle;
    /**
     * 用户姓名
     **/
    private TextView etName;
    /**
     * 性别
     **/
    private TextView tvSex;
    /**
     * 年龄
     **/
    private TextView tvAge;
    /**
     * 编号
     **/
    private TextView tvNum;
    /**
     * 职业
     **/
    private TextView tvProfession;
    /**
     * 主力眼
     **/
    private TextView tvMainEye;
    /**
     * 配镜目的
     **/
    private TextView tvAim;
    /**
     * 眼疾病史
     **/
    private TextView tvMedicalHistory;
    /**
     * 配镜史
     **/
    private TextView tvOptoHistory;
    /**
     * 无配镜史
     **/
    private TextView tvNoHistory;
    /**
     * 右裸眼
     **/
    private TextView tvNakedR;
    /**
     * 左裸眼
     **/
    private TextView tvNakedL;
    /**
     * 右球镜
     **/
    private TextView tvSphR;
    /**
     * 左球镜
     **/
    private TextView tvSphL;
    /**
     * 右柱镜
     **/
    private TextView tvCylR;
    /**
     * 左柱镜
     **/
    private TextView tvCylL;
    /**
     * Row shown while the glasses history is "none". hasOptoHistory and the opto-history picker
     * callback both test its visibility before they swap it, together with tvNoHistory, against
     * tlFormerData.
     */
    private LinearLayout llNoHistory;
    /**
     * 右轴位
     **/
    private TextView tvAxR;
    /**
     * 左轴位
     **/
    private TextView tvAxL;
    /**
     * 右CVA
     **/
    private TextView tvCvaR;
    /**
     * 左CVA
     **/
    private TextView tvCvaL;
    /**
     * Table of the earlier glasses values (sphere, cylinder, axis, CVA) behind the od group of the
     * upload. It is visible exactly when llNoHistory is gone, because the two are always switched
     * in the same step.
     */
    private TableLayout tlFormerData;
    /**
     * 是否近用或远用光度
     **/
    private TextView tvNearOrNo;
    /**
     * 右球镜
     **/
    private TextView tvDSphR;
    /**
     * 左球镜
     **/
    private TextView tvDSphL;
    /**
     * 右柱镜
     **/
    private TextView tvDCylR;
    /**
     * 左柱镜
     **/
    private TextView tvDCylL;
    /**
     * 右轴位
     **/
    private TextView tvDAxR;
    //设置参考帮助文档
    TextView setoptohelp;
    /**
     * 左轴位
     **/
    private TextView tvDAxL;
    /**
     * 右瞳距
     **/
    private TextView tvPdR;
    /**
     * 左瞳距
     **/
    private TextView tvPdL;
    /**
     * 右CVA
     **/
    private TextView tvDCvaR;
    /**
     * 左CVA
     **/
    private TextView tvDCvaL;
    /**
     * Anchor for every option popup. Each picker case shows pwOptions at the bottom of the window
     * through this layout, so it must stay attached while the form is shown.
     */
    private LinearLayout llDataDetail;
    /**
     * Submit control. Its click runs Addopto, which does the whole validation and the upload.
     */
    private TextView tvForm;
    /**
     * Kept in step with the tvNearOrNo label by LookNear.
     */
    private boolean isNear = true;
    /**
     * Updated by hasOptoHistory along with the table swap. The inline swap in the opto-history
     * picker callback does not touch it.
     */
    private boolean hasOptoHistory = false;
    //当前日期控件
    private TextView optotime;
    /**
     * Overlay that holds the customer scroll picker. Tapping the name field opens it, and either
     * the cancel or the confirm button closes it.
     */
    private RelativeLayout pickerRel;
    /**
     * Cancel button of the overlay. It clears the name and the picked order fields.
     */
    private TextView pickerNo;
    /**
     * Confirm button of the overlay. It copies the last picked nickname and order number into the
     * form.
     */
    private TextView pickerYes;
    /**
     * Retry control inside emptyLinear, the view shown when the server answers with a failure
     * code. Its click reruns TradingRecord with type "1", so the progress dialog appears.
     */
    private TextView againJiazai;
    /**
     * Customer picker. Its selections reach the activity only through pickerListener, not through
     * onClick.
     */
    private PickerScrollView pickerscrlllview;
    /**
     * Error view for a reply whose succeed field is not "1". The success branch hides it again.
     */
    private LinearLayout emptyLinear;
    //交易记录请求失败时显示的界面
    private LinearLayout emptyLinear2;
    /**
     * Retry control inside emptyLinear2. Like againJiazai, it reruns the fetch as type "1".
     */
    private TextView againJiazai2;
    /**
     * Container of the whole form. It is hidden whenever either error view is shown, and a
     * successful fetch shows it again.
     */
    private LinearLayout passData;
    /**
     * Spinner started only on a fetch of type "1". The success path and the error listener stop
     * it.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Volley queue that carries only the reservation fetch. onStop cancels everything in it.
     */
    private RequestQueue rQueue;
    /**
     * Formats the optometry date label as a four-digit year, a two-digit month and a two-digit day
     * joined by hyphens. It is used both in onCreate and in initData.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    //下拉框操作
    OptionsPopupWindow pwOptions;
    //S瞳距P相关
    private TextView tv_d_ph_l;
    /**
     * Right S value, sent as lun_pupil_r. It uses the same type-6 list as the left one.
     */
    private TextView tv_d_ph_r;
    /**
     * Left addition value, sent as lun_add_l. It is picked from 0.00 to +4.00 in quarter steps
     * (type 7).
     */
    private TextView tv_add_l;
    /**
     * Right addition value, sent as lun_add_r. It uses the same type-7 list.
     */
    private TextView tv_add_r;
    /**
     * Row holding both S values. The aim 看远看近清晰 makes it visible, and either single-distance aim
     * hides it.
     */
    private TableRow optp_ph_tablerow;
    /**
     * Row holding both addition values. It is always toggled together with optp_ph_tablerow in the
     * aim callback.
     */
    private TableRow optp_add_tablerow;

    View vieww;
    /**
     * The single list behind every option popup. Each picker case clears and refills it before it
     * shows the popup. Each selection callback reads the chosen row from it only when the user
     * confirms. So the list must still hold the values of the open popup when the callback runs;
     * refilling it for another field first would make the index point into the wrong values.
     */
    private ArrayList<String> options1Items = new ArrayList<String>();
    /**
     * Reservation entries for the customer picker. The first fetch creates it and later fetches
     * reuse it, so the picker and the response handler keep sharing one object. It stays null in
     * types "2" and "3", where no fetch is made.
     */
    private List<Pickers> list;
    /**
     * Customer name taken from the launching intent in types "2" and "3".
     */
    String name;
    /**
     * Order id sent as order_id. It comes from the intent or from pickerListener, and the picker's
     * cancel button clears it to an empty string.
     */
    String OrderId;
    /**
     * Customer user id sent as user_id. It is set from the same two sources as OrderId and cleared
     * with it.
     */
    String RoleUser;
    /**
     * Order number. The confirm button and the intent paths put it into tvNum, and it is uploaded
     * from there as serial_number.
     */
    String OrderSn;
    /**
     * Nickname of the last entry scrolled to. It reaches the name field only when the confirm
     * button is tapped.
     */
    String NickName;
    //验光单照片
    NoScrollGridView storeInfoIma;
    /**
     * Photo grid adapter built over mlist with the tag "opto". It is notified after mlist is
     * refilled from the image selector.
     */
    OptpImaAdapter adapter;
    /**
     * Paths of the chosen photos. The same list object is held by the adapter and handed to the
     * selector as its default list. Its paths are uploaded as files named optist0, optist1 and so
     * on. It is therefore cleared and refilled in place and never reassigned.
     */
    ArrayList<String> mlist = new ArrayList<String>();
    /**
     * Each selection overwrites all four order fields in one step. After a scroll they therefore
     * describe a single entry, even before the confirm button copies the name into the form.
     */
    PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

        @Override
        public void onSelect(Pickers pickers) {
            // Debug trace of the picked id and nickname, written to standard output.
            System.out.println("选择：" + pickers.getShowId() + pickers.getShowConetnt());
            NickName = pickers.getShowConetnt();
            OrderId = pickers.getShowId();
            RoleUser = pickers.getUserID();
            OrderSn = pickers.getOrder_sn();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setOnclick, because setOnclick finds every view by id
        // and would get null from an empty content view.
        setContentView(R.layout.activity_set_opto_data);
        setOnclick();
        // Created before any fetch, so the response and error callbacks can stop it without a null
        // check even when it was never shown.
        progressDialog = new CustomProgressDialog(getBaseContext());
        rQueue = Volley.newRequestQueue(getBaseContext());
        // One popup instance serves every field. Each tap resets its items, its selected row and
        // its listener.
        pwOptions = new OptionsPopupWindow(this);
        Intent i = this.getIntent();
        // The type extra picks the start mode. "2" and "3" bring a fixed customer and order. Any
        // other value, including a missing extra passed on as null, fetches the picker list from
        // the server.
        final String type = i.getStringExtra("type");
        // Customer and order arrive with the intent, so no request is sent and the date is stamped
        // directly.
        if ("2".equals(type)) {
            name = i.getStringExtra("name");
            OrderId = i.getStringExtra("order_id");
            RoleUser = i.getStringExtra("user_id");
            OrderSn = i.getStringExtra("order_sn");
            etName.setText(name);
            tvNum.setText(OrderSn);
            // A disabled view does not deliver clicks, so the customer picker cannot be opened and
            // the order passed in cannot be swapped for another.
            etName.setEnabled(false);
            // Stamps today's date in the same format initData uses on the fetch path.
            optotime.setText(df.format(new Date()));
        } else if ("3".equals(type)) {
            name = i.getStringExtra("name");
            OrderId = i.getStringExtra("order_id");
            RoleUser = i.getStringExtra("user_id");
            OrderSn = i.getStringExtra("order_sn");
            etName.setText(name);
            tvNum.setText(OrderSn);
            etName.setEnabled(false);
            optotime.setText(df.format(new Date()));
        } else {
            //读取数据
            TradingRecord(type);
            initData();
        }
        // The adapter is built last on every path and shares mlist, so later changes to mlist only
        // need notifyDataSetChanged.
        adapter = new OptpImaAdapter(this, mlist, "opto");
        storeInfoIma.setAdapter(adapter);
    }

    /**
     * 设置监听
     */
    private void setOnclick() {
        // Finds each view by id and then wires clicks. The help link gets its own listener; every
        // other form field is routed to onClick, which dispatches on the view id.
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        rlDateTitle = (RelativeLayout) findViewById(R.id.rl_date_title);
        setoptohelp = (TextView) findViewById(R.id.setoptohelp);
        setoptohelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reference help screen on top of this one, so the form and its values
                // stay underneath.
                Intent intent = new Intent(SetOptoDataActivity.this, SdpzActivity.class);
                startActivity(intent);
            }
        });
        etName = (TextView) findViewById(R.id.et_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvNum = (TextView) findViewById(R.id.tv_num);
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
        tvNearOrNo = (TextView) findViewById(R.id.tv_near_or_no);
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
        tvForm = (TextView) findViewById(R.id.tv_form);

        optotime = (TextView) findViewById(R.id.optotime);
        pickerNo = (TextView) findViewById(R.id.picker_no);
        pickerYes = (TextView) findViewById(R.id.picker_yes);
        pickerscrlllview = (PickerScrollView) findViewById(R.id.pickerscrlllview);
        pickerRel = (RelativeLayout) findViewById(R.id.picker_rel);
        againJiazai = (TextView) findViewById(R.id.again_jiazai);
        emptyLinear = (LinearLayout) findViewById(R.id.empty_linear);
        //交易记录是否显示错误界面
        againJiazai2 = (TextView) findViewById(R.id.again_jiazai2);
        emptyLinear2 = (LinearLayout) findViewById(R.id.empty_linear2);
        passData = (LinearLayout) findViewById(R.id.passData);
        //瞳距
        tv_d_ph_l = (TextView) findViewById(R.id.tv_d_ph_l);
        tv_d_ph_r = (TextView) findViewById(R.id.tv_d_ph_r);
        tv_add_l = (TextView) findViewById(R.id.tv_add_l);
        tv_add_r = (TextView) findViewById(R.id.tv_add_r);

        //瞳距行
        optp_ph_tablerow = (TableRow) findViewById(R.id.optp_ph_tablerow);
        optp_add_tablerow = (TableRow) findViewById(R.id.optp_add_tablerow);
        //验光单照片
        storeInfoIma = (NoScrollGridView) findViewById(R.id.optp_info_ima);
        // Every listener from here on points at this activity's onClick. A view added here also
        // needs a matching case there, or its click falls through to default and does nothing.
        ivReturn.setOnClickListener(this);
        tv_d_ph_l.setOnClickListener(this);
        tv_d_ph_r.setOnClickListener(this);
        tv_add_l.setOnClickListener(this);
        tv_add_r.setOnClickListener(this);
        tvAim.setOnClickListener(this);
        tvMedicalHistory.setOnClickListener(this);
        tvOptoHistory.setOnClickListener(this);
        tvMainEye.setOnClickListener(this);
        tvNakedL.setOnClickListener(this);
        tvNakedR.setOnClickListener(this);
        tvDSphL.setOnClickListener(this);
        tvDSphR.setOnClickListener(this);
        tvDCvaL.setOnClickListener(this);
        tvDCvaR.setOnClickListener(this);
        tvDCylL.setOnClickListener(this);
        tvDCylR.setOnClickListener(this);
        tvDAxL.setOnClickListener(this);
        tvDAxR.setOnClickListener(this);
        tvPdL.setOnClickListener(this);
        tvPdR.setOnClickListener(this);


        // Customer profile fields. Their picked labels are turned into codes only at submit time,
        // in Addopto.
        tvSex.setOnClickListener(this);
        tvAge.setOnClickListener(this);
        tvProfession.setOnClickListener(this);

        // Earlier-glasses measurement fields. They feed the od group of the upload.
        tvSphL.setOnClickListener(this);
        tvSphR.setOnClickListener(this);
        tvCylL.setOnClickListener(this);
        tvCylR.setOnClickListener(this);
        tvAxL.setOnClickListener(this);
        tvAxR.setOnClickListener(this);
        tvCvaL.setOnClickListener(this);
        tvCvaR.setOnClickListener(this);

        tvForm.setOnClickListener(this);
        // Tapping the name opens the customer picker overlay, except in types "2" and "3", where
        // onCreate disables the view.
        etName.setOnClickListener(this);
        // Any grid cell opens the image selector; onItemClick ignores which cell was tapped.
        storeInfoIma.setOnItemClickListener(this);
        // Scroll selections in the customer picker go to pickerListener, separately from the
        // button clicks.
        pickerscrlllview.setOnSelectListener(pickerListener);
        pickerYes.setOnClickListener(this);
        pickerNo.setOnClickListener(this);
        againJiazai.setOnClickListener(this);
        againJiazai2.setOnClickListener(this);
    }

    /**
     * Setup for the fetch path. It dates the form and binds the reservation list to the picker,
     * selecting its first row. The list is usually still empty at this point because the request
     * has not returned yet.
     */
    private void initData() {
        optotime.setText(df.format(new Date()));
        pickerscrlllview.setData(list);
        pickerscrlllview.setSelected(0);
    }

    /**
     * 是否有配镜史
     *
     * @param has
     */
    public void hasOptoHistory(boolean has) {
        // Stores the flag, then swaps the empty-history row and the former-data table. It acts
        // only when llNoHistory is in the opposite state, so the three views always change
        // together. The opto-history picker callback repeats the same swap inline.
        hasOptoHistory = has;
        if (has) {
            if (llNoHistory.getVisibility() == View.VISIBLE) {
                llNoHistory.setVisibility(View.GONE);
                tvNoHistory.setVisibility(View.GONE);
                tlFormerData.setVisibility(View.VISIBLE);
            }
        } else {
            if (llNoHistory.getVisibility() == View.GONE) {
                llNoHistory.setVisibility(View.VISIBLE);
                tvNoHistory.setVisibility(View.VISIBLE);
                tlFormerData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置是否看远看近
     *
     * @param isNear
     */
    public void LookNear(boolean isNear) {
        // Stores the choice and relabels the power section. true gives 近用光度 and false gives 远用光度.
        // The aim picker callback sets the same two labels directly.
        this.isNear = isNear;
        if (isNear) {
            tvNearOrNo.setText("近用光度");
        } else {
            tvNearOrNo.setText("远用光度");
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 获取交易流水
     */
    private void TradingRecord(final String type) {
        // With no network the request is never built. The network error view replaces the form, a
        // toast explains the reason, and the dialog is stopped as on the error path.
        if (NetworkStateUtil.isAvailable(this)) {
            // Only the two retry controls pass "1". The first load from onCreate therefore runs
            // without a progress dialog.
            if ("1".equals(type)) {
                progressDialog.createDialog(this);
            }

            // The picker keeps the list handed to it in initData, so a retry refills that same list.
            if (list == null) {
                list = new ArrayList<Pickers>();
            }
            // The only form parameter is the value saved in preferences under "id". Addopto later
            // sends the same value as optometrist_id.
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceUtil.getValue("id", getBaseContext()));
            // POST request with two listeners. The first handles any JSON reply, including one the
            // server marks as failed. The second handles transport failures such as timeouts and
            // HTTP errors.
            Request<JSONObject> request = new NormalPostRequest("https://www.optoshop.example/api/reserve/optistdata", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Cleared before succeed is checked. A failed or unparsable reply therefore
                    // leaves the picker with no entries rather than the entries of an earlier
                    // fetch.
                    list.clear();
                    try {
                        // getString throws JSONException when succeed is missing. The catch below
                        // only logs the exception, so the list stays empty.
                        String succeed = jsonObject.getString("succeed");
                        if ("1".equals(succeed)) {
                            // A retry that succeeds puts the form back in place of the retry view.
                            emptyLinear.setVisibility(View.GONE);
                            emptyLinear2.setVisibility(View.GONE);
                            passData.setVisibility(View.VISIBLE);

                            // Entries are read from the array under the key creat; a missing key
                            // throws in the same way as a missing succeed.
                            JSONArray array = jsonObject.getJSONArray("creat");

                            for (int i = 0; i < array.length(); i++) {

                                Pickers pickers = new Pickers();

                                // optString returns an empty string for a missing field, so an
                                // entry with only some fields still becomes a picker row with
                                // blanks in the others.
                                String order_id = array.getJSONObject(i).optString("order_id");
                                String role_user = array.getJSONObject(i).optString("role_user");
                                String nickname = array.getJSONObject(i).optString("nickname");
                                String order_sn = array.getJSONObject(i).optString("order_sn");
                                // The nickname is the text the picker shows. The id, user id and
                                // order number ride along and are copied out by pickerListener on
                                // selection.
                                pickers.setShowConetnt(nickname);
                                pickers.setShowId(order_id);
                                pickers.setUserID(role_user);
                                pickers.setOrder_sn(order_sn);
                                list.add(pickers);
                            }
                        } else {
                            // The server's error_desc is shown as it is, then the reply-error view
                            // replaces the form and its retry control can refetch.
                            ToastUtil.getNormalToast(getBaseContext(), jsonObject.getString("error_desc"));
                            emptyLinear.setVisibility(View.VISIBLE);
                            passData.setVisibility(View.GONE);
                        }
                        // Reached for both succeed outcomes, once parsing has got this far without
                        // an exception.
                        progressDialog.stopProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Timeouts and HTTP failures show emptyLinear2, the same view used when there
                    // is no connection, so both failures share one retry control.
                    ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                    emptyLinear2.setVisibility(View.VISIBLE);
                    passData.setVisibility(View.GONE);
                    progressDialog.stopProgressDialog();
                }
            }, params);
            // Volley's initial timeout is given in milliseconds: 60 * 10 * 60 = 36000, so one
            // attempt may wait 36 seconds. Zero retries and a zero backoff multiplier send an
            // expired attempt straight to the error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(60 * 10 * 60, 0, 0f));
            // onStop cancels everything in this queue, and Volley delivers nothing for a cancelled
            // request, so a reply arriving after the activity stops never reaches the views.
            rQueue.add(request);
        } else {
            emptyLinear2.setVisibility(View.VISIBLE);
            passData.setVisibility(View.GONE);
            ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
            progressDialog.stopProgressDialog();
        }
    }

    /**
     * 加数据处理
     **/
    private void Add(int type, ArrayList<String> options1Items) {
        // Replaces the contents of the given list with a fixed value set chosen by type; a type
        // outside 1–7 leaves the list empty. The values are display strings and are uploaded
        // exactly as the user sees them, sign and two decimals included, for example "+1.25" or
        // "0.00".
        options1Items.clear();
        // Type 1, sphere: +20.00 down to -20.00 in steps of 0.25, which is 40 / 0.25 + 1 = 161
        // entries. Row 0 is +20.00 and row 80 is 0.00. Both the earlier and the new sphere fields
        // use it.
        if (type == 1) {
            //球镜
            options1Items.add("+20.00");
            options1Items.add("+19.75");
            options1Items.add("+19.50");
            options1Items.add("+19.25");
            options1Items.add("+19.00");
            options1Items.add("+18.75");
            options1Items.add("+18.50");
            options1Items.add("+18.25");
            options1Items.add("+18.00");
            options1Items.add("+17.75");
            options1Items.add("+17.50");
            options1Items.add("+17.25");
            options1Items.add("+17.00");
            options1Items.add("+16.75");
            options1Items.add("+16.50");
            options1Items.add("+16.25");
            options1Items.add("+16.00");
            options1Items.add("+15.75");
            options1Items.add("+15.50");
            options1Items.add("+15.25");
            options1Items.add("+15.00");
            options1Items.add("+14.75");
            options1Items.add("+14.50");
            options1Items.add("+14.25");
            options1Items.add("+14.00");
            options1Items.add("+13.75");
            options1Items.add("+13.50");
            options1Items.add("+13.25");
            options1Items.add("+13.00");
            options1Items.add("+12.75");
            options1Items.add("+12.50");
            options1Items.add("+12.25");
            options1Items.add("+12.00");
            options1Items.add("+11.75");
            options1Items.add("+11.50");
            options1Items.add("+11.25");
            options1Items.add("+11.00");
            options1Items.add("+10.75");
            options1Items.add("+10.50");
            options1Items.add("+10.25");
            options1Items.add("+10.00");
            options1Items.add("+9.75");
            options1Items.add("+9.50");
            options1Items.add("+9.25");
            options1Items.add("+9.00");
            options1Items.add("+8.75");
            options1Items.add("+8.50");
            options1Items.add("+8.25");
            options1Items.add("+8.00");
            options1Items.add("+7.75");
            options1Items.add("+7.50");
            options1Items.add("+7.25");
            options1Items.add("+7.00");
            options1Items.add("+6.75");
            options1Items.add("+6.50");
            options1Items.add("+6.25");
            options1Items.add("+6.00");
            options1Items.add("+5.75");
            options1Items.add("+5.50");
            options1Items.add("+5.25");
            options1Items.add("+5.00");
            options1Items.add("+4.75");
            options1Items.add("+4.50");
            options1Items.add("+4.25");
            options1Items.add("+4.00");
            options1Items.add("+3.75");
            options1Items.add("+3.50");
            options1Items.add("+3.25");
            options1Items.add("+3.00");
            options1Items.add("+2.75");
            options1Items.add("+2.50");
            options1Items.add("+2.25");
            options1Items.add("+2.00");
            options1Items.add("+1.75");
            options1Items.add("+1.50");
            options1Items.add("+1.25");
            options1Items.add("+1.00");
            options1Items.add("+0.75");
            options1Items.add("+0.50");
            options1Items.add("+0.25");
            options1Items.add("0.00");
            options1Items.add("-0.25");
            options1Items.add("-0.50");
            options1Items.add("-0.75");
            options1Items.add("-1.00");
            options1Items.add("-1.25");
            options1Items.add("-1.50");
            options1Items.add("-1.75");
            options1Items.add("-2.00");
            options1Items.add("-2.25");
            options1Items.add("-2.50");
            options1Items.add("-2.75");
            options1Items.add("-3.00");
            options1Items.add("-3.25");
            options1Items.add("-3.50");
            options1Items.add("-3.75");
            options1Items.add("-4.00");
            options1Items.add("-4.25");
            options1Items.add("-4.50");
            options1Items.add("-4.75");
            options1Items.add("-5.00");
            options1Items.add("-5.25");
            options1Items.add("-5.50");
            options1Items.add("-5.75");
            options1Items.add("-6.00");
            options1Items.add("-6.25");
            options1Items.add("-6.50");
            options1Items.add("-6.75");
            options1Items.add("-7.00");
            options1Items.add("-7.25");
            options1Items.add("-7.50");
            options1Items.add("-7.75");
            options1Items.add("-8.00");
            options1Items.add("-8.25");
            options1Items.add("-8.50");
            options1Items.add("-8.75");
            options1Items.add("-9.00");
            options1Items.add("-9.25");
            options1Items.add("-9.50");
            options1Items.add("-9.75");
            options1Items.add("-10.00");
            options1Items.add("-10.25");
            options1Items.add("-10.50");
            options1Items.add("-10.75");
            options1Items.add("-11.00");
            options1Items.add("-11.25");
            options1Items.add("-11.50");
            options1Items.add("-11.75");
            options1Items.add("-12.00");
            options1Items.add("-12.25");
            options1Items.add("-12.50");
            options1Items.add("-12.75");
            options1Items.add("-13.00");
            options1Items.add("-13.25");
            options1Items.add("-13.50");
            options1Items.add("-13.75");
            options1Items.add("-14.00");
            options1Items.add("-14.25");
            options1Items.add("-14.50");
            options1Items.add("-14.75");
            options1Items.add("-15.00");
            options1Items.add("-15.25");
            options1Items.add("-15.50");
            options1Items.add("-15.75");
            options1Items.add("-16.00");
            options1Items.add("-16.25");
            options1Items.add("-16.50");
            options1Items.add("-16.75");
            options1Items.add("-17.00");
            options1Items.add("-17.25");
            options1Items.add("-17.50");
            options1Items.add("-17.75");
            options1Items.add("-18.00");
            options1Items.add("-18.25");
            options1Items.add("-18.50");
            options1Items.add("-18.75");
            options1Items.add("-19.00");
            options1Items.add("-19.25");
            options1Items.add("-19.50");
            options1Items.add("-19.75");
            options1Items.add("-20.00");
        } else if (type == 2) {
            //柱镜
            options1Items.add("+6.00");
            options1Items.add("+5.75");
            options1Items.add("+5.50");
            options1Items.add("+5.25");
            options1Items.add("+5.00");
            options1Items.add("+4.75");
            options1Items.add("+4.50");
            options1Items.add("+4.25");
            options1Items.add("+4.00");
            options1Items.add("+3.75");
            options1Items.add("+3.50");
            options1Items.add("+3.25");
            options1Items.add("+3.00");
            options1Items.add("+2.75");
            options1Items.add("+2.50");
            options1Items.add("+2.25");
            options1Items.add("+2.00");
            options1Items.add("+1.75");
            options1Items.add("+1.50");
            options1Items.add("+1.25");
            options1Items.add("+1.00");
            options1Items.add("+0.75");
            options1Items.add("+0.50");
            options1Items.add("+0.25");
            options1Items.add("0.00");
            options1Items.add("-0.25");
            options1Items.add("-0.50");
            options1Items.add("-0.75");
            options1Items.add("-1.00");
            options1Items.add("-1.25");
            options1Items.add("-1.50");
            options1Items.add("-1.75");
            options1Items.add("-2.00");
            options1Items.add("-2.25");
            options1Items.add("-2.50");
            options1Items.add("-2.75");
            options1Items.add("-3.00");
            options1Items.add("-3.25");
            options1Items.add("-3.50");
            options1Items.add("-3.75");
            options1Items.add("-4.00");
            options1Items.add("-4.25");
            options1Items.add("-4.50");
            options1Items.add("-4.75");
            options1Items.add("-5.00");
            options1Items.add("-5.25");
            options1Items.add("-5.50");
            options1Items.add("-5.75");
            options1Items.add("-6.00");
        } else if (type == 3) {
            //轴向
            options1Items.add("180");
            options1Items.add("175");
            options1Items.add("170");
            options1Items.add("165");
            options1Items.add("160");
            options1Items.add("155");
            options1Items.add("150");
            options1Items.add("145");
            options1Items.add("140");
            options1Items.add("135");
            options1Items.add("130");
            options1Items.add("125");
            options1Items.add("120");
            options1Items.add("115");
            options1Items.add("110");
            options1Items.add("105");
            options1Items.add("100");
            options1Items.add("95");
            options1Items.add("90");
            options1Items.add("85");
            options1Items.add("80");
            options1Items.add("75");
            options1Items.add("70");
            options1Items.add("65");
            options1Items.add("60");
            options1Items.add("55");
            options1Items.add("50");
            options1Items.add("45");
            options1Items.add("40");
            options1Items.add("35");
            options1Items.add("30");
            options1Items.add("25");
            options1Items.add("20");
            options1Items.add("15");
            options1Items.add("10");
            options1Items.add("5");
            options1Items.add("0");
        } else if (type == 4) {
            //瞳距
            options1Items.add("20.0");
            options1Items.add("20.5");
            options1Items.add("21.0");
            options1Items.add("21.5");
            options1Items.add("22.0");
            options1Items.add("22.5");
            options1Items.add("23.0");
            options1Items.add("23.5");
            options1Items.add("24.0");
            options1Items.add("24.5");
            options1Items.add("25.0");
            options1Items.add("25.5");
            options1Items.add("26.0");
            options1Items.add("26.5");
            options1Items.add("27.0");
            options1Items.add("27.5");
            options1Items.add("28.0");
            options1Items.add("28.5");
            options1Items.add("29.0");
            options1Items.add("29.5");
            options1Items.add("30.0");
            options1Items.add("30.5");
            options1Items.add("31.0");
            options1Items.add("31.5");
            options1Items.add("32.0");
            options1Items.add("32.5");
            options1Items.add("33.0");
            options1Items.add("33.5");
            options1Items.add("34.0");
            options1Items.add("34.5");
            options1Items.add("35.0");
            options1Items.add("35.5");
            options1Items.add("36.0");
            options1Items.add("36.5");
            options1Items.add("37.0");
            options1Items.add("37.5");
            options1Items.add("38.0");
        } else if (type == 5) {
            //视力
            options1Items.add("0.10");
            options1Items.add("0.12");
            options1Items.add("0.15");
            options1Items.add("0.20");
            options1Items.add("0.25");
            options1Items.add("0.30");
            options1Items.add("0.40");
            options1Items.add("0.50");
            options1Items.add("0.60");
            options1Items.add("0.70");
            options1Items.add("0.80");
            options1Items.add("0.90");
            options1Items.add("1.00");
            options1Items.add("1.20");
            options1Items.add("1.50");
            options1Items.add("2.00");
        } else if (type == 6) {
            options1Items.add("13.0");
            options1Items.add("13.5");
            options1Items.add("14.0");
            options1Items.add("14.5");
            options1Items.add("15.0");
            options1Items.add("15.5");
            options1Items.add("16.0");
            options1Items.add("16.5");
            options1Items.add("17.0");
            options1Items.add("17.5");
            options1Items.add("18.0");
            options1Items.add("18.5");
            options1Items.add("19.0");
            options1Items.add("19.5");
            options1Items.add("20.0");
            options1Items.add("20.5");
            options1Items.add("21.0");
            options1Items.add("21.5");
            options1Items.add("22.0");
            options1Items.add("22.5");
            options1Items.add("23.0");
            options1Items.add("23.5");
            options1Items.add("24.0");
            options1Items.add("24.5");
            options1Items.add("25.0");
            options1Items.add("25.5");
            options1Items.add("26.0");
        } else if (type == 7) {
            //加号
            options1Items.add("0.00");
            options1Items.add("+0.25");
            options1Items.add("+0.50");
            options1Items.add("+0.75");
            options1Items.add("+1.00");
            options1Items.add("+1.25");
            options1Items.add("+1.50");
            options1Items.add("+1.75");
            options1Items.add("+2.00");
            options1Items.add("+2.25");
            options1Items.add("+2.50");
            options1Items.add("+2.75");
            options1Items.add("+3.00");
            options1Items.add("+3.25");
            options1Items.add("+3.50");
            options1Items.add("+3.75");
            options1Items.add("+4.00");
        }
    }

    /**
     * 上传数据前数据合法性判断
     */
    private void Addopto() {

        //客户名称
        String TvName = etName.getText().toString();
        // Required fields are checked one at a time in screen order: name, sex, age, number,
        // profession, aim, eye-disease history, glasses history, main eye. The first empty one
        // gets its own toast and nothing is sent. For example, with sex and age both empty only
        // 请选择性别 appears, and the age message comes on the next tap. None of the measurement fields
        // is checked, so they may be sent as empty strings.
        if ("".equals(TvName)) {
            ToastUtil.getNormalToast(SetOptoDataActivity.this, "请选择用户");
        } else {
            //性别
            String TvSex = tvSex.getText().toString();
            //年龄
            String TvAge = tvAge.getText().toString();
            //编号
            String TvNum = tvNum.getText().toString();
            //职业
            String TvProfession = tvProfession.getText().toString();
            //配镜目的
            String TvAim = tvAim.getText().toString();
            ///眼疾病史
            String TvMedicalHistory = tvMedicalHistory.getText().toString();
            //配镜史
            String TvOptoHistory = tvOptoHistory.getText().toString();
            //主力眼
            String TvMainEye = tvMainEye.getText().toString();

            if ("".equals(TvSex)) {
                ToastUtil.getNormalToast(SetOptoDataActivity.this, "请选择性别");
            } else {
                if ("".equals(TvAge)) {
                    ToastUtil.getNormalToast(SetOptoDataActivity.this, "请选择年龄");
                } else {
                    if ("".equals(TvNum)) {
                        ToastUtil.getNormalToast(SetOptoDataActivity.this, "请输入编号");
                    } else {
                        if ("".equals(TvProfession)) {
                            ToastUtil.getNormalToast(SetOptoDataActivity.this, "请选择职业");
                        } else {
                            if ("".equals(TvAim)) {
                                ToastUtil.getNormalToast(SetOptoDataActivity.this, "请选择配镜目的");
                            } else {
                                if ("".equals(TvMedicalHistory)) {
                                    ToastUtil.getNormalToast(SetOptoDataActivity.this, "请选择有无眼病史");
                                } else {
                                    if ("".equals(TvOptoHistory)) {
                                        ToastUtil.getNormalToast(SetOptoDataActivity.this, "请选择配镜史");
                                    } else {
                                        if ("".equals(TvMainEye)) {
                                            ToastUtil.getNormalToast(SetOptoDataActivity.this, "请选择主力眼");
                                        } else {
                                            //性别
                                            if ("男".equals(TvSex)) {
                                                // Each label becomes the code of its row in the
                                                // matching onClick picker list, so 男 gives "0" and 女
                                                // gives "1". Text outside the list falls back to a
                                                // default code, here the same "0" that 男 uses.
                                                TvSex = "0";
                                            } else if ("女".equals(TvSex)) {
                                                TvSex = "1";
                                            } else {
                                                TvSex = "0";
                                            }
                                            //年龄
                                            if ("1-13".equals(TvAge)) {
                                                // Age ranges map to "0"–"4" in picker order, so
                                                // "36-45" becomes "3". An unknown label becomes "0",
                                                // which is also the code for "1-13".
                                                TvAge = "0";
                                            } else if ("14-24".equals(TvAge)) {
                                                TvAge = "1";
                                            } else if ("25-35".equals(TvAge)) {
                                                TvAge = "2";
                                            } else if ("36-45".equals(TvAge)) {
                                                TvAge = "3";
                                            } else if ("45岁以上".equals(TvAge)) {
                                                TvAge = "4";
                                            } else {
                                                TvAge = "0";
                                            }
                                            //职业
                                            if ("医生教师".equals(TvProfession)) {
                                                // Profession codes "0"–"5" follow the six picker
                                                // rows. 其他 and any unlisted text both give "5".
                                                TvProfession = "0";
                                            } else if ("学生".equals(TvProfession)) {
                                                TvProfession = "1";
                                            } else if ("商务人士".equals(TvProfession)) {
                                                TvProfession = "2";
                                            } else if ("驾驶员".equals(TvProfession)) {
                                                TvProfession = "3";
                                            } else if ("高空作业者".equals(TvProfession)) {
                                                TvProfession = "4";
                                            } else {
                                                TvProfession = "5";
                                            }

                                            //主力眼
                                            if ("左".equals(TvMainEye)) {
                                                // Main eye: 左 gives "0" and 右 gives "1". Any other
                                                // text falls back to "0", the same code as 左.
                                                TvMainEye = "0";
                                            } else if ("右".equals(TvMainEye)) {
                                                TvMainEye = "1";
                                            } else {
                                                TvMainEye = "0";
                                            }
                                            //配镜目的
                                            if ("看远清晰".equals(TvAim)) {
                                                // Aim codes follow the three picker rows, so 看远看近清晰
                                                // becomes "2". The same labels also decide in the
                                                // aim callback which power rows are shown.
                                                TvAim = "0";
                                            } else if ("看近清晰".equals(TvAim)) {
                                                TvAim = "1";
                                            } else if ("看远看近清晰".equals(TvAim)) {
                                                TvAim = "2";
                                            } else {
                                                TvAim = "0";
                                            }
                                            //眼病史
                                            if ("无".equals(TvMedicalHistory)) {
                                                // Eye-disease history: 无 gives "0" and 有 gives "1".
                                                // Unknown text is treated as 无.
                                                TvMedicalHistory = "0";
                                            } else if ("有".equals(TvMedicalHistory)) {
                                                TvMedicalHistory = "1";
                                            } else {
                                                TvMedicalHistory = "0";
                                            }
                                            //配镜史
                                            if ("无".equals(TvOptoHistory)) {
                                                // Glasses history uses the same 无/有 coding as the
                                                // eye-disease history, sent as opticians.
                                                TvOptoHistory = "0";
                                            } else if ("有".equals(TvOptoHistory)) {
                                                TvOptoHistory = "1";
                                            } else {
                                                TvOptoHistory = "0";
                                            }
                                            //裸眼视力
                                            String TvNakedR = tvNakedR.getText().toString();
                                            String TvNakedL = tvNakedL.getText().toString();
                                            //原始数据,球镜
                                            String TvSphL = tvSphL.getText().toString();
                                            String TvSphR = tvSphR.getText().toString();
                                            //原始数据,柱镜
                                            String TvCylL = tvCylL.getText().toString();
                                            String TvCylR = tvCylR.getText().toString();
                                            //原始数据,轴向
                                            String TvAxL = tvAxL.getText().toString();
                                            String TvAxR = tvAxR.getText().toString();
                                            //原始数据,CVA
                                            String TvCvaL = tvCvaL.getText().toString();
                                            String TvCvaR = tvCvaR.getText().toString();
                                            // JSONObject.put throws only for a null key or a
                                            // non-finite number, and neither can occur with these
                                            // string values. If a put did fail, the catch would
                                            // log it and the object would travel without the rest
                                            // of its keys.
                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("naked_eye_r", TvNakedR);
                                                object.put("naked_eye_l", TvNakedL);
                                                object.put("od_spherical_l", TvSphL);
                                                object.put("od_spherical_r", TvSphR);
                                                object.put("od_lenticular_l", TvCylL);
                                                object.put("od_lenticular_r", TvCylR);
                                                object.put("od_axial_l", TvAxL);
                                                object.put("od_axial_r", TvAxR);
                                                object.put("od_redress_l", TvCvaL);
                                                object.put("od_redress_r", TvCvaR);
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            //接受相关数据
                                            String TvDSphL = tvDSphL.getText().toString(); //左球镜
                                            String TvDSphR = tvDSphR.getText().toString(); //右球镜
                                            String TvDCylL = tvDCylL.getText().toString(); //左柱镜
                                            String TvDCylR = tvDCylR.getText().toString(); //右柱镜
                                            String TvDAxL = tvDAxL.getText().toString(); //左轴位
                                            String TvDAxR = tvDAxR.getText().toString(); //右轴位
                                            String TvPdL = tvPdL.getText().toString(); //左瞳距
                                            String TvPdR = tvPdR.getText().toString(); //右瞳距
                                            String TvDCvaL = tvDCvaL.getText().toString(); //左CVA
                                            String TvDCvaR = tvDCvaR.getText().toString(); //右CVA
                                            //接收S瞳距P：
                                            String lun_pupil_l = tv_d_ph_l.getText().toString();
                                            String lun_pupil_r = tv_d_ph_r.getText().toString();
                                            String lun_add_l = tv_add_l.getText().toString();
                                            String lun_add_r = tv_add_r.getText().toString();


                                            JSONObject object2 = new JSONObject();
                                            try {
                                                object2.put("lun_spherical_l", TvDSphL);
                                                object2.put("lun_spherical_r", TvDSphR);
                                                object2.put("lun_lenticular_l", TvDCylL);
                                                object2.put("lun_lenticular_r", TvDCylR);
                                                object2.put("lun_axial_l", TvDAxL);
                                                object2.put("lun_axial_r", TvDAxR);
                                                object2.put("lun_ipd_l", TvPdL);
                                                object2.put("lun_ipd_r", TvPdR);
                                                object2.put("lun_redress_l", TvDCvaL);
                                                object2.put("lun_redress_r", TvDCvaR);
                                                object2.put("lun_pupil_l", lun_pupil_l);
                                                object2.put("lun_pupil_r", lun_pupil_r);
                                                object2.put("lun_add_l", lun_add_l);
                                                object2.put("lun_add_r", lun_add_r);
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            // Both groups are nested under od and lun, giving one
                                            // object of the form {"od":{...},"lun":{...}}, which
                                            // is sent as the single text field optist_data.
                                            JSONObject object3 = new JSONObject();
                                            try {
                                                object3.put("od", object);
                                                object3.put("lun", object2);
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            //需要参数：optometrist_id、order_id、user_id、age、
                                            // sex、serial_number、profession、main_eye、glasses、eye_history、opticians、optist_data
                                            RequestParams params = new RequestParams();
                                            // The optometrist id is the preference value under
                                            // "id", the same value the reservation fetch sends as
                                            // user_id.
                                            params.addBodyParameter("optometrist_id", PreferenceUtil.getValue("id", SetOptoDataActivity.this));
                                            // In types "2" and "3" these are the intent extras. On
                                            // the fetch path they are whatever pickerListener last
                                            // stored.
                                            params.addBodyParameter("user_id", RoleUser);
                                            params.addBodyParameter("order_id", OrderId);
                                            params.addBodyParameter("sex", TvSex);
                                            params.addBodyParameter("age", TvAge);
                                            params.addBodyParameter("serial_number", TvNum);
                                            params.addBodyParameter("profession", TvProfession);
                                            params.addBodyParameter("main_eye", TvMainEye);
                                            params.addBodyParameter("glasses", TvAim);
                                            params.addBodyParameter("eye_history", TvMedicalHistory);
                                            params.addBodyParameter("opticians", TvOptoHistory);

                                            params.addBodyParameter("optist_data", object3.toString());
                                            // Each photo path is attached as a file under an
                                            // indexed name, so two photos become optist0 and
                                            // optist1. An empty mlist adds no file fields.
                                            if (mlist.size() > 0) {
                                                for (int i = 0; i < mlist.size(); i++) {
                                                    params.addBodyParameter("optist" + i, new File(mlist.get(i).toString()));
                                                }
                                            }
                                            // Hands the activity, the params and a callback to the
                                            // upload call. Only the success and erro outcomes are
                                            // handled here.
                                            ConsultService.me.addOpto(this, params, new BaseService.ServiceCallBack() {

                                                @Override
                                                public void success() {
                                                    // On success the screen shows a toast, closes, and
                                                    // sends the UPDATAOPTO broadcast, the same broadcast
                                                    // the back button sends.
                                                    ToastUtil.getNormalToast(SetOptoDataActivity.this, "添加成功");
                                                    finish();
                                                    Intent dataIntent = new Intent();
                                                    dataIntent.setAction(ReceiveType.UPDATAOPTO);
                                                    sendBroadcast(dataIntent);

                                                }

                                                @Override
                                                public void erro(String erro) {
                                                    // The message passed to erro is shown as it is and
                                                    // the form stays open with every value kept, so it
                                                    // can be submitted again.
                                                    Toast.makeText(SetOptoDataActivity.this, erro, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The picker cases share one pattern: fill options1Items, hand
        // it to the popup, select row 0, show the popup over llDataDetail, and install a listener
        // that copies options1Items.get(options1) into the tapped view. The listener is replaced
        // on every tap, so only the field tapped last receives the result.
        switch (v.getId()) {
            // Back sends the UPDATAOPTO broadcast before finishing, just as a successful upload
            // does. Listeners therefore get the signal even when nothing was added.
            case R.id.iv_return:
                Intent dataIntent = new Intent();
                dataIntent.setAction(ReceiveType.UPDATAOPTO);
                sendBroadcast(dataIntent);
                finish();
                break;
            // Both retry views refetch as type "1", which turns on the progress dialog; the
            // earlier list is cleared when the reply arrives.
            case R.id.again_jiazai:
                TradingRecord("1");
                break;
            case R.id.again_jiazai2:
                TradingRecord("1");
                break;
            // Submit: validation and upload both happen in Addopto.
            case R.id.tv_form:
                Addopto();
                break;
            case R.id.tv_sex:
                // Sex labels. Their positions match the codes Addopto sends: 男 "0" and 女 "1".
                options1Items.clear();
                options1Items.add("男");
                options1Items.add("女");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 is the row index into the list set above, so picking 女 passes 1
                        // and the view shows 女.
                        tvSex.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_age:
                options1Items.clear();
                // Age ranges. Addopto maps them by text to "0"–"4", and that numbering matches
                // these positions.
                options1Items.add("1-13");
                options1Items.add("14-24");
                options1Items.add("25-35");
                options1Items.add("36-45");
                options1Items.add("45岁以上");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvAge.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_profession:
                options1Items.clear();
                // Profession labels. Addopto maps by text, not by row, but its codes "0"–"5" match
                // these six positions.
                options1Items.add("医生教师");
                options1Items.add("学生");
                options1Items.add("商务人士");
                options1Items.add("驾驶员");
                options1Items.add("高空作业者");
                options1Items.add("其他");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvProfession.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_main_eye:
                options1Items.clear();
                // Main eye labels. Addopto turns 左 into "0" and 右 into "1".
                options1Items.add("左");
                options1Items.add("右");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvMainEye.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_aim:
                options1Items.clear();
                // The three aims. The callback below uses the chosen text both for the aim field
                // and to decide which power rows to show.
                options1Items.add("看远清晰");
                options1Items.add("看近清晰");
                options1Items.add("看远看近清晰");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvAim.setText(options1Items.get(options1));
                        // A far or a near aim sets the power title and hides the S and addition
                        // rows. The combined aim shows both rows and leaves the title as it was;
                        // for example, picking 看近清晰 and then 看远看近清晰 keeps 近用光度.
                        if ("看远清晰".equals(options1Items.get(options1))) {
                            tvNearOrNo.setText("远用光度");
                            //隐藏瞳距S和 ADD
                            optp_ph_tablerow.setVisibility(View.GONE);
                            optp_add_tablerow.setVisibility(View.GONE);
                        } else if ("看近清晰".equals(options1Items.get(options1))) {
                            tvNearOrNo.setText("近用光度");
                            optp_ph_tablerow.setVisibility(View.GONE);
                            optp_add_tablerow.setVisibility(View.GONE);
                        } else if ("看远看近清晰".equals(options1Items.get(options1))) {
                            //显示瞳距S和 ADD
                            optp_ph_tablerow.setVisibility(View.VISIBLE);
                            optp_add_tablerow.setVisibility(View.VISIBLE);


                        }
                    }
                });
                break;
            case R.id.tv_medical_history:
                options1Items.clear();
                // Eye-disease history labels. Addopto maps 无 to "0" and 有 to "1".
                options1Items.add("无");
                options1Items.add("有");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvMedicalHistory.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_opto_history:
                options1Items.clear();
                // Glasses history uses the same two labels, and they also drive the table swap in
                // the callback.
                options1Items.add("无");
                options1Items.add("有");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvOptoHistory.setText(options1Items.get(options1));
                        // Same swap as hasOptoHistory, written inline. Picking 有 shows
                        // tlFormerData and picking 无 brings back the no-history row. The
                        // hasOptoHistory field is not updated here.
                        if ("有".equals(options1Items.get(options1))) {
                            if (llNoHistory.getVisibility() == View.VISIBLE) {
                                llNoHistory.setVisibility(View.GONE);
                                tvNoHistory.setVisibility(View.GONE);
                                tlFormerData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (llNoHistory.getVisibility() == View.GONE) {
                                llNoHistory.setVisibility(View.VISIBLE);
                                tvNoHistory.setVisibility(View.VISIBLE);
                                tlFormerData.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_naked_r:
                // Naked-eye acuity uses the type-5 list of 16 values.
                Add(5, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvNakedR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_naked_l:
                // Left naked-eye acuity uses the same type-5 list as the right.
                Add(5, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvNakedL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_sph_l:
                // Earlier-glasses sphere uses type 1. Left and right share the list, but each
                // listener writes only its own view.
                Add(1, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvSphL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_sph_r:
                // Right earlier sphere. It is also type 1, so the popup opens on row 0, +20.00.
                Add(1, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvSphR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_cyl_l:
                // Earlier-glasses cylinder uses type 2 (+6.00 to -6.00).
                Add(2, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvCylL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_cyl_r:
                // Right earlier cylinder. It uses the same type-2 list as the left.
                Add(2, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvCylR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_ax_l:
                // Earlier-glasses axis uses type 3 (180 to 0 in steps of 5).
                Add(3, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvAxL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_ax_r:
                // Right earlier axis. It uses the same type-3 list as the left.
                Add(3, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvAxR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_cva_l:
                // Earlier-glasses CVA uses the acuity list, type 5.
                Add(5, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvCvaL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_cva_r:
                // Right earlier CVA. It uses the same type-5 list as the left.
                Add(5, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvCvaR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_sph_l:
                // New-prescription sphere uses the same type-1 list as the earlier-glasses sphere.
                Add(1, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDSphL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_sph_r:
                // Right new sphere. It is also type 1 and is sent as lun_spherical_r.
                Add(1, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDSphR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_cyl_l:
                // New-prescription cylinder uses type 2.
                Add(2, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDCylL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_cyl_r:
                // Right new cylinder. It is also type 2 and is sent as lun_lenticular_r.
                Add(2, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDCylR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_ax_l:
                // New-prescription axis uses type 3.
                Add(3, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDAxL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_ax_r:
                // Right new axis. It is also type 3 and is sent as lun_axial_r.
                Add(3, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDAxR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_pd_l:
                // Pupil distance uses type 4 (20.0 to 38.0 in steps of 0.5). Its value is sent as
                // lun_ipd_l.
                Add(4, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvPdL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_pd_r:
                // Right pupil distance. It uses the same type-4 list and is sent as lun_ipd_r.
                Add(4, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvPdR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_ph_l:
                // The S fields use type 6 (13.0 to 26.0), a separate list from pupil distance.
                Add(6, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_d_ph_l.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_ph_r:
                // Right S value. It uses the same type-6 list and is sent as lun_pupil_r.
                Add(6, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_d_ph_r.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_add_l:
                // The addition fields use type 7, which holds only values from 0.00 upward.
                Add(7, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_add_l.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_add_r:
                // Right addition. It uses the same type-7 list and is sent as lun_add_r.
                Add(7, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_add_r.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_cva_l:
                // New-prescription CVA uses the acuity list, type 5.
                Add(5, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDCvaL.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.tv_d_cva_r:
                // Right new CVA. It uses the same type-5 list and is sent as lun_redress_r.
                Add(5, options1Items);
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(llDataDetail, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDCvaR.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.et_name:
                // Shows the overlay with the picker already bound to the fetched list. In types
                // "2" and "3" the name view is disabled, so this case runs only on the fetch path.
                pickerRel.setVisibility(View.VISIBLE);
                break;
            case R.id.picker_no:
                // Cancel hides the overlay and clears the name, the nickname, the user id and the
                // order id. The next submit then stops at the name check.
                pickerRel.setVisibility(View.GONE);
                etName.setText("");
                NickName = "";
                RoleUser = "";
                OrderId = "";
                break;
            case R.id.picker_yes:
                // Confirm copies the values from the last selection pickerListener received. The
                // nickname fills the name field and the order number fills tvNum.
                pickerRel.setVisibility(View.GONE);
                etName.setText(NickName);
                tvNum.setText(OrderSn);
                break;
            default:
                break;
        }
    }

    /**
     * volley网络请求，取消全部
     **/
    @Override
    protected void onStop() {
        // The filter returns true, so every queued or in-flight request is cancelled when the
        // activity stops. Nothing in the activity refetches on return, so the picker keeps
        // whatever list it held.
        super.onStop();
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Request code that ties the image selector's result back to onActivityResult.
     */
    private static final int REQUEST_IMAGE = 100;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selector is opened with show_camera set to true, select_count_mode set to 1 and the
        // current mlist as default_list. The tapped position is not used.
        Intent intent = new Intent(parent.getContext(), MultiImageSelector3Activity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("default_list", mlist);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result for REQUEST_IMAGE that carries data replaces the photos. A
        // cancelled selector keeps the previous mlist.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE && data != null) {
                // Cleared and refilled in place, because the adapter holds this same list object
                // and only needs notifying.
                mlist.clear();
                mlist.addAll(data.getStringArrayListExtra("select_result"));
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
