/*
 * Lets a user pick future calendar days and define three daily time slots (am, pm and em), each
 * with a start, an end and a head count, then posts these as reservation settings. On setup it
 * fetches the user's already configured days. Only a successful reply creates the grid adapter, so
 * the calendar and month paging depend on that fetch. Taps on grid cells toggle dates in the days
 * list, and the popup pickers rewrite the slot text views. The finish button reads those views
 * back into one JSON array with an entry per selected date. Both requests share one Volley queue,
 * which is emptied when the activity stops.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.CalenderGv2Adapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.SubscribeSelected;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.DateUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.wheel.OptionsPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so grid taps reach onItemClick. The same instance is also passed
 * as the click listener for the month arrows and slot views, whose ids are matched in viewClick.
 */
public class SubscribeSet2Activity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView gvCalendar;
    /**
     * Text and background views of the last tapped grid cell. They are kept so that the next tap
     * or a month change can restore black text and hide the background.
     */
    private TextView preTvDay;
    private ImageView preIvDay;
    /**
     * Null until the configured-days fetch returns "1". viewClick checks it before paging months,
     * so the arrows do nothing until then.
     */
    private CalenderGv2Adapter adapter;
    private TextView tvMoon, tvDay, tvSelectDay, tvSelectPeople, spAmnumber, spPmnumber, spWsnumber,
            subscribeSetAm, subscribeSetPm, subscribeSetWs, spAm, spAm2, spPm1, spPm2, spWs1, spWs2;
    private ImageView tvSubtract, ivDay;
    private ImageView tvAdd;
    /**
     * Grid cells for the shown month, indexed by grid position. Padding cells before the 1st and
     * after the last day hold -1; every other cell holds its day number. onItemClick reads it at
     * the tapped position.
     */
    private int[] calendarArray;
    private RelativeLayout rlMoon;
    /**
     * One popup reused by all nine pickers. Each time it opens, its items, selected index and
     * select listener are set again.
     */
    OptionsPopupWindow pwOptions;
    /**
     * Today's date, captured once in initView. It is used to refuse past days and to single out
     * the current day's cell.
     */
    private int nowYear, nowMoon, nowDay;
    /**
     * True only while year and month equal nowYear and nowMoon. It is passed to the adapter and
     * used to treat today's cell specially.
     */
    private boolean isNowYearMoon;
    /**
     * The month being shown. day holds the last tapped day and is set to -1 whenever the month
     * changes.
     */
    private int year, month, day;
    private int selectYear, selectMoon, selectDay;
    private LinearLayout spPmnum,spAmnum,spWsnum,subscribeSetLl;
    /**
     * Slot strings of the form start-end. They are filled from the picker views only when the
     * finish button is pressed.
     */
    private String amTime,pmTime,emTime;
    private int amPeople,pmPeople,nightPeople;
    /**
     * Shared backing list for whichever picker is open. The select listeners index into it when
     * the user confirms, so refilling it while a popup is showing would change what an index maps
     * to.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private RequestQueue rQueue;
    /**
     * Already configured reservation days parsed from the server reply. The same list is handed to
     * the adapter on every month change.
     */
    private ArrayList<SubscribeSelected> sbcbs;
    /**
     * Selected dates as zero-padded year-month-day strings, in tap order. The finish button
     * refuses to submit while this list is empty.
     */
    private List<String> days=new ArrayList<String>();
    private CustomProgressDialog progressDialog = null;
    /**
     * Zero-padded date of the last accepted tap, rebuilt in onItemClick before it is added to or
     * removed from days.
     */
    String tappedDate="";
    JSONArray json;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_subscribe_set2);
        // The title bar's action button submits the settings; the anonymous listener below
        // performs the whole submission.
        setTitle("预约设置", "完成", true, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless at least one date was tapped; otherwise only a prompt
                // toast appears.
                if(days.size()>0){
                    // Each slot becomes "start-end" built from its two text views; for example
                    // "8:00" and "12:30" give "8:00-12:30".
                    amTime=spAm.getText().toString()+"-"+spAm2.getText().toString();
                    pmTime=spPm1.getText().toString()+"-"+spPm2.getText().toString();
                    emTime=spWs1.getText().toString()+"-"+spWs2.getText().toString();
                    // parseInt only ever sees what the count pickers or the defaults put in these
                    // views, which are the strings "0" to "5".
                    amPeople=Integer.parseInt(spAmnumber.getText().toString());
                    pmPeople=Integer.parseInt(spPmnumber.getText().toString());
                    nightPeople=Integer.parseInt(spWsnumber.getText().toString());
                    // The three slot objects are built once. The same instances go into every
                    // date's item, so all selected dates are sent with identical slots.
                    JSONObject amObject=new JSONObject();
                    try {
                        amObject.put("time",amTime);
                        amObject.put("count",amPeople);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject pmObject=new JSONObject();
                    try {
                        pmObject.put("time",pmTime);
                        pmObject.put("count",pmPeople);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject emObject=new JSONObject();
                    try {
                        emObject.put("time",emTime);
                        emObject.put("count",nightPeople);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray mArray=new JSONArray();
                    // Builds one item per selected date, with keys date, am, pm and em; for
                    // example, two selected dates give a two-element array.
                    for (int i=0;i<days.size();i++){
                        try {
                            JSONObject item=new JSONObject();
                            item.put("date",days.get(i));
                            item.put("am",amObject);
                            item.put("pm",pmObject);
                            item.put("em",emObject);
                            mArray.put(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logs the growing array once per date, so the last line shows the full
                        // payload.
                        Log.e("**查看选择的---*"+mArray.toString());
                    }
                    String origUrl = "https://www.reserve-service.example/api/reserve/setreserve";
                    Map<String, String> params2 = new HashMap<>();
                    // The user id comes from the preference stored under "id". The whole array
                    // travels as a single string parameter named reserve.
                    params2.put("user_id", PreferenceUtil.getValue("id", SubscribeSet2Activity.this));
                    params2.put("reserve", mArray.toString());
                    // The progress dialog is opened only when a request is actually queued. Both
                    // listeners below close it.
                    if (NetworkStateUtil.isAvailable(SubscribeSet2Activity.this)) {
                        progressDialog.createDialog(SubscribeSet2Activity.this);
                        com.android.volley.Request<JSONObject> request = new NormalPostRequest(origUrl,
                                new com.android.volley.Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject jsonObject) {
                                        try {
                                            // Only "1" and "0" are acted on: "1" toasts and closes
                                            // the screen, and "0" shows the server's error_desc.
                                            // Any other value just closes the dialog.
                                            String succeed = jsonObject.getString("succeed");
                                            if (succeed.equals("1")) {
                                                Toast.makeText(SubscribeSet2Activity.this, "预约设置成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else if (succeed.equals("0")) {
                                                Toast.makeText(SubscribeSet2Activity.this, jsonObject.getString("error_desc"), Toast.LENGTH_SHORT).show();
                                            }
                                            progressDialog.stopProgressDialog();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Timeouts also arrive here. With the retry policy below, a slow
                                // server lands in this branch after a single attempt.
                                ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                                progressDialog.stopProgressDialog();
                            }
                        }, params2);
                        // Sets a 36000 ms timeout, zero retries and a zero backoff multiplier, so
                        // the post is attempted exactly once.
                        request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0.0F));
                        // Volley runs the request off the main thread and delivers both listeners
                        // back on the main thread, which is why they can show toasts and finish
                        // the activity directly.
                        rQueue.add(request);
                    } else {
                        // Without network no request is built and only a toast appears; pressing
                        // the button again repeats the whole check.
                        ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
                        progressDialog.stopProgressDialog();
                    }
                }else{
                    // Shown when days is empty, either because nothing was tapped or because every
                    // tapped date was toggled off again.
                    Toast.makeText(context, "请选择时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvMoon = (TextView) findViewById(R.id.tv_moon);
        tvSubtract = (ImageView) findViewById(R.id.tv_subtract);
        tvAdd = (ImageView) findViewById(R.id.tv_add);
        gvCalendar = (GridView) findViewById(R.id.gv_calendar);
        tvSelectDay = (TextView) findViewById(R.id.tv_select_day);
        rlMoon = (RelativeLayout) findViewById(R.id.rl_moon);
        tvSelectPeople = (TextView) findViewById(R.id.tv_select_people);
        subscribeSetAm= (TextView) findViewById(R.id.subscribe_set_am);
        spAm= (TextView) findViewById(R.id.sp_am);
        spAm2= (TextView) findViewById(R.id.sp_am2);
        spAmnum= (LinearLayout) findViewById(R.id.sp_amnum);
        subscribeSetPm= (TextView) findViewById(R.id.subscribe_set_pm);
        spPm1= (TextView) findViewById(R.id.sp_pm1);
        spPm2= (TextView) findViewById(R.id.sp_pm2);
        spPmnum= (LinearLayout) findViewById(R.id.sp_pmnum);
        subscribeSetWs= (TextView) findViewById(R.id.subscribe_set_ws);
        spWs1= (TextView) findViewById(R.id.sp_ws1);
        spWs2= (TextView) findViewById(R.id.sp_ws2);
        spWsnum= (LinearLayout) findViewById(R.id.sp_wsnum);
        subscribeSetLl= (LinearLayout) findViewById(R.id.subscribe_set_ll);
        spAmnumber= (TextView) findViewById(R.id.sp_amnumber);
        spPmnumber= (TextView) findViewById(R.id.sp_pmnumber);
        spWsnumber= (TextView) findViewById(R.id.sp_wsnumber);
        // The dialog and the queue must exist before Selected runs below, because it uses both
        // immediately.
        progressDialog = new CustomProgressDialog(SubscribeSet2Activity.this);
        //初始化Volley的请求队列
        rQueue = Volley.newRequestQueue(SubscribeSet2Activity.this);
        pwOptions = new OptionsPopupWindow(this);

        // The shown month and today start out equal. Afterwards only monthAdd and monthSubtract
        // move year and month.
        nowYear = year = DateUtil.getYear();
        nowMoon = month = DateUtil.getMonth();
        nowDay = day = DateUtil.getDay();
        isNowYearMoon = true;
        // The header shows the year and then the month, unpadded.
        tvMoon.setText(year + "年" + month + "月");
        setOnClick();//设置点击事件
        // Starts the fetch of configured days. The grid stays empty until that fetch's success
        // callback builds the adapter.
        Selected();//获取已选时间
        gvCalendar.setOnItemClickListener(this);
        // Default slot bounds. Each end picker rebuilds its choices by matching the start text
        // exactly, so these strings must equal the picker entries.
        spAm.setText("8:00");
        spAm2.setText("12:30");
        spPm1.setText("13:00");
        spPm2.setText("18:30");
        spWs1.setText("19:00");
        spWs2.setText("22:30");
        // Counts default to 5, which is index 0 of each count picker's list.
        spAmnumber.setText("5");
        spPmnumber.setText("5");
        spWsnumber.setText("5");
    }

    /**
     * Registers this activity for the two month arrows, the six slot-bound views and the three
     * count rows. The grid gets its own item listener in initView.
     */
    private void setOnClick() {
        tvAdd.setOnClickListener(this);
        tvSubtract.setOnClickListener(this);
        spAm.setOnClickListener(this);
        spAm2.setOnClickListener(this);
        spAmnum.setOnClickListener(this);
        spPm1.setOnClickListener(this);
        spPm2.setOnClickListener(this);
        spPmnum.setOnClickListener(this);
        spWs1.setOnClickListener(this);
        spWs2.setOnClickListener(this);
        spWsnum.setOnClickListener(this);
    }
    /**
     * Loads the user's configured days. On a "1" reply it builds the calendar for the current
     * month, with those days passed to the adapter.
     */
    private void Selected() {
        //获取已配置日期
        String orign_url="https://www.reserve-service.example/api/reserve/reservelist";
        if (NetworkStateUtil.isAvailable(SubscribeSet2Activity.this)) {
            progressDialog.createDialog(this);
            // Creates a new list on each call. The success callback clears it again before filling
            // it, so every parse starts empty.
            sbcbs=new ArrayList<>();
            Map<String,String> params=new HashMap<>();
            params.put("user_id", PreferenceUtil.getValue("id", SubscribeSet2Activity.this));
            Request<JSONObject> request=new NormalPostRequest(orign_url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("**获取已预约时间****"+jsonObject);
                    sbcbs.clear();
                    try {
                        String succeed=jsonObject.getString("succeed");
                        // Replies other than "1" leave adapter null, so the calendar stays empty
                        // and the month arrows do nothing.
                        if ("1".equals(succeed)){
                            boolean isArray=true;
                            // Probes whether creat holds an array. getJSONArray throws when the
                            // key is absent or holds another type, and in that case no days are
                            // parsed.
                            try {
                                jsonObject.getJSONArray("creat");
                            }catch (JSONException e){
                                isArray=false;
                            }
                            if (isArray){
                                JSONArray array=jsonObject.getJSONArray("creat");
                                for (int i=0;i<array.length();i++){
                                    SubscribeSelected  sbcb=new SubscribeSelected();
                                    // optString yields an empty string for a missing field, so an
                                    // entry with absent keys still becomes a SubscribeSelected,
                                    // with empty values.
                                    String id=array.getJSONObject(i).optString("id");
                                    String userId=array.getJSONObject(i).optString("user_id");
                                    String date=array.getJSONObject(i).optString("date");
                                    String am=array.getJSONObject(i).optString("am");
                                    String amTall=array.getJSONObject(i).optString("am_tall");
                                    String pm=array.getJSONObject(i).optString("pm");
                                    String pmTall=array.getJSONObject(i).optString("pm_tall");
                                    String em=array.getJSONObject(i).optString("em");
                                    String emTall=array.getJSONObject(i).optString("em_tall");
                                    sbcb.setId(id);
                                    sbcb.setUserId(userId);
                                    sbcb.setDate(date);
                                    sbcb.setAm(am);
                                    sbcb.setAmTall(amTall);
                                    sbcb.setPm(pm);
                                    sbcb.setPmTall(pmTall);
                                    sbcb.setEm(em);
                                    sbcb.setEmTall(emTall);
                                    sbcbs.add(sbcb);

                                }
                            }else {
                                progressDialog.stopProgressDialog();
                            }

                            // The adapter is created even when creat was not an array; in that
                            // case it gets an empty list, so the calendar still appears.
                            adapter=new CalenderGv2Adapter();
                            gvCalendar.setAdapter(adapter);
                            calendarArray = getCalendarArray();
                            // Passing true marks the shown month as the current one. This holds
                            // because the arrows are ignored until the adapter exists, so year and
                            // month still equal nowYear and nowMoon.
                            adapter.setDate(calendarArray, true, nowDay, sbcbs, year, month, nowYear, nowMoon);
                        }
                        // Closes the dialog for every reply that parsed, whatever succeed holds.
                        progressDialog.stopProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.getNormalToast(SubscribeSet2Activity.this, "请求失败,请重新请求");
                    progressDialog.stopProgressDialog();
                }
            },params);
            // Uses the same policy as the submission: one attempt with a 36-second timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0.0F));
            rQueue.add(request);

        } else {
            // Without network the calendar is never built, and nothing in this class retries the
            // fetch later.
            ToastUtil.getToast(this, R.string.noNetwork);
            progressDialog.stopProgressDialog();
        }
    }

    /**
     * Builds the grid cells for year and month. Padding cells get -1, and days 1 to num are placed
     * in order starting at index firstWeekDay. For example, with firstWeekDay 3, num 30 and
     * lastWeekDay 4, the length is 3+30+6-4 = 35; indices 3 to 32 hold 1 to 30 and all others hold
     * -1.
     */
    private int[] getCalendarArray() {
        calendarArray = null;

        int firstWeekDay;// 1号所在的星期
        int num; // 该月中有多少天
        int lastWeekDay;// 该月最后一天所在的星期

        // The date string is unpadded; for example, month 3 gives year + "-3-1".
        firstWeekDay = DateUtil.getWeekInt(year + "-" + month + "-" + 1);
        num = DateUtil.getNumDayOfMonth(year, month);
        lastWeekDay = DateUtil.getWeekInt(year + "-" + month + "-" + num);
        // There are firstWeekDay leading pads and 6 - lastWeekDay trailing pads, so for week
        // values 0 to 6 the last row is filled out to seven columns.
        calendarArray = new int[firstWeekDay + num + 6 - lastWeekDay];// 多余的在前后可以补-1

        // 数组默认为0，把全部置为负数1,取其值
        for (int i = 0; i < calendarArray.length; i++) {
            calendarArray[i] = -1;
        }
        int k = 1;
        // The loop ends via the break once day num has been written, not by reaching the array
        // bound.
        for (int j = firstWeekDay; j < calendarArray.length; k++, j++) {
            calendarArray[j] = k;// 天数为正
            if (k >= num) {
                break;
            }
        }
        return calendarArray;
    }
    /**
     * Steps the shown month back by one, including into past months. Past days there are refused
     * later by onItemClick.
     */
    private void monthSubtract() {

        if (month == 1) {//1月的上一月为上一年12月
            year--;
            month = 12;
        } else {
            month--;
        }
        // Recomputed after each step, because the month arrows are the only way the shown month
        // can return to today's month.
        if (year == nowYear && month == nowMoon) {
            isNowYearMoon = true;
        } else {
            isNowYearMoon = false;
        }
        // Reuses the existing adapter with a fresh cell array and the same configured-day list.
        // The selected-date list days is not touched, so selections from other months still go
        // into the submission.
        adapter.setDate(getCalendarArray(), isNowYearMoon, nowDay, sbcbs, year, month, nowYear, nowMoon);
        tvMoon.setText(year + "年" + month + "月");
        // No cell of the new month counts as tapped. The previous cell's views belong to the old
        // grid contents, so their highlight is cleared.
        day = -1;
        if (preTvDay != null) {
            preTvDay.setTextColor(getResources().getColor(R.color.sBlack));
            preIvDay.setVisibility(View.GONE);
        }
    }

    /**
     * Steps the shown month forward by one. December of a year becomes January of the next, with
     * the same refresh and reset as monthSubtract.
     */
    private void monthAdd() {
        if (month == 12) {//12月的下一月为次年1月
            year++;
            month = 1;
        } else {
            month++;
        }
        if (year == nowYear && month == nowMoon) {
            isNowYearMoon = true;
        } else {
            isNowYearMoon = false;
        }
        // Same refresh as monthSubtract: a new cell array, and an unchanged configured list and
        // days list.
        adapter.setDate(getCalendarArray(), isNowYearMoon, nowDay, sbcbs, year, month, nowYear, nowMoon);
        tvMoon.setText(year + "年" + month + "月");
        day = -1;
        if (preTvDay != null) {
            preTvDay.setTextColor(getResources().getColor(R.color.sBlack));
            preIvDay.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id. The arrows page months once the calendar exists. Each slot view opens
     * the shared popup with its own choices and a listener that writes the picked entry back into
     * that view.
     */
    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                if (adapter != null) {// 已选时间加载成功后才有日历
                    monthAdd();//加一月
                }
                break;
            case R.id.tv_subtract:
                if (adapter != null) {
                    monthSubtract();//减一月
                }
                break;
            case R.id.sp_am:
                // Start of the am slot: half-hour steps from 8:00 to 12:00, nine entries.
                options1Items.clear();
                options1Items.add("8:00");
                options1Items.add("8:30");
                options1Items.add("9:00");
                options1Items.add("9:30");
                options1Items.add("10:00");
                options1Items.add("10:30");
                options1Items.add("11:00");
                options1Items.add("11:30");
                options1Items.add("12:00");
                pwOptions.setPicker(options1Items);
                // The popup opens at index 0 whatever the view currently shows.
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 indexes options1Items as loaded when this popup was opened.
                        spAm.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.sp_am2:
                options1Items.clear();
                // End choices start half an hour after the current start and stop at 12:30. For
                // example, start "10:00" sets the end to "10:30" at once and offers 10:30 to
                // 12:30, five entries. The end text is overwritten on opening even if the user
                // then makes no pick.
                String s = spAm.getText().toString();
                if ("8:00".equals(s)) {
                    spAm2.setText("8:30");
                    options1Items.add("8:30");
                    options1Items.add("9:00");
                    options1Items.add("9:30");
                    options1Items.add("10:00");
                    options1Items.add("10:30");
                    options1Items.add("11:00");
                    options1Items.add("11:30");
                    options1Items.add("12:00");
                    options1Items.add("12:30");
                } else if ("8:30".equals(s)) {
                    spAm2.setText("9:00");
                    options1Items.add("9:00");
                    options1Items.add("9:30");
                    options1Items.add("10:00");
                    options1Items.add("10:30");
                    options1Items.add("11:00");
                    options1Items.add("11:30");
                    options1Items.add("12:00");
                    options1Items.add("12:30");
                } else if ("9:00".equals(s)) {
                    spAm2.setText("9:30");
                    options1Items.add("9:30");
                    options1Items.add("10:00");
                    options1Items.add("10:30");
                    options1Items.add("11:00");
                    options1Items.add("11:30");
                    options1Items.add("12:00");
                    options1Items.add("12:30");
                } else if ("9:30".equals(s)) {
                    spAm2.setText("10:00");
                    options1Items.add("10:00");
                    options1Items.add("10:30");
                    options1Items.add("11:00");
                    options1Items.add("11:30");
                    options1Items.add("12:00");
                    options1Items.add("12:30");
                }else if ("10:00".equals(s)) {
                    spAm2.setText("10:30");
                    options1Items.add("10:30");
                    options1Items.add("11:00");
                    options1Items.add("11:30");
                    options1Items.add("12:00");
                    options1Items.add("12:30");
                }else if ("10:30".equals(s)) {
                    spAm2.setText("11:00");
                    options1Items.add("11:00");
                    options1Items.add("11:30");
                    options1Items.add("12:00");
                    options1Items.add("12:30");
                }else if ("11:00".equals(s)) {
                    spAm2.setText("11:30");
                    options1Items.add("11:30");
                    options1Items.add("12:00");
                    options1Items.add("12:30");
                }else if ("11:30".equals(s)) {
                    spAm2.setText("12:00");
                    options1Items.add("12:00");
                    options1Items.add("12:30");
                }else if ("12:00".equals(s)) {
                    spAm2.setText("12:30");
                    options1Items.add("12:30");
                }
                // If the start text matches none of the branches above, the list stays empty.
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        spAm2.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.sp_amnum:
                // Counts are listed from 5 down to 0, so index 0 maps to "5".
                options1Items.clear();
                options1Items.add("5");
                options1Items.add("4");
                options1Items.add("3");
                options1Items.add("2");
                options1Items.add("1");
                options1Items.add("0");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        spAmnumber.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.sp_pm1:
                // Start of the pm slot: half-hour steps from 13:00 to 18:00, eleven entries.
                options1Items.clear();
                options1Items.add("13:00");
                options1Items.add("13:30");
                options1Items.add("14:00");
                options1Items.add("14:30");
                options1Items.add("15:00");
                options1Items.add("15:30");
                options1Items.add("16:00");
                options1Items.add("16:30");
                options1Items.add("17:00");
                options1Items.add("17:30");
                options1Items.add("18:00");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        spPm1.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.sp_pm2:
                options1Items.clear();
                // Same scheme as the am end, capped at 18:30. For example, start "16:30" sets the
                // end to "17:00" and offers 17:00 to 18:30, four entries.
                String ss = spPm1.getText().toString();
                if ("13:00".equals(ss)) {
                    spPm2.setText("13:30");
                    options1Items.add("13:30");
                    options1Items.add("14:00");
                    options1Items.add("14:30");
                    options1Items.add("15:00");
                    options1Items.add("15:30");
                    options1Items.add("16:00");
                    options1Items.add("16:30");
                    options1Items.add("17:00");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                } else if ("13:30".equals(ss)) {
                    spPm2.setText("14:00");
                    options1Items.add("14:00");
                    options1Items.add("14:30");
                    options1Items.add("15:00");
                    options1Items.add("15:30");
                    options1Items.add("16:00");
                    options1Items.add("16:30");
                    options1Items.add("17:00");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                } else if ("14:00".equals(ss)) {
                    spPm2.setText("14:30");
                    options1Items.add("14:30");
                    options1Items.add("15:00");
                    options1Items.add("15:30");
                    options1Items.add("16:00");
                    options1Items.add("16:30");
                    options1Items.add("17:00");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                }else if ("14:30".equals(ss)) {
                    spPm2.setText("15:00");
                    options1Items.add("15:00");
                    options1Items.add("15:30");
                    options1Items.add("16:00");
                    options1Items.add("16:30");
                    options1Items.add("17:00");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                }else if ("15:00".equals(ss)) {
                    spPm2.setText("15:30");
                    options1Items.add("15:30");
                    options1Items.add("16:00");
                    options1Items.add("16:30");
                    options1Items.add("17:00");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                }else if ("15:30".equals(ss)) {
                    spPm2.setText("16:00");
                    options1Items.add("16:00");
                    options1Items.add("16:30");
                    options1Items.add("17:00");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                }else if ("16:00".equals(ss)) {
                    spPm2.setText("16:30");
                    options1Items.add("16:30");
                    options1Items.add("17:00");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                }else if ("16:30".equals(ss)) {
                    spPm2.setText("17:00");
                    options1Items.add("17:00");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                }else if ("17:00".equals(ss)) {
                    spPm2.setText("17:30");
                    options1Items.add("17:30");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                }else if ("17:30".equals(ss)) {
                    spPm2.setText("18:00");
                    options1Items.add("18:00");
                    options1Items.add("18:30");
                }else if ("18:00".equals(ss)) {
                    spPm2.setText("18:30");
                    options1Items.add("18:30");
                }
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        spPm2.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.sp_pmnum:
                options1Items.clear();
                options1Items.add("5");
                options1Items.add("4");
                options1Items.add("3");
                options1Items.add("2");
                options1Items.add("1");
                options1Items.add("0");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        spPmnumber.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.sp_ws1:
                // Start of the em slot: half-hour steps from 19:00 to 22:00, seven entries.
                options1Items.clear();
                options1Items.add("19:00");
                options1Items.add("19:30");
                options1Items.add("20:00");
                options1Items.add("20:30");
                options1Items.add("21:00");
                options1Items.add("21:30");
                options1Items.add("22:00");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        spWs1.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.sp_ws2:
                options1Items.clear();
                // Same scheme, capped at 22:30. For example, start "21:00" sets the end to "21:30"
                // and offers 21:30, 22:00 and 22:30.
                String us = spWs1.getText().toString();
                if ("19:00".equals(us)) {
                    spWs2.setText("19:30");
                    options1Items.add("19:30");
                    options1Items.add("20:00");
                    options1Items.add("20:30");
                    options1Items.add("21:00");
                    options1Items.add("21:30");
                    options1Items.add("22:00");
                    options1Items.add("22:30");
                } else if ("19:30".equals(us)) {
                    spWs2.setText("20:00");
                    options1Items.add("20:00");
                    options1Items.add("20:30");
                    options1Items.add("21:00");
                    options1Items.add("21:30");
                    options1Items.add("22:00");
                    options1Items.add("22:30");
                } else if ("20:00".equals(us)) {
                    spWs2.setText("20:30");
                    options1Items.add("20:30");
                    options1Items.add("21:00");
                    options1Items.add("21:30");
                    options1Items.add("22:00");
                    options1Items.add("22:30");
                }else if ("20:30".equals(us)) {
                    spWs2.setText("21:00");
                    options1Items.add("21:00");
                    options1Items.add("21:30");
                    options1Items.add("22:00");
                    options1Items.add("22:30");
                }else if ("21:00".equals(us)) {
                    spWs2.setText("21:30");
                    options1Items.add("21:30");
                    options1Items.add("22:00");
                    options1Items.add("22:30");
                }else if ("21:30".equals(us)) {
                    spWs2.setText("22:00");
                    options1Items.add("22:00");
                    options1Items.add("22:30");
                }else if ("22:00".equals(us)) {
                    spWs2.setText("22:30");
                    options1Items.add("22:30");
                }
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        spWs2.setText(options1Items.get(options1));
                    }
                });
                break;
            case R.id.sp_wsnum:
                options1Items.clear();
                options1Items.add("5");
                options1Items.add("4");
                options1Items.add("3");
                options1Items.add("2");
                options1Items.add("1");
                options1Items.add("0");
                pwOptions.setPicker(options1Items);
                pwOptions.setSelectOptions(0);
                pwOptions.showAtLocation(subscribeSetLl, Gravity.BOTTOM, 0, 0);

                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        spWsnumber.setText(options1Items.get(options1));
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Accepts only real day cells on or after today, comparing dates packed as year*10000 +
        // month*100 + day. Within one year, month 3 day 7 packs to Y*10000 + 307, which is below
        // Y*10000 + 310 for day 10 of month 3, so that tap is ignored.
        if (calendarArray[position] > 0 && year * 10000 + month * 100 + calendarArray[position] >= nowYear * 10000 + nowMoon * 100 + nowDay) {
            // Each cell layout is expected to contain tv_day, iv_bg and gv_calendar children.
            tvDay = (TextView) view.findViewById(R.id.tv_day);
            ivDay = (ImageView) view.findViewById(R.id.iv_bg);
            final RelativeLayout gv_calendar = (RelativeLayout) view.findViewById(R.id.gv_calendar);
            day = calendarArray[position];
            // Today's cell is never toggled and never enters days; tapping it only makes its text
            // white.
            if (isNowYearMoon && day == nowDay) {
                gv_calendar .setFocusable(false);
                tvDay.setTextColor(getResources().getColor(R.color.white));
            } else {
                // Pads month and day to two digits: month 3 day 7 gives year + "-03-07", and month
                // 11 day 7 gives year + "-11-07".
                if(month<10&&day<10){
                    tappedDate= (year+"-"+"0"+month+"-"+"0"+day);
                }else if (month<10&&day>=10){
                    tappedDate= (year+"-"+"0"+month+"-"+day);
                }else if (month>=10&&day<10){
                    tappedDate= (year+"-"+month+"-"+"0"+day);
                }else{
                    tappedDate= (year+"-"+month+"-"+day);
                }
                // The adapter's isItemSelect result decides the direction. true appends the date;
                // false removes every entry equal to it from days.
                if (adapter.isItemSelect(position)) {
                    days.add(tappedDate);
                }else{
                    for(int i=days.size()-1;i>=0;i--) {
                        if(days.get(i).equals(tappedDate)){
                            days.remove(days.get(i));
                        }
                    }
                }

                // Redraws the grid so the adapter's current selection state is shown.
                adapter.notifyDataSetChanged();
                // 将上一次选择的日期恢复为黑色
                if (preTvDay != null &&preIvDay  != ivDay ) {
                    preTvDay.setTextColor(getResources().getColor(R.color.sBlack));
                    preIvDay.setVisibility(View.GONE);
                    if (isNowYearMoon) {
                        if (day == nowDay) {
                            preTvDay.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            }
        }


        // Recorded after every tap, including refused ones. In that case tvDay and ivDay still
        // hold the last accepted cell's views.
        preTvDay = tvDay;//记录当前选择的日期
        preIvDay = ivDay;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The filter matches every request, so all queued and in-flight requests are cancelled.
        // Volley then delivers no response to the listeners of a pending fetch or submission.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
