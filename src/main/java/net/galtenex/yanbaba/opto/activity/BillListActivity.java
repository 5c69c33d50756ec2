/*
 * Lists one month's payment records fetched from a server and lets the user pick another month,
 * retry, pull to refresh or open a record's detail screen. The month label in mount is the source
 * of the query range: setDateRange parses it into startTime and endTime. TradingRecord posts those
 * with the stored user id, turns the JSON reply into BillBean rows and hands them to a
 * BillListAdapter. Every reload in this class goes through TradingRecord with mode "0", whose
 * outcomes show or clear the empty and error views, the progress dialog and the swipe spinner.
 * Requests still queued are cancelled in onStop.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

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
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.PullToRefreshView;
import net.galtenex.yanbaba.opto.widget.wheel.TimePopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item click listener, PullToRefreshView footer listener and SwipeRefreshLayout
 * listener, and both refresh callbacks lead to the same full reload.
 */
public class BillListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, SwipeRefreshLayout.OnRefreshListener
{

    @Bind(R.id.iv_return)
    LinearLayout ivReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rightTitle)
    TextView rightTitle;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.mount)
    TextView mount;
    @Bind(R.id.rl_time)
    RelativeLayout rlTime;
    @Bind(R.id.again_jiazai)
    TextView againJiazai;
    @Bind(R.id.empty_linear)
    LinearLayout emptyLinear;
    @Bind(R.id.again_jiazai2)
    TextView againJiazai2;
    @Bind(R.id.empty_linear2)
    LinearLayout emptyLinear2;
    @Bind(R.id.search_result_list)
    ListView searchResultList;
    @Bind(R.id.pull_refresh_view)
    PullToRefreshView pullRefreshView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.bill_list_linear)
    LinearLayout billListLinear;
    private CustomProgressDialog progressDialog = null;
    private RequestQueue rQueue;
    /**
     * Holds the rows of the reply being parsed. Each TradingRecord call replaces it with a new
     * list, so it belongs to the latest request, and in mode "0" the adapter is given this list
     * itself.
     */
    private ArrayList<BillBean> mList;
    /**
     * Holds the query range in yyyy-MM-dd form, written by setDateRange and read when
     * TradingRecord builds its parameters; endTime is the first day of the month after startTime.
     */
    String startTime;
    String endTime;
    /**
     * Scratch values that are reset and filled for each row while a reply is parsed, then copied
     * into that row's bean.
     */
    String serviceName;
    String payType;
    TimePopupWindow pwTime;
    private BillListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView()
    {
        // The content view must be set before ButterKnife.bind, which looks up every bound view in
        // it.
        setContentView(R.layout.activity_bill_list);

        ButterKnife.bind(this);

        setTitle("账单列表", "", false, 0, null);

        rlTime.setOnClickListener(this);
        againJiazai.setOnClickListener(this);
        againJiazai2.setOnClickListener(this);

        progressDialog = new CustomProgressDialog(getBaseContext());
        rQueue = Volley.newRequestQueue(getBaseContext());


        // The label is written before setDateRange because that method reads the range back from
        // this text.
        mount.setText(getTime(new Date()));
        setDateRange();

        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.isBanPullUpRefresh(true);

        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(R.color.holo_blue_bright);
        // Keeps the swipe-to-refresh gesture for the top of the list only, so a downward drag
        // further down the list scrolls it instead of starting a reload.
        searchResultList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount
                    , int totalItemCount)
            {
                // getChildAt takes an index among the visible children, not an adapter position.
                // The result is only used when firstVisibleItem is 0, where both refer to the top
                // row.
                View firstView = absListView.getChildAt(firstVisibleItem);
                // Swipe is enabled only when nothing is scrolled: the first row is visible with
                // its top at 0, or there is no child yet, as with an empty list. For example, a
                // first row scrolled up by 10 pixels has top -10 and disables it.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0))
                {
                    swipeContainer.setEnabled(true);
                } else
                {
                    swipeContainer.setEnabled(false);
                }
            }
        });

        searchResultList.setOnItemClickListener(this);
        // The first load runs only once startTime and endTime are set and the dialog and request
        // queue exist.
        TradingRecord("0");

        // The picker sets year, month and day, but onTimeSelect passes the date through getTime,
        // which keeps only year and month.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date)
            {
                // Changing the month redraws the label, then recomputes the date range, then
                // reloads in mode "0", which gives the adapter the new month's list.
                mount.setText(getTime(date));
                setDateRange();
                TradingRecord("0");
            }
        });
    }

    /**
     * Formats only year and month, so every day of a month gives the same label.
     */
    public static String getTime(Date date)
    {
        // This pattern must stay in step with the "yyyy年MM月dd" parse in setDateRange, because the label
        // text is parsed back from the view.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    //根据所选月份计算查询的起止日期
    private void setDateRange()
    {
        // Appends day 01 to the month label so it matches the yyyy年MM月dd pattern, since the label
        // carries only year and month.
        String tempBill = mount.getText().toString().trim() + "01";
        if (tempBill != null)
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String tempTimes = null;
            try
            {
                // Both values come from the same parse: startTime is kept, and tempTimes is split
                // below to build the end date.
                startTime = simpleDateFormat1.format(simpleDateFormat.parse(tempBill));
                tempTimes = simpleDateFormat1.format(simpleDateFormat.parse(tempBill));
            } catch (ParseException e)
            {
                e.printStackTrace();
            }

            String[] endTimes = tempTimes.split("-");
            // Parsed as a number so that 08 becomes 8 and can be incremented.
            int month = Integer.parseInt(endTimes[1]);
            int endMonth;

            // December rolls over: month 12 gives end month 1 and adds one to the year. Any other
            // month just adds one, so month 3 gives 4.
            if (month > 11)
            {
                endMonth = 1;
                endTimes[0] = String.valueOf(Integer.parseInt(endTimes[0]) + 1);
            } else
            {
                endMonth = month + 1;
            }

            // Months below 10 are padded with a zero to keep the yyyy-MM-dd shape, so end month 4
            // is written 04 and 10 stays 10. endTimes[2] is the day 01 from the parse, so the end
            // is the first day of the next month.
            endTime = endTimes[0] + "-" + (endMonth > 9 ? endMonth : ("0" + endMonth)) + "-" +
                    endTimes[2];

            LogUtil.e("", startTime + "*****" + endTime);

        }
    }

    /**
     * Loads the selected month's records. The request is asynchronous: this method returns once
     * the request is queued, and the reply handlers update the list and the empty, error, dialog
     * and swipe states later. Mode "0" shows the dialog and builds a new adapter, while "1" reuses
     * the existing adapter.
     */
    private void TradingRecord(final String loadMode)
    {
        //判断网络是否能用
        if (NetworkStateUtil.isAvailable(getBaseContext()))
        {
            //loadMode为"0"时显示加载框
            if (loadMode.equals("0"))
            {
                // Only mode "0" opens the dialog, but every outcome below calls
                // stopProgressDialog.
                progressDialog.createDialog(this);
            }

            mList = new ArrayList<>();
            Map<String, String> params = new HashMap<>();
            // The POST carries the user id stored in preferences under "id" and the month range
            // from setDateRange.
            params.put("user_id", PreferenceUtil.getValue("id", getBaseContext()));
            params.put("bill", startTime);
            params.put("net_bill", endTime);

            // Volley delivers replies and errors on the main thread, so both listeners can change
            // views directly.
            NormalPostRequest request = new NormalPostRequest("https://www.shop.example/api/apppay/incomerecord", new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject jsonObject)
                {
                    LogUtil.e("获取列表", jsonObject + "");

                    // Empties whatever list mList holds when the reply arrives, then refills it
                    // from this reply.
                    mList.clear();
                    try
                    {
                        // getString throws JSONException when succeed is missing, which goes to
                        // the catch below; a missing creat array does the same.
                        String succeed = jsonObject.getString("succeed");   // 1 成功
                        if ("1".equals(succeed))
                        {
                            // An empty or failed view left by an earlier request goes.
                            emptyLinear.setVisibility(View.GONE);
                            emptyLinear2.setVisibility(View.GONE);
                            // Each element of creat becomes one BillBean, added in array order.
                            JSONArray array = jsonObject.getJSONArray("creat");
                            for (int i = 0; i < array.length(); i++)
                            {
                                BillBean bean = new BillBean();

                                // optString gives an empty string for a missing key, so absent
                                // top-level fields never stop the loop.
                                String id = array.getJSONObject(i).optString("id");
                                String type = array.getJSONObject(i).optString("pay_log_type");
                                String payUserId = array.getJSONObject(i).optString("pay_user");
                                String payMoney = array.getJSONObject(i).optString("pay_money");
                                String state = array.getJSONObject(i).optString("pay_state");
                                String time = array.getJSONObject(i).optString("add_update");    //时间
                                String order = array.getJSONObject(i).optString("order");
                                // The nested "order" JSON is optional. If it is missing or
                                // malformed, serviceName and payType stay empty for this row.
                                serviceName = "";
                                payType = "";
                                try
                                {
                                    JSONObject object = new JSONObject(order);
                                    serviceName = object.getString("service_name");
                                    payType = object.getString("pay_type");
                                } catch (Exception e)
                                {
                                }

                                String user = array.getJSONObject(i).optString("user");

                                // Unlike order, user is required. A missing or malformed user,
                                // nickname or avatar throws JSONException, which leaves the loop
                                // for the outer catch, so the adapter is not updated from this
                                // reply.
                                JSONObject object = new JSONObject(user);
                                String nickname = object.getString("nickname");
                                String avatar = object.getString("avatar");


                                //账单标题  1：订单支付//2：用户充值//3：用户提现
                                if ("1".equals(type))
                                {
                                    // Type codes 1, 2 and 3 get three different titles. Any other
                                    // code, including the empty string from a missing field, gets
                                    // the same title as code 1.
                                    type = "订单支付";
                                } else if ("2".equals(type))
                                {
                                    type = "用户充值";
                                } else if ("3".equals(type))
                                {
                                    type = "用户提现";
                                } else
                                {
                                    type = "订单支付";
                                }

                                // Only state 1 counts as a successful trade; 2 and every other
                                // value, the empty string included, give the failed label.
                                if ("1".equals(state))
                                {
                                    state = "交易成功";
                                } else if ("2".equals(state))
                                {
                                    state = "交易失败";
                                } else
                                {
                                    state = "交易失败";
                                }


                                bean.setId(id);
                                bean.setTitle(type);
                                bean.setPayUser(payUserId);
                                bean.setMoney(payMoney);
                                bean.setState(state);
                                bean.setTime(time);
                                bean.setServiceName(serviceName);
                                bean.setPayType(payType);
                                bean.setName(nickname);
                                bean.setImage(avatar);

                                mList.add(bean);
                            }

                            // Mode "0" builds a fresh adapter on the new list and attaches it, so
                            // the list shows only this reply's rows. Mode "1" needs an adapter
                            // from an earlier mode "0" load and only refreshes it.
                            if (loadMode.equals("0"))
                            {
                                adapter = new BillListAdapter();
                                searchResultList.setAdapter(adapter);
                                adapter.setData(mList);
                                adapter.notifyDataSetChanged();
                                swipeContainer.setRefreshing(false);
                            } else if (loadMode.equals("1"))
                            {
                                adapter.notifyDataSetChanged();
                                pullRefreshView.onHeaderRefreshComplete();
                            }

                        } else if ("0".equals(succeed))
                        {
                            // A succeed value of "0" shows the empty view and the (empty) new
                            // list. Any other value only dismisses the dialog.
                            emptyLinear.setVisibility(View.VISIBLE);
                            // The adapter exists only after a successful mode "0" load; before
                            // that, the empty view is shown with no list to clear.
                            if (adapter != null)
                            {
                                adapter.setData(mList);
                            }
                        }
                        // Runs for every parsed reply whatever succeed holds, so the dialog and
                        // spinner stop in each of those cases.
                        progressDialog.stopProgressDialog();
                        swipeContainer.setRefreshing(false);

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        progressDialog.stopProgressDialog();
                        swipeContainer.setRefreshing(false);
                    }

                }


            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {
                    // Failures show emptyLinear2 rather than emptyLinear, which keeps a failed
                    // request apart from a month with no records.
                    ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                    emptyLinear2.setVisibility(View.VISIBLE);
                    progressDialog.stopProgressDialog();
                    //如果是下拉刷新
                    swipeContainer.setRefreshing(false);
                }
            }, params);
            // Volley's DefaultRetryPolicy takes a timeout in milliseconds, a retry count and a
            // backoff multiplier: 60 * 600 gives a 36000 ms timeout with no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(60 * 600, 0, 0));
            rQueue.add(request);
        } else
        {
            // Without a network no request is made, and the same failure view and cleanup as a
            // failed request apply.
            emptyLinear2.setVisibility(View.VISIBLE);
            ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
            progressDialog.stopProgressDialog();
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void viewClick(View v)
    {
        // Handles the three views registered with setOnClickListener(this) in initView; any other
        // id does nothing.
        switch (v.getId())
        {
            case R.id.rl_time:
                pwTime.showAtLocation(billListLinear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.again_jiazai:
                // The reload is asynchronous, so this notify runs on the adapter's current data
                // and the spinner is cleared before the reply arrives.
                TradingRecord("0");
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                //如果是下拉刷新
                swipeContainer.setRefreshing(false);
                break;
            case R.id.again_jiazai2:
                TradingRecord("0");
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                //如果是下拉刷新
                swipeContainer.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row shown at that position: mList is replaced as soon as a reload starts, so it may
        // not hold the rows on screen (a reload that failed or is still on its way).
        BillBean bean = (BillBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(getBaseContext(), BillDetailActivity.class);
        intent.putExtra("detail", bean);
        startActivity(intent);
    }

    @Override
    protected void onStop()
    {
        super.onStop();  //取消网络请求
        // A filter that returns true matches every queued request, so all pending loads are
        // cancelled and Volley delivers no reply to their listeners once the activity stops.
        rQueue.cancelAll(new RequestQueue.RequestFilter()
        {
            @Override
            public boolean apply(Request<?> request)
            {
                return true;
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        // A footer refresh reloads the whole month in mode "0", the same as a swipe refresh,
        // rather than adding rows.
        TradingRecord("0");
    }

    @Override
    public void onRefresh()
    {
        // Called by the SwipeRefreshLayout; the spinner it starts is stopped by TradingRecord's
        // handlers.
        TradingRecord("0");
    }
}
