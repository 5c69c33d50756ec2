/*
 * Fetches the services near the device's stored position from the nearby-services endpoint and
 * posts them on the default EventBus as a GetPayListBeanOfList. The separate bean type keeps its
 * subscribers apart from those of GetNeedList's GetPayListBean, although both read the same
 * endpoint. Unlike GetNeedList, it sends no user id, takes the service time from updated_at, reads
 * service_name with a fallback, and skips the picture fields. A network error posts nothing, and
 * so does any missing required field.
 */
package net.galtenex.yanbaba.opto.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.bean.GetPayListBeanOfList;
import net.galtenex.yanbaba.opto.bean.GetPayMsgBean;
import net.galtenex.yanbaba.opto.bean.LocationBean;
import net.galtenex.yanbaba.opto.util.JsonUtils;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class GetNeedListOfList extends BaseNet {


    /**
     * The only parameters are the two coordinates, so no Context is needed; the call returns once
     * the request is queued.
     */
    public static void getNeed(RequestQueue rQueue) {
        Map<String, String> params = new HashMap<>();
        LocationBean lication = LocationBean.locationBean;
        params.put("location[0]", lication.getLon() + "");
        params.put("location[1]", lication.getLat() + "");
        NormalPostRequest request = new NormalPostRequest("https://www.service.example/api/servicetype/nearby",
                new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject jsonObject) {
                        try {
                            String succeed = jsonObject.getString("succeed");
                            GetPayListBeanOfList list = new GetPayListBeanOfList();
                            if ("1".equals(succeed)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("service");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    GetPayMsgBean bean = new GetPayMsgBean();
                                    bean.setServe_id(jsonArray.getJSONObject(i).getString("serve_id"));
                                    bean.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
                                    // Read through JsonUtils with "" as the fallback argument, not
                                    // in a separate try block.
                                    bean.setService_name(JsonUtils.getString(jsonArray.getJSONObject(i), "service_name", ""));
                                    bean.setPrice(jsonArray.getJSONObject(i).getString("service_price"));
                                    // The time shown for each entry comes from updated_at, not
                                    // appointment_time.
                                    bean.setSerciveTime(JsonUtils.getString(jsonArray.getJSONObject(i), "updated_at", ""));
                                    bean.setLng(jsonArray.getJSONObject(i).getDouble("lon"));
                                    bean.setLat(jsonArray.getJSONObject(i).getDouble("lat"));
                                    bean.setIcon(jsonArray.getJSONObject(i).getString("avatar"));
                                    bean.setName(JsonUtils.getString(jsonArray.getJSONObject(i), "nickname", ""));
                                    bean.setLarge(jsonArray.getJSONObject(i).getString("distance"));
                                    bean.setContent(JsonUtils.getString(jsonArray.getJSONObject(i), "service_describe", "无"));
                                    list.getList().add(bean);
                                }
                            } else if ("0".equals(succeed)) {
                                jsonObject.getString("error_desc");
                            }
                            // The list is posted with succeed 1 or 0; on 0 it stays empty.
                            list.setSucceed(Integer.parseInt(succeed));
                            EventBus.getDefault().post(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are silently ignored, so callers waiting on the event see nothing.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, params);
        // One attempt with a 36000 ms timeout, no retries and no backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(3600 * 10, 0, 0f));
        rQueue.add(request);
    }

}
