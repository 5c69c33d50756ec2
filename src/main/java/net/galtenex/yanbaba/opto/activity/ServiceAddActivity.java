/*
 * Lets the user build a service package: it loads the selectable service items from the server
 * into a grid, lets the user toggle items, and edits the title, price and description in
 * TextEditingActivity. onNewIntent applies edited values using the same type codes 3, 4 and 5 that
 * viewClick sends. The "完成" action runs confirm. It joins the chosen items' titles and ids, sums
 * their prices, sorts the ids numerically into serviceIds, and checks the entered fields before
 * TianJia posts the package. MyServiceItemBeanList is shared by the loading, clicking and
 * confirming paths, and any pending Volley requests are cancelled in onStop.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.ServiceItemListAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.ServiceItemBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.NoScrollGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAddActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Created only when the item list arrives in searchDiamon, so it stays null until that
     * response succeeds.
     */
    private ServiceItemListAdapter adapter;

    private RelativeLayout rlTitle;
    private RelativeLayout rlPrice;
    private RelativeLayout rlDescribe;

    private ImageView ivGoTo;
    private ImageView ivGoTo1;

    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvIcTitle;
    private TextView tvIcPrice;
    private TextView tvYuan;
    private TextView tvN;

    private NoScrollGridView gvServiceItem;
    private TextView tvStoreInfo;
    /**
     * Holds the last edit code and text taken from an intent in onNewIntent.
     */
    private int type;
    private String content;
    private RequestQueue rQueue;
    private CustomProgressDialog progressDialog = null;
    /**
     * Filled once by searchDiamon, with selection flags flipped by onItemClick and read by
     * confirm; it is never reassigned, so it is never null.
     */
    private ArrayList<ServiceItemBean> MyServiceItemBeanList = new ArrayList<ServiceItemBean>();

    /**
     * Copies of the title, price and description text, taken in initView and again in confirm;
     * viewClick sends these copies as the starting text for editing.
     */
    String name;
    String price;
    String describe;

    /**
     * Selected ids in ascending numeric order, written by confirm and then read by TianJia, so
     * confirm must run first.
     */
    String[] serviceIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_service_add);
        // The right-hand "完成" action runs confirm, which checks the input and submits the package.
        setTitle("添加服务", "完成", true, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        gvServiceItem = (NoScrollGridView) findViewById(R.id.gv_service_item);
        tvIcTitle = (TextView) findViewById(R.id.tv_ic_title);
        ivGoTo1 = (ImageView) findViewById(R.id.iv_go_to1);
        tvTitle = (TextView) findViewById(R.id.tv_titleTwo);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_card);
        tvIcPrice = (TextView) findViewById(R.id.tv_ic_price);
        ivGoTo = (ImageView) findViewById(R.id.iv_go_to);
        tvYuan = (TextView) findViewById(R.id.tv_yuan);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        rlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        tvN = (TextView) findViewById(R.id.tv_n);
        rlDescribe = (RelativeLayout) findViewById(R.id.rl_describe);
        tvStoreInfo = (TextView) findViewById(R.id.tv_store_info);
        progressDialog=new CustomProgressDialog(this);//等待框
        rQueue = Volley.newRequestQueue(this);  //请求队列
        gvServiceItem.setOnItemClickListener(this);

        // Read after the views are bound, so these hold whatever text the layout shows at start.
        describe = tvStoreInfo.getText().toString();//服务描述
        price = tvPrice.getText().toString(); //服务价格
        name=tvTitle.getText().toString();//服务名称


        rlTitle.setOnClickListener(this);
        rlDescribe.setOnClickListener(this);
        rlPrice.setOnClickListener(this);


        //服务项目
        searchDiamon();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing "type" extra gives 0, which matches no case, so nothing on screen changes.
        type = intent.getIntExtra("type", 0);
        content = intent.getStringExtra("content");

        switch (type) {
            case 3:

                tvTitle.setText(content);
                break;

            case 4:

                // The pattern keeps at least one integer digit and exactly two decimals, e.g.
                // "12.5" becomes "12.50" and "0.456" becomes "0.46"; content must parse as a
                // double here.
                DecimalFormat df = new DecimalFormat("######0.00");
                Double d=Double.parseDouble(content);
                tvPrice.setText(df.format(d));
                // The orange colour marks that a price has been set.
                tvPrice.setTextColor(Color.parseColor("#ff7f00"));

                break;

            case 5:
                tvStoreInfo.setText(content);
                break;
        }


    }

    @Override
    public void viewClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.rl_card://服务标题

                // Type 3 here, like 4 and 5 below, is the code that onNewIntent uses to decide
                // which view gets the edited text.
                intent=new Intent(this,TextEditingActivity.class);
                intent.putExtra("title","服务标题");
                intent.putExtra("content",name);
                intent.putExtra("type",3);
                intent.putExtra("flag","service");
                startActivity(intent);
                break;

            case R.id.rl_price://服务价格
                intent=new Intent(this,TextEditingActivity.class);
                intent.putExtra("title","服务价格");
                intent.putExtra("content",price);
                intent.putExtra("type",4);
                intent.putExtra("flag","service");
                startActivity(intent);
                break;

            case R.id.rl_describe://服务描述
                intent=new Intent(this,TextEditingActivity.class);
                intent.putExtra("title","服务描述");
                intent.putExtra("content",describe);
                intent.putExtra("type",5);
                intent.putExtra("flag","service");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any ButterKnife bindings held for this activity when it is destroyed.
        ButterKnife.unbind(this);
    }

    private void confirm(){

        // isFirst sends the first selected item down the branch that starts need, id and d; later
        // items are appended.
        boolean isFirst = true;
        String need = null;
        String id = null;
        Double d = null;



        if (MyServiceItemBeanList == null) {
            Toast.makeText(ServiceAddActivity.this, "至少选择一个服务项目", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < MyServiceItemBeanList.size(); i++) {

                if (MyServiceItemBeanList.get(i).isSeleced()) {



                    if (isFirst){
                        need = MyServiceItemBeanList.get(i).getTitle();
                        id = MyServiceItemBeanList.get(i).getId();
                        // The leading "{" and the "}" added later wrap the comma-joined ids; the
                        // substring arithmetic below depends on those two extra characters.
                        id="{" + id;
                        d = Double.parseDouble(MyServiceItemBeanList.get(i).getPrice());

                        isFirst = false;
                    }else {
                        need = need + "+"+ MyServiceItemBeanList.get(i).getTitle();
                        id = id + ","+ MyServiceItemBeanList.get(i).getId();
                        // d is the total of the selected items' prices, later compared with the
                        // package price.
                        d = d + Double.parseDouble(MyServiceItemBeanList.get(i).getPrice());
                    }




                }

            }


            // need stays null only when no item was selected.
            if (need == null) {
                Toast.makeText(ServiceAddActivity.this, "至少选择一个服务项目", Toast.LENGTH_SHORT).show();
            } else {



                // E.g. selected ids 7 then 3 give id "{7,3}", strArr ["7","3"], and after sorting
                // ["3","7"].
                id = id + "}";
                String[] strArr = id.substring(1,id.length()-1).split(",");
                int[] inte  = new int[strArr.length];
                for (int i = 0 ; i < strArr.length; i++ ){
                    inte[i] = Integer.parseInt(strArr[i]);
                }




                // The comparator sorts by numeric value, so "10" comes after "9", where string
                // order would put it first.
                Arrays.sort(strArr,new IdComparator());


                 StringBuffer sb  = new  StringBuffer();
                for (int i =  0 ; i < strArr.length;i++){
                    sb.append(strArr[i]);
                    sb.append(",");
                }

              // id is two characters longer than the joined ids and one shorter than the buffer
              // with its trailing comma, so length minus 2 cuts just that comma: "{7,3}" has
              // length 5, and "3,7,".substring(0,3) gives "3,7".
              serviceIds =   sb.toString().substring(0,id.length()-2).split(",");

                // Reads the current screen text again, since onNewIntent only updates the views
                // and not these fields.
                price = tvPrice.getText().toString();
                describe = tvStoreInfo.getText().toString();
                name=tvTitle.getText().toString();

                // Checks run in order: price set, price within the items' total, title set,
                // description set; only the first failing one shows a toast.
                if (price == null || "".equals(price)){
                    Toast.makeText(ServiceAddActivity.this, "请设置服务金额", Toast.LENGTH_SHORT).show();
                } else if (null != price && !"".equals(price) && d < Double.parseDouble(price)){ //d---》所选项目总价    price-------》套餐价格

                    // Reached when the package price is above the items' total, e.g. items at 50
                    // and 30 sum to 80, so a price of 90 is rejected while 80 is accepted.
                    Toast.makeText(ServiceAddActivity.this, "套餐价格不能超过服务限定总价格", Toast.LENGTH_SHORT).show();



                }  else if (name == null || "".equals(name)){
                    Toast.makeText(ServiceAddActivity.this, "请设置项目名称", Toast.LENGTH_SHORT).show();
                } else {
                    if (describe == null || "".equals(describe)){
                        Toast.makeText(ServiceAddActivity.this, "请设置描述信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // TianJia sends serviceIds and the name, price and description just read,
                        // along with need.
                        TianJia(id,need);
                    }
                }


            }


        }
    }




    /**
     * Compares the string form of each element as an int, so every element must be a decimal
     * integer.
     */
    class IdComparator<T> implements Comparator<T> { //id从小到大排序

        @Override
        public int compare(T o1, T o2) {
            int i = Integer.parseInt(String.valueOf(o1));
            int j = Integer.parseInt(String.valueOf(o2));
            // Returns 1, -1 or 0 through comparisons rather than subtraction, so the result keeps
            // its sign even for ids far apart.
            return (i > j) ? 1 : ((i < j) ? -1 : 0);
        }
    }



    /**
     * Posts the package built by confirm to the server and closes the screen once the server
     * reports success.
     */
    private void TianJia(String id,String need){

        if (NetworkStateUtil.isAvailable(this)) {
            // The wait dialog stays up until a response or error callback stops it.
            progressDialog.createDialog(this);


            //  上传参数                /api/servicetype/createserve    创建服务

            //     user_id        =>        用户id
            //     service_title  =>        服务标题
            //     service_name   =>              服务名称
            //     service_id     =>        服务序号
            //     combo_price    =>                    套餐价格
            //     combo_describe =>           套餐描述


            Map<String, String> params = new HashMap<String, String>();

            // The user id comes from the preference stored under "id".
            params.put("user_id", PreferenceUtil.getValue("id", this));
            params.put("service_title", name);
            params.put("service_name", need);

                // Every branch, including the loop, produces the same keys service_id[0] through
                // service_id[n-1] in sorted id order, e.g. ["3","7"] gives service_id[0]=3 and
                // service_id[1]=7.
                if (serviceIds.length == 1){
                    params.put("service_id[0]", serviceIds[0]);
                } else if (serviceIds.length == 2){
                    params.put("service_id[0]", serviceIds[0]);
                    params.put("service_id[1]", serviceIds[1]);
                } else if (serviceIds.length == 3){
                    params.put("service_id[0]", serviceIds[0]);
                    params.put("service_id[1]", serviceIds[1]);
                    params.put("service_id[2]", serviceIds[2]);
                } else if (serviceIds.length == 4){
                    params.put("service_id[0]", serviceIds[0]);
                    params.put("service_id[1]", serviceIds[1]);
                    params.put("service_id[2]", serviceIds[2]);
                    params.put("service_id[3]", serviceIds[3]);
                } else if (serviceIds.length == 5){
                    params.put("service_id[0]", serviceIds[0]);
                    params.put("service_id[1]", serviceIds[1]);
                    params.put("service_id[2]", serviceIds[2]);
                    params.put("service_id[3]", serviceIds[3]);
                    params.put("service_id[4]", serviceIds[4]);
                } else {
                    for (int i = 0; i < serviceIds.length; i++) {
                        params.put("service_id[" + i + "]", serviceIds[i]);
                    }
                }



            params.put("combo_price", price);
            params.put("combo_describe", describe);


            // Sends params as a POST to the create-service endpoint; the listener reads the
            // "succeed" field of the JSON reply.
            Request<JSONObject> request = new NormalPostRequest("https://www.opto-service.example/api/servicetype/createserve",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {

                            LogUtil.e("获取添加服务数据", "" + jsonObject);

                            try {
                                String succeed = jsonObject.getString("succeed");

                                // "succeed" is compared as a string; "1" means created, "0"
                                // carries a message in "error_desc".
                                if (succeed.equals("1")) {
                                    Toast.makeText(ServiceAddActivity.this, "服务添加成功", Toast.LENGTH_SHORT).show();

                                    // The activity finishes first and then broadcasts
                                    // ReceiveType.ORDER, so receivers registered for that action
                                    // hear about the new service.
                                    finish();

                                    Intent dataIntent = new Intent();
                                    dataIntent.setAction(ReceiveType.ORDER); // 添加服务完成后发送 ORDER 广播
                                    sendBroadcast(dataIntent);


                                } else if (succeed.equals("0")) {
                                    String error_desc = jsonObject.getString("error_desc");
                                    Toast.makeText(ServiceAddActivity.this, error_desc, Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.stopProgressDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                    progressDialog.stopProgressDialog();
                }
            }, params);
            // 设置超时与重试策略
            request.setRetryPolicy(new DefaultRetryPolicy(6000 * 6, 0, 0.0f));

            rQueue.add(request);

        } else {
            // With no network nothing is sent; the user gets the no-network message.
            ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
            progressDialog.stopProgressDialog();
        }


    }

    /**
     * 获取服务项目
     */
    private void searchDiamon() {
        // Fetches the selectable service items; called once from initView.
        if (NetworkStateUtil.isAvailable(this)) {

            progressDialog.createDialog(this);

            // 上传参数
            Map<String, String> params = new HashMap<String, String>();
            // The list request sends no parameters.
            Request<JSONObject> request = new NormalPostRequest("https://www.opto-service.example/api/servicetype/list",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {

                            try {
                                String succeed = jsonObject.getString("succeed");
                                if ("1".equals(succeed)) {
                                    JSONArray array = jsonObject.getJSONArray("services");

                                    for (int j=0; j<array.length();j++){

                                        ServiceItemBean itemBean = new ServiceItemBean();
                                        JSONObject obj = array.getJSONObject(j);
                                        String id = obj.getString("id");
                                        String father_id = obj.getString("father_id");
                                        String title = obj.getString("title");
                                        String icon = obj.getString("icon");
                                        String large_icon =obj.getString("large_icon");

                                        // Items without "service_price" get "0", so they add
                                        // nothing to the total that confirm compares with the
                                        // package price.
                                        if (obj.has("service_price")) {
                                            //如果key存在的话
                                            String service_price = obj.getString("service_price");
                                            itemBean.setPrice(service_price);
                                        } else {
                                            //如果key不存在的话
                                            itemBean.setPrice("0");
                                        }


                                        itemBean.setFid(father_id);
                                        itemBean.setId(id);
                                        // large_icon is the image for the selected state and icon
                                        // the image for the unselected state.
                                        itemBean.setSelecedImage(large_icon);
                                        itemBean.setUnselecedImage(icon);
                                        itemBean.setTitle(title);
                                        // Items are appended without clearing, so the list keeps
                                        // the server's order, which grid positions rely on.
                                        MyServiceItemBeanList.add(itemBean);
                                    }

                                    // The adapter is made only after the list is full and then
                                    // given the same list that onItemClick and confirm use.
                                    adapter= new ServiceItemListAdapter();
                                    gvServiceItem.setAdapter(adapter);
                                    adapter.setData(MyServiceItemBeanList);

                                } else if ("0".equals(succeed)) {

                                }

                                // The dialog is stopped for both "1" and "0" replies.
                                progressDialog.stopProgressDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                    progressDialog.stopProgressDialog();
                }
            }, params);
            // 设置超时与重试策略
            request.setRetryPolicy(new DefaultRetryPolicy(6000 * 6, 0, 0.0f));

            rQueue.add(request);
        } else {
            // The offline branch only shows a message, since no dialog was opened.
            ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes MyServiceItemBeanList directly, which holds because the adapter was
        // given that same list in the same order.
        MyServiceItemBeanList.get(position).setSeleced(!MyServiceItemBeanList.get(position).isSeleced());

        // Handing the list back to the adapter redraws the grid so the selected or unselected
        // image matches the new flag.
        adapter.setData(MyServiceItemBeanList);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The filter accepts every request, so all pending list and create requests are cancelled,
        // and Volley does not deliver callbacks for cancelled requests.
        rQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
