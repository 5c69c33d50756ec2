/*
 * Sends a registration form with its files on the shared network thread pool. The server's JSON
 * reply becomes a RegisterBean, which is posted on the default EventBus. The caller's loading
 * overlay is hidden on its UI thread. On success the login screen is started. When there is no
 * reply or the reply can't be parsed, postFailure sends subscribers a bean with a fixed retry
 * message.
 */
package net.galtenex.yanbaba.opto.net;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.galtenex.yanbaba.opto.activity.LoginActivity;
import net.galtenex.yanbaba.opto.bean.RegisterBean;
import net.galtenex.yanbaba.opto.util.UploadUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends  BaseNet{
    private  static Register instance =new Register();
    public static Register getInstance(){
        return  instance;
    }
    private Register(){}
    /**
     * Returns at once; all work, including the blocking upload, runs on a pool thread, so the bean
     * is posted from that thread.
     */
    public void register(final Context context, final Map<String, File> fileMap, final Map<String, String> stringMap, final RelativeLayout rlRefresh){
        NetThreadPoolManager.getInstance().getmDecodeThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null reply is treated like an I/O failure and goes to postFailure.
                    String request= UploadUtil.post(register_url, stringMap, fileMap);
                    if (request!=null) {
                        JSONObject jsonObject = new JSONObject(request);
                        RegisterBean bean = new RegisterBean();
                        String succeed =jsonObject.getString("succeed");
                        // A "succeed" value other than "1" or "0" posts the bean as constructed
                        // and leaves the overlay showing.
                        if ("1".equals(succeed)) {
                            JSONObject user = jsonObject.getJSONObject("user");
                            String mobile_phone = user.getString("mobile_phone");
                            String password = user.getString("password");
                            String id = user.getString("id");
                            bean.setId(id);
                            bean.setPassword(password);
                            bean.setPhoneNumber(mobile_phone);
                            bean.setIsSucceed(true);
                            hideRefresh(rlRefresh);
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else if ("0".equals(succeed)) {
                            bean.setIsSucceed(false);
                            String error_code = jsonObject.getString("error_code");
                            // The error code, not a description, is what ends up in the bean's
                            // error field.
                            bean.setErrorDesc(error_code);
                            hideRefresh(rlRefresh);
                        }

                        // Posted after the branch, so subscribers get the bean for both "1" and
                        // "0".
                        EventBus.getDefault().post(bean);
                    } else {
                        postFailure(rlRefresh);
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    postFailure(rlRefresh);
                }catch (JSONException e){
                    e.printStackTrace();
                    postFailure(rlRefresh);
                }

            }});
    }

    // No answer, or one that can't be read: the overlay goes and the form hears of it, as of a refused sign-up.
    private static void postFailure(RelativeLayout rlRefresh){
        RegisterBean bean = new RegisterBean();
        // Only the message is set, so the bean's success flag stays at whatever RegisterBean
        // starts with.
        bean.setErrorDesc("请求失败,请重新请求");
        hideRefresh(rlRefresh);
        EventBus.getDefault().post(bean);
    }

    // Views may only be touched on the UI thread, so the change is posted there.
    private static void hideRefresh(final RelativeLayout rlRefresh){
        rlRefresh.post(new Runnable() {
            @Override
            public void run() {
                rlRefresh.setVisibility(View.GONE);
            }
        });
    }
}
