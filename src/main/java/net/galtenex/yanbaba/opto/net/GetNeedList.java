/*
 * Posts the device's position and the logged-in user's id to the nearby-services endpoint through
 * a Volley queue. The JSON reply is turned into a GetPayListBean of GetPayMsgBean entries, which
 * is posted on the default EventBus. The call returns as soon as the request is queued. Results
 * only arrive later, through the response listener. Screens that want the list must subscribe to
 * GetPayListBean events before calling NewPay. No event is posted when the network fails or when a
 * reply field read without a fallback is missing.
 */
package net.galtenex.yanbaba.opto.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.galtenex.yanbaba.opto.bean.GetPayListBean;
import net.galtenex.yanbaba.opto.bean.GetPayMsgBean;
import net.galtenex.yanbaba.opto.bean.LocationBean;
import net.galtenex.yanbaba.opto.util.JsonUtils;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class GetNeedList extends BaseNet {
    private static GetNeedList instance;

    private String old = "";
    private ThreadPoolExecutor mDecodeThreadPool;

    private GetNeedList() {
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        mDecodeThreadPool = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, 1, KEEP_ALIVE_TIME_UNIT, mDecodeWorkQueue);
    }

    /**
     * Builds the instance on first use under the class lock, checking again inside the lock so
     * that two threads passing the outer check together create only one.
     */
    public static GetNeedList getInstance() {
        if (instance == null) {
            synchronized (GetNeedList.class) {
                if (instance == null) {
                    instance = new GetNeedList();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so it is shared by every call and thread; it holds the current element's name only
     * between being read and being copied into the bean.
     */
    private static String service_name;

    /**
     * The context is only used to read the stored user id; the request queue decides the thread on
     * which the listeners run.
     */
    public static void NewPay(final Context context, RequestQueue rQueue) {
        Map<String, String> params = new HashMap<>();
        LocationBean lication = LocationBean.locationBean;
        // Longitude goes in location[0] and latitude in location[1]; the doubles are turned into
        // strings by concatenating them with "".
        params.put("location[0]", lication.getLon() + "");
        params.put("location[1]", lication.getLat() + "");
        params.put("user_id", PreferenceUtil.getValue("id", context));
        NormalPostRequest request = new NormalPostRequest("https://www.service.example/api/servicetype/nearby",
                new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject jsonObject) {
                        try {
                            // If "succeed" is missing, getString throws, the catch below runs, and
                            // no event is posted at all.
                            String succeed = jsonObject.getString("succeed");
                            // The bean is built before the status is checked, so a failed reply
                            // still reaches subscribers, as an empty list with succeed set to 0.
                            GetPayListBean list = new GetPayListBean();
                            if ("1".equals(succeed)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("service");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    GetPayMsgBean bean = new GetPayMsgBean();
                                    // Fields read with getString or getDouble are required: if one
                                    // is missing in any element, the whole reply is dropped,
                                    // including the elements already parsed.
                                    bean.setServe_id(jsonArray.getJSONObject(i).getString("serve_id"));
                                    bean.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
                                    // The name gets its own catch, so an element with no
                                    // service_name keeps the rest of its fields and gets an empty
                                    // name.
                                    try {
                                        service_name = jsonArray.getJSONObject(i).getString("service_name");
                                    } catch (Exception e) {
                                        service_name = "";
                                    }
                                    bean.setService_name(service_name);
                                    bean.setPrice(jsonArray.getJSONObject(i).getString("service_price"));
                                    // Fields read through JsonUtils carry a fallback argument: ""
                                    // for times, names and pictures, and "无" for the description.
                                    bean.setSerciveTime(JsonUtils.getString(jsonArray.getJSONObject
                                            (i), "appointment_time", ""));
                                    // getDouble also accepts coordinates sent as numeric strings,
                                    // because org.json converts them.
                                    bean.setLng(jsonArray.getJSONObject(i).getDouble("lon"));
                                    bean.setLat(jsonArray.getJSONObject(i).getDouble("lat"));
                                    bean.setIcon(jsonArray.getJSONObject(i).getString("avatar"));
                                    bean.setName(JsonUtils.getString(jsonArray.getJSONObject(i), "nickname", ""));
                                    bean.setLarge(jsonArray.getJSONObject(i).getString("distance"));
                                    bean.setContent(JsonUtils.getString
                                            (jsonArray.getJSONObject(i), "service_describe", "无"));
                                    bean.setServe_pic0(JsonUtils.getString(jsonArray.getJSONObject
                                            (i), "serve_pic0", ""));
                                    bean.setServe_pic1(JsonUtils.getString(jsonArray.getJSONObject
                                            (i), "serve_pic1", ""));
                                    bean.setServe_pic2(JsonUtils.getString(jsonArray.getJSONObject
                                            (i), "serve_pic2", ""));
                                    bean.setServe_pic3(JsonUtils.getString(jsonArray.getJSONObject
                                            (i), "serve_pic3", ""));
                                    bean.setServe_pic4(JsonUtils.getString(jsonArray.getJSONObject
                                            (i), "serve_pic4", ""));
                                    bean.setServe_pic5(JsonUtils.getString(jsonArray.getJSONObject
                                            (i), "serve_pic5", ""));
                                    list.getList().add(bean);
                                }
                            } else if ("0".equals(succeed)) {
                                // The description is read and thrown away, but the read still
                                // throws when the key is absent, and then nothing is posted.
                                jsonObject.getString("error_desc");
                            }

                            // "1" becomes 1 and "0" becomes 0, which is what subscribers check to
                            // tell success from refusal.
                            list.setSucceed(Integer.parseInt(succeed));
                            Log.e("我要发消息lEventBus--", "");
                            EventBus.getDefault().post(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error is only logged, so subscribers get no event for it.
                Log.e("网络失败4--", "");
            }
        }, params);
        // One try of 36000 ms (3600 × 10), with zero retries and no backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3600 * 10, 0, 0f));
        rQueue.add(request);
    }

}
