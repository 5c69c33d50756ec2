/*
 * Lets a shop owner view and edit a shop's name, description, address and up to eight promotional
 * pictures, with the "flag" extra choosing between a registration mode and a personal-centre mode.
 * Text edits happen in other screens, and their answers come back through onNewIntent. Each
 * picture slot opens a dialog to delete the picture, pick one from the gallery or take a photo;
 * both sources feed a square crop, whose result is saved as headImageN.png. In registration mode a
 * cropped picture is shown at once, and the submit button hands the saved file paths to
 * RegisterInfoActivity. In personal-centre mode each crop is uploaded on a background thread
 * before it is shown. In either mode a delete posts the remaining local pictures through the
 * Volley queue, then stores the server's picture list in preferences and redraws it with
 * setDataIma. The fields photoIndex, path and resultBmp to resultBmp8 carry state from the picker
 * callbacks to the upload and the view update.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.ActivityManager;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.FileUtil;
import net.galtenex.yanbaba.opto.util.ImageUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.util.UploadUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture slots are numbered 1 to 8 throughout. A slot's number fixes its view, its local file
 * headImageN.png, its server key shop_price_N and its three request codes: gallery 2N−2, camera
 * 2N−1 and crop 20+N.
 */
public class StoreInfoActivity extends BaseActivity {

    private ImageView iv_return;  //返回
    private TextView tv_updata;  //上传  提交
    private RelativeLayout rl_title;  //标题
    private TextView tv_ic_store_name;  //图标 店铺名称
    private TextView tv_store_name;  //店铺名称
    private ImageView iv_line1;  //下划线1
    private RelativeLayout rl_store_name;  //店铺名称  选项
    private TextView tv_store_address;  //店铺地址
    private TextView et_store_address;
    private ImageView iv_line2;  //下划线2
    private RelativeLayout rl_store_address;  //店铺地址  选项
    private TextView tv_ic_store_info;  //图标 店铺说明
    private TextView tv_store_info;  //店铺说明
    private RelativeLayout rl_store_info;  //图标 说明  选项
    /**
     * The eight slots are revealed in order. A slot becomes visible when the one before it gets a
     * picture after a crop, or when setDataIma finds stored pictures up to the slot before it.
     */
    private ImageView store_info_ima1;  //第一张图片
    private ImageView store_info_ima2;  //第二张图片
    private ImageView store_info_ima3;  //第三张图片
    private ImageView store_info_ima4;  //第四张图片
    private ImageView store_info_ima5;  //第五张图片
    private ImageView store_info_ima6;  //第六张图片
    private ImageView store_info_ima7;  //第七张图片
    private ImageView store_info_ima8;  //第八张图片

    /**
     * Set only by the type 10 branch of onNewIntent and forwarded as the "address" extra on
     * submit; it stays null if that branch never ran, even though the text view may show a value
     * from the launching intent.
     */
    String address;

    /**
     * Set together with address from the "location" parcelable and forwarded as the "loca" extra;
     * it is null until a type 10 intent arrives.
     */
    LatLng shopLocation;

    /**
     * Filled by InitGongG from the server reply, with an empty string for any key the reply lacks,
     * and then copied into preferences under the same names so setDataIma can read them.
     */
    String shop_price_1;
    String shop_price_2;
    String shop_price_3;
    String shop_price_4;
    String shop_price_5;
    String shop_price_6;
    String shop_price_7;
    String shop_price_8;

    //相册
    public static final String IMAGE_UNSPECIFIED = "image/*";

    //结果
    public static final int PHOTORESOULT1 = 21;
    /**
     * Crop request codes are 20 plus the slot number (21 to 28). This keeps them apart from the
     * gallery codes 0, 2, …, 14 and the camera codes 1, 3, …, 15 that onActivityResult also
     * handles.
     */
    public static final int PHOTORESOULT2 = 22;
    public static final int PHOTORESOULT3 = 23;
    public static final int PHOTORESOULT4 = 24;
    public static final int PHOTORESOULT5 = 25;
    public static final int PHOTORESOULT6 = 26;
    public static final int PHOTORESOULT7 = 27;
    public static final int PHOTORESOULT8 = 28;


    //是否编辑
    private String flag;

    //出现想选框
    private String[] photos = {"删除", "从相册中选择", "拍照"};

    /**
     * Created in onCreate and shown by InitQueue while a delete request is pending; both the
     * success and the error listener stop it.
     */
    private CustomProgressDialog progressDialog = null;

    //变量接收内容


    private int type;

    /**
     * type and content keep the values from the most recent onNewIntent call; nothing else in the
     * shown code reads them afterwards.
     */
    private String content;

    /**
     * Shared loader that setDataIma uses to fetch the stored picture addresses asynchronously into
     * the slot views.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Built in initView with a placeholder, empty-URI and failure image all set to the same head
     * image, plus memory and disk caching.
     */
    private DisplayImageOptions options;

    /**
     * Last picked or captured image path. Every gallery branch and every camera branch overwrites
     * it, whatever the slot, so it only reflects the most recent pick.
     */
    private String path = "";

    private String path2 = "";

    private String path3 = "";

    private String path4 = "";

    private String path5 = "";

    private String path6 = "";

    private String path7 = "";

    private String path8 = "";

    /**
     * Square copy of the cropped slot 1 picture. It is kept in a field because the cropped bitmap
     * itself is recycled, and updateUserIcon needs this copy to show the picture once the upload
     * succeeds.
     */
    private Bitmap resultBmp = null;

    private Bitmap resultBmp2 = null;

    private Bitmap resultBmp3 = null;

    private Bitmap resultBmp4 = null;

    private Bitmap resultBmp5 = null;

    private Bitmap resultBmp6 = null;

    private Bitmap resultBmp7 = null;

    private Bitmap resultBmp8 = null;

    /**
     * Volley queue that carries the delete request from InitQueue; onStop cancels every request in
     * it.
     */
    private RequestQueue rQueue;

    /**
     * Slot number (1 to 8) of the most recent crop result. onActivityResult sets it before
     * inspecting the result. updateUserIcon reads it twice: once to pick the file to upload, and
     * again on the main thread to pick which view to update.
     */
    private  int photoIndex=1;

    //接收修改信息广播
    private ReceiveBroadCast receiveBroadCast;


    /**
     * Creates the progress dialog and the request queue that the delete flow depends on; view
     * setup happens in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog must exist before InitQueue runs, because InitQueue calls
        // createDialog and stopProgressDialog on it without a null check.
        progressDialog = new CustomProgressDialog(this);
        // One queue per activity instance; it is emptied in onStop but never recreated, so later
        // deletes keep using the same queue.
        rQueue = Volley.newRequestQueue(this);
    }

    /**
     * Binds the views, fills the three texts from the launching intent and then adapts the screen
     * to the flag. "regiter" shows the submit button. "personal_center" hides it, replaces the
     * texts with stored preferences, draws the stored pictures and, when shop_type is "0",
     * disables every editable row and slot. Any other or missing flag keeps the intent texts and
     * the layout's own submit visibility.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_store_info);

        iv_return = (ImageView) findViewById(R.id.iv_return);  //返回
        tv_updata = (TextView) findViewById(R.id.tv_updata);   //提交

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);  //标题

        tv_ic_store_name = (TextView) findViewById(R.id.tv_ic_store_name);//图标 店铺名
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);//店铺名
        iv_line1 = (ImageView) findViewById(R.id.iv_line1);//下划线1
        rl_store_name = (RelativeLayout) findViewById(R.id.rl_store_name);//店铺名  选项

        et_store_address = (TextView) findViewById(R.id.et_store_address);//店铺地址  图标
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);//地址
        iv_line2 = (ImageView) findViewById(R.id.iv_line2);//下划线2
        rl_store_address = (RelativeLayout) findViewById(R.id.rl_store_address);//地址  选项

        tv_ic_store_info = (TextView) findViewById(R.id.tv_ic_store_info);//店铺说明
        tv_store_info = (TextView) findViewById(R.id.tv_store_info);//说明
        rl_store_info = (RelativeLayout) findViewById(R.id.rl_store_info);

        store_info_ima1 = (ImageView) findViewById(R.id.store_info_ima1);
        store_info_ima2 = (ImageView) findViewById(R.id.store_info_ima2);
        store_info_ima3 = (ImageView) findViewById(R.id.store_info_ima3);
        store_info_ima4 = (ImageView) findViewById(R.id.store_info_ima4);
        store_info_ima5 = (ImageView) findViewById(R.id.store_info_ima5);
        store_info_ima6 = (ImageView) findViewById(R.id.store_info_ima6);
        store_info_ima7 = (ImageView) findViewById(R.id.store_info_ima7);
        store_info_ima8 = (ImageView) findViewById(R.id.store_info_ima8);

        // Thirteen views get this activity as click listener: return, submit, three text rows and
        // eight slots. For non-owners the setEnabled(false) calls further down stop taps on the
        // rows and slots, while the return button keeps working.
        initOnclick();


        //接收编辑过的
        Intent intent = getIntent();

        //判断标识
        flag = intent.getStringExtra("flag");

        // These intent values are shown in every mode, but the personal_center branch below
        // overwrites all three with stored preferences.
        tv_store_name.setText(intent.getStringExtra("shopName"));

        tv_store_address.setText(intent.getStringExtra("workingPosition"));

        tv_store_info.setText(intent.getStringExtra("shopExplain"));


        // RGB_565 stores two bytes per pixel instead of four, which halves the memory per cached
        // image at the cost of transparency.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_head) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.image_head) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_head) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转、翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象

        //根据标识
        if ("regiter".equals(flag)) {//是注册进来 显示出提交

            // In registration mode nothing is loaded from preferences. The pictures exist only as
            // local files until submit passes their paths on.
            tv_updata.setVisibility(View.VISIBLE);

        } else if ("personal_center".equals(flag)) {  //个人中心进来的隐藏提交


            // The personal-centre screen has no submit step, because each picture change is sent
            // to the server on its own.
            tv_updata.setVisibility(View.GONE);

            // Stored values replace the intent texts set above, so in this mode the launching
            // intent's shopName, workingPosition and shopExplain have no visible effect.
            tv_store_name.setText(PreferenceUtil.getValue("shop_name", this));

            tv_store_address.setText(PreferenceUtil.getValue("working_position", this));

            tv_store_info.setText(PreferenceUtil.getValue("shop_explain", this));


            // Draws the stored pictures before the owner check, so non-owners still see them even
            // though the slots are then disabled.
            setDataIma();

            // A shop_type of "0" marks a non-owner. Only the three rows and the eight slots are
            // disabled; the return button stays active, and the toast explains why taps do
            // nothing.
            if ("0".equals(PreferenceUtil.getValue("shop_type", this))) {
                //非店主不能修改

                ToastUtil.getNormalToast(this, "提示：非店主不能修改店铺信息");
                rl_store_name.setEnabled(false);

                rl_store_address.setEnabled(false);

                rl_store_info.setEnabled(false);

                store_info_ima1.setEnabled(false);
                store_info_ima2.setEnabled(false);
                store_info_ima3.setEnabled(false);
                store_info_ima4.setEnabled(false);
                store_info_ima5.setEnabled(false);
                store_info_ima6.setEnabled(false);
                store_info_ima7.setEnabled(false);
                store_info_ima8.setEnabled(false);
            }

        }


        // Runs in every mode after the branch above, so slot 1 always carries the add-picture
        // background, behind any image setDataIma loads into it.
        store_info_ima1.setBackgroundResource(R.mipmap.icon_addpic_focused);


    }


    /*
        个人中心进入 显示图片
     */
    private void setDataIma() {

        // Checks the highest slot first and stops at the first non-empty stored address. With N
        // stored pictures it shows slots 1 to N+1 (capped at 8), loads pictures 1 to N and puts
        // the add-picture background on slot N+1. For example, with shop_price_1 to shop_price_3
        // set, the shop_price_3 branch shows slots 1 to 4, loads three images and marks slot 4.
        // Slots are only made visible here, never hidden, and lower slots are loaded without
        // checking that their own values are non-empty.
        if (PreferenceUtil.getValue("shop_price_8", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_8", this))) {  //都有显示第八个
            store_info_ima1.setVisibility(View.VISIBLE);
            store_info_ima2.setVisibility(View.VISIBLE);
            store_info_ima3.setVisibility(View.VISIBLE);
            store_info_ima4.setVisibility(View.VISIBLE);
            store_info_ima5.setVisibility(View.VISIBLE);
            store_info_ima6.setVisibility(View.VISIBLE);
            store_info_ima7.setVisibility(View.VISIBLE);
            store_info_ima8.setVisibility(View.VISIBLE);

            // With all eight stored, every slot is filled and no slot gets the add-picture
            // background.
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_1", this), store_info_ima1);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_2", this), store_info_ima2);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_3", this), store_info_ima3);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_4", this), store_info_ima4);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_5", this), store_info_ima5);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_6", this), store_info_ima6);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_7", this), store_info_ima7);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_8", this), store_info_ima8);


        } else if (PreferenceUtil.getValue("shop_price_7", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_7", this))) { //显示七
            store_info_ima1.setVisibility(View.VISIBLE);
            store_info_ima2.setVisibility(View.VISIBLE);
            store_info_ima3.setVisibility(View.VISIBLE);
            store_info_ima4.setVisibility(View.VISIBLE);
            store_info_ima5.setVisibility(View.VISIBLE);
            store_info_ima6.setVisibility(View.VISIBLE);
            store_info_ima8.setVisibility(View.VISIBLE);
            store_info_ima7.setVisibility(View.VISIBLE);

            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_1", this), store_info_ima1);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_2", this), store_info_ima2);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_3", this), store_info_ima3);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_4", this), store_info_ima4);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_5", this), store_info_ima5);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_6", this), store_info_ima6);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_7", this), store_info_ima7);
            store_info_ima8.setBackgroundResource(R.mipmap.icon_addpic_focused);


        } else if (PreferenceUtil.getValue("shop_price_6", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_6", this))) { //显示六
            store_info_ima1.setVisibility(View.VISIBLE);
            store_info_ima2.setVisibility(View.VISIBLE);
            store_info_ima3.setVisibility(View.VISIBLE);
            store_info_ima4.setVisibility(View.VISIBLE);
            store_info_ima5.setVisibility(View.VISIBLE);
            store_info_ima7.setVisibility(View.VISIBLE);
            store_info_ima6.setVisibility(View.VISIBLE);

            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_1", this), store_info_ima1);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_2", this), store_info_ima2);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_3", this), store_info_ima3);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_4", this), store_info_ima4);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_5", this), store_info_ima5);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_6", this), store_info_ima6);
            store_info_ima7.setBackgroundResource(R.mipmap.icon_addpic_focused);


        } else if (PreferenceUtil.getValue("shop_price_5", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_5", this))) { //显示五
            store_info_ima1.setVisibility(View.VISIBLE);
            store_info_ima2.setVisibility(View.VISIBLE);
            store_info_ima3.setVisibility(View.VISIBLE);
            store_info_ima4.setVisibility(View.VISIBLE);
            store_info_ima6.setVisibility(View.VISIBLE);
            store_info_ima5.setVisibility(View.VISIBLE);

            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_1", this), store_info_ima1);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_2", this), store_info_ima2);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_3", this), store_info_ima3);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_4", this), store_info_ima4);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_5", this), store_info_ima5);
            store_info_ima6.setBackgroundResource(R.mipmap.icon_addpic_focused);

        } else if (PreferenceUtil.getValue("shop_price_4", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_4", this))) { //显示四
            store_info_ima1.setVisibility(View.VISIBLE);
            store_info_ima2.setVisibility(View.VISIBLE);
            store_info_ima3.setVisibility(View.VISIBLE);
            store_info_ima5.setVisibility(View.VISIBLE);
            store_info_ima4.setVisibility(View.VISIBLE);

            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_1", this), store_info_ima1);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_2", this), store_info_ima2);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_3", this), store_info_ima3);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_4", this), store_info_ima4);
            store_info_ima5.setBackgroundResource(R.mipmap.icon_addpic_focused);

        } else if (PreferenceUtil.getValue("shop_price_3", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_3", this))) { //显示三
            store_info_ima1.setVisibility(View.VISIBLE);
            store_info_ima2.setVisibility(View.VISIBLE);
            store_info_ima4.setVisibility(View.VISIBLE);
            store_info_ima3.setVisibility(View.VISIBLE);

            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_1", this), store_info_ima1);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_2", this), store_info_ima2);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_3", this), store_info_ima3);
            store_info_ima4.setBackgroundResource(R.mipmap.icon_addpic_focused);

        } else if (PreferenceUtil.getValue("shop_price_2", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_2", this))) { //显示二
            store_info_ima1.setVisibility(View.VISIBLE);
            store_info_ima3.setVisibility(View.VISIBLE);
            store_info_ima2.setVisibility(View.VISIBLE);

            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_1", this), store_info_ima1);
            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_2", this), store_info_ima2);
            store_info_ima3.setBackgroundResource(R.mipmap.icon_addpic_focused);

        } else if (PreferenceUtil.getValue("shop_price_1", this) != null && !StringUtil.isEmpty(PreferenceUtil.getValue("shop_price_1", this))) { //显示一
            store_info_ima1.setVisibility(View.VISIBLE);
            store_info_ima2.setVisibility(View.VISIBLE);

            imageLoader.displayImage(PreferenceUtil.getValue("shop_price_1", this), store_info_ima1);
            store_info_ima2.setBackgroundResource(R.mipmap.icon_addpic_focused);

        } else {
            //都没有
            store_info_ima1.setBackgroundResource(R.mipmap.icon_addpic_focused);

        }


    }

    /**
     * Receives answers from the editing and map screens when this existing instance is handed a
     * new intent. Type 1 replaces the name and type 2 the description, both with "content". Type
     * 10 takes "address" and the "location" parcelable. Any other type, including the default 0
     * when the extra is missing, changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        type = intent.getIntExtra("type", 0);

        content = intent.getStringExtra("content");

        // The type values match the ones viewClick sends to TextEditingActivity: 1 for the name
        // row and 2 for the description row.
        switch (type) {
            case 1: //店铺名称
                tv_store_name.setText(content);
                break;
            case 2://店铺说明
                tv_store_info.setText(content);
                break;

            case 10://接收地址
                // The address is kept in a field as well as shown, because the submit intent reads
                // the field, not the text view.
                address = intent.getStringExtra("address");

                // A null location is stored as is and passed on unchanged as the "loca" extra.
                shopLocation = intent.getParcelableExtra("location");


                tv_store_address.setText(address);
                break;
        }


    }

    /**
     * A new receiver is created and registered on every resume and released in onPause. Preference
     * changes are therefore only picked up while the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // The filter lists only UPDATEDATAPHONE, and ReceiveBroadCast checks the action again
        // before acting.
        intentFilter.addAction(ReceiveType.UPDATEDATAPHONE);
        registerReceiver(receiveBroadCast, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume. Unregistering a receiver that is not
        // currently registered throws IllegalArgumentException.
        unregisterReceiver(receiveBroadCast);
    }

    /**
     * Registers this activity as click listener on every interactive view; viewClick then tells
     * them apart by view id.
     */
    private void initOnclick() {
        rl_store_name.setOnClickListener(this);
        rl_store_info.setOnClickListener(this);
        rl_store_address.setOnClickListener(this);
        tv_updata.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        store_info_ima1.setOnClickListener(this);
        store_info_ima2.setOnClickListener(this);
        store_info_ima3.setOnClickListener(this);
        store_info_ima4.setOnClickListener(this);
        store_info_ima5.setOnClickListener(this);
        store_info_ima6.setOnClickListener(this);
        store_info_ima7.setOnClickListener(this);
        store_info_ima8.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. The text rows open other screens, submit builds the
     * registration intent, and each slot opens the same three-item dialog with its own slot number
     * and request codes.
     */
    @Override
    public void viewClick(View v) {

        switch (v.getId()) {
            case R.id.iv_return://返回
                // Leaves the screen through the shared activity manager, without handing any
                // result back.
                ActivityManager.getScreenManager().popActivity(this);
                break;
            // Submit: forwards the edited texts, the address, the location and the paths of the
            // locally saved slot pictures to RegisterInfoActivity.
            case R.id.tv_updata: //完成  注册 跳转
                Intent i = new Intent(this, RegisterInfoActivity.class);


                // The name and description are read from the text views, so edits received through
                // onNewIntent are included.
                i.putExtra("StoreName", tv_store_name.getText().toString());//店铺名称

                i.putExtra("StoreInfo", tv_store_info.getText().toString());//店铺介绍


                // Uses the address field, not the text view, so this is null unless a type 10
                // intent arrived.
                i.putExtra("address", address);////店铺地址

                i.putExtra("loca", shopLocation);//店铺经纬度


                // Each ima extra holds the local file path only when initDownPath finds that file,
                // and an empty string otherwise, so the receiver always gets all eight keys. For
                // example, with pictures saved for slots 1 and 2, ima1 and ima2 hold paths and
                // ima3 to ima8 are "".
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage1.png")) {
                    i.putExtra("ima1", FileUtil.getSDRoot() + "/image/headImage1.png");
                } else {
                    i.putExtra("ima1", "");
                }

                // The same existence check applies to slot 2 and to each slot below.
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage2.png")) {
                    i.putExtra("ima2", FileUtil.getSDRoot() + "/image/headImage2.png");
                } else {
                    i.putExtra("ima2", "");
                }

                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage3.png")) {
                    i.putExtra("ima3", FileUtil.getSDRoot() + "/image/headImage3.png");
                } else {
                    i.putExtra("ima3", "");
                }

                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage4.png")) {
                    i.putExtra("ima4", FileUtil.getSDRoot() + "/image/headImage4.png");
                } else {
                    i.putExtra("ima4", "");
                }


                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage5.png")) {
                    i.putExtra("ima5", FileUtil.getSDRoot() + "/image/headImage5.png");
                } else {
                    i.putExtra("ima5", "");
                }


                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage6.png")) {
                    i.putExtra("ima6", FileUtil.getSDRoot() + "/image/headImage6.png");
                } else {
                    i.putExtra("ima6", "");
                }


                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage7.png")) {
                    i.putExtra("ima7", FileUtil.getSDRoot() + "/image/headImage7.png");
                } else {
                    i.putExtra("ima7", "");
                }


                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage8.png")) {
                    i.putExtra("ima8", FileUtil.getSDRoot() + "/image/headImage8.png");
                } else {
                    i.putExtra("ima8", "");
                }

                // Constant extra that is set the same way on every submit from this screen.
                i.putExtra("ISS","STORE");

                // The log line prints all eight built paths whether or not the files exist, so it
                // can differ from the ima extras actually sent.
                Log.e("获取我我传递的参数","StoreName---"+tv_store_name.getText().toString()+
                        "StoreInfo---"+tv_store_info.getText().toString()+
                        "address---"+address+"shopLocation---"+shopLocation+"ima1---"+FileUtil.getSDRoot() + "/image/headImage1.png"+
                        "ima2---"+FileUtil.getSDRoot() + "/image/headImage2.png"+
                        "ima3---"+FileUtil.getSDRoot() + "/image/headImage3.png"+
                        "ima4---"+FileUtil.getSDRoot() + "/image/headImage4.png"+
                        "ima5---"+FileUtil.getSDRoot() + "/image/headImage5.png"+
                        "ima6---"+FileUtil.getSDRoot() + "/image/headImage6.png"+
                        "ima7---"+FileUtil.getSDRoot() + "/image/headImage7.png"+
                        "ima8---"+FileUtil.getSDRoot() + "/image/headImage8.png"
                );

                startActivity(i);
                break;
            // Opens the editor with the current description. Type 2 makes the answer land in
            // onNewIntent's description case, and the flag is passed on unchanged.
            case R.id.rl_store_info:  //店铺说明
                String StoreInfo = tv_store_info.getText().toString();
                Intent intent1 = new Intent(this, TextEditingActivity.class);
                intent1.putExtra("title", "店铺说明");
                intent1.putExtra("content", StoreInfo);
                intent1.putExtra("type", 2);
                intent1.putExtra("flag", flag);
                startActivity(intent1);
                break;

            // Slot 1 dialog. Gallery uses request 0, camera uses request 1, and both lead to crop
            // request PHOTORESOULT1 (21).
            case R.id.store_info_ima1:  //点击第一个
                AlertDialog builder = new AlertDialog.Builder(this).setTitle("店铺宣传图")
                        .setItems(photos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position in the photos array: 0 delete, 1 pick from
                                // the gallery, 2 take a photo.
                                switch (which) {
                                    case 0:  //删除图片
                                        // Deleting goes to the server in either mode, through
                                        // deleteUserIcon and InitQueue.
                                        deleteUserIcon(1);//删除
                                        break;
                                    case 1: //从照相册中
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // Request code 0 routes the pick to the slot 1 gallery
                                        // branch of onActivityResult.
                                        startActivityForResult(intent, 0); //根据这个值，判断是是哪个程序的回帖
                                        break;
                                    case 2: //拍照
                                        /**下面这句话是调用相机的，没什么好说的*/
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        /**下面这句话也和选择照片一样，是创建一个URI*/
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                        /**开启一个带有返回值的Activity*/
                                        startActivityForResult(intent2, 1);
                                        // Request 1 lands in the camera branch, which reads the
                                        // shared temp.jpg back from external storage and crops it
                                        // for slot 1.
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; no request is started.
                                dialog.dismiss();
                            }
                        }).create();

                // The dialog is rebuilt on every tap, so each one captures the current slot's
                // request codes.
                builder.show();
                break;


            // Slot 2 dialog. Gallery uses request 2, camera uses request 3, and both lead to crop
            // request PHOTORESOULT2 (22).
            case R.id.store_info_ima2:  //点击第二个
                AlertDialog builder2 = new AlertDialog.Builder(this).setTitle("店铺宣传图")
                        .setItems(photos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:  //删除图片
                                        deleteUserIcon(2);//删除
                                        break;
                                    case 1: //从照相册中
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // Request 2 is even, so onActivityResult treats it as a
                                        // gallery pick for slot 2 (2 / 2 + 1).
                                        startActivityForResult(intent, 2); //根据这个值，判断是是哪个程序的回帖
                                        break;
                                    case 2: //拍照
                                        //调用相机
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //创建URI
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                        //开启一个带有返回值的Activity
                                        startActivityForResult(intent2, 3);
                                        // Every slot's camera request writes the same temp.jpg, so
                                        // each capture overwrites the previous one.
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                builder2.show();
                break;
            // Slot 3 dialog. Gallery uses request 4, camera uses request 5, and both lead to crop
            // request PHOTORESOULT3 (23).
            case R.id.store_info_ima3:  //点击第三个
                AlertDialog builder3 = new AlertDialog.Builder(this).setTitle("店铺宣传图")
                        .setItems(photos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:  //删除图片
                                        deleteUserIcon(3);//删除
                                        break;
                                    case 1: //从照相册中
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // Request 4 maps to slot 3: 4 / 2 + 1 = 3.
                                        startActivityForResult(intent, 4); //根据这个值，判断是是哪个程序的回帖
                                        break;
                                    case 2: //拍照
                                        //调用相机
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //创建URI
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                        //开启一个带有返回值的Activity
                                        startActivityForResult(intent2, 5);
                                        // Camera request 5 maps to slot 3: (5 + 1) / 2 = 3.
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                builder3.show();
                break;

            // Slot 4 dialog. Gallery uses request 6, camera uses request 7, and both lead to crop
            // request PHOTORESOULT4 (24).
            case R.id.store_info_ima4:  //点击第四
                AlertDialog builder4 = new AlertDialog.Builder(this).setTitle("店铺宣传图")
                        .setItems(photos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:  //删除图片
                                        deleteUserIcon(4);//删除
                                        break;
                                    case 1: //从照相册中
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // Request 6 maps to slot 4: 6 / 2 + 1 = 4.
                                        startActivityForResult(intent, 6); //根据这个值，判断是是哪个程序的回帖
                                        break;
                                    case 2: //拍照
                                        //调用相机
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //创建URI
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                        //开启一个带有返回值的Activity
                                        startActivityForResult(intent2, 7);
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                builder4.show();
                break;

            // Slot 5 dialog. Gallery uses request 8, camera uses request 9, and both lead to crop
            // request PHOTORESOULT5 (25).
            case R.id.store_info_ima5:  //点击第五
                AlertDialog builder5 = new AlertDialog.Builder(this).setTitle("店铺宣传图")
                        .setItems(photos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:  //删除图片
                                        deleteUserIcon(5);//删除
                                        break;
                                    case 1: //从照相册中
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // Request 8 maps to slot 5: 8 / 2 + 1 = 5.
                                        startActivityForResult(intent, 8); //根据这个值，判断是是哪个程序的回帖
                                        break;
                                    case 2: //拍照
                                        //调用相机
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //创建URI
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                        //开启一个带有返回值的Activity
                                        startActivityForResult(intent2, 9);
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                builder5.show();
                break;


            // Slot 6 dialog. Gallery uses request 10, camera uses request 11, and both lead to
            // crop request PHOTORESOULT6 (26).
            case R.id.store_info_ima6:  //点击第六
                AlertDialog builder6 = new AlertDialog.Builder(this).setTitle("店铺宣传图")
                        .setItems(photos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:  //删除图片
                                        deleteUserIcon(6);//删除
                                        break;
                                    case 1: //从照相册中
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // Request 10 maps to slot 6: 10 / 2 + 1 = 6.
                                        startActivityForResult(intent, 10); //根据这个值，判断是是哪个程序的回帖
                                        break;
                                    case 2: //拍照
                                        //调用相机
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //创建URI
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                        //开启一个带有返回值的Activity
                                        startActivityForResult(intent2, 11);
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                builder6.show();
                break;

            // Slot 7 dialog. Gallery uses request 12, camera uses request 13, and both lead to
            // crop request PHOTORESOULT7 (27).
            case R.id.store_info_ima7:  //点击第七
                AlertDialog builder7 = new AlertDialog.Builder(this).setTitle("店铺宣传图")
                        .setItems(photos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:  //删除图片
                                        deleteUserIcon(7);//删除
                                        break;
                                    // The gallery pick below uses request 12, which maps to slot 7
                                    // (12 / 2 + 1).
                                    case 1: //从照相册中
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        //根据这个值，判断是是哪个程序的回帖

                                        startActivityForResult(intent, 12);
                                        break;
                                    case 2: //拍照
                                        //调用相机
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //创建URI
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                        //开启一个带有返回值的Activity
                                        startActivityForResult(intent2, 13);
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                builder7.show();
                break;


            // Slot 8 dialog. Gallery uses request 14, camera uses request 15, and both lead to
            // crop request PHOTORESOULT8 (28), the last slot, which reveals no further slot.
            case R.id.store_info_ima8:  //点击第八
                AlertDialog builder8 = new AlertDialog.Builder(this).setTitle("店铺宣传图")
                        .setItems(photos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:  //删除图片
                                        deleteUserIcon(8);//删除
                                        break;
                                    case 1: //从照相册中
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // Request 14 maps to slot 8: 14 / 2 + 1 = 8.
                                        startActivityForResult(intent, 14); //根据这个值，判断是是哪个程序的回帖
                                        break;
                                    case 2: //拍照
                                        //调用相机
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //创建URI
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                        //开启一个带有返回值的Activity
                                        startActivityForResult(intent2, 15);
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                builder8.show();
                break;


            // Opens the editor with the current name. Type 1 makes the answer land in
            // onNewIntent's name case.
            case R.id.rl_store_name: //店铺名称
                //店铺名称
                String StoreName = tv_store_name.getText().toString();

                Intent intent2 = new Intent(this, TextEditingActivity.class);

                intent2.putExtra("title", "店铺名称");
                intent2.putExtra("content", StoreName);
                intent2.putExtra("type", 1);
                intent2.putExtra("flag", flag);

                startActivity(intent2);
                break;

            // Opens the map screen with the same flag. The type 10 branch of onNewIntent is the
            // shown code that reads "address" and "location" extras back.
            case R.id.rl_store_address:  //店铺地址

                Intent intent3 = new Intent(this, ShopAddressMap3.class);
                intent3.putExtra("flag", flag);

                startActivity(intent3);
                break;

        }

    }


    /**
     * Handles three kinds of request. Even codes 0 to 14 are gallery picks for slot code / 2 + 1.
     * Odd codes 1 to 15 are camera shots for slot (code + 1) / 2. Codes 21 to 28 are crop results
     * for slot code − 20. The first two kinds only locate the image and start a crop; a result
     * other than RESULT_OK for them does nothing. A crop result is saved locally, then shown at
     * once in registration mode or uploaded first in personal-centre mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery pick for slot 1 (request 0).
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                //获取图片路径
                Uri uri = data.getData();

                String selection = " 0==0) group by bucket_display_name --(";  //排除某些图片

                String[] proj = {MediaStore.Images.Media.DATA};
                // Looks up the picked image's file path through the DATA column. The crop below
                // starts from the content Uri itself, so it does not depend on this lookup.
                Cursor actualimagecursor = getContentResolver().query(uri, proj, selection, null, "");
                // A null cursor leaves the shared path field at its previous value.
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    // Every gallery branch writes the same path field, whatever its slot.
                    path = actualimagecursor.getString(actual_image_column_index);
                }
                // The crop result for slot 1 will come back as request 21.
                startPhotoZoom(uri, PHOTORESOULT1);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                //获取图片路径
                Uri uri = data.getData();

                String selection = " 0==0) group by bucket_display_name --(";  //排除某些图片

                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, selection, null, "");
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);
                }
                startPhotoZoom(uri, PHOTORESOULT2);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                //获取图片路径
                Uri uri = data.getData();

                String selection = " 0==0) group by bucket_display_name --(";  //排除某些图片

                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, selection, null, "");
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);
                }
                startPhotoZoom(uri, PHOTORESOULT3);
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                //获取图片路径
                Uri uri = data.getData();

                String selection = " 0==0) group by bucket_display_name --(";  //排除某些图片

                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, selection, null, "");
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);
                }
                startPhotoZoom(uri, PHOTORESOULT4);
            }
        } else if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                //获取图片路径
                Uri uri = data.getData();

                String selection = " 0==0) group by bucket_display_name --(";  //排除某些图片

                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, selection, null, "");
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);
                }
                startPhotoZoom(uri, PHOTORESOULT5);
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                //获取图片路径
                Uri uri = data.getData();

                String selection = " 0==0) group by bucket_display_name --(";  //排除某些图片

                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, selection, null, "");
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);
                }
                startPhotoZoom(uri, PHOTORESOULT6);
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                //获取图片路径
                Uri uri = data.getData();

                String selection = " 0==0) group by bucket_display_name --(";  //排除某些图片

                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, selection, null, "");
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);
                }

                startPhotoZoom(uri, PHOTORESOULT7);
            }
        } else if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                //获取图片路径
                Uri uri = data.getData();

                String selection = " 0==0) group by bucket_display_name --(";  //排除某些图片


                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, selection, null, "");
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);
                }
                startPhotoZoom(uri, PHOTORESOULT8);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                // If external storage is not mounted, the branch returns before cropping and the
                // slot stays unchanged.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }

                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
                // 加载压缩后的照片
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path + "", options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                // The sample size is the height divided by 400, truncated. For example, 1200 px
                // gives 3, and 399 px gives 0, which the check below raises to 1 so the image is
                // never sampled down below its own size.
                int scale = (int) (h / 400f);
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                // Decodes again with the sample size and without the bounds-only flag.
                BitmapFactory.decodeFile(path + "", options);
                // The crop is started on a file Uri for temp.jpg, so the 78 by 78 crop works from
                // the full file.
                Uri uri = Uri.fromFile(new File(path));
                startPhotoZoom(uri, PHOTORESOULT1);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }

                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
                // 加载压缩后的照片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path + "", options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                int scale = (int) (h / 400f);
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                BitmapFactory.decodeFile(path + "", options);
                Uri uri = Uri.fromFile(new File(path));
                startPhotoZoom(uri, PHOTORESOULT2);
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }

                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
                // 加载压缩后的照片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path + "", options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                int scale = (int) (h / 400f);
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                BitmapFactory.decodeFile(path + "", options);
                Uri uri = Uri.fromFile(new File(path));
                startPhotoZoom(uri, PHOTORESOULT3);
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }

                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
                // 加载压缩后的照片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path + "", options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                int scale = (int) (h / 400f);
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                BitmapFactory.decodeFile(path + "", options);
                Uri uri = Uri.fromFile(new File(path));
                startPhotoZoom(uri, PHOTORESOULT4);
            }
        } else if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }

                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
                // 加载压缩后的照片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path + "", options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                int scale = (int) (h / 400f);
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                BitmapFactory.decodeFile(path + "", options);
                Uri uri = Uri.fromFile(new File(path));
                startPhotoZoom(uri, PHOTORESOULT5);
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }

                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
                // 加载压缩后的照片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path + "", options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                int scale = (int) (h / 400f);
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                BitmapFactory.decodeFile(path + "", options);
                Uri uri = Uri.fromFile(new File(path));
                startPhotoZoom(uri, PHOTORESOULT6);
            }
        } else if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }

                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
                // 加载压缩后的照片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path + "", options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                int scale = (int) (h / 400f);
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                BitmapFactory.decodeFile(path + "", options);
                Uri uri = Uri.fromFile(new File(path));
                startPhotoZoom(uri, PHOTORESOULT7);
            }
        } else if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }

                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
                // 加载压缩后的照片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path + "", options);
                options.inJustDecodeBounds = false;
                int h = options.outHeight;
                int scale = (int) (h / 400f);
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                BitmapFactory.decodeFile(path + "", options);
                Uri uri = Uri.fromFile(new File(path));
                startPhotoZoom(uri, PHOTORESOULT8);
            }
        }

        // Crop result for slot 1. This is a separate if rather than part of the chain above,
        // because crop codes never equal the gallery or camera codes.
        if (requestCode == PHOTORESOULT1) { //第一个

            // photoIndex is set before the null checks, so it changes even when the crop returns
            // no data.
            photoIndex=1;

            // A null intent or missing extras skips the slot without saving or showing anything.
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // startPhotoZoom asked for return-data, so the cropped bitmap arrives inline
                    // under the "data" key.
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Compresses the crop as JPEG at quality 75 into an in-memory stream.
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    //图片保存到本地


                    ImageUtil.SavePicInLocal(photo, "headImage1.png");


                    // The width is used for both sides. The crop was requested at 1:1 and 78 by
                    // 78, so the copy is normally 78 by 78.
                    int width = photo.getWidth();
                    resultBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);//抗锯齿
                    paint.setFilterBitmap(true);
                    paint.setDither(true);//设置防抖动

                    // Drawing onto a new bitmap gives resultBmp its own pixels, which is what lets
                    // photo.recycle() below run without blanking the shown image.
                    Canvas canvas = new Canvas(resultBmp);
                    canvas.drawBitmap(photo, 0, 0, paint);
                    // Registration shows the picture at once and reveals slot 2 as the next slot.
                    // Personal-centre mode waits for the upload to succeed before doing the same.
                    if ("regiter".equals(flag)) {
                        //图片回调

                        store_info_ima1.setBackgroundResource(0);

                        store_info_ima1.setImageBitmap(resultBmp);


                        //显示出下一个点
                        store_info_ima2.setVisibility(View.VISIBLE);

                    } else if ("personal_center".equals(flag)) {
                        //发送网络请求


                        updateUserIcon();
                    }

                    // Frees the cropped bitmap; only the resultBmp copy is used from here on.
                    photo.recycle();
                }
            }
        }
        // Crop result for slot 2: it is saved as headImage2.png, copied into resultBmp2, and in
        // registration mode it reveals slot 3.
        if (requestCode == PHOTORESOULT2) { //第二个

            // Read later by updateUserIcon to choose headImage2.png and to update slot 2.
            photoIndex=2;


            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    //图片保存到本地

                    ImageUtil.SavePicInLocal(photo, "headImage2.png");
                    int width = photo.getWidth();
                    resultBmp2 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);//抗锯齿
                    paint.setFilterBitmap(true);
                    paint.setDither(true);//设置防抖动

                    Canvas canvas = new Canvas(resultBmp2);
                    canvas.drawBitmap(photo, 0, 0, paint);
                    // Registration shows the picture now; personal-centre mode shows it only after
                    // the upload reply says succeed is "1".
                    if ("regiter".equals(flag)) {

                        store_info_ima2.setBackgroundResource(0);
                        //图片回调

                        store_info_ima2.setImageBitmap(resultBmp2);

                        //显示出下一个点
                        store_info_ima3.setVisibility(View.VISIBLE);
                    } else if ("personal_center".equals(flag)) {

                        //发网络提交

                        updateUserIcon();
                    }

                    photo.recycle();
                }
            }
        }


        // Crop result for slot 3: it is saved as headImage3.png, copied into resultBmp3, and in
        // registration mode it reveals slot 4.
        if (requestCode == PHOTORESOULT3) { //第三个

            photoIndex=3;


            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    //图片保存到本地

                    ImageUtil.SavePicInLocal(photo, "headImage3.png");
                    int width = photo.getWidth();
                    resultBmp3 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);//抗锯齿
                    paint.setFilterBitmap(true);
                    paint.setDither(true);//设置防抖动

                    Canvas canvas = new Canvas(resultBmp3);
                    canvas.drawBitmap(photo, 0, 0, paint);

                    // Same display rule as slot 1, shifted to slot 3.
                    if ("regiter".equals(flag)) {
                        //图片回调

                        store_info_ima3.setBackgroundResource(0);

                        store_info_ima3.setImageBitmap(resultBmp3);

                        //显示出下一个点
                        store_info_ima4.setVisibility(View.VISIBLE);
                    } else if ("personal_center".equals(flag)) {

                        //发网络提交

                        updateUserIcon();
                    }

                    photo.recycle();
                }
            }
        }


        // Crop result for slot 4: it is saved as headImage4.png, copied into resultBmp4, and in
        // registration mode it reveals slot 5.
        if (requestCode == PHOTORESOULT4) { //第四个

            photoIndex=4;


            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    //图片保存到本地

                    ImageUtil.SavePicInLocal(photo, "headImage4.png");
                    int width = photo.getWidth();
                    resultBmp4 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);//抗锯齿
                    paint.setFilterBitmap(true);
                    paint.setDither(true);//设置防抖动

                    Canvas canvas = new Canvas(resultBmp4);
                    canvas.drawBitmap(photo, 0, 0, paint);

                    // Same display rule as slot 1, shifted to slot 4.
                    if ("regiter".equals(flag)) {
                        //图片回调

                        store_info_ima4.setBackgroundResource(0);

                        store_info_ima4.setImageBitmap(resultBmp4);

                        //显示出下一个点
                        store_info_ima5.setVisibility(View.VISIBLE);
                    } else if ("personal_center".equals(flag)) {

                        //发网络提交
                        updateUserIcon();

                    }


                    photo.recycle();
                }
            }
        }


        // Crop result for slot 5: it is saved as headImage5.png, copied into resultBmp5, and in
        // registration mode it reveals slot 6.
        if (requestCode == PHOTORESOULT5) { //第五个

            photoIndex=5;


            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    //图片保存到本地


                    ImageUtil.SavePicInLocal(photo, "headImage5.png");
                    int width = photo.getWidth();
                    resultBmp5 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);//抗锯齿
                    paint.setFilterBitmap(true);
                    paint.setDither(true);//设置防抖动

                    Canvas canvas = new Canvas(resultBmp5);
                    canvas.drawBitmap(photo, 0, 0, paint);

                    // Same display rule as slot 1, shifted to slot 5.
                    if ("regiter".equals(flag)) {
                        //图片回调

                        store_info_ima5.setBackgroundResource(0);

                        store_info_ima5.setImageBitmap(resultBmp5);

                        //显示出下一个点
                        store_info_ima6.setVisibility(View.VISIBLE);
                    } else if ("personal_center".equals(flag)) {

                        //发网络提交
                        updateUserIcon();

                    }


                    photo.recycle();
                }
            }
        }


        // Crop result for slot 6: it is saved as headImage6.png, copied into resultBmp6, and in
        // registration mode it reveals slot 7.
        if (requestCode == PHOTORESOULT6) { //第六个

            photoIndex=6;


            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    //图片保存到本地


                    ImageUtil.SavePicInLocal(photo, "headImage6.png");

                    int width = photo.getWidth();
                    resultBmp6 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);//抗锯齿
                    paint.setFilterBitmap(true);
                    paint.setDither(true);//设置防抖动

                    Canvas canvas = new Canvas(resultBmp6);
                    canvas.drawBitmap(photo, 0, 0, paint);

                    // Same display rule as slot 1, shifted to slot 6.
                    if ("regiter".equals(flag)) {
                        //图片回调

                        store_info_ima6.setBackgroundResource(0);

                        store_info_ima6.setImageBitmap(resultBmp6);

                        //显示出下一个点
                        store_info_ima7.setVisibility(View.VISIBLE);
                    } else if ("personal_center".equals(flag)) {

                        //发网络提交
                        updateUserIcon();

                    }


                    photo.recycle();
                }
            }
        }


        // Crop result for slot 7: it is saved as headImage7.png, copied into resultBmp7, and in
        // registration mode it reveals slot 8.
        if (requestCode == PHOTORESOULT7) { //第七个

            photoIndex=7;


            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    //图片保存到本地

                    ImageUtil.SavePicInLocal(photo, "headImage7.png");

                    int width = photo.getWidth();
                    resultBmp7 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);//抗锯齿
                    paint.setFilterBitmap(true);
                    paint.setDither(true);//设置防抖动

                    Canvas canvas = new Canvas(resultBmp7);
                    canvas.drawBitmap(photo, 0, 0, paint);

                    // Same display rule as slot 1, shifted to slot 7.
                    if ("regiter".equals(flag)) {
                        //图片回调

                        store_info_ima7.setBackgroundResource(0);

                        store_info_ima7.setImageBitmap(resultBmp7);

                        //显示出下一个点
                        store_info_ima8.setVisibility(View.VISIBLE);
                    } else if ("personal_center".equals(flag)) {

                        //发网络提交
                        updateUserIcon();

                    }


                    photo.recycle();
                }
            }
        }


        // Crop result for slot 8, the last slot: it is saved as headImage8.png and copied into
        // resultBmp8, and no further slot is revealed.
        if (requestCode == PHOTORESOULT8) { //第八个

            photoIndex=8;


            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                    //图片保存到本地

                    ImageUtil.SavePicInLocal(photo, "headImage8.png");


                    int width = photo.getWidth();

                    resultBmp8 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);//抗锯齿
                    paint.setFilterBitmap(true);
                    paint.setDither(true);//设置防抖动

                    Canvas canvas = new Canvas(resultBmp8);
                    canvas.drawBitmap(photo, 0, 0, paint);

                    // There is no slot 9, so registration mode only shows the image here.
                    if ("regiter".equals(flag)) {
                        //图片回调

                        store_info_ima8.setBackgroundResource(0);

                        store_info_ima8.setImageBitmap(resultBmp8);

                    } else if ("personal_center".equals(flag)) {

                        //发网络提交
                        updateUserIcon();

                    }


                    photo.recycle();
                }
            }
        }


    }


    /**
     * Starts the system crop action on the image at uri with a fixed 1:1 aspect and a 78 by 78
     * output, returned inline as the "data" extra. PHOTORESOULT is the request code (21 to 28)
     * that tells onActivityResult which slot the crop belongs to.
     */
    public void startPhotoZoom(Uri uri, int PHOTORESOULT) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 78);
        intent.putExtra("outputY", 78);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }


    /**
     * @param index 第几个图
     */
    private void deleteUserIcon(int index) {
        // Builds the delete request: the stored user id plus a JSON list of the pictures that
        // remain after removing slot index. This runs in either mode.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceUtil.getValue("id", this));//id
        // Keys are shop_price_1 up to shop_price_7: the removed slot is skipped and later files
        // shift down by one. For example, deleting slot 3 sends headImage1 as 1, headImage2 as 2,
        // headImage4 as 3 and so on up to headImage8 as 7.
        JSONObject object = new JSONObject();
        if (index == 1) {//删除第一个

            try {
                // Only files that exist locally are added. A missing file leaves its key out, and
                // the following key numbers do not close up the gap.
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage2.png")) {
                    object.put("shop_price_1", FileUtil.getSDRoot() + "/image/headImage2.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage3.png")) {
                    object.put("shop_price_2", FileUtil.getSDRoot() + "/image/headImage3.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage4.png")) {
                    object.put("shop_price_3", FileUtil.getSDRoot() + "/image/headImage4.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage5.png")) {
                    object.put("shop_price_4", FileUtil.getSDRoot() + "/image/headImage5.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage6.png")) {
                    object.put("shop_price_5", FileUtil.getSDRoot() + "/image/headImage6.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage7.png")) {
                    object.put("shop_price_6", FileUtil.getSDRoot() + "/image/headImage7.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage8.png")) {
                    object.put("shop_price_7", FileUtil.getSDRoot() + "/image/headImage8.png");
                }
                // The index travels with the request so that, on success, the listener deletes
                // headImage1.png.
                InitQueue(params, object, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (index == 2) {//删除第二个

            try {

                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage1.png")) {
                    object.put("shop_price_1", FileUtil.getSDRoot() + "/image/headImage1.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage3.png")) {
                    object.put("shop_price_2", FileUtil.getSDRoot() + "/image/headImage3.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage4.png")) {
                    object.put("shop_price_3", FileUtil.getSDRoot() + "/image/headImage4.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage5.png")) {
                    object.put("shop_price_4", FileUtil.getSDRoot() + "/image/headImage5.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage6.png")) {
                    object.put("shop_price_5", FileUtil.getSDRoot() + "/image/headImage6.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage7.png")) {
                    object.put("shop_price_6", FileUtil.getSDRoot() + "/image/headImage7.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage8.png")) {
                    object.put("shop_price_7", FileUtil.getSDRoot() + "/image/headImage8.png");
                }
                // Deleting slot 2 keeps headImage1 as key 1 and shifts headImage3 to headImage8
                // down to keys 2 to 7.
                InitQueue(params, object, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (index == 3) {//删除第三个

            try {

                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage1.png")) {
                    object.put("shop_price_1", FileUtil.getSDRoot() + "/image/headImage1.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage2.png")) {
                    object.put("shop_price_2", FileUtil.getSDRoot() + "/image/headImage2.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage4.png")) {
                    object.put("shop_price_3", FileUtil.getSDRoot() + "/image/headImage4.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage5.png")) {
                    object.put("shop_price_4", FileUtil.getSDRoot() + "/image/headImage5.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage6.png")) {
                    object.put("shop_price_5", FileUtil.getSDRoot() + "/image/headImage6.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage7.png")) {
                    object.put("shop_price_6", FileUtil.getSDRoot() + "/image/headImage7.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage8.png")) {
                    object.put("shop_price_7", FileUtil.getSDRoot() + "/image/headImage8.png");
                }
                // Deleting slot 3 shifts headImage4 to headImage8 down to keys 3 to 7.
                InitQueue(params, object, 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (index == 4) {//删除第四个

            try {

                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage1.png")) {
                    object.put("shop_price_1", FileUtil.getSDRoot() + "/image/headImage1.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage2.png")) {
                    object.put("shop_price_2", FileUtil.getSDRoot() + "/image/headImage2.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage3.png")) {
                    object.put("shop_price_3", FileUtil.getSDRoot() + "/image/headImage3.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage5.png")) {
                    object.put("shop_price_4", FileUtil.getSDRoot() + "/image/headImage5.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage6.png")) {
                    object.put("shop_price_5", FileUtil.getSDRoot() + "/image/headImage6.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage7.png")) {
                    object.put("shop_price_6", FileUtil.getSDRoot() + "/image/headImage7.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage8.png")) {
                    object.put("shop_price_7", FileUtil.getSDRoot() + "/image/headImage8.png");
                }
                // Deleting slot 4 shifts headImage5 to headImage8 down to keys 4 to 7.
                InitQueue(params, object, 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (index == 5) {//删除第五个

            try {

                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage1.png")) {
                    object.put("shop_price_1", FileUtil.getSDRoot() + "/image/headImage1.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage2.png")) {
                    object.put("shop_price_2", FileUtil.getSDRoot() + "/image/headImage2.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage3.png")) {
                    object.put("shop_price_3", FileUtil.getSDRoot() + "/image/headImage3.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage4.png")) {
                    object.put("shop_price_4", FileUtil.getSDRoot() + "/image/headImage4.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage6.png")) {
                    object.put("shop_price_5", FileUtil.getSDRoot() + "/image/headImage6.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage7.png")) {
                    object.put("shop_price_6", FileUtil.getSDRoot() + "/image/headImage7.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage8.png")) {
                    object.put("shop_price_7", FileUtil.getSDRoot() + "/image/headImage8.png");
                }
                // Deleting slot 5 shifts headImage6 to headImage8 down to keys 5 to 7.
                InitQueue(params, object, 5);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (index == 6) {//删除第六个

            try {

                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage1.png")) {
                    object.put("shop_price_1", FileUtil.getSDRoot() + "/image/headImage1.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage2.png")) {
                    object.put("shop_price_2", FileUtil.getSDRoot() + "/image/headImage2.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage3.png")) {
                    object.put("shop_price_3", FileUtil.getSDRoot() + "/image/headImage3.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage4.png")) {
                    object.put("shop_price_4", FileUtil.getSDRoot() + "/image/headImage4.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage5.png")) {
                    object.put("shop_price_5", FileUtil.getSDRoot() + "/image/headImage5.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage7.png")) {
                    object.put("shop_price_6", FileUtil.getSDRoot() + "/image/headImage7.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage8.png")) {
                    object.put("shop_price_7", FileUtil.getSDRoot() + "/image/headImage8.png");
                }
                // Deleting slot 6 shifts headImage7 and headImage8 down to keys 6 and 7.
                InitQueue(params, object, 6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (index == 7) {//删除第七个
            try {

                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage1.png")) {
                    object.put("shop_price_1", FileUtil.getSDRoot() + "/image/headImage1.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage2.png")) {
                    object.put("shop_price_2", FileUtil.getSDRoot() + "/image/headImage2.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage3.png")) {
                    object.put("shop_price_3", FileUtil.getSDRoot() + "/image/headImage3.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage4.png")) {
                    object.put("shop_price_4", FileUtil.getSDRoot() + "/image/headImage4.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage5.png")) {
                    object.put("shop_price_5", FileUtil.getSDRoot() + "/image/headImage5.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage6.png")) {
                    object.put("shop_price_6", FileUtil.getSDRoot() + "/image/headImage6.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage8.png")) {
                    object.put("shop_price_7", FileUtil.getSDRoot() + "/image/headImage8.png");
                }
                // Deleting slot 7 moves only headImage8 down, to key 7.
                InitQueue(params, object, 7);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (index == 8) {//删除第八个


            try {
                File file = new File(path);
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage1.png")) {
                    object.put("shop_price_1", FileUtil.getSDRoot() + "/image/headImage1.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage2.png")) {
                    object.put("shop_price_2", FileUtil.getSDRoot() + "/image/headImage2.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage3.png")) {
                    object.put("shop_price_3", FileUtil.getSDRoot() + "/image/headImage3.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage4.png")) {
                    object.put("shop_price_4", FileUtil.getSDRoot() + "/image/headImage4.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage5.png")) {
                    object.put("shop_price_5", FileUtil.getSDRoot() + "/image/headImage5.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage6.png")) {
                    object.put("shop_price_6", FileUtil.getSDRoot() + "/image/headImage6.png");
                }
                if (initDownPath(FileUtil.getSDRoot() + "/image/headImage7.png")) {
                    object.put("shop_price_7", FileUtil.getSDRoot() + "/image/headImage7.png");
                }
                // Deleting slot 8 needs no shifting: files 1 to 7 keep keys 1 to 7.
                InitQueue(params, object, 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the delete as a POST through the Volley queue and shows the progress dialog until a
     * reply or an error arrives. The index is final so that the response listener can remove the
     * matching local file.
     */
    private void InitQueue(Map<String, String> params, JSONObject object, final int index) {
        // The remaining-picture list goes as a single text parameter, for example
        // {"shop_price_1":"<sd root>/image/headImage1.png"}.
        params.put("shop_price", object.toString());

        progressDialog.createDialog(this);
        Request<JSONObject> request = new NormalPostRequest("https://www.shop-service.example/api/user/updateprice", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                com.umeng.socialize.utils.Log.e("获取删除图片返回---", jsonObject + "");


                try {
                    // getString throws JSONException when the reply lacks "succeed", and the catch
                    // below handles that.
                    String succeed = jsonObject.getString("succeed");
                    if ("1".equals(succeed)) {  //成功
                        ToastUtil.getNormalToast(StoreInfoActivity.this, "删除图片成功");
                        // Only the removed slot's file is deleted; the other local files keep
                        // their original numbers.
                        if (index == 1) {
                            File f = new File(FileUtil.getSDRoot() + "/image/headImage1.png");
                            f.delete();
                        }

                        if (index == 2) {
                            File f = new File(FileUtil.getSDRoot() + "/image/headImage2.png");
                            f.delete();
                        }
                        if (index == 3) {
                            File f = new File(FileUtil.getSDRoot() + "/image/headImage3.png");
                            f.delete();
                        }
                        if (index == 4) {
                            File f = new File(FileUtil.getSDRoot() + "/image/headImage4.png");
                            f.delete();
                        }
                        if (index == 5) {
                            File f = new File(FileUtil.getSDRoot() + "/image/headImage5.png");
                            f.delete();
                        }
                        if (index == 6) {
                            File f = new File(FileUtil.getSDRoot() + "/image/headImage6.png");
                            f.delete();
                        }

                        if (index == 7) {
                            File f = new File(FileUtil.getSDRoot() + "/image/headImage7.png");
                            f.delete();
                        }
                        if (index == 8) {
                            File f = new File(FileUtil.getSDRoot() + "/image/headImage8.png");
                            f.delete();
                        }
                        // Rebuilds the stored picture list from the reply and redraws the slots.
                        InitGongG(jsonObject);
                    } else {
                        // On a reply other than "1", the server's error_desc is shown as the toast
                        // text.
                        ToastUtil.getNormalToast(getBaseContext(), jsonObject.getString("error_desc"));

                        progressDialog.stopProgressDialog();
                    }
                    // Stops the dialog after either branch; a second stop after the one in the
                    // else branch repeats the call.
                    progressDialog.stopProgressDialog();//停止转动
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or timeout failures show a generic retry message and stop the dialog.
                ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                progressDialog.stopProgressDialog();
            }
        }, params);
        //解决延时返回超时
        request.setRetryPolicy(new DefaultRetryPolicy(36 * 1000, 0, 0f));
        // The retry policy above gives one 36-second attempt, with zero retries and no backoff
        // multiplier.
        rQueue.add(request);
    }


    private void InitGongG(JSONObject jsonObject) {

        try {
            // Picture data sits under user.shop. If either object is missing, the outer catch runs
            // and nothing is saved or redrawn.
            JSONObject jsonUserShop = jsonObject.getJSONObject("user").getJSONObject("shop");


            try {
                // A missing key throws and falls back to an empty string, which setDataIma treats
                // as no picture in that slot.
                shop_price_1 = jsonUserShop.getString("shop_price_1");

            } catch (Exception e) {
                //不存在
                shop_price_1 = "";
            }


            try {
                // The same per-key fallback applies to each of the eight keys.
                shop_price_2 = jsonUserShop.getString("shop_price_2");

            } catch (Exception e) {
                //不存在
                shop_price_2 = "";
            }


            try {
                shop_price_3 = jsonUserShop.getString("shop_price_3");

            } catch (Exception e) {
                //不存在
                shop_price_3 = "";
            }


            try {
                shop_price_4 = jsonUserShop.getString("shop_price_4");

            } catch (Exception e) {
                //不存在
                shop_price_4 = "";
            }


            try {
                shop_price_5 = jsonUserShop.getString("shop_price_5");

            } catch (Exception e) {
                //不存在
                shop_price_5 = "";
            }


            try {
                shop_price_6 = jsonUserShop.getString("shop_price_6");

            } catch (Exception e) {
                //不存在
                shop_price_6 = "";
            }

            try {
                shop_price_7 = jsonUserShop.getString("shop_price_7");

            } catch (Exception e) {
                //不存在
                shop_price_7 = "";
            }


            try {
                shop_price_8 = jsonUserShop.getString("shop_price_8");

            } catch (Exception e) {
                //不存在
                shop_price_8 = "";
            }


            //保存
            PreferenceUtil.setEdit("shop_price_1", shop_price_1, getBaseContext());
            // All eight values are written, empty ones included, so slots that the server dropped
            // are cleared from preferences before the redraw.
            PreferenceUtil.setEdit("shop_price_2", shop_price_2, getBaseContext());
            PreferenceUtil.setEdit("shop_price_3", shop_price_3, getBaseContext());
            PreferenceUtil.setEdit("shop_price_4", shop_price_4, getBaseContext());
            PreferenceUtil.setEdit("shop_price_5", shop_price_5, getBaseContext());
            PreferenceUtil.setEdit("shop_price_6", shop_price_6, getBaseContext());
            PreferenceUtil.setEdit("shop_price_7", shop_price_7, getBaseContext());
            PreferenceUtil.setEdit("shop_price_8", shop_price_8, getBaseContext());

            //图片显示
            setDataIma();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param path 头像地址
     * @return 该图片是否已保存在本地
     */
    public static boolean initDownPath(String path) {

        // Reports whether path names an existing regular file on mounted external storage.
        boolean isTiru = false;

        // 判断sd卡是否存在

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            // 1.图片文件是否存在

            File file = new File(path);

            // isFile is false for directories and missing paths, so either case counts as not
            // saved.
            isTiru = file.isFile();
        }

        // Without mounted external storage the result is always false, which makes every caller
        // treat all slots as empty.
        return isTiru;
    }

    /**
     * Uploads the cropped picture for slot photoIndex on a worker thread and applies the reply on
     * the main thread. On success it shows the matching resultBmp copy and reveals the next slot;
     * on failure it shows a toast.
     */
    private void updateUserIcon() {

        // The handler is bound to the main looper, so runnables posted from the upload thread may
        // touch views.
        final Handler handler = new Handler(getBaseContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    ToastUtil.getNormalToast(getBaseContext(), "上传店铺宣传图失败");
                }
                super.handleMessage(msg);
            }
        };

        final Map<String, String> params = new HashMap<String, String>();
        // The upload identifies the user as "uid", while the delete request uses "user_id".
        params.put("uid", PreferenceUtil.getValue("id", this));
        //保存

        final Map<String, File> files = new HashMap<String, File>();

        // Exactly one file is sent, keyed shop_price_N for slot N. A photoIndex outside 1 to 8
        // leaves the file map empty.
        switch (photoIndex){
            case 1:
                File file1= new File(FileUtil.getSDRoot() + "/image/headImage1.png");
                files.put("shop_price_1", file1);
                break;
            case 2:
                File file2= new File(FileUtil.getSDRoot() + "/image/headImage2.png");
                files.put("shop_price_2", file2);
                break;
            case 3:
                File file3= new File(FileUtil.getSDRoot() + "/image/headImage3.png");
                files.put("shop_price_3", file3);
                break;
            case 4:
                File file4= new File(FileUtil.getSDRoot() + "/image/headImage4.png");
                files.put("shop_price_4", file4);
                break;
            case 5:
                File file5= new File(FileUtil.getSDRoot() + "/image/headImage5.png");
                files.put("shop_price_5", file5);
                break;
            case 6:
                File file6= new File(FileUtil.getSDRoot() + "/image/headImage6.png");
                files.put("shop_price_6", file6);
                break;
            case 7:
                File file7= new File(FileUtil.getSDRoot() + "/image/headImage7.png");
                files.put("shop_price_7", file7);
                break;
            case 8:
                File file8= new File(FileUtil.getSDRoot() + "/image/headImage8.png");
                files.put("shop_price_8", file8);
                break;

        }


        //头像 (上传在子线程里进行，结果回到主线程显示)

        new Thread() {
            @Override
            public void run() {
                try {
                    // A blocking call, which is why it runs on this thread rather than on the main
                    // thread.
                    final String request = UploadUtil.post("https://www.shop-service.example/api/user/changeprofile", params, files);
                    // Parsing and view updates are moved back to the main thread through the
                    // handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = null;
                            try {
                                // A null response string skips the update and shows nothing.
                                if (request != null) {
                                    jsonObject = new JSONObject(request);
                                    String succeed = jsonObject.getString("succeed");


                                    if ("1".equals(succeed)) { //成功
                                        // photoIndex is read again at this point, so the slot
                                        // updated is whichever slot the field names when this
                                        // runnable runs.
                                        switch (photoIndex){
                                            case 1:
                                                store_info_ima1.setBackgroundResource(0);
                                                store_info_ima1.setImageBitmap(resultBmp);
                                                // Revealing the next slot mirrors what registration
                                                // mode does right after the crop.
                                                store_info_ima2.setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                store_info_ima2.setBackgroundResource(0);
                                                store_info_ima2.setImageBitmap(resultBmp2);
                                                store_info_ima3.setVisibility(View.VISIBLE);
                                                break;
                                            case 3:
                                                store_info_ima3.setBackgroundResource(0);
                                                store_info_ima3.setImageBitmap(resultBmp3);
                                                store_info_ima4.setVisibility(View.VISIBLE);
                                                break;
                                            case 4:
                                                store_info_ima4.setBackgroundResource(0);
                                                store_info_ima4.setImageBitmap(resultBmp4);
                                                store_info_ima5.setVisibility(View.VISIBLE);
                                                break;
                                            case 5:
                                                store_info_ima5.setBackgroundResource(0);
                                                store_info_ima5.setImageBitmap(resultBmp5);
                                                store_info_ima6.setVisibility(View.VISIBLE);
                                                break;
                                            case 6:
                                                store_info_ima6.setBackgroundResource(0);
                                                store_info_ima6.setImageBitmap(resultBmp6);
                                                store_info_ima7.setVisibility(View.VISIBLE);
                                                break;
                                            case 7:
                                                store_info_ima7.setBackgroundResource(0);
                                                store_info_ima7.setImageBitmap(resultBmp7);
                                                store_info_ima8.setVisibility(View.VISIBLE);
                                                break;
                                            case 8:
                                                store_info_ima8.setBackgroundResource(0);
                                                store_info_ima8.setImageBitmap(resultBmp8);
                                                break;
                                        }


                                        ToastUtil.getNormalToast(StoreInfoActivity.this, "上传店铺宣传图成功");
                                    } else if ("0".equals(succeed)) {
                                        ToastUtil.getNormalToast(StoreInfoActivity.this, "上传店铺宣传图失败");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IOException e) {
                    // IOException from the upload is reported through the handler so that the
                    // toast is raised on the main thread.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * Cancels every queued Volley request when the screen is no longer visible, so a pending
     * delete reply is dropped. The upload thread is not in this queue and keeps running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        /*
            停止网络请求
         */
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Returning true matches every request in the queue.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases ButterKnife bindings for this activity after the base teardown.
        ButterKnife.unbind(this);
    }


    /**
     * 接收修改信息
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        /**
         * Refreshes the name and description from preferences when an UPDATEDATAPHONE broadcast
         * arrives while the screen is resumed. The address and pictures are not refreshed here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is checked again even though the filter only admits this action.
            if (intent.getAction().equals(ReceiveType.UPDATEDATAPHONE)) { //接到了广播通知

                // The texts are refreshed only when a non-empty stored user id exists; otherwise
                // the user sees a failure toast and the texts stay as they are.
                if (PreferenceUtil.getValue("id", getBaseContext()) != null && !PreferenceUtil.getValue("id", getBaseContext()).equals("")) {

                    tv_store_name.setText(PreferenceUtil.getValue("shop_name", getBaseContext()));
                    tv_store_info.setText(PreferenceUtil.getValue("shop_explain", getBaseContext()));


                } else {
                    ToastUtil.getNormalToast(getBaseContext(), "获取用户信息失败");
                }
            }

        }
    }


}
