/*
 * Sends two POST calls through the shared instance me, each with a fresh client from
 * BaseService.createHttp stored in the inherited httpUtils field. Both parse the response with
 * fastjson and report through ServiceCallBack. A "succeed" value of "1" calls success(). Any other
 * value calls erro with the server's "error_desc". A transport failure or an empty body calls erro
 * with "网络异常". register also shows a progress dialog from request start until either outcome.
 */
package net.galtenex.yanbaba.opto.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.RegisterBean;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;

public class PersonInfoService extends BaseService {

    /**
     * Shared instance used for both calls; the httpUtils and progressDialogs fields on it are
     * replaced per call.
     */
    public static PersonInfoService me = new PersonInfoService();

    /**
     * Created in register and read by that call's callbacks to show the dialog and dismiss it.
     */
    private CustomProgressDialog progressDialogs;

    /**
     * Posts sign-up params. Example:
     * {"succeed":"1","user":{"mobile_phone":..,"password":..,"id":..}} copies the user fields into
     * a RegisterBean and calls success(). {"succeed":"0","error_desc":"X"} calls erro("X").
     */
    public void register(final Context context, RequestParams params, final ServiceCallBack serviceCallBack) {
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/api/user/signupoptometrist", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown here and dismissed first in both onFailure and onSuccess, so each outcome
                // closes it.
                progressDialogs.createDialog(context);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialogs.stopProgressDialog();
                serviceCallBack.erro("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                progressDialogs.stopProgressDialog();
                String rtn = stringResponseInfo.result;
                // A null or empty body takes the same message as a network failure.
                if (!TextUtils.isEmpty(rtn)) {
                    JSONObject json = JSON.parseObject(rtn);
                    String succeed = json.getString("succeed");
                    RegisterBean bean = new RegisterBean();
                    if (succeed.equals("1")) {
                        JSONObject user = json.getJSONObject("user");
                        String phone_number = user.getString("mobile_phone");
                        String password = user.getString("password");
                        String id = user.getString("id");
                        bean.setId(id);
                        bean.setPassword(password);
                        bean.setPhoneNumber(phone_number);
                        bean.setIsSucceed(true);
                        serviceCallBack.success();
                    } else {
                        bean.setIsSucceed(false);
                        serviceCallBack.erro(json.getString("error_desc"));
                    }

                } else {
                    serviceCallBack.erro("网络异常");
                }


            }
        });
    }

    /**
     * Posts to the advisory read endpoint. It uses the same succeed and error_desc handling as
     * register but shows no dialog and reads no user fields.
     */
    public void lookRevert(final Context context, RequestParams params, final ServiceCallBack serviceCallBack) {
        httpUtils = createHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/api/advisory/advisoryread", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                serviceCallBack.erro("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String rtn = stringResponseInfo.result;
                // A null or empty body is reported as "网络异常", like a failed request.
                if (!TextUtils.isEmpty(rtn)) {
                    JSONObject json = JSON.parseObject(rtn);
                    String succeed = json.getString("succeed");
                    if (succeed.equals("1")) {
                        serviceCallBack.success();
                    } else {
                        serviceCallBack.erro(json.getString("error_desc"));
                    }

                } else {
                    serviceCallBack.erro("网络异常");
                }

            }
        });
    }

}
