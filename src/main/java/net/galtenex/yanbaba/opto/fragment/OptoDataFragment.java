/*
 * Shows the signed-in user's optometry records as a paged pull-to-refresh list, loaded with POST
 * requests through a Volley queue. searchDiamon sends the current page, turns each JSON record
 * into an OptoDataBean (numeric codes become display labels, nested measurement and discussion
 * JSON are merged in), and then either rebuilds the adapter (mode "0") or refreshes it after
 * appending (mode "1"). The page, optoDatas, maxPage and a set of per-record scratch fields are
 * shared between the callbacks. Pull-down, the two retry views and an UPDATAOPTO broadcast each
 * reset to page 1 and reload. Pull-up moves to the next page until maxPage is passed, and tapping
 * a row opens the detail activity with that row's bean.
 */
package net.galtenex.yanbaba.opto.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.galtenex.yanbaba.opto.activity.OptoDataDetailActivity;
import net.galtenex.yanbaba.opto.adapter.OptoDateHomeAdapter;
import net.galtenex.yanbaba.opto.bean.OptoDataBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for row taps, retry-view clicks and both refresh directions of the
 * list, so every user action ends in a searchDiamon call or an activity start.
 */
public class OptoDataFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Root view kept for the fragment's whole life, so a later onCreateView reuses it (with its
     * loaded list) instead of inflating and loading again.
     */
    private View view = null;
    private RelativeLayout rlTitle;
    private LinearLayout emptyLinear;
    private Context context;
    private PullToRefreshListView lvHomeData;
    private CustomProgressDialog progressDialog = null;
    private RequestQueue rQueue;
    private OptoDateHomeAdapter adapter;
    /**
     * Backing list for the rows. A mode "0" load replaces it with a fresh list, a mode "1" load
     * appends to it, and onItemClick indexes into it.
     */
    private ArrayList<OptoDataBean> optoDatas = new ArrayList<>();
    private TextView tvAddData,againJiazai,againJiazai2;
    /**
     * One-based page number sent as the "page" parameter. Reload paths reset it to 1 and pull-up
     * increments it before comparing with maxPage.
     */
    private int page = 1;
    /**
     * One-shot flag: it starts at 1 and drops to 0 after the first successful response, so maxPage
     * is read from page_num only once.
     */
    private int one = 1;
    /**
     * Total page count. It stays 0 until the first successful response, so a pull-up before that
     * takes page to 2, fails 2 <= 0 and shows the "all loaded" toast.
     */
    private int maxPage;
    private LinearLayout emptyLinear2 ;
    /**
     * Null means no receiver is registered. onStart registers one and onDestroyView unregisters it
     * and clears this field.
     */
    private ReceiveBroadCast receiveBroadCast;


    /**
     * Shared instance handed out by getInstance. It is cleared in onDestroy.
     */
    private static OptoDataFragment instance;

    /**
     * Creates the fragment lazily on first call and returns that same object until onDestroy sets
     * instance back to null.
     */
    public static OptoDataFragment getInstance() {
        if (instance == null) {
            instance = new OptoDataFragment();
        }
        return instance;
    }

    /**
     * On the first call this inflates the layout, wires the widgets and starts the first load. On
     * later calls it returns the cached view after detaching it, which keeps the earlier rows
     * without a new request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // A View can have only one parent, so the cached view must be removed from its old
        // container before the framework attaches it again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // initView must run before searchDiamon, because searchDiamon uses progressDialog,
            // lvHomeData and the empty views that initView assigns.
            view = inflater.inflate(R.layout.fragment_home_data, container, false);
            initView();
            // Replaces the calling thread's StrictMode thread policy with one that permits every
            // operation, so no thread-policy violation is reported on that thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // One request queue for each inflated view. onStop cancels everything still queued in
            // it.
            rQueue = Volley.newRequestQueue(context);
            lvHomeData.setOnItemClickListener(this);
            lvHomeData.setOnItemClickListener(this);
            // First load runs in mode "0" with page still at its initial value of 1.
            searchDiamon("0");//第一次加载时调用
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Registers the UPDATAOPTO receiver whenever the fragment starts and none is registered, for
     * example after onDestroyView cleared it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // register once per view; it is unregistered in onDestroyView
        if (receiveBroadCast == null) {
            receiveBroadCast=new ReceiveBroadCast();
            IntentFilter filter=new IntentFilter();
            filter.addAction(ReceiveType.UPDATAOPTO);
            // Registers on the activity context captured in onCreateView. The unregister call in
            // onDestroyView uses that same context.
            context.registerReceiver(receiveBroadCast,filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * These fields and the ones below are per-record scratch values filled inside the response
     * loop and then copied into the bean. Each iteration reassigns every one of them, so no value
     * carries over from the previous record.
     */
    private String nakedEyeL;//国际视力表裸眼视力左
    private String nakedEyeR;//国际视力表裸眼视力右
    String od_spherical_l;//芯片验光球镜左
    String od_spherical_r;//芯片验光球镜右
    String od_lenticular_l;//芯片验光柱镜左
    String od_lenticular_r;//芯片验光柱镜右
    String od_axial_l;//芯片验光斜轴左
    String od_axial_r;//芯片验光斜轴右
    String od_redress_l;//芯片验光瞳距左
    String od_redress_r;//芯片验光瞳距右

    String lun_spherical_l;//电脑验光球镜左
    String lun_spherical_r;//电脑验光球镜右
    String lun_lenticular_l;//电脑验光柱镜左
    String lun_lenticular_r;//电脑验光柱镜右
    String lun_axial_l;//电脑验光斜轴左
    String lun_axial_r;//电脑验光斜轴右
    String lun_ipd_l;//电脑验光瞳距左
    String lun_ipd_r;//电脑验光瞳距右
    String lun_redress_l;//电脑验光红蓝矫正左
    String lun_redress_r;//电脑验光红蓝矫正右

    String discuss_id;//验光单讨论id
    String discuss;//用户验证推荐度
    String submit_date;//验证验光单时间
    String nickname;//验光师昵称
    String avatar;//验光师头像


    /**
     * 获取数据
     */
    private void searchDiamon(final String loadMode) {
        //   判断网络
        if(NetworkStateUtil.isAvailable(context)) {
            //加载数据时的进度框
            if (loadMode.equals("0")){
                // Mode "0" is a fresh load: it shows the progress dialog and starts a new list.
                // Mode "1" is an append: it keeps the current list and shows only the list's own
                // footer indicator.
                progressDialog.createDialog(context);
                optoDatas = new ArrayList<>();
            }
            // Sends one page request. Both the response and the error listener end by stopping the
            // progress dialog and the refresh indicator. With no network, no request is made and
            // the retry view is shown at once.
            Map<String, String> params = new HashMap<String, String>();
            // user_id is read from the stored preference under the key "id".
            params.put("user_id", PreferenceUtil.getValue("id",context));
            // The page number is sent as text, for example page 2 becomes "2".
            params.put("page", page+"");
            NormalPostRequest normalPostRequest = new NormalPostRequest("https://api.example/api/reserve/datalist",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // A JSONException anywhere in the loop ends the handler at that
                            // record. Rows already added stay in optoDatas, but the adapter update
                            // and indicator stops after the loop are skipped.
                            try {
                                String succeed = jsonObject.getString("succeed");
                                // page_num is stored on OptoDataBean before succeed is checked. It
                                // is turned into maxPage only on the first success.
                                OptoDataBean.setPage_num(jsonObject.getString("page_num"));//获取总页数

                                // "1" means the response carries a "creat" array of records, "0"
                                // means the user has none. Any other value changes no view and
                                // only stops the indicators.
                                if ("1".equals(succeed)) {
                                    // Both empty-state views are hidden before rows are added, so
                                    // a retry or a "no data" view left by an earlier request
                                    // disappears.
                                    emptyLinear.setVisibility(View.GONE);
                                    emptyLinear2.setVisibility(View.GONE);
                                    JSONArray creat = jsonObject.getJSONArray("creat");
                                    for (int i = 0; i < creat.length(); i++) {
                                        // Builds one bean for each element of "creat", in array
                                        // order. optString gives "" for any missing top-level key,
                                        // and the mappings below send "" to their default label.
                                        OptoDataBean bean=new OptoDataBean();
                                        //订单id
                                        String order_id = creat.getJSONObject(i).optString("order_id");
                                        //验光师id
                                        String optometrist_id = creat.getJSONObject(i).optString("optometrist_id");
                                        //验光单用户名
                                        String user_name = creat.getJSONObject(i).optString("user_name");
                                        //用户性别
                                        String sex = creat.getJSONObject(i).optString("sex");
                                        // "1" maps to 女. "0", a missing key ("") or any other
                                        // value maps to 男.
                                        if ("1".equals(sex)){
                                            sex="女";
                                        }else if ("0".equals(sex)){
                                            sex="男";
                                        }else {
                                            sex="男";
                                        }
                                        //用户年龄
                                        String age = creat.getJSONObject(i).optString("age");
                                        // Maps age codes 0–4 to age bands, for example "2" becomes
                                        // "25-35". Unknown codes fall back to the first band,
                                        // "1-13".
                                        if ("0".equals(age)) {
                                            age = "1-13";
                                        } else if ("1".equals(age)) {
                                            age = "14-24";
                                        } else if ("2".equals(age)) {
                                            age = "25-35";
                                        } else if ("3".equals(age)) {
                                            age = "36-45";
                                        } else if ("4".equals(age)) {
                                            age = "45以上";
                                        } else {
                                            age = "1-13";
                                        }
                                        //序号
                                        String serial_number = creat.getJSONObject(i).optString("serial_number");
                                        //用户职业
                                        String profession = creat.getJSONObject(i).optString("profession");
                                        // Maps profession codes 0–4 to labels. Anything else,
                                        // including a missing value, becomes 其他.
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
                                        //查主眼
                                        String main_eye = creat.getJSONObject(i).optString("main_eye");
                                        // "1" maps to 右 and every other value to 左.
                                        if ("0".equals(main_eye)) {
                                            main_eye = "左";
                                        } else if ("1".equals(main_eye)) {
                                            main_eye = "右";
                                        }else{
                                            main_eye="左";
                                        }
                                        //是否带眼镜
                                        String glasses = creat.getJSONObject(i).optString("glasses");
                                        // Maps codes 0–2 to the three vision descriptions. Any
                                        // other value uses the first one.
                                        if ("0".equals(glasses)) {
                                            glasses = "看远清晰";
                                        } else if ("1".equals(glasses)) {
                                            glasses = "看近清晰";
                                        } else if ("2".equals(glasses)) {
                                            glasses = "看远看近清晰";
                                        }else{
                                            glasses="看远清晰";
                                        }

                                        //查眼史
                                        String eye_history = creat.getJSONObject(i).optString("eye_history");
                                        // Normalises to exactly 有 or 无. The naked-eye branch
                                        // further down depends on this, since only those two
                                        // values are handled there.
                                        if ("0".equals(eye_history)) {
                                            eye_history = "无";
                                        }else if ("1".equals(eye_history)) {
                                            eye_history = "有";
                                        }else{
                                            eye_history = "无";
                                        }
                                        //副查
                                        String opticians = creat.getJSONObject(i).optString("opticians");
                                        // "1" maps to 有 and every other value to 无.
                                        if ("0".equals(opticians)) {
                                            opticians = "无";
                                        }else if ("1".equals(opticians)) {
                                            opticians = "有";
                                        }else{
                                            opticians="无";
                                        }
                                        //创建时间
                                        String up_date = creat.getJSONObject(i).optString("up_date");
                                        //状态
                                        String state = creat.getJSONObject(i).optString("state");
                                        //数据
                                        String data = creat.getJSONObject(i).optString("data");


                                        // "data" is a JSON object encoded as a string, so it is
                                        // parsed again. A missing "data" gives "", which fails to
                                        // parse and ends the loop through the outer JSONException
                                        // handler.
                                        JSONObject jsonObject1 = new JSONObject(data);
                                        //数据+od数据  芯片数据
                                        String od = jsonObject1.getString("od");

                                        // "od" is another string-encoded object, parsed a third
                                        // time. Its fields are then read one at a time.
                                        JSONObject jsonObject2 = new JSONObject(od);

                                        // Each measurement has its own try, so one missing key
                                        // becomes "" and does not blank the others.
                                        try {
                                            //芯片验光球镜左
                                            od_spherical_l = jsonObject2.getString("od_spherical_l");
                                        } catch (Exception e) {
                                            od_spherical_l="";
                                        }
                                        try {
                                            //芯片验光球镜右
                                            od_spherical_r = jsonObject2.getString("od_spherical_r");
                                        } catch (Exception e) {
                                            od_spherical_r="";
                                        }
                                        try {
                                            //芯片验光柱镜左
                                            od_lenticular_l = jsonObject2.getString("od_lenticular_l");
                                        } catch (Exception e) {
                                            od_lenticular_l="";
                                        }
                                        try {
                                            //芯片验光柱镜右
                                            od_lenticular_r = jsonObject2.getString("od_lenticular_r");
                                        } catch (Exception e) {
                                            od_lenticular_r="";
                                        }
                                        try {
                                            //芯片验光斜轴左
                                            od_axial_l = jsonObject2.getString("od_axial_l");
                                        } catch (Exception e) {
                                            od_axial_l="";
                                        }
                                        try {
                                            //芯片验光斜轴右
                                            od_axial_r = jsonObject2.getString("od_axial_r");
                                        } catch (Exception e) {
                                            od_axial_r="";
                                        }
                                        try {
                                            //芯片验光瞳距左
                                            od_redress_l = jsonObject2.getString("od_redress_l");
                                        } catch (Exception e) {
                                            od_redress_l="";
                                        }
                                        try {
                                            //芯片验光瞳距右
                                            od_redress_r = jsonObject2.getString("od_redress_r");
                                        } catch (Exception e) {
                                            od_redress_r="";
                                        }
                                        //无眼史时读取裸眼视力
                                        if ("无".equals(eye_history)){
                                            eye_history = "无";
                                            try {
                                                //国际视力表裸眼视力左
                                                nakedEyeL = jsonObject2.getString("naked_eye_l");
                                            } catch (Exception e) {
                                                nakedEyeL="";
                                            }
                                            try {
                                                //国际视力表裸眼视力右
                                                nakedEyeR = jsonObject2.getString("naked_eye_r");
                                            } catch (Exception e) {
                                                nakedEyeR="";
                                            }
                                        }else if ("有".equals(eye_history)){
                                            eye_history = "有";
                                            // 有眼史时也读取，不沿用上一条的裸眼视力
                                            nakedEyeL = jsonObject2.optString("naked_eye_l");
                                            nakedEyeR = jsonObject2.optString("naked_eye_r");
                                        }



                                        //电脑验光数据  lun数据
                                        String lun = jsonObject1.getString("lun");
                                        // "lun" follows the same pattern as "od": a string-encoded
                                        // object read one key at a time, with "" as the fallback.
                                        // A missing or unparsable "lun" ends the loop.
                                        JSONObject jsonObject3 = new JSONObject(lun);
                                        try {
                                            //电脑验光球镜左
                                            lun_spherical_l = jsonObject3.getString("lun_spherical_l");
                                        } catch (Exception e) {
                                            lun_spherical_l="";
                                        }
                                        try {
                                            //电脑验光球镜右
                                            lun_spherical_r = jsonObject3.getString("lun_spherical_r");
                                        } catch (Exception e) {
                                            lun_spherical_r="";
                                        }
                                        try {
                                            //电脑验光柱镜左
                                            lun_lenticular_l = jsonObject3.getString("lun_lenticular_l");
                                        } catch (Exception e) {
                                            lun_lenticular_l="";
                                        }
                                        try {
                                            //电脑验光柱镜右
                                            lun_lenticular_r = jsonObject3.getString("lun_lenticular_r");
                                        } catch (Exception e) {
                                            lun_lenticular_r="";
                                        }
                                        try {
                                            //电脑验光斜轴左
                                            lun_axial_l = jsonObject3.getString("lun_axial_l");
                                        } catch (Exception e) {
                                            lun_axial_l="";
                                        }
                                        try {
                                            //电脑验光斜轴右
                                            lun_axial_r = jsonObject3.getString("lun_axial_r");
                                        } catch (Exception e) {
                                            lun_axial_r="";
                                        }
                                        try {
                                            //电脑验光瞳距左
                                            lun_ipd_l = jsonObject3.getString("lun_ipd_l");
                                        } catch (Exception e) {
                                            lun_ipd_l="";
                                        }
                                        try {
                                            //电脑验光瞳距右
                                            lun_ipd_r = jsonObject3.getString("lun_ipd_r");
                                        } catch (Exception e) {
                                            lun_ipd_r="";
                                        }
                                        try {
                                            //电脑验光红蓝矫正左
                                            lun_redress_l = jsonObject3.getString("lun_redress_l");
                                        } catch (Exception e) {
                                            lun_redress_l="";
                                        }
                                        try {
                                            //电脑验光红蓝矫正右
                                            lun_redress_r = jsonObject3.getString("lun_redress_r");
                                        } catch (Exception e) {
                                            lun_redress_r="";
                                        }

                                        // An absent "discuss" gives "", which fails to parse
                                        // inside the try below, so all five discussion fields
                                        // become "".
                                        String  discuss_eye=creat.getJSONObject(i).optString("discuss");

                                        try {
                                            // discuss_id and avatar are required. discuss,
                                            // submit_date and nickname fall back to 无 on their
                                            // own. If avatar is missing, the outer catch resets
                                            // all five to "", including values already read, for
                                            // example {"discuss_id":"5","discuss":"ok"} ends with
                                            // every field empty.
                                            JSONObject jsonObject4 = new JSONObject(discuss_eye);

                                            //验光单讨论id
                                            discuss_id = jsonObject4.getString("discuss_id");
                                            //用户验证
                                            try {
                                                discuss = jsonObject4.getString("discuss");
                                            } catch (Exception e) {
                                                discuss="无";
                                            }
                                            //验证验光单时间
                                            try {
                                                submit_date = jsonObject4.getString("submit_date");
                                            } catch (Exception e) {
                                                submit_date="无";
                                            }
                                            //验光师昵称
                                            try {
                                                nickname = jsonObject4.getString("nickname");
                                            } catch (Exception e) {
                                                nickname="无";
                                            }
                                            //验光师头像
                                            avatar = jsonObject4.getString("avatar");

                                        } catch (Exception e) {
                                            discuss_id = "";
                                            discuss ="";
                                            submit_date = "";
                                            nickname = "";
                                            avatar = "";
                                        }

                                        // Only "1" sets the boolean state to true. "0" and every
                                        // other code, including a missing one, set it to false,
                                        // and the label separates pending from rejected.
                                        if ("0".equals(state)) {
                                            state = "审核中";
                                            bean.setState(false);
                                        } else if ("1".equals(state)) {
                                            state = "审核通过";
                                            bean.setState(true);
                                        } else {
                                            state = "审核未通过";
                                            bean.setState(false);
                                        }


                                        // Copies the mapped labels and scratch values into the
                                        // bean. The scratch fields were all reassigned above for
                                        // this record.
                                        bean.setOrderId(order_id);
                                        bean.setOptometristId(optometrist_id);
                                        bean.setOptoName(user_name);
                                        bean.setSex(sex);
                                        bean.setAge(age);
                                        bean.setSerialNumber(serial_number);
                                        bean.setProfession(profession);
                                        bean.setMainEye(main_eye);
                                        bean.setGlasses(glasses);
                                        bean.setEye_history(eye_history);
                                        bean.setOpticians(opticians);
                                        bean.setTime(up_date);//创建时间
                                        bean.setCheckState(state);//审核状态
                                        bean.setOdSphericalL(od_spherical_l);//芯片验光球镜左
                                        bean.setOdSphericalR(od_spherical_r);//芯片验光球镜右
                                        bean.setOdLenticularL(od_lenticular_l);//芯片验光柱镜左
                                        bean.setOdLenticularR(od_lenticular_r);//芯片验光柱镜右
                                        bean.setOdAxialL(od_axial_l);//芯片验光斜轴左
                                        bean.setOdAxialR(od_axial_r);//芯片验光斜轴右
                                        bean.setOdRedressL(od_redress_l);//芯片验光瞳距左
                                        bean.setOdRedressR(od_redress_r);//芯片验光瞳距右
                                        bean.setLunSphericalL(lun_spherical_l);//电脑验光球镜左
                                        bean.setLunSphericalR(lun_spherical_r);//电脑验光球镜右
                                        bean.setLunLenticularL(lun_lenticular_l);//电脑验光柱镜左
                                        bean.setLunLenticularR(lun_lenticular_r);//电脑验光柱镜右
                                        bean.setLunAxialL(lun_axial_l);//电脑验光斜轴左
                                        bean.setLunAxialR(lun_axial_r);//电脑验光斜轴右
                                        bean.setLunIpdL(lun_ipd_l);//电脑验光瞳距左
                                        bean.setLunIpdR(lun_ipd_r);//电脑验光瞳距右
                                        bean.setLunRedressL(lun_redress_l);//电脑验光红蓝矫正左
                                        bean.setLunRedressR(lun_redress_r);//电脑验光红蓝矫正右

                                        bean.setDiscussTd(discuss_id);
                                        bean.setDiscuss(discuss);
                                        bean.setSubmitDate(submit_date);
                                        bean.setNickname(nickname);
                                        bean.setAvatar(avatar);
                                        bean.setNakedEyeL(nakedEyeL);
                                        bean.setNakedEyeR(nakedEyeR);
                                        // The row is added to optoDatas right away. In mode "0"
                                        // that is the fresh list made before the request was sent.
                                        optoDatas.add(bean);
                                    }
                                    // 加载模式"0"：重建适配器
                                    if (loadMode.equals("0")) {
                                        // Mode "0" creates a new adapter on every load, replacing
                                        // the one from initView or from an earlier load, and hands
                                        // it the complete list.
                                        adapter = new OptoDateHomeAdapter();
                                        lvHomeData.setAdapter(adapter);
                                        adapter.setData(optoDatas,context);
                                        adapter.notifyDataSetChanged();
                                        // 加载模式"1"：仅刷新列表
                                    } else if (loadMode.equals("1")) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // maxPage is set only on the fragment's first successful
                                    // response. Later reloads do not update it, even though
                                    // page_num is stored each time. A non-numeric page_num throws
                                    // NumberFormatException, which the JSONException handler does
                                    // not catch.
                                    if (one == 1) {
                                        --one;
                                        maxPage = Integer.parseInt(OptoDataBean.getPage_num());
                                    }
                                } else if("0".equals(succeed)){
                                    // Only the "no data" view is shown here. The list keeps
                                    // whatever rows it already had.
                                    emptyLinear.setVisibility(View.VISIBLE);
                                }
                                // Reached after both the "1" and the "0" outcomes, so the dialog
                                // and the pull indicator end in either case.
                                progressDialog.stopProgressDialog();
                                lvHomeData.onRefreshComplete();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Any Volley failure, such as a timeout or an HTTP error status, shows a toast and
                // the retry view that uses again_jiazai2.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.getNormalToast(context, "请求失败,请重新请求");
                    emptyLinear2.setVisibility(View.VISIBLE);
                    progressDialog.stopProgressDialog();//销毁进度
                    lvHomeData.onRefreshComplete();
                }
            }, params);
            // Allows 36000 ms per attempt with 0 retries and a backoff multiplier of 0, so each
            // request is sent exactly once and may wait up to 36 seconds.
            normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0.0F));
            progressDialog.stopProgressDialog();
            lvHomeData.onRefreshComplete();
            // Volley sends the request off the main thread and delivers both listeners on the main
            // thread, which lets them update views directly.
            rQueue.add(normalPostRequest);
        }else{
//        给出网络提示
            emptyLinear2.setVisibility(View.VISIBLE);
            // The no-network path ends the same way as a failed request: retry view shown,
            // indicators stopped.
            ToastUtil.getToast(context,R.string.noNetwork);
            progressDialog.stopProgressDialog();
            lvHomeData.onRefreshComplete();
        }

    }

    /**
     * 获取、绑定控件
     */
    private void initView() {
        // Binds the widgets and configures the list. It must finish before any searchDiamon call,
        // because the progress dialog and the list are created or found here.
        rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        emptyLinear = (LinearLayout) view.findViewById(R.id.empty_linear);
        lvHomeData = (PullToRefreshListView) view.findViewById(R.id.search_result_list);
        againJiazai=(TextView)view.findViewById(R.id.again_jiazai);
        emptyLinear2=(LinearLayout)view.findViewById(R.id.empty_linear2);
        againJiazai2=(TextView)view.findViewById(R.id.again_jiazai2);
        tvAddData=(TextView)view.findViewById(R.id.tv_add);
        // Gives the list an empty adapter before the first response, so the list always has one.
        // The first mode "0" load replaces it.
        adapter = new OptoDateHomeAdapter();
        lvHomeData.setAdapter(adapter);
        // A ColorDrawable with color 0 is fully transparent, so pressed rows show no highlight.
        lvHomeData.getRefreshableView().setSelector(new ColorDrawable(0));
        // BOTH enables pull-down at the header and pull-up at the footer. The OnRefreshListener2
        // registered below routes them to onPullDownToRefresh and onPullUpToRefresh.
        lvHomeData.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉刷新文本
        lvHomeData.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        // The (true, false) proxy sets the header's labels for the three pull states.
        lvHomeData.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
        lvHomeData.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
        // 设置上拉刷新文本
        lvHomeData.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
        // The (false, true) proxy sets the same three labels on the footer used for loading more.
        lvHomeData.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
        lvHomeData.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        lvHomeData.setOnRefreshListener(this);
        // Created here and reused by every load. createDialog shows it only in mode "0", while
        // each request path calls stopProgressDialog.
        progressDialog = new CustomProgressDialog(context);
        tvAddData.setOnClickListener(this);
        againJiazai.setOnClickListener(this);
        againJiazai2.setOnClickListener(this);
    }

    /**
     * Handles only the two retry views. Each one restarts from page 1 with a fresh load, and any
     * other id falls through to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.again_jiazai://再次加载数据
                page = 1;
                searchDiamon("0");
                break;
            case R.id.again_jiazai2://再次加载数据2
                page = 1;
                searchDiamon("0");
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the receiver and clears the field so the next onStart registers a new one. The
     * view field is kept, so the next onCreateView reuses it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(receiveBroadCast);
        receiveBroadCast = null;
    }

    /**
     * Clearing the shared instance means getInstance builds a new fragment after this one is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;// 随页面销毁，重建的页面用新的对象
    }

    /**
     * Opens the detail activity for the tapped row and passes its bean in the Intent extras under
     * "detail".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, OptoDataDetailActivity.class);
        // Subtracts one from position, treating position 0 as the list's header row, so position 1
        // maps to optoDatas index 0.
        OptoDataBean optoDataBean = optoDatas.get(position - 1);
        intent.putExtra("detail",optoDataBean);
        startActivity(intent);
    }

    /**
     * Cancels every pending request in the queue, since the filter accepts all of them. Volley
     * delivers no response or error for a cancelled request.
     */
    @Override
    public void onStop() {
        super.onStop();
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Resets to page 1, empties the list and refreshes it so the old rows vanish at once, then
     * starts a fresh mode "0" load.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 清空当前数据并刷新最新数据
        page = 1;
        optoDatas.clear();
        adapter.notifyDataSetChanged();
        searchDiamon("0");
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载更多数据
        page++;
        // page has already been incremented. With maxPage 3 and page 3, page becomes 4 and fails
        // the check. page stays past maxPage until a reload resets it to 1, so each further
        // pull-up shows the toast again.
        if (page <= maxPage) {
            searchDiamon("1");
        } else {
            Toast.makeText(context, "已加载全部数据了", Toast.LENGTH_SHORT).show();
            // No request is made in this branch, so the footer's loading state is ended here, one
            // second later.
            lvHomeData.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvHomeData.onRefreshComplete();// 1000毫秒之后停止刷新
                }
            }, 1000);

        }
    }

    /**
     * An inner class, so it can reset the enclosing fragment's page and call searchDiamon.
     * Registered receivers run onReceive on the main thread, where those view updates are allowed.
     */
    class ReceiveBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The registered filter holds only UPDATAOPTO, so this check matches each intent
            // delivered through that registration.
            if (intent.getAction().equals(ReceiveType.UPDATAOPTO)){
                // An update broadcast reloads from page 1 in mode "0", discarding any pages
                // appended so far.
                page = 1;
                searchDiamon("0");//收到更新广播后重新加载
            }
        }
    }
}
