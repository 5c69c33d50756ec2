/*
 * Shows a shop's name, address, description and a grid of up to eight pictures, in one of two
 * modes chosen by the "flag" extra. In "regiter" mode edits stay local and an update button
 * forwards everything to a registration screen. In "personal_center" mode values come from stored
 * preferences, and picture additions and deletions are sent to the server at once, after which the
 * grid reloads from preferences. The shared list mlist backs the grid adapter, and its order maps
 * to the numbered keys shop_price_1 to shop_price_8. A broadcast receiver is registered in
 * onResume and unregistered in onPause, so it only refreshes text while the screen is in front.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.StoreImaAdapter;
import net.galtenex.yanbaba.opto.base.ActivityManager;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.widget.NoScrollGridView;

import org.json.JSONObject;

/**
 * Row and button clicks go through viewClick; taps and long presses on grid cells come through the
 * two AdapterView listener methods below.
 */
public class StoreInfo2Activity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.tv_updata)
    TextView tvUpdata;
    @Bind(R.id.tv_ic_store_name)
    TextView tvIcStoreName;
    @Bind(R.id.tv_store_name)
    TextView tvStoreName;
    @Bind(R.id.iv_line1)
    ImageView ivLine1;
    @Bind(R.id.rl_store_name)
    RelativeLayout rlStoreName;
    @Bind(R.id.et_store_address)
    TextView etStoreAddress;
    @Bind(R.id.tv_store_address)
    TextView tvStoreAddress;
    @Bind(R.id.iv_line2)
    ImageView ivLine2;
    @Bind(R.id.rl_store_address)
    RelativeLayout rlStoreAddress;
    @Bind(R.id.tv_ic_store_info)
    TextView tvIcStoreInfo;
    @Bind(R.id.tv_store_info)
    TextView tvStoreInfo;
    @Bind(R.id.rl_store_info)
    RelativeLayout rlStoreInfo;
    @Bind(R.id.store_info_ima)
    NoScrollGridView storeInfoIma;
    /**
     * Holds the same mlist object, not a copy, so every change to mlist must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    StoreImaAdapter adapter;
    /**
     * content and type keep only the values from the most recent onNewIntent.
     */
    private String content;
    private int type;
    /**
     * Request code for the multi-image picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_IMAGE  = 100;
    /**
     * Replaced with a new instance on every onResume, so onPause always unregisters the one that
     * is currently registered.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Ordered picture entries for the grid. In personal_center mode, entry i corresponds to stored
     * key shop_price_(i+1), so removing or inserting entries shifts every later slot.
     */
    ArrayList<String> mlist = new ArrayList<>();
    /**
     * Either "regiter" or "personal_center" as checked below; any other value leaves the update
     * button at its layout visibility and skips both mode-specific paths.
     */
    private String flag;
    /**
     * address and shopLocation are set only by onNewIntent type 10, so they are null until an
     * address result arrives.
     */
    String address;
    String imagePath;
    LatLng shopLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info2);
        // Must follow setContentView, because the binder looks the views up in the layout that is
        // already set.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        tvStoreName.setText(intent.getStringExtra("shopName"));
        tvStoreAddress.setText(intent.getStringExtra("workingPosition"));
        tvStoreInfo.setText(intent.getStringExtra("shopExplain"));
        // Created over the still empty mlist; the branches below fill the list in place and
        // refresh the adapter rather than replacing it.
        adapter = new StoreImaAdapter(context, mlist,flag);
        storeInfoIma.setAdapter(adapter);
        // Registration mode shows the update button, which forwards all edits to the registration
        // screen.
        if("regiter".equals(flag)){
            tvUpdata.setVisibility(View.VISIBLE);
        }else if("personal_center".equals(flag)){
            tvUpdata.setVisibility(View.GONE);
            // Stored preference values overwrite the texts just taken from the intent extras.
            tvStoreName.setText(PreferenceUtil.getValue("shop_name",this));
            tvStoreAddress.setText(PreferenceUtil.getValue("working_position",this));
            tvStoreInfo.setText(PreferenceUtil.getValue("shop_explain",this));
            // Clearing first keeps setData from appending to existing entries.
            mlist.clear();
            setData();
            adapter.notifyDataSetChanged();
            // A stored shop_type of "0" shows a notice toast and disables the three rows and the
            // grid. Because the listeners below go on the same views, a disabled row does not
            // deliver its click.
            if("0".equals(PreferenceUtil.getValue("shop_type",this))){
                ToastUtil.getNormalToast(this,"提示：非店主不能修改店铺信息");
                rlStoreName.setEnabled(false);
                rlStoreAddress.setEnabled(false);
                rlStoreInfo.setEnabled(false);
                storeInfoIma.setEnabled(false);
            }
        }
        // All listeners are set in both modes; the mode decides what each handler does later.
        rlStoreName.setOnClickListener(this);
        rlStoreInfo.setOnClickListener(this);
        rlStoreAddress.setOnClickListener(this);
        tvUpdata.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        storeInfoIma.setOnItemClickListener(this);
        storeInfoIma.setOnItemLongClickListener(this);
    }

    /**
     * Loads the stored pictures into mlist by finding the highest-numbered key that is non-null
     * and non-empty, checking from shop_price_8 down to shop_price_1, then appending keys 1
     * through that number in order. For example, with keys 1 to 3 set and 4 to 8 empty, the 8 to 4
     * checks fail, the shop_price_3 branch runs, and three entries are added. Only the highest key
     * is checked, so a lower key that is empty is still appended and keeps its position.
     */
    private void setData() {

        if(null!= PreferenceUtil.getValue("shop_price_8",this)&&!StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_8",this))){
            mlist.add(PreferenceUtil.getValue("shop_price_1",this));
            mlist.add(PreferenceUtil.getValue("shop_price_2",this));
            mlist.add(PreferenceUtil.getValue("shop_price_3",this));
            mlist.add(PreferenceUtil.getValue("shop_price_4",this));
            mlist.add(PreferenceUtil.getValue("shop_price_5",this));
            mlist.add(PreferenceUtil.getValue("shop_price_6",this));
            mlist.add(PreferenceUtil.getValue("shop_price_7",this));
            mlist.add(PreferenceUtil.getValue("shop_price_8",this));
        }else if(null!=PreferenceUtil.getValue("shop_price_7",this)&&!StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_7",this))){
            mlist.add(PreferenceUtil.getValue("shop_price_1",this));
            mlist.add(PreferenceUtil.getValue("shop_price_2",this));
            mlist.add(PreferenceUtil.getValue("shop_price_3",this));
            mlist.add(PreferenceUtil.getValue("shop_price_4",this));
            mlist.add(PreferenceUtil.getValue("shop_price_5",this));
            mlist.add(PreferenceUtil.getValue("shop_price_6",this));
            mlist.add(PreferenceUtil.getValue("shop_price_7",this));
        }else if(null!=PreferenceUtil.getValue("shop_price_6",this)&&!StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_6",this))){
            mlist.add(PreferenceUtil.getValue("shop_price_1",this));
            mlist.add(PreferenceUtil.getValue("shop_price_2",this));
            mlist.add(PreferenceUtil.getValue("shop_price_3",this));
            mlist.add(PreferenceUtil.getValue("shop_price_4",this));
            mlist.add(PreferenceUtil.getValue("shop_price_5",this));
            mlist.add(PreferenceUtil.getValue("shop_price_6",this));
        }else if(null!=PreferenceUtil.getValue("shop_price_5",this)&&!StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_5",this))){
            mlist.add(PreferenceUtil.getValue("shop_price_1",this));
            mlist.add(PreferenceUtil.getValue("shop_price_2",this));
            mlist.add(PreferenceUtil.getValue("shop_price_3",this));
            mlist.add(PreferenceUtil.getValue("shop_price_4",this));
            mlist.add(PreferenceUtil.getValue("shop_price_5",this));
        }else if(null!=PreferenceUtil.getValue("shop_price_4",this)&&!StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_4",this))){
            mlist.add(PreferenceUtil.getValue("shop_price_1",this));
            mlist.add(PreferenceUtil.getValue("shop_price_2",this));
            mlist.add(PreferenceUtil.getValue("shop_price_3",this));
            mlist.add(PreferenceUtil.getValue("shop_price_4",this));
        }else if(null!=PreferenceUtil.getValue("shop_price_3",this)&&!StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_3",this))){
            mlist.add(PreferenceUtil.getValue("shop_price_1",this));
            mlist.add(PreferenceUtil.getValue("shop_price_2",this));
            mlist.add(PreferenceUtil.getValue("shop_price_3",this));
        }else if(null!=PreferenceUtil.getValue("shop_price_2",this)&&!StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_2",this))){
            mlist.add(PreferenceUtil.getValue("shop_price_1",this));
            mlist.add(PreferenceUtil.getValue("shop_price_2",this));
        }else if(null!=PreferenceUtil.getValue("shop_price_1",this)&&!StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_1",this))){
            mlist.add(PreferenceUtil.getValue("shop_price_1",this));
        }
    }

    /**
     * Type 1 replaces the name text and type 2 the description text, both with the "content"
     * extra. Type 10 takes an address string and a parcelable location, keeps both in fields for
     * the update button, and shows the address. Any other type, including the default 0 when the
     * extra is missing, changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        type = intent.getIntExtra("type",0);
        content = intent.getStringExtra("content");
        switch (type){
            case 1:

                tvStoreName.setText(content);
                break;
            case 2:
                tvStoreInfo.setText(content);
                break;
            case 10:
                //店铺地址的
                address = intent.getStringExtra("address");
                shopLocation = intent.getParcelableExtra("location");
                tvStoreAddress.setText(address);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // A new receiver per resume pairs with the unregister in onPause; registering the same
        // receiver twice without unregistering would not be balanced.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiveType.UPDATEDATAPHONE);
        registerReceiver(receiveBroadCast,filter);
    }
    @Override
    public void initView() {

    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                ActivityManager.getScreenManager().popActivity(this);
                break;
            case R.id.tv_updata:
                // Passes the current name and description texts, the address and location fields
                // (null if no address result has arrived), the whole picture list, and the marker
                // "STORE" under key "ISS".
                Intent i = new Intent(this, RegisterInfoActivity.class);
                i.putExtra("StoreName",tvStoreName.getText().toString());
                i.putExtra("StoreInfo",tvStoreInfo.getText().toString());
                i.putExtra("address",address);
                i.putExtra("loca",shopLocation);
                i.putExtra("ima",mlist);
                i.putExtra("ISS","STORE");
                startActivity(i);
                break;
            case R.id.rl_store_info:
                // Opens the text editor for the description with type 2, the same type onNewIntent
                // maps to the description text. Request code 33 is not handled in
                // onActivityResult, so its result reaches only the superclass.
                String StoreInfo = tvStoreInfo.getText().toString();
                Intent intent = new Intent(this, TextEditingActivity.class);
                intent.putExtra("title","个人描述");
                intent.putExtra("content",StoreInfo);
                intent.putExtra("type",2);
                intent.putExtra("flag",flag);
                startActivityForResult(intent,33);

                break;
            case R.id.rl_store_name:
                // Opens the text editor for the name with type 1, which onNewIntent maps to the
                // name text. This one is not started for a result.
                String StoreName = tvStoreName.getText().toString();
                Intent intent1 = new Intent(this, TextEditingActivity.class);
                intent1.putExtra("title","从业时间");
                intent1.putExtra("content",StoreName);
                intent1.putExtra("type",1);
                intent1.putExtra("flag",flag);
                startActivity(intent1);
                break;
            case R.id.rl_store_address:
                // Opens the address map with request code 22, which onActivityResult does not act
                // on; address and location are read in onNewIntent type 10.
                Intent intent2 = new Intent(this, ShopAddressMap3.class);
                intent2.putExtra("flag",flag);
                startActivityForResult(intent2,22);

                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the binder's unbind, which nulls every bound view field; no view field may be used
        // after this.
        ButterKnife.unbind(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("-gridview 的点击事件--",position+",,,,"+mlist.size());
        if (position == mlist.size()) {
            Log.e("-gridview 的点击事件--",mlist+"");
            Intent intent = new Intent(parent.getContext(), MultiImageSelector2Activity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // 图片选择模式
            intent.putExtra("select_count_mode", 1);
            // 默认选择图片,回填选项(支持String ArrayList)
            if("regiter".equals(flag)){
                intent.putExtra("default_list", mlist);
                intent.putExtra("size",0);
            }else{
                intent.putExtra("size",mlist.size());
            }
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        //长按删除图片
        if("personal_center".equals(flag) && position < mlist.size()) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setMessage("你确定删除该图片吗");
            // The confirm action sits on the negative button and cancel on the positive one, so
            // only the negative button sends the deletion.
            builder2.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("user_id", PreferenceUtil.getValue("id", StoreInfo2Activity.this));
                    JSONObject object = new JSONObject();
                    // Builds the list that would remain after removal and renumbers it from 1. For
                    // example, removing index 1 from [a, b, c] sends
                    // {"shop_price_1":"a","shop_price_2":"c"}, so c moves from slot 3 to slot 2.
                    ArrayList<String> list = new ArrayList<String>();
                    list.addAll(mlist);
                    list.remove(position);
                    try {
                        for (int i = 0; i < list.size(); i++) {
                            object.put("shop_price_" + (i + 1), list.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("shop_price", object.toString());
                    Log.e("删除图片上传的数据shop_price---", object.toString());
                    // Passes the count before removal. mlist itself changes only in success, so
                    // after a failed request the grid still shows the picture.
                    ConsultService.me.deteleima(context, mlist.size(), params, new BaseService.ServiceCallBack() {
                        @Override
                        public void success() {
                            Toast.makeText(context, "删除图片成功", Toast.LENGTH_SHORT).show();
                            // Removes by the position captured when the dialog opened; this
                            // matches the sent data only if mlist has not changed since.
                            mlist.remove(position);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void erro(String erro) {
                            Toast.makeText(context, erro, Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.dismiss();
                }
            });
            builder2.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder2.create();
            builder2.show();
        }
        // Returns false in every case, including after showing the dialog.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            if (data != null) {
                if("personal_center".equals(flag)) {
                    ArrayList<String> mlist1 = new ArrayList<>();
                    mlist1 = data.getStringArrayListExtra("select_result");
                    Log.e("----接收多图选择返回------", mlist1+flag);
                    RequestParams params =new RequestParams();
                    params.addBodyParameter("uid",PreferenceUtil.getValue("id",this));
                    // New files are numbered after the existing pictures: with k pictures already
                    // in mlist, picked entry i goes under key shop_price_(k+1+i), stopping at
                    // shop_price_8. For example, with two existing pictures and three picked, they
                    // go to shop_price_3, 4 and 5. With eight or more existing pictures no file is
                    // added, yet the request is still sent.
                    if(null!=mlist){
                        if(mlist.size()==0){
                            if(mlist1.size()==1){
                                params.addBodyParameter("shop_price_1",new File(mlist1.get(0)));
                            }else if(mlist1.size()==2){
                                params.addBodyParameter("shop_price_1",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(1)));
                            }else if(mlist1.size()==3){
                                params.addBodyParameter("shop_price_1",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(2)));
                            }else if(mlist1.size()==4){
                                params.addBodyParameter("shop_price_1",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(3)));
                            }else if(mlist1.size()==5){
                                params.addBodyParameter("shop_price_1",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(4)));
                            }else if(mlist1.size()==6){
                                params.addBodyParameter("shop_price_1",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(4)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(5)));
                            }else if(mlist1.size()==7){
                                params.addBodyParameter("shop_price_1",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(4)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(5)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(6)));
                            }else if(mlist1.size()==8){
                                params.addBodyParameter("shop_price_1",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(4)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(5)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(6)));
                                params.addBodyParameter("shop_price_8",new File(mlist1.get(7)));
                            }
                        }else if(mlist.size()==1){
                            if(mlist1.size()==1){
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(0)));
                            }else if(mlist1.size()==2){
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(1)));
                            }else if(mlist1.size()==3){
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(2)));
                            }else if(mlist1.size()==4){
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(3)));
                            }else if(mlist1.size()==5){
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(4)));
                            }else if(mlist1.size()==6){
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(4)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(5)));
                            }else {
                                // This final branch sends the first seven picked entries as slots
                                // 2 to 8, so it expects at least seven entries.
                                params.addBodyParameter("shop_price_2",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(4)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(5)));
                                params.addBodyParameter("shop_price_8",new File(mlist1.get(6)));
                            }

                        }else if(mlist.size()==2){
                            if(mlist1.size()==1){
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(0)));
                            }else if(mlist1.size()==2){
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(1)));
                            }else if(mlist1.size()==3){
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(2)));
                            }else if(mlist1.size()==4){
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(3)));
                            }else if(mlist1.size()==5){
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(4)));
                            }else {
                                params.addBodyParameter("shop_price_3",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(4)));
                                params.addBodyParameter("shop_price_8",new File(mlist1.get(5)));
                            }

                        }else if(mlist.size()==3){
                            if(mlist1.size()==1){
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(0)));
                            }else if(mlist1.size()==2){
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(1)));
                            }else if(mlist1.size()==3){
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(2)));
                            }else if(mlist1.size()==4){
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(3)));
                            }else {
                                params.addBodyParameter("shop_price_4",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(3)));
                                params.addBodyParameter("shop_price_8",new File(mlist1.get(4)));
                            }

                        }else if(mlist.size()==4){
                            if(mlist1.size()==1){
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(0)));
                            }else if(mlist1.size()==2){
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(1)));
                            }else if(mlist1.size()==3){
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(2)));
                            }else {
                                params.addBodyParameter("shop_price_5",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(2)));
                                params.addBodyParameter("shop_price_8",new File(mlist1.get(3)));
                            }

                        }else if(mlist.size()==5){
                            if(mlist1.size()==1){
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(0)));
                            }else if(mlist1.size()==2){
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(1)));
                            }else {
                                params.addBodyParameter("shop_price_6",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(1)));
                                params.addBodyParameter("shop_price_8",new File(mlist1.get(2)));
                            }

                        }else if(mlist.size()==6){
                            if(mlist1.size()==1){
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(0)));
                            }else {
                                params.addBodyParameter("shop_price_7",new File(mlist1.get(0)));
                                params.addBodyParameter("shop_price_8",new File(mlist1.get(1)));
                            }

                        }else if(mlist.size()==7){
                                // With seven existing pictures only slot 8 is free, so only the
                                // first picked entry is sent.
                                params.addBodyParameter("shop_price_8",new File(mlist1.get(0)));
                        }

                    }
                    for (int i=0;i<mlist1.size();i++){
                        imagePath = "file://"+mlist1.get(i);
                        mlist1.set(i,"file://"+mlist1.get(i));
                        Log.e("----接收多图选择遍历iii------", imagePath);
                    }
                    // mlist grows before the request returns. On success and on failure alike it is
                    // reloaded from the saved pictures (their URLs) before the grid refresh.
                    mlist.addAll(mlist1);
                    ConsultService.me.addima(context,params,new BaseService.ServiceCallBack() {
                        @Override
                        public void success() {
                            // Both outcomes clear and reload from preferences, so the grid shows
                            // whatever stored values are present at that moment.
                            ToastUtil.getNormalToast(StoreInfo2Activity.this.getBaseContext(),"个性展示图片添加成功！");
                            mlist.clear();
                            setData();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void erro(String erro) {
                            Toast.makeText(context, erro, Toast.LENGTH_SHORT).show();
                            mlist.clear();
                            setData();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else if("regiter".equals(flag)){
                    // 获取返回的图片列表
                    mlist.clear();
                    // Registration mode does no upload: the picker result, which started from the
                    // current list, replaces mlist in full.
                    mlist.addAll(data.getStringArrayListExtra("select_result"));
                    adapter.notifyDataSetChanged();
                }
            }

        }
        // Called on every result, including request codes this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver created in the matching onResume, so the text refresh does not
        // run while the screen is in the background.
        unregisterReceiver(receiveBroadCast);
    }
    /**
     * Inner class so it can write to the activity's views; on the update action it refreshes only
     * name and description from preferences, not the address or pictures.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ReceiveType.UPDATEDATAPHONE)){
                // A missing or empty stored id shows a failure toast instead of touching the
                // views.
                if(null!=PreferenceUtil.getValue("id",getBaseContext())&&!PreferenceUtil.getValue("id",getBaseContext()).equals("")){
                    tvStoreName.setText(PreferenceUtil.getValue("shop_name",getBaseContext()));
                    tvStoreInfo.setText(PreferenceUtil.getValue("shop_explain",getBaseContext()));
                }else{
                    ToastUtil.getNormalToast(getBaseContext(),"获取用户信息失败");

                }
            }
        }
    }
}
