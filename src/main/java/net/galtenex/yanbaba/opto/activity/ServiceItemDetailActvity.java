/*
 * Shows one service's details from a MyServiceBean passed in the launching intent: its name, price
 * and description, plus its items listed one per row from a string separated by spaces.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.SubscribeDetailAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.MyServiceBean;

public class ServiceItemDetailActvity extends BaseActivity {

    private TextView tvName;
    private TextView tvPrive;
    private TextView tvSubmitDate;
    private ListView lvServceList;
    private TextView tvServiceDescribe;
    private LinearLayout lvSubscribeDetail;


    private SubscribeDetailAdapter adapter = null;

    private MyServiceBean detail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_service_detail);

        setTitle("服务详情", "", false, 0, null);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrive = (TextView) findViewById(R.id.tv_prive);
        tvSubmitDate = (TextView) findViewById(R.id.tv_submit_date);
        lvServceList = (ListView) findViewById(R.id.lv_servce_list);
        tvServiceDescribe = (TextView) findViewById(R.id.tv_service_describe);
        lvSubscribeDetail = (LinearLayout) findViewById(R.id.lv_subscribe_detail);


        // The launching intent must carry a "detail" extra, because bindData reads it straight
        // away.
        detail = (MyServiceBean)getIntent().getParcelableExtra("detail");

        bindData();
    }

    private void bindData(){


        String title = detail.getName();  //服务名称
        Double Price = detail.getPrice(); //价格
        String item=   detail.getItem();  //服务项目
        String describe = detail.getDescribe();  //服务描述
        // Splits on single spaces, so "wash polish" gives two rows, and two spaces in a row give
        // an empty row.
        String[] strArray = item.split(" ");


        tvName.setText(title);
        // Adds Double's string form after the sign, so a price of 88 shows as "￥88.0", not with
        // two decimals.
        tvPrive.setText("￥"+Price);
        tvServiceDescribe.setText(describe);


        // The adapter gets its rows before it is attached to the list view.
        adapter = new SubscribeDetailAdapter();
        adapter.setData(strArray);

        lvServceList.setAdapter(adapter);



    }

    @Override
    public void viewClick(View v) {

    }
}
