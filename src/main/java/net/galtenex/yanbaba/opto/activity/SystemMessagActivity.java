/*
 * Lists system messages in a ListView that starts hidden behind an empty placeholder, then fills
 * it with four sample entries from testData(). Tapping any row opens SysMsgDetailActivity. The
 * adapter must be attached before testData() hands it the list. The visibility toggles in initView
 * and testData together decide whether the placeholder or the list is on screen.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.SystemMessageAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.SystemMessageBean;

public class SystemMessagActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView ivReturn;
    private RelativeLayout rlTitle;
    private ListView lvSystemMessage;
    private SystemMessageAdapter adapter;
    private ArrayList<SystemMessageBean> mList;
    private LinearLayout empty_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_system_message);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        empty_linear = (LinearLayout) findViewById(R.id.empty_linear);
        lvSystemMessage = (ListView) findViewById(R.id.lv_system_message);
        // Starting with the placeholder visible and the list gone covers the no-data case.
        // testData reverses both once it has entries.
        empty_linear.setVisibility(View.VISIBLE);
        lvSystemMessage.setVisibility(View.GONE);
        // The adapter is attached before testData runs, so the setData call there fills a list
        // that is already on screen.
        adapter = new SystemMessageAdapter();
        lvSystemMessage.setAdapter(adapter);
        lvSystemMessage.setOnItemClickListener(this);
        testData();
        initOnclick();
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            default:
                break;
        }
    }

    private void initOnclick() {
        ivReturn.setOnClickListener(this);
    }

    /**
     * Replaces mList with four identical entries, all with the same fixed date and title, passes
     * them to the adapter and shows the list in place of the empty placeholder.
     */
    private void testData() {

        mList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            SystemMessageBean bean = new SystemMessageBean();
            bean.setTime("2015-12-28");
            bean.setTitle("优惠来袭");
            mList.add(bean);

        }
        adapter.setData(mList);
        // Both toggles run unconditionally, so the list is shown even though the placeholder
        // branch is never reached after this call.
        empty_linear.setVisibility(View.GONE);
        lvSystemMessage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SysMsgDetailActivity.class);
        startActivity(intent);
    }
}
