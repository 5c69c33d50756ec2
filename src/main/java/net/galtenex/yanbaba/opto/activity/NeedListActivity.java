/*
 * Shows a pull-to-refresh list of nearby GetPayMsgBean entries and opens GrabOrderActivity for a
 * tapped one. The list starts from a GetPayListBean passed in the intent under "bean". It is later
 * replaced by getNearby results, by GetPayListBean events posted on EventBus, or refilled when a
 * "NEEDLIST" broadcast arrives. Pulling the top or bottom of PullDownListView drives the eye or
 * progress indicator and triggers getNearby. isTop records which end is refreshing, so the event
 * handler can stop the matching animation.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.GetPayListAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.GetPayListBean;
import net.galtenex.yanbaba.opto.bean.GetPayMsgBean;
import net.galtenex.yanbaba.opto.bean.LocationBean;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.widget.EyeView;
import net.galtenex.yanbaba.opto.widget.PullDownListView;
import net.galtenex.yanbaba.opto.widget.YProgressView;

/**
 * 附近列表页面
 */
public class NeedListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    ImageView ivReturn;
    EyeView eyeView;
    RelativeLayout layoutHeader;
    YProgressView progressView;
    RelativeLayout layoutFooter;
    PullDownListView pullDownLv;
    ListView lvNeedList;
    RelativeLayout rlTitle;
    TextView needListNoway;
    private ArrayList<GetPayMsgBean> mList;
    private GetPayListAdapter adapter;
    private RequestQueue rQueue;

    /**
     * Set in onRefreshing; true when the last refresh came from a top pull, so onEventMainThread
     * stops eyeView instead of progressView.
     */
    private boolean isTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // success writes into mList and adapter, so both must already exist when a result arrives.
        getNearby();
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_need_list);
        mList = new ArrayList<>();

        // Any broadcast with action "NEEDLIST" re-runs getNearby; this receiver and the EventBus
        // registration are both undone in onDestroy.
        IntentFilter intentFilter = new IntentFilter("NEEDLIST");
        registerReceiver(broadcastReceiver, intentFilter);

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        eyeView = (EyeView) findViewById(R.id.eyeView);
        layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
        progressView = (YProgressView) findViewById(R.id.progressView);
        layoutFooter = (RelativeLayout) findViewById(R.id.layoutFooter);
        pullDownLv = (PullDownListView) findViewById(R.id.pull_down_lv);

        needListNoway = (TextView) findViewById(R.id.need_list_noway);
        rQueue = Volley.newRequestQueue(this);
        // init creates the adapter, so it must run before the intent data below is handed to
        // adapter.setData.
        init();
        GetPayListBean intentbean = (GetPayListBean) getIntent().getParcelableExtra("bean");
        pullDownLv.setOnPullHeightChangeListener(listener);

        // A bean from the intent fills the list at once; without one, the empty-state text is
        // shown instead.
        if (intentbean != null && !intentbean.equals("")) {
            mList = intentbean.getList();
            adapter.setData(mList);
        } else {
            needListNoway.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNearby();
        }
    };

    private void getNearby() {
        RequestParams params = new RequestParams();

        // Reads the shared static LocationBean; longitude is sent as index 0 and latitude as index
        // 1.
        LocationBean lication = LocationBean.locationBean;
        params.addQueryStringParameter("location[0]", lication.getLon() + "");
        params.addQueryStringParameter("location[1]", lication.getLat() + "");
        params.addQueryStringParameter("user_id", PreferenceUtil.getValue("id", context));


        ConsultService.me.getNearby(context, params, new BaseService.ServiceBeanCallBack<ArrayList<GetPayMsgBean>>() {
            @Override
            public void success(ArrayList<GetPayMsgBean> result) {

                // Clears and refills the existing list in place, so onItemClick indexes the same
                // entries the adapter shows.
                mList.clear();
                mList.addAll(result);
                adapter.setData(mList);

            }

            @Override
            public void erro(String erro) {
                Toast.makeText(NeedListActivity.this, erro, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 点击事件处理
     */
    @Override
    public void viewClick(View v) {

    }

    private void init() {
        lvNeedList = pullDownLv.getListView();
        adapter = new GetPayListAdapter();
        lvNeedList.setAdapter(adapter);
        lvNeedList.setOnItemClickListener(this);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes the event's list by reference rather than copying it, gives it to the adapter,
     * collapses the pull state and stops whichever indicator onRefreshing started.
     */
    public void onEventMainThread(GetPayListBean bean) {
        mList = bean.getList();
        adapter.setData(mList);
        pullDownLv.pullUp();

        if (isTop) {
            eyeView.stopAnimate();
        } else {
            progressView.stopAnimate();

        }
    }


    private void testData() {
        adapter.setData(mList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList, which holds the adapter's current data; both the icon and the
        // whole bean are passed to the next screen.
        Intent intent = new Intent(context, GrabOrderActivity.class);
        intent.putExtra("photo", mList.get(position).getIcon());
        intent.putExtra("bean", mList.get(position));
        startActivity(intent);
    }

    PullDownListView.OnPullHeightChangeListener listener = new PullDownListView.OnPullHeightChangeListener() {
        @Override
        public void onTopHeightChange(int maxHeight, int pullHeight) {
            // Taps are blocked while the list is pulled. The first half of the pull height maps to
            // 0 and the second half scales to 0..1. For example, 75 of 100 gives (0.75-0.5)/0.5 =
            // 0.5, and 120 of 100 gives 1.4, which is clamped to 1. The click listener comes back
            // only at 0.
            lvNeedList.setOnItemClickListener(null);
            float percent = ((float) pullHeight / (float) maxHeight);
            if (percent < 0.5) {
                percent = 0;
            } else {
                percent = (percent - 0.5f) / 0.5f;
            }

            if (percent > 1) {
                percent = 1;
            }

            if (percent == 0) {
                lvNeedList.setOnItemClickListener(NeedListActivity.this);
            }

            // During a refresh, the indicator keeps its running animation instead of following the
            // pull.
            if (!pullDownLv.isRefreshing())
                eyeView.setProgress(percent);
        }

        @Override
        public void onBottomHeightChange(int maxHeight, int pullHeight) {
            // Same mapping as the top pull, but it drives progressView instead of eyeView.
            lvNeedList.setOnItemClickListener(null);
            float percent = ((float) pullHeight / (float) maxHeight);
            if (percent < 0.5) {
                percent = 0;
            } else {
                percent = (percent - 0.5f) / 0.5f;
            }

            if (percent > 1) {
                percent = 1;
            }

            if (percent == 0) {
                lvNeedList.setOnItemClickListener(NeedListActivity.this);
            }

            if (!pullDownLv.isRefreshing())
                progressView.setProgress(percent);
        }

        @Override
        public void onRefreshing(boolean isTop) {
            // Both ends reload the same nearby query; only the animated indicator differs.
            NeedListActivity.this.isTop = isTop;
            if (isTop) {
                eyeView.startAnimate();

                getNearby();
            } else {
                progressView.startAnimate();

                getNearby();
            }
        }
    };


}
