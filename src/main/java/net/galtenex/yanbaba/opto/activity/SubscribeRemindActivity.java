/*
 * Shows the user's appointment reminders in a pull-to-refresh list that pages through a backend
 * endpoint. searchDiamon posts the page number and stored user id, parses each serve_order entry
 * into a SubscribeRemindMsgBean and appends it to diamondInfos, the list shared with the adapter.
 * Pulling down, or receiving a DELETEORDER broadcast, clears the list and reloads page 1. Pulling
 * up requests the next page until maxPage, which is read from the first non-empty response.
 * Tapping an unread row posts a read request and then opens SubscribeDetailActivity with the bean.
 * Every queued request is cancelled in onStop.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import net.galtenex.yanbaba.opto.adapter.SubscribeRemindAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.SubscribeRemindMsgBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我有约提醒
 */
public class SubscribeRemindActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ImageView ivReturn;
    private TextView tvTitle;
    private RelativeLayout rlTitle;
    private PullToRefreshListView searchResultList;
    private CustomProgressDialog progressDialog = null;
    private LinearLayout emptyLinear;
    private SubscribeRemindAdapter adapter;
    /**
     * Backing list for the adapter; each response appends to it, and only a pull-down refresh or a
     * DELETEORDER broadcast clears it.
     */
    private ArrayList<SubscribeRemindMsgBean> diamondInfos = new ArrayList<>();
    private RequestQueue rQueue;
    /**
     * 1-based page number sent to the server; a pull-up increments it before checking it against
     * maxPage, and a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * One-shot flag: while it is 1, the next non-empty response sets maxPage and drops it to 0, so
     * page_num values in later responses are ignored.
     */
    private int one = 1;
    /**
     * Stays 0 until the first non-empty response arrives, so any pull-up before that takes the
     * all-loaded branch.
     */
    private int maxPage;
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens only for DELETEORDER; the READSTATE broadcast sent by readRstate is
        // not caught here.
        intentFilter.addAction(ReceiveType.DELETEORDER);
        registerReceiver(receiveBroadCast,intentFilter);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_subscribe_remind2);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        searchResultList = (PullToRefreshListView) findViewById(R.id.search_result_list);
        emptyLinear = (LinearLayout) findViewById(R.id.empty_linear);


        //listView选中时为透明色，相当于不设置
        searchResultList.getRefreshableView().setSelector(new ColorDrawable(0));
        // BOTH enables pull-down and pull-up, handled by onPullDownToRefresh and onPullUpToRefresh
        // through the listener set below.
        searchResultList.setMode(PullToRefreshBase.Mode.BOTH);
        searchResultList.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        searchResultList.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
        searchResultList.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
        searchResultList.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
        searchResultList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
        searchResultList.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");


        searchResultList.setOnRefreshListener(this);
        adapter = new SubscribeRemindAdapter();
        searchResultList.setAdapter(adapter);
        progressDialog = new CustomProgressDialog(this);
        rQueue = Volley.newRequestQueue(this);
        searchResultList.setOnItemClickListener(this);
        ivReturn.setOnClickListener(this);
        // The first load uses mode "0", so the adapter is rebuilt and bound to diamondInfos once
        // results arrive.
        searchDiamon("0",page);
    }

    @Override
    public void viewClick(View view) {
        // Only iv_return is matched here; it closes this screen.
        switch (view.getId()){
            case R.id.iv_return:
                finish();
                break;
        }
    }

    //接口
    private void readRstate(final SubscribeRemindMsgBean bean, final View v) {
        // Marks the notification behind bean as read on the server; v is the tapped row, so its
        // confirm_linear can be hidden without reloading the list.
        if (NetworkStateUtil.isAvailable(SubscribeRemindActivity.this)) {
            Map<String, String> params = new HashMap<>();
            params.put("read_id", bean.getReadId());
            Request<JSONObject> request = new NormalPostRequest("https://www.app-backend.example/api/servicetype/read",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            LogUtil.e("获取阅读通知后的通知",""+jsonObject);
                            try {
                                // getString throws if succeed is absent, which sends control to
                                // the catch and leaves the row unchanged.
                                String succeed = jsonObject.getString("succeed");
                                if ("1".equals(succeed)) {
                                    message = jsonObject.getString("message");
                                    v.findViewById(R.id.confirm_linear).setVisibility(View.GONE);
                                    // Updating the bean inside diamondInfos stops later taps from
                                    // sending the read request again, because onItemClick only
                                    // calls this while the read state is "0".
                                    bean.setReadRtate("1");
                                    Intent intent = new Intent();
                                    intent.setAction(ReceiveType.READSTATE);
                                    sendBroadcast(intent);
                                } else if ("0".equals(succeed)) {
                                    message = jsonObject.getString("error_desc");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failure only shows a toast; the row stays unread, so a later tap tries
                    // again.
                    ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                }
            }, params);
            // 控制超时与重试  36000->36秒 不重试
            request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0f));
            rQueue.add(request);
        } else {
            ToastUtil.getToast(SubscribeRemindActivity.this, R.string.noNetwork);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of diamondInfos indexes, so position 1 reads index 0.
        SubscribeRemindMsgBean subscribeRemindMsgBean= diamondInfos.get(position - 1);
        if ("0".equals(subscribeRemindMsgBean.getReadRtate())) {
            // The read request is asynchronous; the detail screen opens straight after, without
            // waiting for the reply.
            readRstate(subscribeRemindMsgBean, view);
        }
        Intent detail_intent = new Intent(SubscribeRemindActivity.this, SubscribeDetailActivity.class);
        // Passing the bean as an extra requires SubscribeRemindMsgBean to be Serializable or
        // Parcelable.
        detail_intent.putExtra("detail",subscribeRemindMsgBean);
        startActivity(detail_intent);
    }

    //接口
    private void searchDiamon(final String loadMode,int page) {
        // loadMode "0" is a fresh load that rebinds the adapter, and "1" is an appended page that
        // only notifies the current adapter.
        if (NetworkStateUtil.isAvailable(SubscribeRemindActivity.this)) {
            // The dialog opened here is closed in three places: after a parsed response, in the
            // error listener and in the no-network branch.
            progressDialog.createDialog(SubscribeRemindActivity.this);
            Map<String, String> params = new HashMap<>();
            params.put("page", page + "");
            // user_id is read from the stored "id" preference.
            params.put("user_id", PreferenceUtil.getValue("id", this));
            Request<JSONObject> request = new NormalPostRequest("https://www.app-backend.example/api/servicetype/orderoptometrist",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            //网络请求成功后的回调
                            try {
                                String succeed = jsonObject.getString("succeed");
                                if ("1".equals(succeed)) {
                                    try {
                                        JSONArray jsonArray = jsonObject.getJSONArray("serve_order");
                                        // An empty serve_order adds nothing and leaves maxPage and
                                        // the empty view as they were.
                                        if (jsonArray.length() != 0) {
                                            // page_num is kept in a static field of
                                            // SubscribeRemindMsgBean and read back below to set
                                            // maxPage.
                                            SubscribeRemindMsgBean.setPage_num(jsonObject.getString("page_num"));

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                SubscribeRemindMsgBean subscribeRemindMsgBean = new SubscribeRemindMsgBean();
                                                // optString returns an empty string for a missing
                                                // key, so an absent field does not stop the loop.
                                                String role_user = jsonArray.getJSONObject(i).optString("role_user");
                                                String order_id = jsonArray.getJSONObject(i).optString("order_id");
                                                String service_name = jsonArray.getJSONObject(i).optString("service_name");
                                                String serve_id = jsonArray.getJSONObject(i).optString("serve_id");
                                                String updated_at = jsonArray.getJSONObject(i).optString("updated_at");
                                                String submit_date = jsonArray.getJSONObject(i).optString("submit_date");
                                                String appointment_time = jsonArray.getJSONObject(i).optString("appointment_time");
                                                String avatar = jsonArray.getJSONObject(i).optString("avatar");
                                                String nickname = jsonArray.getJSONObject(i).optString("nickname");
                                                String order_state = jsonArray.getJSONObject(i).optString("order_state");
                                                String subscribe_state = jsonArray.getJSONObject(i).optString("subscribe_state");
                                                String pay_state = jsonArray.getJSONObject(i).optString("pay_state");
                                                String serve_state = jsonArray.getJSONObject(i).optString("serve_state");
                                                String read_id = jsonArray.getJSONObject(i).optString("read_id");
                                                String read_state = jsonArray.getJSONObject(i).optString("read_state");
                                                String service_price = jsonArray.getJSONObject(i).optString("service_price");
                                                String service_describe = jsonArray.getJSONObject(i).optString("service_describe");

                                                System.out.println("RoleUser--666--"+role_user);
                                                subscribeRemindMsgBean.setRole_user(role_user);
                                                subscribeRemindMsgBean.setOrderId(order_id);
                                                subscribeRemindMsgBean.setServiceName(service_name);
                                                subscribeRemindMsgBean.setServeId(serve_id);
                                                subscribeRemindMsgBean.setUpdatedAt(updated_at);
                                                subscribeRemindMsgBean.setSubmitDate(submit_date);
                                                subscribeRemindMsgBean.setAppointmentTime(appointment_time);
                                                subscribeRemindMsgBean.setAvatar(avatar);
                                                subscribeRemindMsgBean.setNickname(nickname);
                                                subscribeRemindMsgBean.setOrderState(order_state);
                                                subscribeRemindMsgBean.setSubscribeState(subscribe_state);
                                                subscribeRemindMsgBean.setPayState(pay_state);
                                                subscribeRemindMsgBean.setServeState(serve_state);
                                                subscribeRemindMsgBean.setReadId(read_id);
                                                subscribeRemindMsgBean.setReadRtate(read_state);
                                                subscribeRemindMsgBean.setServicePrice(service_price);
                                                subscribeRemindMsgBean.setServiceDescribe(service_describe);

                                                // Appending means a page-2 response lands after the
                                                // page-1 rows already in the list.
                                                diamondInfos.add(subscribeRemindMsgBean);

                                                // In mode "0" a new adapter is bound and handed
                                                // diamondInfos for each item. Mode "1" keeps the
                                                // adapter bound by the last mode "0" load, which
                                                // already holds this same list, so notifying it is
                                                // enough to show the new rows.
                                                if (loadMode.equals("0")) {
                                                    adapter = new SubscribeRemindAdapter();
                                                    searchResultList.setAdapter(adapter);
                                                    adapter.setData(diamondInfos);
                                                    adapter.notifyDataSetChanged();
                                                } else if (loadMode.equals("1")) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                            if (one == 1) {
                                                one--;
                                                // For page_num "3", maxPage becomes 3. A non-numeric
                                                // value throws here and falls into the catch below.
                                                maxPage = Integer.parseInt(SubscribeRemindMsgBean.getPage_num());
                                            }
                                        }

                                    } catch (Exception e) {
                                        // Catches any failure while reading the array, for example
                                        // a missing serve_order or a bad page_num, and shows the
                                        // empty view.
                                        emptyLinear.setVisibility(View.VISIBLE);
                                    }

                                } else if ("0".equals(succeed)) {
                                    emptyLinear.setVisibility(View.VISIBLE);
                                }
                                // Ends the pull animation for either refresh direction once the
                                // response has been handled.
                                searchResultList.onRefreshComplete();
                                progressDialog.stopProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network or server error shows the empty view and a toast; the rows already
                    // loaded stay in the list.
                    emptyLinear.setVisibility(View.VISIBLE);
                    ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                    progressDialog.stopProgressDialog(); // 加载状态
                }
            }, params);
            // 控制超时与重试  36000->36秒 不重试
            request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0f));
            rQueue.add(request);
        } else {
            ToastUtil.getToast(SubscribeRemindActivity.this, R.string.noNetwork);
            // Without a network no request is sent, so the dialog and the refresh indicator have
            // to be closed here.
            progressDialog.stopProgressDialog(); // 加载状态
            searchResultList.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiveBroadCast);//销毁广播
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The filter returns true for every request, so all pending requests in this queue are
        // cancelled and their listeners are not called.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }


    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing first makes the following mode "0" load rebuild the list from page 1 only.
        diamondInfos.clear();
        page = 1;
        searchDiamon("0",page);
    }

    //上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the check: with maxPage 3 and page 3, page becomes 4, fails 4 <= 3,
        // and the toast shows. Further pulls keep raising page until a pull-down resets it.
        page++;

        if (page <= maxPage) {
            searchDiamon("1",page);
        } else {
            Toast.makeText(context, "已加载全部数据了", Toast.LENGTH_SHORT).show();
            // The pull-up indicator is closed after 1000 ms rather than immediately.
            searchResultList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchResultList.onRefreshComplete();
                }
            }, 1000);
        }
    }


    /**
     * An inner class, so it can reach diamondInfos, page and searchDiamon directly.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("接收到的通知", intent.getAction());
            if (ReceiveType.DELETEORDER.equals(intent.getAction())) {
                LogUtil.e("接收到完成服务收到通知", "");
                // Same reset as a pull-down refresh: clear the list, go back to page 1 and reload
                // in mode "0".
                diamondInfos.clear();
                page = 1;
                searchDiamon("0",page);
            }
        }
    }
}
