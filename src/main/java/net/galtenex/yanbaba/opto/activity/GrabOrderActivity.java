/*
 * Shows one service order passed in through the launching intent and lets the user grab it with a
 * single POST request. initView reads the order bean and photo URL from the intent, fills the text
 * views, collects up to six picture URLs into the grid, and creates the progress dialog and Volley
 * queue. A click on the finish button goes through viewClick to grabOrder, which uses that dialog
 * and queue, so initView must have run first. Tapping a picture opens ImagePagerActivity at that
 * picture's position.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.GridviewAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.GetPayMsgBean;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.CircleImageView;
import net.galtenex.yanbaba.opto.widget.NoScrollGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabOrderActivity extends BaseActivity {

    private CircleImageView iv_icon;
    private TextView tv_service_time;
    private TextView tv_name;
    private TextView tv_num;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_service_name;
    private TextView tv_service_describe;
    private TextView tv_finish;
    /**
     * Holds only the non-empty picture URLs from the bean, in slot order pic0 to pic5, so it has
     * at most six entries. The adapter and the click handler share this same list.
     */
    ArrayList<String> mlist=new ArrayList<>();//gridview的图片
    NoScrollGridView scrollGridView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private GridviewAdapter adapter;
    private CustomProgressDialog progressDialog;
    private RequestQueue rQueue;

    /**
     * Read from the "bean" intent extra. initView uses it without a null check, so the launching
     * screen must always supply it.
     */
    private GetPayMsgBean bean;
    private String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The layout has to be set before any findViewById call below, or those lookups find no
        // views.
        this.setContentView(R.layout.activity_grab_order);
        Intent intent = getIntent();
        bean = intent.getParcelableExtra("bean");
        photo = intent.getStringExtra("photo");
        setTitle("详情", "", false, 0, null);
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        scrollGridView = (NoScrollGridView) findViewById(R.id.optp_info_ima);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_service_describe = (TextView) findViewById(R.id.tv_service_describe);
        tv_finish = (TextView) findViewById(R.id.tv_finish);

        tv_name.setText(bean.getName());
        tv_num.setText(bean.getLarge());
        tv_time.setText(bean.getSerciveTime());
        // The currency unit is appended to the raw price, so a price of "50" shows as "50元".
        tv_price.setText(bean.getPrice() + "元");
        tv_service_name.setText(bean.getService_name());
        tv_service_describe.setText(bean.getContent());
        tv_service_time.setText(bean.getSerciveTime());
        imageLoader.displayImage(photo, iv_icon);

        // Each slot is kept only if it is non-null and non-empty, so gaps close up. For example,
        // if only pic0 and pic3 are set, the list holds two URLs at positions 0 and 1.
        if (bean.getServe_pic0() != null && !"".equals(bean.getServe_pic0()))
            mlist.add(bean.getServe_pic0());
        if (bean.getServe_pic1() != null && !"".equals(bean.getServe_pic1()))
            mlist.add(bean.getServe_pic1());
        if (bean.getServe_pic2() != null && !"".equals(bean.getServe_pic2()))
            mlist.add(bean.getServe_pic2());
        if (bean.getServe_pic3() != null && !"".equals(bean.getServe_pic3()))
            mlist.add(bean.getServe_pic3());
        if (bean.getServe_pic4() != null && !"".equals(bean.getServe_pic4()))
            mlist.add(bean.getServe_pic4());
        if (bean.getServe_pic5() != null && !"".equals(bean.getServe_pic5()))
            mlist.add(bean.getServe_pic5());

        // With no pictures the grid is hidden, so no empty area is left on screen.
        if (mlist.size() == 0 || mlist == null ){
            scrollGridView.setVisibility(View.GONE);
        }else{
            scrollGridView.setVisibility(View.VISIBLE);
        }

        // The adapter gets the same list instance, so a clicked grid position indexes mlist
        // directly.
        adapter = new GridviewAdapter(this, mlist);
        scrollGridView.setAdapter(adapter);
        scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //点击图片的时候，显示大图
                imageBrower(position, mlist);
            }
        });
        // In this file, only tv_finish is registered with this activity as its click listener, so
        // viewClick does not need to check the view id.
        tv_finish.setOnClickListener(this);

        // The progress dialog and request queue are created only here, which is why grabOrder can
        // run only after initView.
        progressDialog = new CustomProgressDialog(context);
        rQueue = Volley.newRequestQueue(context);
    }

    // 大图片的点击事件
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // The whole URL list and the tapped index are passed, so the pager opens on the picture
        // the user chose and can still swipe to the others.
        Intent intent = new Intent(getBaseContext(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        // The activity is started from the base context rather than from an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    @Override
    public void viewClick(View v) {
        // Every click routed here sends a grab request.
        grabOrder();
    }

    /**
     * 抢单请求
     */
    private void grabOrder() {
        // Without a network connection the method returns silently: no dialog appears and no
        // message is shown.
        if (NetworkStateUtil.isAvailable(context)) {
            progressDialog.createDialog(context);
            String url = "https://www.service.example/api/servicetype/roborder";
            Map<String, String> params = new HashMap<String, String>();
            // role_user takes the user id from the order, while common_user takes the stored "id"
            // preference of the current user.
            params.put("serve_id", bean.getServe_id());
            params.put("role_user", bean.getUser_id());
            params.put("common_user", PreferenceUtil.getValue("id", context));
            Request<JSONObject> request = new NormalPostRequest(
                    url,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            System.out.println("**获取数据**" + jsonObject);
                            try {
                                // "1" means success and "0" means failure with an error_desc. For
                                // any other value, only the progress dialog is closed.
                                String succeed = jsonObject.getString("succeed");
                                if ("1".equals(succeed)) {
                                    // The button is disabled and greyed out so the same order
                                    // cannot be grabbed a second time from this screen.
                                    tv_finish.setEnabled(false);
                                    tv_finish.setBackgroundColor(getResources().getColor(R.color.backgroundGray));
                                    AlertDialog dialog = new AlertDialog.Builder(context)
                                            .setTitle("抢单成功")//设置对话框标题
                                            .setMessage("您已经成功抢下该订单，请等待用户预约！")//设置显示的内容
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                                                    // Broadcasts the "NEEDLIST" action so any receiver
                                                    // registered for it can react before this screen
                                                    // closes.
                                                    sendBroadcast(new Intent("NEEDLIST"));
                                                    finish();
                                                }

                                            }).create();
                                    dialog.show();
                                    progressDialog.stopProgressDialog();
                                } else if("0".equals(succeed)){
                                    String error_desc = jsonObject.getString("error_desc");
                                    ToastUtil.getNormalToast(context, error_desc);
                                    // This server message means the user has not set an
                                    // appointment time, so the user is sent to the appointment
                                    // settings screen after the toast.
                                    if("未设置预约时间".equals(error_desc)){
                                        Intent i = new Intent(context,SubscribeSet2Activity.class);
                                        startActivity(i);
                                    }
                                }
                                // Reached after both the "1" and "0" branches and after
                                // unrecognized codes, so the dialog is closed in each of those
                                // cases.
                                progressDialog.stopProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network failures, HTTP errors and timeouts all get the same generic
                            // retry message.
                            ToastUtil.getNormalToast(context, "请求失败,请重新请求");
                            progressDialog.stopProgressDialog();
                        }
                    }, params);
            // Volley reads these values as a 36000 ms timeout, zero retries and a backoff
            // multiplier of 0. The request is therefore tried once and waits up to 36 seconds, so
            // a slow reply never causes the grab POST to be resent.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    36000,
                    0,
                    0.0F));
            rQueue.add(request);
        }
    }
}
