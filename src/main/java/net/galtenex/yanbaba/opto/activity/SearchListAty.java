/*
 * Sets up a search screen. initView inflates search_list and looks up the clearable search field,
 * the service button and the address list. It also keeps the "brand" VipBean passed in the intent.
 * viewClick and onDestroy add nothing beyond the default behaviour.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.VipBean;
import net.galtenex.yanbaba.opto.widget.ClearEditText;

public class SearchListAty extends BaseActivity {
    private VipBean detail;
    private ClearEditText etSearche;
    private TextView serviceBtn;
    private ListView lvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.search_list);
        etSearche = (ClearEditText) findViewById(R.id.et_searche);
        serviceBtn = (TextView) findViewById(R.id.service_btn);
        lvAddress = (ListView) findViewById(R.id.lv_address);
        Intent intent = getIntent();
        // getParcelableExtra returns null when the intent carries no "brand" extra, so detail can
        // be null.
        detail = intent.getParcelableExtra("brand");

    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
