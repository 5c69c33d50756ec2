/*
 * Shows the orders of the user whose id is stored in preferences under "id", in one
 * pull-to-refresh list with two tabs. Each tab has its own paged POST endpoint, its own list of
 * OrderFinishBean rows and its own page counters. The tab titles, both reload buttons, pull-down,
 * pull-up and the DELETEORDER broadcast all call loadBrandData or categoryData. Mode "0" rebuilds
 * the list from page 1 and mode "1" appends the next page. brandFlag and categoryFlag always hold
 * opposite values and pick the tab each handler acts on; categoryFlag being true means the
 * loadBrandData tab is showing.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.OrderAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.OrderFinishBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.JsonUtils;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表页
 */

public class MyOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * True while the categoryData tab is showing. Every assignment sets it opposite to
     * categoryFlag, so handlers test one flag and fall to the other in an else-if.
     */
    private boolean brandFlag = false;// 判断标识
    /**
     * True while the loadBrandData tab is showing, which is the tab the activity starts on.
     */
    private boolean categoryFlag = true;// 判断标识
    /**
     * One refreshable list serves both tabs. Its rows come from whichever list the latest mode "0"
     * response gave to a new adapter.
     */
    private PullToRefreshListView searchResultList;
    /**
     * Shown only when page 1 of the active tab answers succeed "0", meaning that tab has no
     * orders.
     */
    private LinearLayout emptyLinear;// 空布局
    private TextView brandButton;// 标题点击
    private TextView categoryButton;// 标题点击
    private OrderAdapter adapter;// 适配器
    /**
     * Reload button inside emptyLinear. It does exactly what againJiazai2 does: clears the active
     * tab's list and reloads page 1.
     */
    private TextView againJiazai;// 重新加载
    /**
     * Shown when there is no network or a request fails, in place of the list.
     */
    private LinearLayout emptyLinear2;// 空布局2
    private TextView againJiazai2;
    /**
     * Cursor image under the loadBrandData tab title. The active tab's cursor gets the bitmap and
     * the other gets null.
     */
    private ImageView wdhkCursor;
    private ImageView wdhkCursor2;
    private LinearLayout personalTailorLinear;
    /**
     * A single dialog shared by both loaders. Every response, error and offline path stops it.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Last page requested for the loadBrandData tab. Refreshes reset it to 1. Pull-up increments
     * it before comparing with maxPage1, so it can run past maxPage1 while the user keeps pulling.
     */
    private int page1 = 1;// 判断加载哪一页
    private int page2 = 1;// 判断加载哪一页
    /**
     * Counts from 1 down to 0 on the first non-empty loadBrandData response, so maxPage1 is read
     * only once in the activity's life.
     */
    private int one = 1;// 只要请求一次就有最大页码
    /**
     * Total pages taken from the response's page_num. Both stay 0 until the first non-empty
     * response of their tab, and pull-up loads only while the incremented page is at most this
     * value.
     */
    private int maxPage1, maxPage2;// 一共有多少页

    /**
     * Rows of the loadBrandData tab. Responses only ever append to it, so every mode "0" caller
     * clears it first or relies on a clear that runs before the response arrives.
     */
    private ArrayList<OrderFinishBean> brandInfos = new ArrayList<>();
    private ArrayList<OrderFinishBean> categoryInfos = new ArrayList<>();
    /**
     * Created in initView. onStop cancels everything queued in it.
     */
    private RequestQueue rQueue;
    /**
     * 0 means the next load shows the progress dialog even in mode "0". The first load and each
     * tab switch start at 0, and any load that shows the dialog sets it to 1. After that, a plain
     * pull-down refresh shows only the list's own indicator.
     */
    private int flag = 0;// 判断是否是第一次加载数据
    // 请求需要的字段
    String service_name, gender, subscribe_state, serve_state;
    /**
     * Parse scratch fields shared by both response handlers. Each order overwrites them before
     * they are copied into its bean.
     */
    String service_price, service_describe;// 通用字段
    /**
     * age is assigned only by categoryData. loadBrandData therefore copies whatever value this
     * field last held, which is null before any categoryData parse.
     */
    String need_updated_at, nickname, age, pay_state;
    String evaluate_state, discuss, discuss_sbumit_date;// category专用字段

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast;// 广播接受者

    /**
     * Reloads page 1 of the active tab in mode "0" when an order-finished broadcast arrives.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate holds only DELETEORDER, so this check matches
            // every delivered intent.
            if (intent.getAction().equals(ReceiveType.DELETEORDER)) {

                LogUtil.e("接收到完成服务收到通知", "");
                // categoryInfos is not cleared before this call. The clear further down still runs
                // first, because Volley delivers the response later on the main thread, so the new
                // rows land in an empty list.
                if (brandFlag) {// 分类页显示中：重新加载分类，分类列表在下面清空
                    page2 = 1;
                    categoryData("0", page2);
                } else if (categoryFlag) {
                    page1 = 1;
                    brandInfos.clear();
                    loadBrandData("0", page1);
                }

                // Runs for both tabs. On the loadBrandData tab it empties a list that is normally
                // already empty, since the tab switch cleared it.
                if (categoryInfos.size() > 0 && categoryInfos != null) {
                    categoryInfos.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Registers the receiver for DELETEORDER. It stays registered until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiveType.DELETEORDER);// 完成服务收到通知
        registerReceiver(receiveBroadCast, filter);
    }

    /**
     * Inflates the layout, sets up pull-to-refresh and the list adapter, creates the dialog and
     * request queue, and wires clicks. It then starts the first load, page 1 of the loadBrandData
     * tab in mode "0"; the dialog shows because flag is still 0.
     */
    @Override
    public void initView() {

        setContentView(R.layout.activity_myorder_list);

        setTitle("订单列表", "", false, 0, null);
        brandButton = (TextView) findViewById(R.id.brand_button);
        categoryButton = (TextView) findViewById(R.id.category_button);
        personalTailorLinear = (LinearLayout) findViewById(R.id.personal_tailor_linear);
        searchResultList = (PullToRefreshListView) findViewById(R.id.search_result_list);
        againJiazai = (TextView) findViewById(R.id.again_jiazai);
        emptyLinear = (LinearLayout) findViewById(R.id.empty_linear);
        againJiazai2 = (TextView) findViewById(R.id.again_jiazai2);
        emptyLinear2 = (LinearLayout) findViewById(R.id.empty_linear2);

        wdhkCursor = (ImageView) findViewById(R.id.wdhk_cursor);
        wdhkCursor2 = (ImageView) findViewById(R.id.wdhk_cursor2);


        // A transparent selector removes the default highlight on tapped rows.
        searchResultList.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        searchResultList.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) addresses the top loading layout, and (false, true)
        // addresses the bottom one, so each gets its own labels.
        searchResultList.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        searchResultList.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
        searchResultList.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
        searchResultList.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
        searchResultList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
        searchResultList.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        searchResultList.setOnRefreshListener(this);


        // Starts with an adapter that has no data. Every mode "0" response replaces it.
        adapter = new OrderAdapter();
        searchResultList.setAdapter(adapter);

        // Built once here and reused for every load.
        progressDialog = new CustomProgressDialog(this);

        // Requests from both loaders go through this one queue, which lets onStop cancel them all
        // together.
        rQueue = Volley.newRequestQueue(this);
        setOnClick();

        // Opens the detail screen for the tapped order of the active tab.
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int list_position, long id) {

                Intent intent = new Intent(MyOrderActivity.this, MyOrderDetail.class);

                if (categoryFlag) {
                    // Subtracting one turns the tapped position into a list index. The
                    // pull-to-refresh ListView puts its loading header ahead of the data rows, so
                    // the first order arrives as position 1.
                    OrderFinishBean brand = brandInfos.get(list_position - 1);

                    // putExtra with a bean compiles only if OrderFinishBean is Serializable or
                    // Parcelable. The flag extra "0" or "1" tells the detail screen which key
                    // holds the order.
                    intent.putExtra("brand", brand);
                    intent.putExtra("flag", "0");
                } else if (brandFlag) {
                    OrderFinishBean category = categoryInfos.get(list_position - 1);

                    intent.putExtra("category", category);
                    intent.putExtra("flag", "1");
                }

                startActivity(intent);

            }
        });

        // 第一次默认加载品牌数据
        loadBrandData("0", page1);

    }

    /**
     * Makes this activity the click listener for both tab titles and both reload buttons.
     * viewClick tells them apart by id.
     */
    private void setOnClick() {
        brandButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        againJiazai.setOnClickListener(this);
        againJiazai2.setOnClickListener(this);
    }

    /**
     * Routes clicks by view id. Tab switches only act when the tapped tab is not already active.
     */
    @Override
    public void viewClick(View view) {

        // Bitmap for the selected tab's cursor. It is decoded on every call, whatever the id.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_collect_line);

        switch (view.getId()) {

            case R.id.iv_return:
                finish();
                break;

            // Restarts the active tab at page 1 in mode "0" after clearing its list. The dialog
            // shows only if flag is 0 at that moment.
            case R.id.again_jiazai:// 重新加载

                if (brandFlag) {
                    page2 = 1;
                    categoryInfos.clear();
                    categoryData("0", page2);
                } else if (categoryFlag) {
                    page1 = 1;
                    brandInfos.clear();
                    loadBrandData("0", page1);
                }

                break;

            // Same reload as again_jiazai, for the button inside the error layout.
            case R.id.again_jiazai2:// 重新加载

                if (brandFlag) {
                    page2 = 1;
                    categoryInfos.clear();
                    categoryData("0", page2);
                } else if (categoryFlag) {
                    page1 = 1;
                    brandInfos.clear();
                    loadBrandData("0", page1);
                }

                break;

            // Acts only when the categoryData tab is showing, so tapping the current tab does
            // nothing. It swaps cursor and text colors, with the first color marking the selected
            // title, flips both flags, resets flag so the load shows the dialog, and requests page
            // 1.
            case R.id.brand_button:// 品牌点击

                if (brandFlag == true) {
                    wdhkCursor.setImageBitmap(bmp);
                    wdhkCursor2.setImageBitmap(null);
                    flag = 0;
                    brandButton.setTextColor(Color.parseColor("#5CC65A"));
                    categoryButton.setTextColor(Color.parseColor("#a2a2a2"));
                    brandFlag = false;
                    categoryFlag = true;
                    // 加载品牌数据
                    page1 = 1;
                    loadBrandData("0", page1);

                    // The request is asynchronous, so this clear still happens before any of its
                    // rows arrive. It empties the list of the tab being left and notifies the
                    // adapter.
                    if (categoryInfos.size() > 0 && categoryInfos != null) {
                        categoryInfos.clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                break;

            // Mirror of the brand_button case: acts only while the loadBrandData tab shows, then
            // switches to the other tab and loads its page 1.
            case R.id.category_button:// 分类点击

                if (categoryFlag == true) {
                    wdhkCursor2.setImageBitmap(bmp);
                    wdhkCursor.setImageBitmap(null);
                    flag = 0;
                    categoryButton.setTextColor(Color.parseColor("#5CC65A"));
                    brandButton.setTextColor(Color.parseColor("#a2a2a2"));
                    categoryFlag = false;
                    brandFlag = true;
                    page2 = 1;
                    categoryData("0", page2);

                    // Empties the list of the tab being left, before the new request can deliver.
                    if (brandInfos.size() > 0 && brandInfos != null) {
                        brandInfos.clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Unregisters the receiver from onCreate. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiveBroadCast);//销毁广播
    }

    /**
     * Loads one page of the loadBrandData tab. Mode "0" installs a new adapter over brandInfos;
     * mode "1" appends the page and notifies the current adapter. Every success, error and JSON
     * failure path ends by stopping the dialog and the refresh indicator.
     */
    private void loadBrandData(final String loadMode, final int page) {//加载品牌

        if (NetworkStateUtil.isAvailable(this)) {
            // The dialog shows for every load-more, and for a mode "0" load only when flag is 0.
            if (loadMode.equals("1") || flag == 0) {
                progressDialog.createDialog(this);
                flag = 1;
            }
        } else {
            // 对话框显示时退出
            searchResultList.setVisibility(View.GONE);
            // Offline, it hides the list, shows the error layout with its reload button, stops any
            // running refresh, and returns without queuing a request.
            emptyLinear.setVisibility(View.GONE);
            emptyLinear2.setVisibility(View.VISIBLE);
            ToastUtil.getToast(this, R.string.noNetwork);

            progressDialog.stopProgressDialog();
            searchResultList.onRefreshComplete();
            return;
        }

        // The POST body is the stored user id plus the page number as text; for example, page 2
        // sends "2".
        Map<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceUtil.getValue("id", this));
        params.put("page", page + "");

        // 网络请求
        Request<JSONObject> request = new NormalPostRequest(
                "https://www.eyecare-service.example/api/servicetype/optometristorder",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A JSONException from a missing required key, or from serve_order not
                        // being an array, is caught below. Rows appended before the failure stay
                        // in brandInfos.
                        try {
                            // 判断是否获取数据成功
                            String succeed = jsonObject.getString("succeed");

                            // On "1" the list becomes visible even when serve_order is empty; in
                            // that case nothing else changes.
                            if ("1".equals(succeed)) {// 获取数据成功

                                searchResultList.setVisibility(View.VISIBLE);
                                emptyLinear.setVisibility(View.GONE);
                                emptyLinear2.setVisibility(View.GONE);

                                // 将订单列表保存至实体对象
                                JSONArray item = jsonObject.getJSONArray("serve_order");
                                // 如果数据为空
                                if (item.length() <= 0) {
                                } else {
                                    // 将品牌列表信息设置为公共属性
                                    OrderFinishBean.setBrandInfos(jsonObject.getString("page_num"));
                                    // Each order becomes a new bean appended to brandInfos. Keys
                                    // read with plain getString are required: if the third order
                                    // lacks order_sn, the loop ends with two rows appended and the
                                    // adapter step below is skipped.
                                    for (int i = 0; i < item.length(); i++) {// 品牌信息保存

                                        // This local hides the class name inside the loop. That is
                                        // why the static page_num calls on OrderFinishBean sit
                                        // before and after the loop.
                                        OrderFinishBean OrderFinishBean = new OrderFinishBean();
                                        JSONObject obj = item.getJSONObject(i);

                                        // 解析出所有数据
                                        String order_id = obj.getString("order_id");
                                        String order_sn = obj.getString("order_sn");
                                        // Optional keys fall back to defaults. These values go
                                        // into the shared fields rather than locals.
                                        try {
                                            service_name = obj.getString("service_name");
                                        } catch (Exception e) {
                                            service_name = "";
                                        }
                                        Log.e("service_name--", service_name);
                                        String serve_id = obj.getString("serve_id");
                                        String updated_at = obj.getString("updated_at");
                                        String role_user = obj.getString("role_user");
                                        String appointment_time = obj.getString("appointment_time");
                                        String avatar = obj.getString("avatar");
                                        try {
                                            gender = obj.getString("gender");
                                        } catch (Exception e) {
                                            gender = "0";
                                        }
                                        // Gender code "1" becomes the second label. "0", a missing
                                        // key and any other code all become the first label.
                                        if ("0".equals(gender)) {
                                            gender = "男";
                                        } else if ("1".equals(gender)) {
                                            gender = "女";
                                        } else {
                                            gender = "男";
                                        }
                                        try {
                                            nickname = obj.getString("nickname");
                                        } catch (Exception e) {
                                            nickname = "";
                                        }
                                        Log.e("nickname--", nickname);
                                        try {
                                            subscribe_state = obj.getString("subscribe_state");
                                        } catch (Exception e) {
                                            subscribe_state = "";
                                        }
                                        Log.e("subscribe_state--", subscribe_state);
                                        // Codes "0", "1" and "2" map to three labels. Anything
                                        // else, including the empty default, maps to the code-0
                                        // label.
                                        if ("0".equals(subscribe_state)) {
                                            subscribe_state = "未预约";
                                        } else if ("1".equals(subscribe_state)) {
                                            subscribe_state = "已预约";
                                        } else if ("2".equals(subscribe_state)) {
                                            subscribe_state = "预约已取消";
                                        } else {
                                            subscribe_state = "未预约";
                                        }
                                        try {
                                            serve_state = obj.getString("serve_state");
                                        } catch (Exception e) {
                                            serve_state = "0";
                                        }
                                        // Only "1" maps to the served label. A missing key and any
                                        // other code map to the unserved label.
                                        if ("0".equals(serve_state)) {
                                            serve_state = "未服务";
                                        } else if ("1".equals(serve_state)) {
                                            serve_state = "已服务";
                                        } else {
                                            serve_state = "未服务";
                                        }
                                        try {
                                            service_price = obj.getString("service_price");
                                        } catch (Exception e) {
                                            // A missing price becomes "0.00" here, while
                                            // categoryData uses "0".
                                            service_price = "0.00";
                                        }
                                        try {
                                            service_describe = obj.getString("service_describe");
                                        } catch (Exception e) {
                                            service_describe = "无";
                                        }
                                        try {
                                            need_updated_at = obj.getString("need_updated_at");
                                        } catch (Exception e) {
                                            need_updated_at = "无";
                                        }

                                        OrderFinishBean.setOrderId(order_id);
                                        OrderFinishBean.setOrderSn(order_sn);
                                        OrderFinishBean.setServiceName(service_name);
                                        OrderFinishBean.setServeId(serve_id);
                                        OrderFinishBean.setUpdatedAt(updated_at);
                                        OrderFinishBean.setRoleUser(role_user);
                                        OrderFinishBean.setAppointmentTime(appointment_time);
                                        OrderFinishBean.setAvatar(avatar);
                                        OrderFinishBean.setNickname(nickname);
                                        OrderFinishBean.setGender(gender);
                                        // This handler never reads age, so the bean receives the
                                        // shared field's current value.
                                        OrderFinishBean.setAge(age);
                                        OrderFinishBean.setSubscribeState(subscribe_state);
                                        OrderFinishBean.setServeState(serve_state);
                                        OrderFinishBean.setServicePrice(service_price);
                                        OrderFinishBean.setServiceDescribe(service_describe);
                                        OrderFinishBean.setNeedUpdatedAt(need_updated_at);

                                        brandInfos.add(OrderFinishBean);
                                    }

                                    // 只执行一次获取最大页码
                                    if (one == 1) {
                                        // one drops to 0 here, so page_num from later responses
                                        // never changes maxPage1.
                                        one--;
                                        maxPage1 = Integer.parseInt(OrderFinishBean.getBrandInfos());
                                    }

                                    // 重新请求数据获取品牌信息
                                    if (loadMode.equals("0")) {
                                        // Mode "0" installs a new adapter holding brandInfos,
                                        // which replaces whatever tab was shown before. Mode "1"
                                        // only notifies the current adapter after the append
                                        // above.
                                        adapter = new OrderAdapter();
                                        // 将自定义适配器设置给ListView
                                        searchResultList.setAdapter(adapter);
                                        adapter.setData(brandInfos);
                                    } else if (loadMode.equals("1")) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else if ("0".equals(succeed) && page == 1) {// 第一页无数据
                                // 错误信息弹出
                                searchResultList.setVisibility(View.GONE);
                                // Only succeed "0" on page 1 shows the empty-data layout. "0" on a
                                // later page leaves the list as it was.
                                emptyLinear2.setVisibility(View.GONE);
                                emptyLinear.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 对话框显示时退出
                        progressDialog.stopProgressDialog();
                        searchResultList.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    // 错误处理
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any Volley error shows the error layout with its reload button,
                        // including a timeout after the 36000 ms limit set below with no retry.
                        ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                        // 错误信息弹出
                        searchResultList.setVisibility(View.GONE);
                        emptyLinear.setVisibility(View.GONE);
                        emptyLinear2.setVisibility(View.VISIBLE);
                        // 对话框显示时退出

                        progressDialog.stopProgressDialog();
                        searchResultList.onRefreshComplete();
                    }
                }, params);

        // 设置请求的延时时间
        request.setRetryPolicy(new DefaultRetryPolicy(
                36000,// 超时时间
                0,// 不重试
                0.0F));
        // 进行数据请求
        rQueue.add(request);
    }

    /**
     * Same flow as loadBrandData for the other tab: it posts to the second endpoint and fills
     * categoryInfos. Its rows also carry age, payment, evaluation and discussion fields.
     */
    private void categoryData(final String loadMode, final int page) {//加载其他类型

        if (NetworkStateUtil.isAvailable(this)) {
            // As in loadBrandData, the dialog shows for every load-more and for a mode "0" load
            // only while flag is 0.
            if (loadMode.equals("1") || flag == 0) {
                progressDialog.createDialog(this);
                flag = 1;
            }
        } else {
            // 对话框显示时退出
            searchResultList.setVisibility(View.GONE);
            // Offline, it shows the error layout, stops the dialog and returns without queuing a
            // request.
            emptyLinear.setVisibility(View.GONE);
            emptyLinear2.setVisibility(View.VISIBLE);
            ToastUtil.getToast(this, R.string.noNetwork);
            progressDialog.stopProgressDialog();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceUtil.getValue("id",this));
        params.put("page",page+"");

        // 网络请求
        Request<JSONObject> request = new NormalPostRequest(
                "https://www.eyecare-service.example/api/servicetype/optometristbeen",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // 判断是否获取数据成功
                            String succeed = jsonObject.getString("succeed");

                            // Here the list becomes visible only when serve_order has rows. An
                            // empty array on "1" leaves visibility unchanged.
                            if ("1".equals(succeed)) {// 获取数据成功

                                JSONArray item = jsonObject.getJSONArray("serve_order");// 将订单列表保存至实体对象

                                // 如果数据为空
                                if (item.length() <= 0) {

                                } else {// 将分类列表信息设置为公共属性

                                    // page_num goes through OrderFinishBean's static setter and is
                                    // read back after the loop to fill maxPage2.
                                    OrderFinishBean.setCategoryInfos(jsonObject.getString("page_num"));

                                    searchResultList.setVisibility(View.VISIBLE);
                                    emptyLinear.setVisibility(View.GONE);
                                    emptyLinear2.setVisibility(View.GONE);

                                    // Each order becomes a bean appended to categoryInfos. A
                                    // JSONException from a required key stops the loop and skips
                                    // the adapter step, but keeps the rows already added.
                                    for (int i = 0; i < item.length(); i++) {// 分类信息保存

                                        OrderFinishBean OrderFinishBean = new OrderFinishBean();
                                        JSONObject obj = item.getJSONObject(i);

                                        // 解析出所有数据
                                        String order_id = obj.getString("order_id");
                                        String order_sn = obj.getString("order_sn");
                                        // service_name is required here, while loadBrandData falls
                                        // back to an empty name when it is missing.
                                        String service_name = obj.getString("service_name");
                                        String serve_id = obj.getString("serve_id");
                                        String updated_at = obj.getString("updated_at");
                                        String role_user = obj.getString("role_user");
                                        String appointment_time = obj.getString("appointment_time");
                                        // avatar, nickname and gender are locals here that hide
                                        // the shared fields of the same names. JsonUtils receives
                                        // the fallback value as its third argument.
                                        String avatar = JsonUtils.getString(obj, "avatar", "");
                                        String nickname = JsonUtils.getString(obj, "nickname", "");
                                        String gender = JsonUtils.getString(obj, "gender", "0");
                                        if ("0".equals(gender)) {
                                            gender = "男";
                                        } else if ("1".equals(gender)) {
                                            gender = "女";
                                        } else {
                                            gender = "男";
                                        }
                                        // Only this handler assigns the shared age field. A
                                        // missing key stores "0".
                                        try {
                                            age = obj.getString("age");
                                        } catch (Exception e) {
                                            age = "0";
                                        }
                                        // A missing subscribe_state defaults to "0" here, but to
                                        // "" in loadBrandData; both end up as the code-0 label.
                                        try {
                                            subscribe_state = obj.getString("subscribe_state");
                                        } catch (Exception e) {
                                            subscribe_state = "0";
                                        }
                                        if ("0".equals(subscribe_state)) {
                                            subscribe_state = "未预约";
                                        } else if ("1".equals(subscribe_state)) {
                                            subscribe_state = "已预约";
                                        } else if ("2".equals(subscribe_state)) {
                                            subscribe_state = "预约已取消";
                                        } else {
                                            subscribe_state = "未预约";
                                        }
                                        try {
                                            serve_state = obj.getString("serve_state");
                                        } catch (Exception e) {
                                            serve_state = "0";
                                        }
                                        if ("0".equals(serve_state)) {
                                            serve_state = "未服务";
                                        } else if ("1".equals(serve_state)) {
                                            serve_state = "已服务";
                                        } else {
                                            serve_state = "未服务";
                                        }
                                        try {
                                            service_price = obj.getString("service_price");
                                        } catch (Exception e) {
                                            service_price = "0";
                                        }
                                        try {
                                            service_describe = obj.getString("service_describe");
                                        } catch (Exception e) {
                                            service_describe = "无";
                                        }
                                        try {
                                            need_updated_at = obj.getString("need_updated_at");
                                        } catch (Exception e) {
                                            need_updated_at = "无";
                                        }
                                        try {
                                            pay_state = obj.getString("pay_state");
                                        } catch (Exception e) {
                                            pay_state = "0";
                                        }
                                        // Only "1" maps to the paid label. A missing key and any
                                        // other code map to the unpaid label.
                                        if ("0".equals(pay_state)) {
                                            pay_state = "未支付";
                                        } else if ("1".equals(pay_state)) {
                                            pay_state = "已支付";
                                        } else {
                                            pay_state = "未支付";
                                        }
                                        try {
                                            evaluate_state = obj.getString("evaluate_state");
                                        } catch (Exception e) {
                                            evaluate_state = "0";
                                        }
                                        // Only "1" maps to the evaluated label. Everything else
                                        // maps to the not-evaluated label.
                                        if ("0".equals(evaluate_state)) {
                                            evaluate_state = "未评价";
                                        } else if ("1".equals(evaluate_state)) {
                                            evaluate_state = "已评价";
                                        } else {
                                            evaluate_state = "未评价";
                                        }
                                        try {
                                            discuss = obj.getString("discuss");
                                        } catch (Exception e) {
                                            discuss = "无";
                                        }
                                        try {
                                            discuss_sbumit_date = obj.getString("discuss_sbumit_date");
                                        } catch (Exception e) {
                                            discuss_sbumit_date = "无";
                                        }

                                        OrderFinishBean.setOrderId(order_id);
                                        OrderFinishBean.setOrderSn(order_sn);
                                        OrderFinishBean.setServiceName(service_name);
                                        OrderFinishBean.setServeId(serve_id);
                                        OrderFinishBean.setUpdatedAt(updated_at);
                                        OrderFinishBean.setRoleUser(role_user);
                                        OrderFinishBean.setAppointmentTime(appointment_time);
                                        OrderFinishBean.setAvatar(avatar);
                                        OrderFinishBean.setNickname(nickname);
                                        OrderFinishBean.setGender(gender);
                                        OrderFinishBean.setAge(age);
                                        OrderFinishBean.setSubscribeState(subscribe_state);
                                        OrderFinishBean.setServeState(serve_state);
                                        OrderFinishBean.setServicePrice(service_price);
                                        OrderFinishBean.setServiceDescribe(service_describe);
                                        OrderFinishBean.setNeedUpdatedAt(need_updated_at);
                                        OrderFinishBean.setPayState(pay_state);
                                        OrderFinishBean.setEvaluateState(evaluate_state);
                                        OrderFinishBean.setDiscuss(discuss);
                                        OrderFinishBean.setDiscussSbumitDate(discuss_sbumit_date);

                                        categoryInfos.add(OrderFinishBean);
                                    }

                                    // maxPage2 is still 0 only until the first non-empty response,
                                    // so later page_num values are ignored. It uses no counter
                                    // like one.
                                    if (maxPage2 == 0) {// 只执行一次获取最大页码
                                        maxPage2 = Integer.parseInt(OrderFinishBean.getCategoryInfos());
                                    }

                                    // 重新请求数据获取分类信息
                                    if (loadMode.equals("0")) {
                                        // Mode "0" installs a new adapter over categoryInfos. Mode
                                        // "1" only notifies the current adapter after the append.
                                        adapter = new OrderAdapter();
                                        // 将自定义适配器设置给ListView
                                        searchResultList.setAdapter(adapter);
                                        adapter.setData(categoryInfos);
                                    } else if (loadMode.equals("1")) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            } else if ("0".equals(succeed) && page == 1) {// 第一页无数据
                                // 错误信息弹出
                                searchResultList.setVisibility(View.GONE);
                                // Only page 1 answering "0" shows the empty-data layout.
                                emptyLinear2.setVisibility(View.GONE);
                                emptyLinear.setVisibility(View.VISIBLE);
                            }
                            // The refresh indicator is also ended here, inside the try, before the
                            // shared stop after the catch.
                            searchResultList.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 对话框显示时退出
                        progressDialog.stopProgressDialog();
                        searchResultList.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    // 错误处理
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Same error handling as in loadBrandData: toast, error layout, and both
                        // indicators stopped.
                        ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                        // 错误信息弹出
                        searchResultList.setVisibility(View.GONE);
                        emptyLinear.setVisibility(View.GONE);
                        emptyLinear2.setVisibility(View.VISIBLE);
                        // 对话框显示时退出

                        progressDialog.stopProgressDialog();
                        searchResultList.onRefreshComplete();
                    }
                }, params);

        // 设置请求的延时时间
        request.setRetryPolicy(new DefaultRetryPolicy(
                36000,// 超时时间
                0,// 不重试
                0.0F));
        // 进行数据请求
        rQueue.add(request);
    }

    /**
     * The filter accepts every request, so leaving the screen cancels every queued or running load
     * of both tabs. Volley delivers neither a response nor an error for a cancelled request.
     */
    @Override
    protected void onStop() {
        super.onStop();
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always rebuilds the active tab from page 1 in mode "0" after clearing its
        // list. The dialog shows only if a tab switch has just reset flag.
        if (brandFlag) {
            page2 = 1;
            categoryInfos.clear();
            categoryData("0", page2);
        } else if (categoryFlag) {
            page1 = 1;
            brandInfos.clear();
            loadBrandData("0", page1);
        }
    }

    // 上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with maxPage2 = 3 and page2 = 3, a pull raises page2 to 4 and fails the check.
        // It then shows the all-loaded toast and ends the indicator after 1000 ms. page2 stays
        // above maxPage2 until a refresh resets it, and while maxPage2 is still 0 every pull-up
        // takes this branch.
        if (brandFlag) {
            page2++;
            if (page2 <= maxPage2) {
                categoryData("1", page2);
            } else {
                Toast.makeText(context, "已加载全部数据了", Toast.LENGTH_SHORT).show();
                // The pull itself started the bottom refresh state, and only this delayed call
                // ends it, 1000 ms later.
                searchResultList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchResultList.onRefreshComplete();
                    }
                }, 1000);
            }
        } else if (categoryFlag) {
            // Same paging rule for the loadBrandData tab: page1 must stay within maxPage1,
            // otherwise the toast shows and the indicator ends after the delay.
            page1++;
            if (page1 <= maxPage1) {
                loadBrandData("1", page1);
            } else {
                Toast.makeText(context, "已加载全部数据了", Toast.LENGTH_SHORT).show();
                searchResultList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchResultList.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    }
}
