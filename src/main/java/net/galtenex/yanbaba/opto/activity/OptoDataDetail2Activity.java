/*
 * Shows one client's optometry record. onCreate binds the views and, through initViews, starts
 * searchDiamon, which posts the client id from the launching intent and the optometrist id from
 * preferences to a remote endpoint. The JSON reply's coded fields are turned into display text,
 * and its nested JSON strings are parsed for both eyes' measurements. The values are then written
 * into the TextViews. The per-record String fields are scratch space that each loop pass
 * overwrites before setting the views, so they only ever hold the most recently parsed record.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that loads and displays the detail of a single optometry record. It depends on
 * BaseActivity for the shared context field and for routing clicks registered with this activity
 * to viewClick.
 */
public class OptoDataDetail2Activity extends BaseActivity {

    private ImageView ivReturn;
    private RelativeLayout rlDateTitle;
    /**
     * Display fields filled from the response. The plain Sph/Cyl/Ax/Cva fields show the values
     * from the "od" object. The D-prefixed fields and the Pd fields show the values from the "lun"
     * object, and the naked-eye fields show the naked-eye readings.
     */
    private TextView tvName,tvSex,tvAge,tvNum,tvProfession,tvMainEye,tvAim,tvMedicalHistory,
            tvOptoHistory,tvNoHistory,tvNakedR,tvNakedL,tvSphL,tvSphR,tvCylL,tvCylR,tvAxL,tvAxR,
            tvCvaL,tvCvaR,tvDSphL,tvDSphR,tvDCylL,tvDCylR,tvDAxL,tvDAxR,tvPdL,tvPdR,tvDCvaL,tvDCvaR;
    /**
     * Made visible, with the scroll view hidden, when the server reports succeed "0". The two are
     * switched back when succeed is "1".
     */
    TextView tvEmpty;
    ScrollView scoll;

    private TextView tvTime;
    private LinearLayout llDataDetail,llNoHistory;
    private TableLayout tlFormerData;

    /**
     * Volley queue created once in onCreate. It must exist before initViews runs, because
     * initViews immediately triggers the request.
     */
    private RequestQueue rQueue;

    /**
     * Created in onCreate and shown with createDialog just before a request is queued. Every
     * response path calls stopProgressDialog: success, the JSON parse failure and the Volley
     * error.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * Scratch values for the record being parsed. Each key is read through its own try/catch, so a
     * missing key becomes an empty string rather than aborting the whole record.
     */
    String contacts_id,od_spherical_l,od_spherical_r,od_lenticular_l,od_lenticular_r,od_axial_l,od_axial_r,
            od_redress_l,od_redress_r,lun_spherical_l,lun_spherical_r,lun_lenticular_l,lun_lenticular_r,
            lun_axial_l,lun_axial_r,lun_ipd_l,lun_ipd_r,
            lun_redress_l,lun_redress_r,nickname,submit_date,avatar,discuss,discuss_id;

    /**
     * Naked-eye readings for the record being parsed. Both eye_history branches assign them on
     * every pass, so one record's value is never shown for the next.
     */
    private String nakedEyeL,nakedEyeR;

    /**
     * The layout must be set before initViews looks up views. The queue and dialog must exist
     * before initViews, because initViews ends by sending the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opto_data_detail);
        rQueue = Volley.newRequestQueue(context);
        progressDialog = new CustomProgressDialog(context);
        initViews();
    }

    /**
     * Left empty. The view setup lives in initViews, which onCreate calls directly.
     */
    @Override
    public void initView() {}


    /**
     * Looks up every view by id, registers the return icon for clicks, reads the client id from
     * the intent and then starts loading.
     */
    private void initViews() {
        scoll = (ScrollView)findViewById(R.id.scoll);
        tvEmpty = (TextView)findViewById(R.id.emty);

        ivReturn = (ImageView)findViewById(R.id.iv_return);
        rlDateTitle = (RelativeLayout)findViewById(R.id.rl_date_title);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvSex = (TextView)findViewById(R.id.tv_sex);
        tvAge = (TextView)findViewById(R.id.tv_age);
        tvNum = (TextView)findViewById(R.id.tv_num);
        tvProfession = (TextView)findViewById(R.id.tv_profession);
        tvMainEye = (TextView)findViewById(R.id.tv_main_eye);
        tvAim = (TextView)findViewById(R.id.tv_aim);
        tvMedicalHistory = (TextView)findViewById(R.id.tv_medical_history);
        tvOptoHistory = (TextView)findViewById(R.id.tv_opto_history);
        tvNoHistory = (TextView)findViewById(R.id.tv_no_history);
        tvNakedR = (TextView)findViewById(R.id.tv_naked_r);
        tvNakedL = (TextView)findViewById(R.id.tv_naked_l);
        llNoHistory = (LinearLayout)findViewById(R.id.ll_no_history);
        tvSphL = (TextView)findViewById(R.id.tv_sph_l);
        tvSphR = (TextView)findViewById(R.id.tv_sph_r);
        tvCylL = (TextView)findViewById(R.id.tv_cyl_l);
        tvCylR = (TextView)findViewById(R.id.tv_cyl_r);
        tvAxL = (TextView)findViewById(R.id.tv_ax_l);
        tvAxR = (TextView)findViewById(R.id.tv_ax_r);
        tvCvaL = (TextView)findViewById(R.id.tv_cva_l);
        tvCvaR = (TextView)findViewById(R.id.tv_cva_r);
        tlFormerData = (TableLayout)findViewById(R.id.tl_former_data);
        tvDSphL = (TextView)findViewById(R.id.tv_d_sph_l);
        tvDSphR = (TextView)findViewById(R.id.tv_d_sph_r);
        tvDCylL = (TextView)findViewById(R.id.tv_d_cyl_l);
        tvDCylR = (TextView)findViewById(R.id.tv_d_cyl_r);
        tvDAxL = (TextView)findViewById(R.id.tv_d_ax_l);
        tvDAxR = (TextView)findViewById(R.id.tv_d_ax_r);
        tvPdL = (TextView)findViewById(R.id.tv_pd_l);
        tvPdR = (TextView)findViewById(R.id.tv_pd_r);
        tvDCvaL = (TextView)findViewById(R.id.tv_d_cva_l);
        tvDCvaR = (TextView)findViewById(R.id.tv_d_cva_r);

        llDataDetail = (LinearLayout)findViewById(R.id.ll_data_detail);
        tvTime = (TextView)findViewById(R.id.tv_time);

        // The activity itself is the listener, and clicks arrive in viewClick.
        ivReturn.setOnClickListener(this);

        // Null if the launching intent did not supply "contacts_id". It is sent as-is as the
        // "user_id" parameter.
        contacts_id = getIntent().getStringExtra("contacts_id");

        searchDiamon();

    }

    //查询验光数据
    private void searchDiamon() {
        // Without network, only a no-network toast is shown and nothing is queued. Otherwise the
        // dialog is shown and a POST is queued whose listeners update the views. Volley delivers
        // both the success and the error callback on the main thread, so the listeners can touch
        // views directly.
        if(NetworkStateUtil.isAvailable(context)){
            progressDialog.createDialog(context);

            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", contacts_id);
            // The optometrist id is whatever PreferenceUtil stores under "id".
            params.put("optist_id", PreferenceUtil.getValue("id",context));

            Request<JSONObject> normalPostRequest = new NormalPostRequest("https://www.opto-service.example/api/contacts/retrievedata", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject s) {
                    // Logs the whole raw response at error level.
                    Log.e("获取验光数据",s+"");
                    try {
                        // getString throws JSONException if "succeed" is absent, which sends
                        // control to the catch below. A value other than "1" or "0" changes no
                        // visibility and only closes the dialog.
                        String succeed = s.getString("succeed");

                        if("1".equals(succeed)){
                            scoll.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                            //父
                            JSONArray jsonArray = s.getJSONArray("creat");
                            // Every element writes into the same views, so after the loop the
                            // screen shows the last element of "creat". An empty array leaves the
                            // views as laid out, but still visible.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //客户姓名
                                String user_name = jsonArray.getJSONObject(i).optString("user_name");
                                //性别
                                String sex = jsonArray.getJSONObject(i).optString("sex");
                                // A code of "1" maps to female. "0", a missing value and any other
                                // code all map to male.
                                if("1".equals(sex)){
                                    sex= "女";
                                }else if("0".equals(sex)){
                                    sex= "男";
                                }else{
                                    sex= "男";
                                }
                                //年龄
                                String age = jsonArray.getJSONObject(i).optString("age");
                                // Codes "0" to "4" map to age bands. Any other value, including a
                                // missing one (optString gives ""), falls back to the "1-13" band,
                                // the same as "0".
                                if("0".equals(age)){
                                    age = "1-13";
                                }else if("1".equals(age)){
                                    age = "14-24";
                                }else if("2".equals(age)){
                                    age = "25-35";
                                }
                                else if("3".equals(age)){
                                    age = "36-45";
                                }
                                else if("4".equals(age)){
                                    age = "45以上";
                                }else{
                                    age = "1-13";
                                }
                                //编号
                                String serial_number = jsonArray.getJSONObject(i).optString("serial_number");
                                //职业
                                String profession = jsonArray.getJSONObject(i).optString("profession");
                                // Codes "0" to "4" map to occupation labels, and anything else
                                // becomes "other".
                                if("0".equals(profession)){
                                    profession = "医生教师";
                                }else if("1".equals(profession)){
                                    profession = "学生";
                                }else if("2".equals(profession)){
                                    profession = "商务人士";
                                }
                                else if("3".equals(profession)){
                                    profession = "驾驶员";
                                }
                                else if("4".equals(profession)){
                                    profession = "高工作业者";
                                }else{
                                    profession = "其他";
                                }
                                //主眼
                                String main_eye = jsonArray.getJSONObject(i).optString("main_eye");
                                // Only "1" means right eye. Every other value is shown as left.
                                if("0".equals(main_eye)){
                                    main_eye = "左";
                                }else if("1".equals(main_eye)){
                                    main_eye = "右";
                                }else{
                                    main_eye = "左";
                                }
                                //目的
                                String glasses = jsonArray.getJSONObject(i).optString("glasses");
                                // "0" is distance, "1" is near and "2" is both. Any other value
                                // defaults to distance, the same as "0".
                                if("0".equals(glasses)){
                                    glasses = "看远清晰";
                                }else if("1".equals(glasses)){
                                    glasses = "看近清晰";
                                }else if ("2".equals(glasses)){
                                    glasses = "看远看近清晰";
                                }else{
                                    glasses = "看远清晰";
                                }
                                //病史
                                String eye_history = jsonArray.getJSONObject(i).optString("eye_history");
                                // Collapsed to exactly two labels: "1" is "yes" and everything
                                // else is "no". The branch at the naked-eye readings relies on
                                // this, since one of its two cases always applies.
                                if("0".equals(eye_history)){
                                    eye_history = "无";
                                }else if("1".equals(eye_history)){
                                    eye_history = "有";
                                }else {
                                    eye_history = "无";
                                }
                                //验光
                                String opticians = jsonArray.getJSONObject(i).optString("opticians");
                                // Same two-way mapping for the prior-optometry flag. It later
                                // decides whether the former-data table is shown.
                                if("0".equals(opticians)){
                                    opticians = "无";
                                }else if("1".equals(opticians)){
                                    opticians = "有";
                                }else {
                                    opticians = "无";
                                }
                                //更新时间
                                String up_date = jsonArray.getJSONObject(i).optString("up_date");
                                // These two values are read and then discarded; nothing on this
                                // screen uses them.
                                jsonArray.getJSONObject(i).optString("state");
                                jsonArray.getJSONObject(i).optString("discuss_state");
                                //data
                                String data = jsonArray.getJSONObject(i).optString("data");
                                // "data" holds JSON encoded as a string, so it needs a second
                                // parse. A missing key yields "", and new JSONObject("") throws
                                // JSONException. That ends the loop in the outer catch, keeping
                                // whatever earlier elements already wrote.
                                JSONObject data_jsonObject = new JSONObject(data);
                                //od
                                String od = data_jsonObject.getString("od");

                                // "od" is itself a JSON string inside data. getString throws if it
                                // is missing, which aborts the whole response rather than just
                                // this field.
                                JSONObject od_jsonObject = new JSONObject(od);
                                //od_左球镜
                                try{
                                    // Each measurement is read in its own try/catch. For example,
                                    // if od_spherical_l is absent, getString throws, the field
                                    // becomes "" and parsing continues with od_spherical_r.
                                    od_spherical_l = od_jsonObject.getString("od_spherical_l");
                                }catch (Exception e){
                                    od_spherical_l = "";
                                }
                                //od_右球镜
                                try{
                                    od_spherical_r = od_jsonObject.getString("od_spherical_r");
                                }catch (Exception e){
                                    od_spherical_r = "";
                                }
                                //od_左柱镜
                                try{
                                    od_lenticular_l = od_jsonObject.getString("od_lenticular_l");
                                }catch (Exception e){
                                    od_lenticular_l = "";
                                }
                                //od_右柱镜
                                try{
                                    od_lenticular_r = od_jsonObject.getString("od_lenticular_r");
                                }catch (Exception e){
                                    od_lenticular_r = "";
                                }
                                //od_左轴位
                                try{
                                    od_axial_l = od_jsonObject.getString("od_axial_l");
                                }catch (Exception e){
                                    od_axial_l = "";
                                }
                                //od_右轴位
                                try{
                                    od_axial_r = od_jsonObject.getString("od_axial_r");
                                }catch (Exception e){
                                    od_axial_r = "";
                                }
                                //od_左校正
                                try{
                                    od_redress_l = od_jsonObject.getString("od_redress_l");
                                }catch (Exception e){
                                    od_redress_l = "";
                                }
                                //od_右校正
                                try{
                                    od_redress_r = od_jsonObject.getString("od_redress_r");
                                }catch (Exception e){
                                    od_redress_r = "";
                                }

                                // Both branches read the same two keys. This one turns a missing
                                // key into "" through the catch.
                                if("无".equals(eye_history)){
                                    eye_history = "无";
                                    //od_naked_eye_l
                                    try{
                                        nakedEyeL = od_jsonObject.getString("naked_eye_l");
                                    }catch (Exception e){
                                        nakedEyeL = "";
                                    }
                                    //od_naked_eye_r
                                    try{
                                        nakedEyeR = od_jsonObject.getString("naked_eye_r");
                                    }catch (Exception e){
                                        nakedEyeR = "";
                                    }

                                }else if ("有".equals(eye_history)){
                                    eye_history = "有";
                                    //有眼史时也读取，不沿用上一条的裸眼视力
                                    nakedEyeL = od_jsonObject.optString("naked_eye_l");
                                    nakedEyeR = od_jsonObject.optString("naked_eye_r");
                                }

                                //lun
                                String lun = data_jsonObject.getString("lun");

                                // "lun" is a second JSON-encoded string inside data and gets the
                                // same second parse. Its ten keys, including the pupil distances,
                                // are read with the same empty-string fallback.
                                JSONObject lun_jsonObject = new JSONObject(lun);
                                //lun_左球镜
                                try{
                                    lun_spherical_l = lun_jsonObject.getString("lun_spherical_l");
                                }catch (Exception e){
                                    lun_spherical_l = "";
                                }
                                //lun_右球镜
                                try{
                                    lun_spherical_r = lun_jsonObject.getString("lun_spherical_r");
                                }catch (Exception e){
                                    lun_spherical_r = "";
                                }
                                //lun_左柱镜
                                try{
                                    lun_lenticular_l = lun_jsonObject.getString("lun_lenticular_l");
                                }catch (Exception e){
                                    lun_lenticular_l = "";
                                }
                                //lun_右柱镜
                                try{
                                    lun_lenticular_r = lun_jsonObject.getString("lun_lenticular_r");
                                }catch (Exception e){
                                    lun_lenticular_r = "";
                                }
                                //lun_左轴位
                                try{
                                    lun_axial_l = lun_jsonObject.getString("lun_axial_l");
                                }catch (Exception e){
                                    lun_axial_l = "";
                                }
                                //lun_右轴位
                                try{
                                    lun_axial_r = lun_jsonObject.getString("lun_axial_r");
                                }catch (Exception e){
                                    lun_axial_r = "";
                                }
                                //lun_左瞳距
                                try{
                                    lun_ipd_l = lun_jsonObject.getString("lun_ipd_l");
                                }catch (Exception e){
                                    lun_ipd_l = "";
                                }
                                //lun_右瞳距
                                try{
                                    lun_ipd_r = lun_jsonObject.getString("lun_ipd_r");
                                }catch (Exception e){
                                    lun_ipd_r = "";
                                }
                                //lun_左校正
                                try{
                                    lun_redress_l = lun_jsonObject.getString("lun_redress_l");
                                }catch (Exception e){
                                    lun_redress_l = "";
                                }
                                //lun_右校正
                                try{
                                    lun_redress_r = lun_jsonObject.getString("lun_redress_r");
                                }catch (Exception e){
                                    lun_redress_r = "";
                                }

                                //设置TextView
                                tvName.setText(user_name);
                                // The views are written only after every value for this element
                                // has been parsed. A JSONException in the nested parsing therefore
                                // leaves this element's views untouched.
                                tvTime.setText(up_date);
                                tvSex.setText(sex);
                                tvAge.setText(age);
                                tvNum.setText(serial_number);
                                tvProfession.setText(profession);
                                tvMainEye.setText(main_eye);
                                tvAim.setText(glasses);
                                tvMedicalHistory.setText(eye_history);
                                tvOptoHistory.setText(opticians);

                                //验光设置显示与隐藏
                                if("有".equals(opticians)){//有则隐藏
                                    // With prior optometry, the "no history" notice is hidden and
                                    // the former-data table is shown. Without it, the reverse
                                    // happens.
                                    llNoHistory.setVisibility(View.GONE);
                                    tvNoHistory.setVisibility(View.GONE);
                                    tlFormerData.setVisibility(View.VISIBLE);
                                }else{//无则显示
                                    llNoHistory.setVisibility(View.VISIBLE);
                                    tvNoHistory.setVisibility(View.VISIBLE);
                                    tlFormerData.setVisibility(View.GONE);
                                }

                                //裸眼
                                tvNakedR.setText(nakedEyeR);
                                // The naked-eye views are filled whichever way the history branch
                                // went.
                                tvNakedL.setText(nakedEyeL);
                                //球镜
                                tvSphL.setText(od_spherical_l);
                                tvSphR.setText(od_spherical_r);
                                //柱镜
                                tvCylL.setText(od_lenticular_l);
                                tvCylR.setText(od_lenticular_r);
                                //轴位
                                tvAxL.setText(od_axial_l);
                                tvAxR.setText(od_axial_r);
                                //校正
                                tvCvaL.setText(od_redress_l);
                                tvCvaR.setText(od_redress_r);

                                //d 球镜
                                tvDSphL.setText(lun_spherical_l);
                                tvDSphR.setText(lun_spherical_r);
                                //d 柱镜
                                tvDCylL.setText(lun_lenticular_l);
                                tvDCylR.setText(lun_lenticular_r);
                                //d 轴位
                                tvDAxL.setText(lun_axial_l);
                                tvDAxR.setText(lun_axial_r);
                                //pd
                                tvPdL.setText(lun_ipd_l);
                                tvPdR.setText(lun_ipd_r);
                                //d 校正
                                tvDCvaL.setText(lun_redress_l);
                                tvDCvaR.setText(lun_redress_r);

                            }

                        }else if("0".equals(succeed)){
                            // A "0" answer means no record exists. The toast is shown and the
                            // empty view replaces the scroll view.
                            ToastUtil.getNormalToast(context, "验光数据为空");
                            scoll.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }


                        // Also reached for succeed values other than "1" and "0", so the dialog is
                        // closed on every non-throwing path.
                        progressDialog.stopProgressDialog();

                    } catch (JSONException e) {
                        // Covers a missing succeed or creat key and the failing nested parses. The
                        // dialog is closed here because the line above was skipped.
                        e.printStackTrace();
                        progressDialog.stopProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network failures and the timeout set below both end here.
                    ToastUtil.getNormalToast(context,"请求失败,请重新请求");
                    progressDialog.stopProgressDialog();
                }
            }, params);

            // Waits up to 36 × 1000 = 36000 ms for a single attempt. The retry count of 0 and
            // backoff of 0f mean a timeout goes straight to onErrorResponse without resending.
            normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(36 * 1000,0,0f));
            rQueue.add(normalPostRequest);
        }else{
            // Reached only when NetworkStateUtil reports no connection. No request is queued in
            // this case.
            ToastUtil.getToast(context,R.string.noNetwork);
            progressDialog.stopProgressDialog();
        }
    }


    @Override
    public void viewClick(View v) {
        // The only id handled is the return icon, which closes the screen. Clicks on any other
        // registered view are ignored.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and releases the ButterKnife binding for this
        // activity.
        ButterKnife.unbind(this);
    }

}
