/*
 * Shows the signed-in user's optometry records as a paged list with pull-down reload and pull-up
 * load-more. searchDiamon posts the user id and a page number through Volley, turns each returned
 * record's coded fields into display labels, fills one OptoDataBean per record and adds it to
 * optoDatas; loadMode "0" replaces the list and "1" appends to it. The page and maxPage fields
 * link the refresh callbacks to that request, and the retry texts and a broadcast receiver both
 * restart from page 1. Tapping a row opens one of two detail screens chosen by the record's review
 * label; onStop cancels pending requests and onDestroy unregisters the receiver.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.OptoDateHomeAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.OptoDataBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.JsonUtils;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验光数据列表
 */
public class OptoDataActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * emptyLinear is shown when the server answers succeed "0"; emptyLinear2 is shown when the
     * request fails or there is no network. Each holds its own retry text, and each response or
     * failure path makes at most one of the list and these two views visible.
     */
    private LinearLayout emptyLinear,emptyLinear2;
    private OptoDateHomeAdapter adapter;
    private PullToRefreshListView lvHomeData;
    private TextView tvAddData;
    private RelativeLayout rlTitle;
    /**
     * Rows behind the adapter: cleared on a mode "0" load and on pull-down, appended to on mode
     * "1", and indexed by position - 1 in onItemClick.
     */
    private ArrayList<OptoDataBean> optoDatas = new ArrayList<OptoDataBean>();
    private LinearLayout iv_return;
    /**
     * Page number sent to the server, starting at 1; every full reload resets it to 1, and pull-up
     * increments it even past maxPage.
     */
    private int page = 1;
    /**
     * Total page count from the last mode "0" response; it stays 0 until one arrives, so an
     * earlier pull-up gives page 2 > 0 and only shows the "all loaded" toast.
     */
    private int maxPage;
    /**
     * Created lazily in onStart so that it is registered at most once.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Created in initView before the first searchDiamon call, used for every list request, and
     * emptied of pending requests in onStop.
     */
    private RequestQueue rQueue;

    /**
     * Scratch fields for the record being parsed inside searchDiamon's loop; each is overwritten
     * per record and then copied into that record's bean, so after the loop they hold the last
     * record's values.
     */
    String od_spherical_l;
    String od_spherical_r;
    String od_lenticular_l;
    String od_lenticular_r;
    String od_axial_l;
    String od_axial_r;
    String od_redress_l;
    String od_redress_r;
    String lun_spherical_l;
    String lun_spherical_r;
    String lun_lenticular_l;
    String lun_lenticular_r;
    String lun_axial_l;
    String lun_axial_r;
    String lun_ipd_l;
    String lun_ipd_r;
    String lun_redress_l;
    String lun_redress_r;
    String lun_pupil_l;
    String lun_pupil_r;
    String lun_add_l;
    String lun_add_r;
    String discuss;
    String discuss_id;
    String submit_date;
    String nickname;
    String avatar;
    /**
     * Set only in searchDiamon: read from the "od" object, or blanked when "data" or "od" is
     * absent.
     */
    private String nakedEyeL;
    private String nakedEyeR;
    /**
     * Photo fields read from each record's top level whether or not it has a "data" object.
     */
    String optist_pic0;
    String optist_pic1;
    String optist_pic2;
    String optist_pic3;
    String optist_pic4;
    String optist_pic5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The layout must be set first; the findViewById lookups below return null without it.
        setContentView(R.layout.fragment_home_data);
        iv_return = (LinearLayout) findViewById(R.id.iv_return);
        tvAddData = (TextView) findViewById(R.id.tv_add);
        iv_return.setOnClickListener(this);
        tvAddData.setOnClickListener(this);

        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        emptyLinear = (LinearLayout) findViewById(R.id.empty_linear);
        lvHomeData = (PullToRefreshListView) findViewById(R.id.search_result_list);
        againJiazai = (TextView) findViewById(R.id.again_jiazai);

        emptyLinear2 = (LinearLayout) findViewById(R.id.empty_linear2);
        againJiazai2 = (TextView) findViewById(R.id.again_jiazai2);

        // The queue has to exist before searchDiamon at the end of this method adds its request.
        rQueue = Volley.newRequestQueue(context);
        lvHomeData.setOnItemClickListener(this);
        adapter = new OptoDateHomeAdapter();
        lvHomeData.setAdapter(adapter);
        // ColorDrawable(0) is a fully transparent colour, so pressing a row draws no selector
        // highlight.
        lvHomeData.getRefreshableView().setSelector(new ColorDrawable(0));
        // BOTH enables pull-down, which calls onPullDownToRefresh, and pull-up, which calls
        // onPullUpToRefresh.
        lvHomeData.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy reaches only the header loading layout; these three labels cover
        // pulling, refreshing and release for a reload.
        lvHomeData.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        lvHomeData.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
        lvHomeData.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");

        // The (false, true) proxy reaches only the footer, so these labels describe loading more
        // data.
        lvHomeData.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
        lvHomeData.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
        lvHomeData.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        lvHomeData.setOnRefreshListener(this);

        againJiazai.setOnClickListener(this);
        againJiazai2.setOnClickListener(this);

        // First load: mode "0" on page 1, which fills the adapter and sets maxPage.
        searchDiamon("0",page);

        closeStrictMode();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // register only once; it is unregistered in onDestroy
        if (receiveBroadCast == null) {
            receiveBroadCast = new ReceiveBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ReceiveType.UPDATAOPTO);
            context.registerReceiver(receiveBroadCast, filter);
        }
    }

    /**
     * Retry texts inside emptyLinear and emptyLinear2; viewClick makes both reload page 1.
     */
    private TextView againJiazai,againJiazai2;

    /*
   获取验光数据
   */
    private void searchDiamon( final String loadMode, int page){

        // Without a network no request is sent; the list is hidden and the failure view
        // emptyLinear2 is shown, as on a request error.
        if (NetworkStateUtil.isAvailable(context)) {
            Map<String, String> params = new HashMap<String, String>();
            // The user id comes from preferences under key "id"; the page is sent as a decimal
            // string, e.g. page 3 becomes "3".
            params.put("user_id", PreferenceUtil.getValue("id", context));
            params.put("page", page+"");

            // Volley delivers this callback on the main thread, so it updates views directly.
            Response.Listener<JSONObject> reqHandler = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("获取验光数据",response+"");
                    // loading more pages appends to the list
                    if ("0".equals(loadMode)) {
                        // Clearing happens before succeed is checked, so a reload answered with
                        // succeed "0" still empties optoDatas.
                        optoDatas.clear();
                    }
                    try {
                        // getString throws JSONException when "succeed" is missing, sending
                        // control to the catch; a value other than "1" or "0" leaves views and the
                        // refresh indicator untouched.
                        String succeed = response.getString("succeed");
                        if ("1".equals(succeed)) {
                            lvHomeData.setVisibility(View.VISIBLE);
                            emptyLinear.setVisibility(View.GONE);
                            emptyLinear2.setVisibility(View.GONE);

                            // Records come from the "creat" array; optString returns "" for a
                            // missing key, so an absent code falls into each mapping's default
                            // branch.
                            JSONArray array = response.getJSONArray("creat");
                            for (int i = 0; i < array.length(); i++) {
                                OptoDataBean optoDataBean = new OptoDataBean();
                                String data_id = array.getJSONObject(i).optString("data_id");
                                String order_id = array.getJSONObject(i).optString("order_id");
                                String optometrist_id = array.getJSONObject(i).optString("optometrist_id");
                                String user_name = array.getJSONObject(i).optString("user_name");//验光师
                                String sex = array.getJSONObject(i).optString("sex");
                                // Sex code "1" becomes 女 (female); "0" and anything else, missing
                                // included, become 男 (male).
                                if ("1".equals(sex)) {
                                    sex = "女";
                                } else if ("0".equals(sex)) {
                                    sex = "男";
                                } else {
                                    sex = "男";
                                }
                                // Age bracket code, e.g. "2" becomes "25-35"; an unknown or
                                // missing code gives "1-13", the same as "0".
                                String age = array.getJSONObject(i).optString("age");
                                if ("0".equals(age)) {
                                    age = "1-13";
                                } else if ("1".equals(age)) {
                                    age = "14-24";
                                } else if ("2".equals(age)) {
                                    age = "25-35";
                                } else if ("3".equals(age)) {
                                    age = "36-45";
                                } else if ("4".equals(age)) {
                                    age = "45岁以上";
                                } else {
                                    age = "1-13";
                                }
                                String serial_number = array.getJSONObject(i).optString("serial_number");
                                String profession = array.getJSONObject(i).optString("profession"); //职业
                                // Profession code, e.g. "3" becomes 驾驶员 (driver); anything outside
                                // "0" to "4" becomes 其他 (other).
                                if ("0".equals(profession)) {
                                    profession = "医生教师";
                                } else if ("1".equals(profession)) {
                                    profession = "学生";
                                } else if ("2".equals(profession)) {
                                    profession = "商务人士";
                                } else if ("3".equals(profession)) {
                                    profession = "驾驶员";
                                } else if ("4".equals(profession)) {
                                    profession = "高工作业者";
                                } else {
                                    profession = "其他";
                                }
                                // Dominant eye: "1" becomes 右 (right); "0" and anything else
                                // become 左 (left).
                                String main_eye = array.getJSONObject(i).optString("main_eye"); //主眼
                                if ("0".equals(main_eye)) {
                                    main_eye = "左";
                                } else if ("1".equals(main_eye)) {
                                    main_eye = "右";
                                } else {
                                    main_eye = "左";
                                }
                                // Glasses code "0", "1" or "2" becomes far-clear, near-clear or
                                // both-clear; anything else is treated as far-clear.
                                String glasses = array.getJSONObject(i).optString("glasses"); //戴片情况
                                if ("0".equals(glasses)) {
                                    glasses = "看远清晰";
                                } else if ("1".equals(glasses)) {
                                    glasses = "看近清晰";
                                } else if ("2".equals(glasses)) {
                                    glasses = "看远看近清晰";
                                } else {
                                    glasses = "看远清晰";
                                }
                                // Only "1" becomes 有 (yes); every other value becomes 无 (no), and
                                // the od branch below compares against these labels.
                                String eye_history = array.getJSONObject(i).optString("eye_history"); //是否有眼科疾病史
                                if ("0".equals(eye_history)) {
                                    eye_history = "无";
                                } else if ("1".equals(eye_history)) {
                                    eye_history = "有";
                                } else {
                                    eye_history = "无";
                                }

                                // Same yes/no mapping as eye_history: only "1" becomes 有.
                                String opticians = array.getJSONObject(i).optString("opticians");
                                if ("0".equals(opticians)) {
                                    opticians = "无";
                                } else if ("1".equals(opticians)) {
                                    opticians = "有";
                                } else {
                                    opticians = "无";
                                }


                                optist_pic0 = JsonUtils.getString(array.getJSONObject(i),"optist_pic0","");
                                optist_pic1 = JsonUtils.getString(array.getJSONObject(i), "optist_pic1","");
                                optist_pic2 = JsonUtils.getString(array.getJSONObject(i),"optist_pic2","");
                                optist_pic3 = JsonUtils.getString(array.getJSONObject(i), "optist_pic3","");
                                optist_pic4 = JsonUtils.getString(array.getJSONObject(i),"optist_pic4","");
                                optist_pic5 = JsonUtils.getString(array.getJSONObject(i),"optist_pic5","");

                                // up_date goes into the bean unchanged; state is turned into a
                                // label only after the data and discussion parts are parsed.
                                String up_date = array.getJSONObject(i).optString("up_date");
                                String state = array.getJSONObject(i).optString("state");

                                // A record without "data" gets every od, lun and naked-eye field
                                // set to "", so no values from the previous record reach this
                                // bean.
                                if(!array.getJSONObject(i).has("data")){
                                    Log.e("data----","null");
                                     od_spherical_l = "";
                                     od_spherical_r = "";
                                     od_lenticular_l = "";
                                     od_lenticular_r = "";
                                     od_axial_l = "";
                                     od_axial_r = "";
                                     od_redress_l = ""; //矫正视力左
                                     od_redress_r = "";
                                     nakedEyeL = "";
                                     nakedEyeR = "";

                                     lun_spherical_l = "";
                                     lun_spherical_r = "";
                                     lun_lenticular_l = "";
                                     lun_lenticular_r = "";
                                     lun_axial_l = "";
                                     lun_axial_r = "";
                                     lun_ipd_l = "";
                                     lun_ipd_r = "";
                                     lun_redress_l = "";
                                     lun_redress_r = "";
                                     lun_pupil_l = "";
                                     lun_pupil_r = "";
                                     lun_add_l = "";
                                     lun_add_r = "";

                                }else {
                                    Log.e("data----","!null");
                                    // getJSONObject throws JSONException if "data" is present but
                                    // not an object, ending the loop through the outer catch.
                                    JSONObject dataJson = array.getJSONObject(i).getJSONObject("data");

                                    //获取od数据
                                    if(dataJson.has("od")){
                                        // The od group is read only when "od" exists; otherwise
                                        // the else branch blanks it along with the naked-eye
                                        // values.
                                        JSONObject odJson = dataJson.getJSONObject("od");
                                        od_spherical_l = JsonUtils.getString(odJson,"od_spherical_l","");
                                        od_spherical_r = JsonUtils.getString(odJson, "od_spherical_r","");
                                        od_lenticular_l = JsonUtils.getString(odJson,"od_lenticular_l","");
                                        od_lenticular_r = JsonUtils.getString(odJson,"od_lenticular_r","");
                                        od_axial_l = JsonUtils.getString(odJson,"od_axial_l","");
                                        od_axial_r = JsonUtils.getString(odJson,"od_axial_r","");
                                        od_redress_l = JsonUtils.getString(odJson,"od_redress_l","");
                                        od_redress_r = JsonUtils.getString(odJson,"od_redress_r","");

                                        // Naked-eye values are read under either history label, so
                                        // none is left over from the previous record.
                                        if("无".equals(eye_history)){
                                            eye_history = "无";
                                            nakedEyeL = JsonUtils.getString(odJson,"naked_eye_l","");
                                            nakedEyeR = JsonUtils.getString(odJson,"naked_eye_r","");

                                        }else if("有".equals(eye_history)){
                                            eye_history = "有";
                                            nakedEyeL = JsonUtils.getString(odJson,"naked_eye_l","");
                                            nakedEyeR = JsonUtils.getString(odJson,"naked_eye_r","");
                                        }
                                    }else {

                                         od_spherical_l = "";
                                         od_spherical_r = "";
                                         od_lenticular_l = "";
                                         od_lenticular_r = "";
                                         od_axial_l = "";
                                         od_axial_r = "";
                                         od_redress_l = ""; //矫正视力左
                                         od_redress_r = "";
                                         nakedEyeL = "";
                                         nakedEyeR = "";
                                    }

                                    System.out.println("------"+od_spherical_l);

                                    Log.e("od_spherical_l---",od_spherical_l);

                                    //获取lun数据
                                    if (dataJson.has("lun")) {
                                        // The lun group includes pupil and add values, which are
                                        // copied to the bean separately further down.
                                        JSONObject lunJson = dataJson.getJSONObject("lun");
                                        lun_spherical_l = JsonUtils.getString(lunJson,"lun_spherical_l","");
                                        lun_spherical_r = JsonUtils.getString(lunJson,"lun_spherical_r","");
                                        lun_lenticular_l = JsonUtils.getString(lunJson,"lun_lenticular_l","");
                                        lun_lenticular_r = JsonUtils.getString(lunJson,"lun_lenticular_r","");
                                        lun_axial_l = JsonUtils.getString(lunJson,"lun_axial_l","");
                                        lun_axial_r = JsonUtils.getString(lunJson,"lun_axial_r","");
                                        lun_ipd_l = JsonUtils.getString(lunJson,"lun_ipd_l","");
                                        lun_ipd_r = JsonUtils.getString(lunJson,"lun_ipd_r","");
                                        lun_redress_l = JsonUtils.getString(lunJson,"lun_redress_l","");
                                        lun_redress_r = JsonUtils.getString(lunJson,"lun_redress_r","");
                                        lun_pupil_l = JsonUtils.getString(lunJson,"lun_pupil_l","");
                                        lun_pupil_r = JsonUtils.getString(lunJson,"lun_pupil_r","");
                                        lun_add_l = JsonUtils.getString(lunJson,"lun_add_l","");
                                        lun_add_r = JsonUtils.getString(lunJson,"lun_add_r","");

                                    }else {

                                         lun_spherical_l = "";
                                         lun_spherical_r = "";
                                         lun_lenticular_l = "";
                                         lun_lenticular_r = "";
                                         lun_axial_l = "";
                                         lun_axial_r = "";
                                         lun_ipd_l = "";
                                         lun_ipd_r = "";
                                         lun_redress_l = "";
                                         lun_redress_r = "";
                                         lun_pupil_l = "";
                                         lun_pupil_r = "";
                                         lun_add_l = "";
                                         lun_add_r = "";
                                    }
                                }

                                // Discussion state "1" means a discussion is attached; "0" blanks
                                // all five discussion fields.
                                String discuss_state = array.getJSONObject(i).optString("discuss_state");
                                if("1".equals(discuss_state)){
                                    String discusss = array.getJSONObject(i).optString("discuss");

                                    // The discussion is JSON text inside a string, so it is parsed
                                    // a second time; text that is not a JSON object, including ""
                                    // from a missing key, throws JSONException.
                                    JSONObject discussJson = new JSONObject(discusss);
                                    // discuss_id and avatar use getString with no local catch, so
                                    // a missing one throws to the outer catch and stops the whole
                                    // response; discuss, submit_date and nickname fall back to
                                    // "无".
                                    discuss_id = discussJson.getString("discuss_id");
                                    try {
                                        discuss = discussJson.getString("discuss");
                                    }catch (Exception e){
                                        discuss = "无";
                                    }

                                    try {
                                    submit_date = discussJson.getString("submit_date");
                                    }catch (Exception e){
                                        submit_date = "无";
                                    }
                                    try {
                                        nickname = discussJson.getString("nickname");
                                    }catch (Exception e){
                                        nickname = "无";
                                    }

                                    avatar = discussJson.getString("avatar");

                                }else if("0".equals(discuss_state)){
                                     discuss_id = "";
                                     discuss = "";
                                     submit_date = "";
                                     nickname ="";
                                     avatar = "";

                                }

                                // State "1" becomes 审核通过 (approved) with setState(true); "0"
                                // becomes 审核中 (under review) and anything else 审核未通过 (rejected),
                                // both false. onItemClick routes on this exact label text.
                                if ("0".equals(state)) {
                                    state = "审核中";
                                    optoDataBean.setState(false);
                                } else if ("1".equals(state)) {
                                    state = "审核通过";
                                    optoDataBean.setState(true);
                                } else {
                                    state = "审核未通过";
                                    optoDataBean.setState(false);
                                }

                                // The bean receives the mapped labels, not the raw codes, for sex,
                                // age, profession, main eye, glasses, eye history and opticians.
                                optoDataBean.setData_id(data_id);
                                optoDataBean.setOrderId(order_id);
                                optoDataBean.setOptometristId(optometrist_id);
                                optoDataBean.setOptoName(user_name);
                                optoDataBean.setSex(sex);
                                optoDataBean.setAge(age);
                                optoDataBean.setSerialNumber(serial_number);
                                optoDataBean.setProfession(profession);
                                optoDataBean.setMainEye(main_eye);
                                optoDataBean.setGlasses(glasses);
                                optoDataBean.setEye_history(eye_history);
                                optoDataBean.setOpticians(opticians);
                                optoDataBean.setTime(up_date);
                                optoDataBean.setCheckState(state);

                                optoDataBean.setOdSphericalL(od_spherical_l);
                                optoDataBean.setOdSphericalR(od_spherical_r);
                                optoDataBean.setOdLenticularL(od_lenticular_l);
                                optoDataBean.setOdLenticularR(od_lenticular_r);
                                optoDataBean.setOdAxialL(od_axial_l);
                                optoDataBean.setOdAxialR(od_axial_r);
                                optoDataBean.setOdRedressL(od_redress_l);
                                optoDataBean.setOdRedressR(od_redress_r);

                                optoDataBean.setLunSphericalL(lun_spherical_l);
                                optoDataBean.setLunSphericalR(lun_spherical_r);
                                optoDataBean.setLunLenticularL(lun_lenticular_l);
                                optoDataBean.setLunLenticularR(lun_lenticular_r);
                                optoDataBean.setLunAxialL(lun_axial_l);
                                optoDataBean.setLunAxialR(lun_axial_r);
                                optoDataBean.setLunIpdL(lun_ipd_l);
                                optoDataBean.setLunIpdR(lun_ipd_r);
                                optoDataBean.setLunRedressL(lun_redress_l);
                                optoDataBean.setLunRedressR(lun_redress_r);

                                // setDiscussTd takes discuss_id.
                                optoDataBean.setDiscussTd(discuss_id);
                                optoDataBean.setDiscuss(discuss);
                                optoDataBean.setSubmitDate(submit_date);
                                optoDataBean.setNickname(nickname);
                                optoDataBean.setAvatar(avatar);

                                optoDataBean.setNakedEyeL(nakedEyeL);
                                optoDataBean.setNakedEyeR(nakedEyeR);
                                optoDataBean.setLun_pupil_l(lun_pupil_l);
                                optoDataBean.setLun_pupil_r(lun_pupil_r);
                                optoDataBean.setLun_add_l(lun_add_l);
                                optoDataBean.setLun_add_r(lun_add_r);

                                optoDataBean.setOptist_pic0(optist_pic0);
                                optoDataBean.setOptist_pic1(optist_pic1);
                                optoDataBean.setOptist_pic2(optist_pic2);
                                optoDataBean.setOptist_pic3(optist_pic3);
                                optoDataBean.setOptist_pic4(optist_pic4);
                                optoDataBean.setOptist_pic5(optist_pic5);

                                // A bean is added only after all its fields are parsed; an
                                // exception earlier drops this record and every later one, while
                                // earlier records stay in optoDatas.
                                optoDatas.add(optoDataBean);

                            }

                            // page_num is stored through a static setter on OptoDataBean, so it is
                            // one class-wide value rather than per record; a missing page_num
                            // throws JSONException.
                            OptoDataBean.setPage_num(response.getString("page_num"));

                            if (loadMode.equals("0") ) {
                                // maxPage changes only on a reload. page_num must be an integer
                                // string, since Integer.parseInt throws NumberFormatException,
                                // which the JSONException catch does not handle. With "4",
                                // pull-ups fetch pages 2, 3 and 4 and the next one shows the
                                // toast.
                                maxPage = Integer.parseInt(OptoDataBean.getPage_num());
                                Log.e("maxPage", maxPage + "");
                                // Only a reload hands the list to the adapter with setData; the
                                // append branch below only notifies. Both end with
                                // onRefreshComplete to hide the loading header or footer.
                                adapter.setData(optoDatas,context);
                                adapter.notifyDataSetChanged();
                                lvHomeData.onRefreshComplete();
                            }else if (loadMode.equals("1")){
                                Log.e("loadMode1", loadMode + "");
                                adapter.notifyDataSetChanged();
                                lvHomeData.onRefreshComplete();
                            }

                        } else if ("0".equals(succeed)) {
                            // No data: the list is hidden and emptyLinear shown; this path does
                            // not call onRefreshComplete.
                            Log.e("succeed0","&&&&&&&&&&&&");
                            lvHomeData.setVisibility(View.GONE);
                            emptyLinear2.setVisibility(View.GONE);
                            emptyLinear.setVisibility(View.VISIBLE);

                        }

                    } catch (JSONException e) {
                        // Only the stack trace is printed; views and the refresh indicator are
                        // left as they were at the point of failure.
                        e.printStackTrace();
                    }
                }
            };

            // Any Volley error, timeouts included, shows a toast and the failure view emptyLinear2
            // with its retry text.
            Response.ErrorListener errHandler = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.getNormalToast(context, "请求失败,请重新请求");
                    lvHomeData.setVisibility(View.GONE);
                    emptyLinear.setVisibility(View.GONE);
                    emptyLinear2.setVisibility(View.VISIBLE);
                }
            };

            // The request carries the params map and both listeners defined above.
            NormalPostRequest normalPostRequest = new NormalPostRequest("https://www.optoshop.example/api/reserve/datalist", reqHandler, errHandler, params);
            // 36000 ms initial timeout, zero retries and a backoff multiplier of 0, so a slow
            // server produces one error after 36 seconds with no second attempt.
            normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0.0F));
            // The request runs asynchronously; searchDiamon returns at once and the listeners
            // above finish the work.
            rQueue.add(normalPostRequest);

        }else {
            lvHomeData.setVisibility(View.GONE);
            emptyLinear.setVisibility(View.GONE);
            emptyLinear2.setVisibility(View.VISIBLE);
            ToastUtil.getToast(context, R.string.noNetwork);
        }
    }

    @Override
    public void viewClick(View view) {

        switch (view.getId()) {
            case R.id.tv_add:
                // Opens the add screen with type "1"; this list is not reloaded on return, only by
                // pull-down, a retry text or the UPDATAOPTO broadcast.
                Intent intent3 = new Intent(context, SetOptoDataActivity.class);
                intent3.putExtra("type","1");
                startActivity(intent3);
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.again_jiazai:
                // Both retry texts reset page to 1 and load in mode "0", which also refreshes
                // maxPage.
                page = 1;
                searchDiamon("0",page);
                break;
            case R.id.again_jiazai2:
                page = 1;
                searchDiamon("0",page);
                break;
        }

    }

    /**
     * Sets the calling thread's StrictMode policy to detect every check and log violations without
     * crashing, replacing any thread policy set before; initView calls it on the main thread.
     */
    public static void closeStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll().penaltyLog().build());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging and empties the list straight away so old rows vanish while the request
        // runs; the mode "0" response clears again before refilling.
        page = 1;
        optoDatas.clear();
        adapter.notifyDataSetChanged();
        searchDiamon("0", page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page grows before the bound check: with maxPage 3 and page 3, a pull makes page 4 > 3
        // and shows the toast, and page keeps growing on further pulls until a reload resets it.
        page++;
        if (page > maxPage) {
            Toast.makeText(context, "已加载全部数据了", Toast.LENGTH_SHORT).show();
            // Completion is posted 1000 ms later rather than called directly, so the footer stays
            // up for a second after the toast.
            lvHomeData.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvHomeData.onRefreshComplete();
                }
            }, 1000);
        }else{
            // Mode "1" appends this page's records to optoDatas.
            searchDiamon("1", page);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position is one above the optoDatas index, so position 1 opens the first
        // record; the refreshable list places a header row ahead of the data.
        if("审核通过".equals(optoDatas.get(position-1).getCheckState())){
            Intent intent = new Intent(context, OptoDataDetailActivity.class);
            OptoDataBean optoData = optoDatas.get(position-1);
            intent.putExtra("detail",optoData);
            startActivity(intent);

        }else {
            // Every record not labelled 审核通过, both under review and rejected, opens
            // OptoDataDetail3Activity; both screens get the bean under "detail".
            Intent intent = new Intent(context, OptoDataDetail3Activity.class);
            OptoDataBean optoData = optoDatas.get(position-1);
            intent.putExtra("detail",optoData);
            startActivity(intent);
        }

    }

    /**
     * 广播接收者
     */

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only UPDATAOPTO reloads; as an inner class the receiver resets the activity's page
            // and calls searchDiamon directly.
            if (intent.getAction().equals(ReceiveType.UPDATAOPTO)){
                page = 1;
                searchDiamon("0", page);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onStart registered once, so a single unregister matches
        // it.
        context.unregisterReceiver(receiveBroadCast);
    }

    /**
     * 网络请求停止
     */

    @Override
    protected void onStop() {
        super.onStop();
        // The filter returns true for every request, so all pending requests in this queue are
        // cancelled; Volley delivers no response for a cancelled request, so the list is not
        // updated after the activity stops.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
