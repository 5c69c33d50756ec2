/*
 * Shows one user's bill records for one calendar month as a paged list, and opens a record's
 * details when it is tapped. The month label is the source of truth: setDateRange turns its text
 * into startTime and endTime, and TradingRecord posts these with the user id and page number.
 * Response rows become BillBean items added to mList, which the adapter shows and onItemClick
 * reads by position. Pull down, either retry view and choosing a new month all clear mList and
 * reload page 1 in mode "0", while pull up raises page and appends in mode "1". The total page
 * count is kept in SubscribeRemindMsgBean between responses.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.BillListAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.BillBean;
import net.galtenex.yanbaba.opto.bean.SubscribeRemindMsgBean;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.JsonUtils;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.NoScrollListView;
import net.galtenex.yanbaba.opto.widget.wheel.TimePopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillList2Activity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{
    @Bind(R.id.iv_return)LinearLayout ivReturn;
    @Bind(R.id.tv_title)TextView tvTitle;
    @Bind(R.id.rightTitle)TextView rightTitle;
    @Bind(R.id.iv_right)ImageView ivRight;
    @Bind(R.id.rl_title)RelativeLayout rlTitle;
    @Bind(R.id.mount)TextView mount;
    @Bind(R.id.rl_time)RelativeLayout rlTime;
    @Bind(R.id.again_jiazai)TextView againJiazai;
    @Bind(R.id.empty_linear)LinearLayout emptyLinear;
    @Bind(R.id.again_jiazai2)TextView againJiazai2;
    @Bind(R.id.empty_linear2)LinearLayout emptyLinear2;
    @Bind(R.id.search_result_list)NoScrollListView searchResultList;
    @Bind(R.id.pull_to_refresh_text)PullToRefreshScrollView pullToRefreshText;
    @Bind(R.id.bill_list_linear)LinearLayout billListLinear;

    private CustomProgressDialog progressDialog = null;
    private RequestQueue rQueue;
    private BillListAdapter adapter;
    /**
     * The total page count, parsed from the last response's page_num. It is only read back in mode
     * "1".
     */
    private int maxPage;
    /**
     * The single list the adapter is given and that onItemClick indexes by position. It is cleared
     * before every page 1 reload.
     */
    private ArrayList<BillBean> mList = new ArrayList<BillBean>();
    /**
     * startTime and endTime are "yyyy-MM-dd" strings for the first day of the shown month and of
     * the next month. avatar holds data for the row being parsed.
     */
    String startTime, avatar, endTime;
    String nickname;
    /**
     * page is the last page requested. A pull up raises it before the request, and a failed mode
     * "1" request lowers it again.
     */
    private int page = 1,one =1;
    /**
     * Data for the row being parsed. Both are reset on every row.
     */
    String serviceName, payType;
    TimePopupWindow pwTime; //时间选择器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_list2);
        ButterKnife.bind(this);
        // onStop cancels every request in this queue.
        progressDialog = new CustomProgressDialog(getBaseContext());
        rQueue = Volley.newRequestQueue(getBaseContext());
        setTitle("账单列表","",false,0, null);
        rlTime.setOnClickListener(this);
        againJiazai.setOnClickListener(this);
        againJiazai2.setOnClickListener(this);
        // The month text must be set before setDateRange(), which reads it back to work out
        // startTime and endTime, which the request sends.
        mount.setText(getTime(new Date()));
        setDateRange();
        // Mode.BOTH makes the scroll view report both pull down and pull up to the listener set
        // below.
        pullToRefreshText.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshText.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        pullToRefreshText.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
        pullToRefreshText.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
        pullToRefreshText.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
        pullToRefreshText.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
        pullToRefreshText.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        pullToRefreshText.setOnRefreshListener(this);
        searchResultList.setOnItemClickListener(this);
        // The first load asks for page 1 in mode "0", using the range that setDateRange has just
        // set.
        TradingRecord("0",page); //获取列表
        // The picker offers a day as well, but getTime keeps only the year and month, so the range
        // always starts on day 01.
        pwTime = new TimePopupWindow(this,TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            // Starts over at page 1 of the chosen month. Notifying the old adapter right away
            // shows the emptied list before the response arrives.
            @Override
            public void onTimeSelect(Date date) {
                mount.setText(getTime(date));
                setDateRange();
                mList.clear();
                page = 1;
                TradingRecord("0", page); //获取列表
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * The "yyyy年MM月" pattern must stay in step with setDateRange(), which appends "01" and parses with
     * "yyyy年MM月dd". For example, month 3 shows as "yyyy年03月".
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    @Override
    public void initView() {

    }

    /**
     * 交易记录
     */
    private void TradingRecord(String loadMode,int page){
        // In loadMode "0" the request's rows fill a freshly attached adapter; in "1" they are
        // added after the rows already listed. The page parameter hides the field of the same
        // name, so the failure paths lower this.page explicitly.
        if (NetworkStateUtil.isAvailable(getBaseContext())) {
            progressDialog.createDialog(this);
            Map<String,String> params = new HashMap<String, String>();
            // The user id comes from stored preferences, and bill and net_bill carry the month's
            // start and end dates.
            params.put("user_id", PreferenceUtil.getValue("id", getBaseContext()));
            params.put("bill", startTime);
            params.put("net_bill", endTime);
            params.put("page",page+"");
            NormalPostRequest jsonRequest = new NormalPostRequest("https://www.app.example/api/apppay/incomerecord", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.e("获取列表", response + "");
                    try {
                        // succeed "1" with rows fills the list, and "0" shows emptyLinear. Any
                        // other value only ends the refresh and the dialog.
                        String succeed = response.getString("succeed");
                        if ("1".equals(succeed)) {
                            JSONArray array = response.getJSONArray("creat");
                            // An empty array changes no views and leaves mList as it was.
                            if (array.length() != 0) {
                                // Rows came, so an empty or failed view left by an earlier request goes.
                                emptyLinear.setVisibility(View.GONE);
                                emptyLinear2.setVisibility(View.GONE);
                                // Stored here so that a later mode "1" response can compare page
                                // against it.
                                SubscribeRemindMsgBean.setPage_num(response.getString("page_num")); //总页数
                                for (int i = 0; i < array.length(); i++) {
                                    BillBean bill = new BillBean();
                                    // optString returns an empty string for a missing key, so a
                                    // row with absent fields still produces a bean.
                                    String id = array.getJSONObject(i).optString("id");
                                    String title = array.getJSONObject(i).optString("pay_log_type");
                                    String pay_user = array.getJSONObject(i).optString("pay_user");
                                    String pay_money = array.getJSONObject(i).optString("pay_money");
                                    String pay_state = array.getJSONObject(i).optString("pay_state");
                                    String add_update = array.getJSONObject(i).optString("add_update");
                                    // These fields are set in both branches, so a row without
                                    // "order" or "user" does not carry over the previous row's
                                    // values.
                                    if (!array.getJSONObject(i).has("order")) {
                                        serviceName = "";
                                        payType = "";
                                    } else {
                                        JSONObject order_detail = array.getJSONObject(i).getJSONObject("order");
                                        serviceName = JsonUtils.getString(order_detail, "service_name", "");
                                        payType = JsonUtils.getString(order_detail, "pay_type", "");
                                    }
                                    if (!array.getJSONObject(i).has("user")) {
                                        avatar = "";
                                        nickname ="";
                                    } else {
                                        JSONObject user_detail = array.getJSONObject(i).getJSONObject("user");
                                        nickname = JsonUtils.getString(user_detail, "nickname", "");
                                        avatar = JsonUtils.getString(user_detail, "avatar", "");
                                    }
                                    //pay_log_type(0：订单支付, 1：用户充值, 2：用户打赏, 3：用户提现)
                                    if ("0".equals(title)) {
                                        title = "订单支付";
                                    } else if ("1".equals(title)) {
                                        title = "用户充值";
                                    } else if ("2".equals(title)) {
                                        title = "用户打赏";
                                    } else if ("3".equals(title)) {
                                        title = "用户提现";
                                    } else title = "订单支付";
                                    //pay_state(1：交易成功, 2：交易失败)
                                    if ("1".equals(pay_state)) {
                                        pay_state = "交易成功";
                                    } else if ("2".equals(pay_state)) {
                                        pay_state = "交易失败";
                                    } else pay_state = "交易失败";
                                    bill.setId(id);
                                    bill.setTitle(title);
                                    bill.setPayUser(pay_user);
                                    bill.setMoney(pay_money);
                                    bill.setState(pay_state);
                                    bill.setTime(add_update);
                                    bill.setServiceName(serviceName);
                                    bill.setPayType(payType);
                                    bill.setName(nickname);
                                    bill.setImage(avatar);
                                    mList.add(bill);
                                    // In mode "0", a new adapter is attached over mList itself.
                                    // This runs inside the loop, once for each row.
                                    if (loadMode.equals("0")) {
                                        adapter = new BillListAdapter();
                                        searchResultList.setAdapter(adapter);
                                        adapter.setData(mList);
                                        adapter.notifyDataSetChanged();
                                    } else if (loadMode.equals("1")) {
                                        // Example: with page_num "3", pulling up to page 2 or 3
                                        // refreshes the list. Page 4 still appends its rows but
                                        // shows the "all loaded" toast instead.
                                        maxPage = Integer.parseInt(SubscribeRemindMsgBean.getPage_num());
                                        if (page <= maxPage) {
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(context,"已加载全部数据了",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }else if ("0".equals(succeed)){
                            emptyLinear.setVisibility(View.VISIBLE);
                        }
                        // Every response that parses ends the pull header and the dialog, whatever
                        // the succeed value.
                        pullToRefreshText.onRefreshComplete();
                        progressDialog.stopProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pullToRefreshText.onRefreshComplete();
                        progressDialog.stopProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                    emptyLinear2.setVisibility(View.VISIBLE);
                    progressDialog.stopProgressDialog();
                    pullToRefreshText.onRefreshComplete();
                    // The next pull up asks for the page that failed again.
                    if (loadMode.equals("1")) {
                        // this.page is needed here because the parameter page hides the field.
                        BillList2Activity.this.page--;
                    }
                }
            }, params);
            // One attempt with a 36-second timeout: zero retries and no backoff.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0f));
            rQueue.add(jsonRequest);
        } else {
            // With no network, the same views are reset as on a failed request, so the refresh
            // header and the dialog do not stay open, and the next pull up asks for this page again.
            emptyLinear2.setVisibility(View.VISIBLE);
            ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
            progressDialog.stopProgressDialog();
            pullToRefreshText.onRefreshComplete();
            if (loadMode.equals("1")) {
                this.page--;
            }
        }
    }
    /**
     * 处理日期
     */
    private void setDateRange(){
        // Example: the label "yyyy年03月" becomes "yyyy年03月01", which is parsed and reformatted to
        // yyyy-03-01.
        String data = mount.getText().toString().trim() + "01";
        if (data != null){
            SimpleDateFormat Format1 = new SimpleDateFormat("yyyy年MM月dd");
            SimpleDateFormat Format2 = new SimpleDateFormat("yyyy-MM-dd");
            String time1 = null;
            String time2 = null;
            try {
                // time1 and time2 hold the same string. time2 is split into year, month and day.
                time1 = Format2.format(Format1.parse(data));
                time2 = Format2.format(Format1.parse(data));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String[] times = time2.split("-");
            int month = Integer.parseInt(times[1]);
            // Months 1 to 11 end on the first day of the next month in the same year. Month 9
            // gives "10" with no padding, and month 3 gives "04".
            if ( month <= 11){
                month++;
                String endDate = times[0]+"-"+((month > 9)?month : "0"+month)+"-"+times[2];
                startTime = time1;
                endTime = endDate;
                LogUtil.e("",startTime+"*****"+endTime);
            }else if (month == 12){
                int year = Integer.parseInt(times[0]);
                year++;
                startTime = time1;
                endTime = year+"-"+1+"-"+times[2];
            }
        }

    }
    @Override
    public void viewClick(View v) {
        // The time row opens the month picker. Either retry view reloads page 1.
        switch (v.getId()){
            case R.id.rl_time:
                // The picker is shown anchored to the bottom edge of billListLinear.
                pwTime.showAtLocation(billListLinear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.again_jiazai:
                // Both retry views do the same reset as a pull down.
                mList.clear();
                page = 1;
                TradingRecord("0",page); //获取列表
                break;
            case R.id.again_jiazai2:
                mList.clear();
                page = 1;
                TradingRecord("0",page); //获取列表
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into mList because the adapter shows that same list. The chosen
        // bean is handed to BillDetailActivity as the "detail" extra.
        BillBean bill = mList.get(position);
        Intent intent = new Intent(getBaseContext(),BillDetailActivity.class);
        intent.putExtra("detail",bill);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clearing the list before the request means the new response replaces the list instead of
        // adding to it.
        mList.clear();
        page = 1;
        TradingRecord("0",page); //获取列表
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page number is raised before the request, and mode "1" appends its rows to the
        // current list. With no list yet (the first load failed or found nothing), page 1 loads.
        if (adapter == null) {
            onPullDownToRefresh(refreshView);
            return;
        }
        page++;
        TradingRecord("1",page); //获取列表
    }

    @Override
    protected void onStop() {
        // The filter accepts every request, so all queued and running requests are dropped and no
        // response callback touches this screen's views after it stops.
        super.onStop();
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
