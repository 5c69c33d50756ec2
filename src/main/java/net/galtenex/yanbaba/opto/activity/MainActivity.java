/*
 * Hosts the four main tabs as fragments in one content frame and switches between them by showing
 * and hiding, so a fragment keeps its state once added. onCreate registers with EventBus and
 * starts GetPayListNetService; GetPayListBean events arrive on the main thread and go to the pay
 * tab when its view exists. The tab to open comes from the "select" extra, both at creation and in
 * onNewIntent. onDestroy unregisters and stops the service, matching the calls in onCreate.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseFunction;
import net.galtenex.yanbaba.opto.bean.GetPayListBean;
import net.galtenex.yanbaba.opto.fragment.MessageFragment;
import net.galtenex.yanbaba.opto.fragment.MineCentreFragment;
import net.galtenex.yanbaba.opto.fragment.NewPayFragment;
import net.galtenex.yanbaba.opto.fragment.OptoDataFragment;
import net.galtenex.yanbaba.opto.service.GetPayListNetService;

/**
 * 主页：验光数据、抢单、消息、我的四个tab；extra "select" 选中tab
 */
public class MainActivity extends BaseActivity {

    private Fragment[] fragments;
    private TextView[] tabs;
    private View llContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 附近需求由后台服务轮询，结果经EventBus交给抢单页
        EventBus.getDefault().register(this);
        startService(new Intent(this, GetPayListNetService.class));
        // select runs after super.onCreate and needs fragments, tabs and llContacts to be set by
        // initView by then.
        select(getIntent().getIntExtra("select", 0));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        // The order of this array must match the tabs array and the indices 0 to 3 used in
        // viewClick; index 2 also controls the contacts bar.
        fragments = new Fragment[]{OptoDataFragment.getInstance(), NewPayFragment.getInstance(),
                MessageFragment.getInstance(), MineCentreFragment.getInstance()};
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_data), (TextView) findViewById(R.id.tab_pay),
                (TextView) findViewById(R.id.tab_msg), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        llContacts = findViewById(R.id.ll_contacts);
        findViewById(R.id.tv_address_list).setOnClickListener(this);
        findViewById(R.id.tv_sousuo).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current; without it, later reads would see the first launch
        // intent. An intent without "select" leaves the current tab unchanged.
        setIntent(intent);
        if (intent.hasExtra("select")) {
            select(intent.getIntExtra("select", 0));
        }
    }

    /**
     * Adds the chosen fragment on first use and shows it afterwards, and hides every other added
     * fragment, all in one transaction; fragments never added are left alone. An index outside 0
     * to 3 selects nothing: all added fragments are hidden, every tab turns gray and the contacts
     * bar is hidden.
     */
    private void select(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.fl_content, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.textGreen : R.color.textGray));
        }
        transaction.commit();
        // 通讯录和找人在消息页
        llContacts.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(GetPayListBean bean) {
        // An event that arrives before the pay tab has a view is dropped, not queued.
        if (NewPayFragment.getInstance().getView() != null) {
            NewPayFragment.getInstance().getData(bean);
        }
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.tab_data:
                select(0);
                break;
            case R.id.tab_pay:
                select(1);
                break;
            case R.id.tab_msg:
                select(2);
                break;
            case R.id.tab_mine:
                select(3);
                break;
            case R.id.tv_address_list:
                BaseFunction.intentClass(this, AddressListActivity.class);
                break;
            case R.id.tv_sousuo:
                BaseFunction.intentClass(this, SouSuoAty.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 我的页面的分享用本activity启动，结果交还给它
        MineCentreFragment.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stopping the service here matches the start in onCreate, so the service does not outlive
        // the activity.
        stopService(new Intent(this, GetPayListNetService.class));
        super.onDestroy();
    }
}
