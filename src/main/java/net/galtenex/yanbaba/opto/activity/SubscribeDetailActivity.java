/*
 * Displays one appointment passed as the Parcelable "detail" extra: name, price with a currency
 * sign, appointment time and description, plus a list of the services it includes. The extra must
 * be present, because its fields are read right away.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.SubscribeDetailAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.SubscribeRemindMsgBean;

/**
 * 预约详情：预约提醒列表点开的预约（extra "detail"）
 */
public class SubscribeDetailActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_service_detail);
        setTitle("预约详情", "", false, 0, null);

        SubscribeRemindMsgBean detail = getIntent().getParcelableExtra("detail");

        ((TextView) findViewById(R.id.tv_name)).setText(detail.getNickname());
        ((TextView) findViewById(R.id.tv_prive)).setText("￥" + detail.getServicePrice());
        ((TextView) findViewById(R.id.tv_submit_date)).setText("预约时间：" + detail.getAppointmentTime());
        ((TextView) findViewById(R.id.tv_service_describe)).setText(detail.getServiceDescribe());

        SubscribeDetailAdapter adapter = new SubscribeDetailAdapter();
        // The service names come as one space-separated string and each piece becomes a row. For
        // example, "A B" gives two rows, and a double space adds an empty row.
        adapter.setData(detail.getServiceName().split(" "));
        ((ListView) findViewById(R.id.lv_servce_list)).setAdapter(adapter);
    }

    @Override
    public void viewClick(View v) {
    }
}
