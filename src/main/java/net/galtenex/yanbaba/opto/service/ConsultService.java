/*
 * Sends POST requests for an optometrist-side client and turns the JSON replies into beans,
 * preference entries or plain success signals. The covered calls are registration, price and
 * profile changes, identity verification, refraction data, questions, replies, articles, shops,
 * services and contacts. Each method assigns the inherited httpUtils from createHttp(), usually
 * builds a CustomProgressDialog, and sends asynchronously; the dialog opens in onStart and closes
 * in onSuccess or onFailure. Replies are parsed with fastjson: a "succeed" value of "1" means
 * success, otherwise "error_desc" goes to the callback's erro. The client, the dialog and several
 * string scratch fields are instance state, so calls through the shared instance overwrite one
 * another's values.
 */
package net.galtenex.yanbaba.opto.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.AllRevertBean;
import net.galtenex.yanbaba.opto.bean.ArticleListBean;
import net.galtenex.yanbaba.opto.bean.ConsultDetailBean;
import net.galtenex.yanbaba.opto.bean.GetPayMsgBean;
import net.galtenex.yanbaba.opto.bean.QuestionBean;
import net.galtenex.yanbaba.opto.bean.RegisterBean;
import net.galtenex.yanbaba.opto.bean.ShopInfoBean;
import net.galtenex.yanbaba.opto.bean.StoreBean;
import net.galtenex.yanbaba.opto.bean.VipBean;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;

/**
 * Holds no per-request objects of its own: every request builds its own anonymous RequestCallBack,
 * and each callback writes its outcome into the ServiceCallBack-style object the caller passed in.
 * The public static instance below is how the rest of the program reaches these methods, so the
 * instance fields here are shared by every caller that goes through it.
 */
public class ConsultService extends BaseService {
    /**
     * Assigned only while the contact list is parsed, where it points at the private "message"
     * preferences file; it is public and can be read from outside.
     */
    public SharedPreferences shared;
    /**
     * Editor taken from shared for each contact entry in the contact list parse; it has no meaning
     * between requests.
     */
    private SharedPreferences.Editor edit;
    /**
     * Created once when the class loads. Because the fields are instance fields, every caller
     * using this object shares the same dialog reference and scratch strings.
     */
    public static ConsultService me = new ConsultService();
    /**
     * Reassigned at the start of most requests. The anonymous callbacks read this field at the
     * moment they run, not when the request was sent, so they act on whichever dialog is stored
     * then.
     */
    private CustomProgressDialog progressDialogs;

    // 注册
    public void register(final Context context, RequestParams params,
                         final ServiceCallBack serviceCallBack) {
        // Registration: on a "1" reply the returned user's phone, password and id fill a
        // RegisterBean, and the phone and password are saved to preferences before success() is
        // called. A transport failure or an empty body both report 网络异常, so the caller cannot tell
        // those two cases apart.
        httpUtils = createHttp();
        // The dialog is bound to the caller's context but is only shown once onStart fires. A
        // request that never starts therefore never displays it.
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/user/signupoptometrist";

        // send returns at once and the request runs in the background, so register finishes before
        // any of these callbacks run. Callers must act on the outcome inside the ServiceCallBack,
        // not after this method returns.
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e("onStart", "--------------------");
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        Log.e("onFailure", "--------------------");
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // A null or empty body is reported as a network error instead of being
                        // handed to the parser, which would have nothing to read.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            // The server encodes the result as the string "1" rather than a
                            // boolean, so the comparison below is a string comparison.
                            String succeed = json.getString("succeed");
                            RegisterBean bean = new RegisterBean();
                            if (succeed.equals("1")) {
                                // The nested user object is read only on the success branch,
                                // because a failed reply is handled through its error_desc
                                // instead.
                                JSONObject user = json.getJSONObject("user");
                                String mobile_phone = user.getString("mobile_phone");
                                String password = user.getString("password");
                                String id = user.getString("id");
                                bean.setId(id);
                                bean.setPassword(password);
                                bean.setPhoneNumber(mobile_phone);
                                bean.setIsSucceed(true);
                                // 将数据保存到本地
                                PreferenceUtil.setEdit("mobile_phone", mobile_phone, context);
                                PreferenceUtil.setEdit("password", password, context);
                                serviceCallBack.success();
                            } else {
                                bean.setIsSucceed(false);
                                // The server's own error text is forwarded unchanged, so whatever
                                // the user sees comes straight from the reply.
                                serviceCallBack.erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }


    // 修改价格
    public void deteleima(final Context context, int size, RequestParams params,
                          final ServiceCallBack serviceCallBack) {
        // Price update: on success it clears all eight shop_price keys, then reads fresh values
        // from the reply's user.shop object and stores only the first size of them. The size
        // argument therefore tells this method how many price slots the caller is currently using.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/user/updateprice";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e("onStart", "--------------------");
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // Logs the raw reply before it is parsed, so the full server text appears
                        // even when parsing or a later step fails.
                        Log.e("获取删除结果", "" + result);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            // Putting the literal first means a reply with no succeed value falls
                            // to the error branch instead of throwing.
                            if ("1".equals(succeed)) {
                                // Clearing every slot before writing back means slots beyond size
                                // end up removed rather than keeping stale prices from an earlier
                                // save.
                                PreferenceUtil.clearValue("shop_price_1", context);
                                PreferenceUtil.clearValue("shop_price_2", context);
                                PreferenceUtil.clearValue("shop_price_3", context);
                                PreferenceUtil.clearValue("shop_price_4", context);
                                PreferenceUtil.clearValue("shop_price_5", context);
                                PreferenceUtil.clearValue("shop_price_6", context);
                                PreferenceUtil.clearValue("shop_price_7", context);
                                PreferenceUtil.clearValue("shop_price_8", context);
                                JSONObject user = json.getJSONObject("user");
                                // The prices sit one level deeper here, under user.shop. The shop
                                // detail call reads them directly from user.
                                JSONObject shop = user.getJSONObject("shop");
                                // Each read is wrapped in its own try. If shop is null, the call
                                // throws a NullPointerException that is caught, and the field
                                // becomes "", so a missing shop object stores eight empty strings.
                                try {
                                    shop_price_1 = shop.getString("shop_price_1");
                                } catch (Exception e) {
                                    shop_price_1 = "";
                                }
                                try {
                                    shop_price_2 = shop.getString("shop_price_2");
                                } catch (Exception e) {
                                    shop_price_2 = "";
                                }
                                try {
                                    shop_price_3 = shop.getString("shop_price_3");
                                } catch (Exception e) {
                                    shop_price_3 = "";
                                }
                                try {
                                    shop_price_4 = shop.getString("shop_price_4");
                                } catch (Exception e) {
                                    shop_price_4 = "";
                                }
                                try {
                                    shop_price_5 = shop.getString("shop_price_5");
                                } catch (Exception e) {
                                    shop_price_5 = "";
                                }
                                try {
                                    shop_price_6 = shop.getString("shop_price_6");
                                } catch (Exception e) {
                                    shop_price_6 = "";
                                }
                                try {
                                    shop_price_7 = shop.getString("shop_price_7");
                                } catch (Exception e) {
                                    shop_price_7 = "";
                                }
                                try {
                                    shop_price_8 = shop.getString("shop_price_8");
                                } catch (Exception e) {
                                    shop_price_8 = "";
                                }
                                // size selects how many leading slots are stored. For example,
                                // size 3 writes shop_price_1 to shop_price_3 and leaves slots 4 to
                                // 8 cleared. A size of 0, a negative size or a size above 8
                                // matches no branch, so all eight keys stay cleared.
                                if (size == 8) {
                                    PreferenceUtil.setEdit("shop_price_1",
                                            shop_price_1, context);
                                    PreferenceUtil.setEdit("shop_price_2",
                                            shop_price_2, context);
                                    PreferenceUtil.setEdit("shop_price_3",
                                            shop_price_3, context);
                                    PreferenceUtil.setEdit("shop_price_4",
                                            shop_price_4, context);
                                    PreferenceUtil.setEdit("shop_price_5",
                                            shop_price_5, context);
                                    PreferenceUtil.setEdit("shop_price_6",
                                            shop_price_6, context);
                                    PreferenceUtil.setEdit("shop_price_7",
                                            shop_price_7, context);
                                    PreferenceUtil.setEdit("shop_price_8",
                                            shop_price_8, context);
                                } else if (size == 7) {
                                    PreferenceUtil.setEdit("shop_price_1",
                                            shop_price_1, context);
                                    PreferenceUtil.setEdit("shop_price_2",
                                            shop_price_2, context);
                                    PreferenceUtil.setEdit("shop_price_3",
                                            shop_price_3, context);
                                    PreferenceUtil.setEdit("shop_price_4",
                                            shop_price_4, context);
                                    PreferenceUtil.setEdit("shop_price_5",
                                            shop_price_5, context);
                                    PreferenceUtil.setEdit("shop_price_6",
                                            shop_price_6, context);
                                    PreferenceUtil.setEdit("shop_price_7",
                                            shop_price_7, context);
                                } else if (size == 6) {
                                    PreferenceUtil.setEdit("shop_price_1",
                                            shop_price_1, context);
                                    PreferenceUtil.setEdit("shop_price_2",
                                            shop_price_2, context);
                                    PreferenceUtil.setEdit("shop_price_3",
                                            shop_price_3, context);
                                    PreferenceUtil.setEdit("shop_price_4",
                                            shop_price_4, context);
                                    PreferenceUtil.setEdit("shop_price_5",
                                            shop_price_5, context);
                                    PreferenceUtil.setEdit("shop_price_6",
                                            shop_price_6, context);
                                } else if (size == 5) {
                                    PreferenceUtil.setEdit("shop_price_1",
                                            shop_price_1, context);
                                    PreferenceUtil.setEdit("shop_price_2",
                                            shop_price_2, context);
                                    PreferenceUtil.setEdit("shop_price_3",
                                            shop_price_3, context);
                                    PreferenceUtil.setEdit("shop_price_4",
                                            shop_price_4, context);
                                    PreferenceUtil.setEdit("shop_price_5",
                                            shop_price_5, context);
                                } else if (size == 4) {
                                    PreferenceUtil.setEdit("shop_price_1",
                                            shop_price_1, context);
                                    PreferenceUtil.setEdit("shop_price_2",
                                            shop_price_2, context);
                                    PreferenceUtil.setEdit("shop_price_3",
                                            shop_price_3, context);
                                    PreferenceUtil.setEdit("shop_price_4",
                                            shop_price_4, context);
                                } else if (size == 3) {
                                    PreferenceUtil.setEdit("shop_price_1",
                                            shop_price_1, context);
                                    PreferenceUtil.setEdit("shop_price_2",
                                            shop_price_2, context);
                                    PreferenceUtil.setEdit("shop_price_3",
                                            shop_price_3, context);
                                } else if (size == 2) {
                                    PreferenceUtil.setEdit("shop_price_1",
                                            shop_price_1, context);
                                    PreferenceUtil.setEdit("shop_price_2",
                                            shop_price_2, context);
                                } else if (size == 1) {
                                    PreferenceUtil.setEdit("shop_price_1",
                                            shop_price_1, context);
                                }
                                // Reads the stored values back only to log them. If any read
                                // throws, the catch logs empty text for all eight tags instead.
                                try {
                                    Log.e("**shop_price_1***", PreferenceUtil
                                            .getValue("shop_price_1", context));
                                    Log.e("**shop_price_2***", PreferenceUtil
                                            .getValue("shop_price_2", context));
                                    Log.e("**shop_price_3***", PreferenceUtil
                                            .getValue("shop_price_3", context));
                                    Log.e("**shop_price_4***", PreferenceUtil
                                            .getValue("shop_price_4", context));
                                    Log.e("**shop_price_5***", PreferenceUtil
                                            .getValue("shop_price_5", context));
                                    Log.e("**shop_price_6***", PreferenceUtil
                                            .getValue("shop_price_6", context));
                                    Log.e("**shop_price_7***", PreferenceUtil
                                            .getValue("shop_price_7", context));
                                    Log.e("**shop_price_8***", PreferenceUtil
                                            .getValue("shop_price_8", context));
                                } catch (Exception e) {
                                    Log.e("**shop_price_1***", "");
                                    Log.e("**shop_price_2***", "");
                                    Log.e("**shop_price_3***", "");
                                    Log.e("**shop_price_4***", "");
                                    Log.e("**shop_price_5***", "");
                                    Log.e("**shop_price_6***", "");
                                    Log.e("**shop_price_7***", "");
                                    Log.e("**shop_price_8***", "");

                                }
                                // success() is signalled only after the preferences have been
                                // rewritten, so a caller reading the prices in its callback sees
                                // the new values.
                                serviceCallBack.success();
                            } else {
                                serviceCallBack.erro(json
                                        .getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // On a transport failure the dialog is closed first and then 网络异常 is
                        // reported.
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }
                });
    }

    /**
     * 修改资料并保存价格
     */
    public void addima(final Context context, RequestParams params,
                       final ServiceCallBack serviceCallBack) {
        // Profile change: it uses the same clear-then-refill sequence as the price update above,
        // but always stores all eight price slots from user.shop, whatever number the caller uses.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        httpUtils.send(HttpMethod.POST,
                "https://www.optoclinic.example/api/user/changeprofile", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e("onStart", "--------------------");
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        Log.e("获取添加结果", "" + result);
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if ("1".equals(succeed)) {
                                // All eight keys are cleared before the new values are read, so a
                                // reply that lacks the shop object leaves eight empty strings
                                // behind, not the old prices.
                                PreferenceUtil.clearValue("shop_price_1",
                                        context);
                                PreferenceUtil.clearValue("shop_price_2",
                                        context);
                                PreferenceUtil.clearValue("shop_price_3",
                                        context);
                                PreferenceUtil.clearValue("shop_price_4",
                                        context);
                                PreferenceUtil.clearValue("shop_price_5",
                                        context);
                                PreferenceUtil.clearValue("shop_price_6",
                                        context);
                                PreferenceUtil.clearValue("shop_price_7",
                                        context);
                                PreferenceUtil.clearValue("shop_price_8",
                                        context);
                                JSONObject user = json.getJSONObject("user");
                                JSONObject shop = user.getJSONObject("shop");
                                // As in the price update, if shop is null the read throws, the
                                // exception is caught and the slot becomes "".
                                try {
                                    shop_price_1 = shop.getString("shop_price_1");
                                } catch (Exception e) {
                                    shop_price_1 = "";
                                }
                                try {
                                    shop_price_2 = shop.getString("shop_price_2");
                                } catch (Exception e) {
                                    shop_price_2 = "";
                                }
                                try {
                                    shop_price_3 = shop.getString("shop_price_3");
                                } catch (Exception e) {
                                    shop_price_3 = "";
                                }
                                try {
                                    shop_price_4 = shop.getString("shop_price_4");
                                } catch (Exception e) {
                                    shop_price_4 = "";
                                }
                                try {
                                    shop_price_5 = shop.getString("shop_price_5");
                                } catch (Exception e) {
                                    shop_price_5 = "";
                                }
                                try {
                                    shop_price_6 = shop.getString("shop_price_6");
                                } catch (Exception e) {
                                    shop_price_6 = "";
                                }
                                try {
                                    shop_price_7 = shop.getString("shop_price_7");
                                } catch (Exception e) {
                                    shop_price_7 = "";
                                }
                                try {
                                    shop_price_8 = shop.getString("shop_price_8");
                                } catch (Exception e) {
                                    shop_price_8 = "";
                                }
                                // Unlike the price update, there is no size argument here, so
                                // every one of the eight slots is written.
                                PreferenceUtil.setEdit("shop_price_1",
                                        shop_price_1, context);
                                PreferenceUtil.setEdit("shop_price_2",
                                        shop_price_2, context);
                                PreferenceUtil.setEdit("shop_price_3",
                                        shop_price_3, context);
                                PreferenceUtil.setEdit("shop_price_4",
                                        shop_price_4, context);
                                PreferenceUtil.setEdit("shop_price_5",
                                        shop_price_5, context);
                                PreferenceUtil.setEdit("shop_price_6",
                                        shop_price_6, context);
                                PreferenceUtil.setEdit("shop_price_7",
                                        shop_price_7, context);
                                PreferenceUtil.setEdit("shop_price_8",
                                        shop_price_8, context);
                                serviceCallBack.success();
                            } else {
                                serviceCallBack.erro(json
                                        .getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // On a transport failure a toast is shown and the dialog is closed.
                        ToastUtil.getNormalToast(context, "onFailure----");
                        progressDialogs.stopProgressDialog();
                    }
                });
    }


    /**
     * 实名认证
     */
    public void shenfen(final Context context, RequestParams params,
                        final ServiceCallBack serviceCallBack) {
        // Identity verification: on success it stores the returned user.verified value under the
        // "verified" preference key, then signals success.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        httpUtils.send(HttpMethod.POST,
                "https://www.optoclinic.example/api/user/verified", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e("onStart", "--------------------");
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        Log.e("获取添加结果", "" + result);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if ("1".equals(succeed)) {
                                JSONObject user = json.getJSONObject("user");
                                String verified = user.getString("verified");
                                // The value is stored exactly as the server's string, so any code
                                // that reads "verified" must compare against the server's
                                // encoding.
                                PreferenceUtil.setEdit("verified", verified, context);
                                serviceCallBack.success();
                            } else {
                                serviceCallBack.erro(json
                                        .getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // Failure handling matches the profile change: a toast, then the dialog is
                        // closed.
                        ToastUtil.getNormalToast(context, "onFailure----");
                        progressDialogs.stopProgressDialog();
                    }
                });
    }


    public void addOpto(Context context, RequestParams params,
                        final ServiceCallBack serviceCallBack) {
        // Posts refraction data. Only the succeed flag and error_desc are read from the reply, so
        // the callback carries no data back.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/reserve/refractiondata";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e("onStart", "--------------------");
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // Logs the raw reply before deciding success, so the log shows what the
                        // server sent even on the error branch.
                        Log.e("获取添加结果", "" + result);
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if ("1".equals(succeed)) {
                                serviceCallBack.success();
                            } else {
                                serviceCallBack.erro(json
                                        .getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // A transport failure shows a toast and closes the dialog.
                        ToastUtil.getNormalToast(context, "onFailure----");
                        progressDialogs.stopProgressDialog();
                    }
                });
    }

    public void UpdateOpto(Context context, RequestParams params,
                           final ServiceCallBack serviceCallBack) {
        // Same flow as addOpto, but sends to the update endpoint. The reply is likewise reduced to
        // success or the server's error text.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/reserve/updatedata";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.e("onStart", "--------------------");
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        Log.e("获取结果", "" + result);
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if ("1".equals(succeed)) {
                                serviceCallBack.success();
                            } else {
                                serviceCallBack.erro(json
                                        .getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ToastUtil.getNormalToast(context, "onFailure----");
                        progressDialogs.stopProgressDialog();
                    }
                });
    }

    /**
     * 获取全部回复
     */

    public void getAllRevert(Context context, boolean isShow,
                             RequestParams params,
                             final ServiceTwoBeanCallBack<ArrayList<AllRevertBean>, String> serviceCallBack) {
        // Loads a page of replies. When isShow is false, no dialog is created and every dialog
        // call is skipped, which suits a background refresh. The callback receives the parsed list
        // together with the page_num string.
        httpUtils = createHttp();
        // With isShow false the field keeps whatever dialog an earlier call stored, and this
        // request never opens or closes it.
        if (isShow) {
            progressDialogs = new CustomProgressDialog(context);
        }
        String url = "https://www.optoclinic.example/api/advisory/reply";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isShow) {
                            progressDialogs.createDialog(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        if (isShow) {
                            progressDialogs.stopProgressDialog();
                        }
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (isShow) {
                            progressDialogs.stopProgressDialog();
                        }
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            // page_num is read before the succeed check and passed as the second
                            // callback value. If the key is absent, that value arrives as null.
                            String pageNum = json.getString("page_num");
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                ArrayList<AllRevertBean> mList = new ArrayList<AllRevertBean>();
                                JSONArray jsonArray = json
                                        .getJSONArray("comment");
                                // Each array element is cast to JSONObject and mapped field by
                                // field. An empty comment array still counts as success and yields
                                // an empty list.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    AllRevertBean bean;
                                    JSONObject jsonObject = (JSONObject) jsonArray
                                            .get(i);
                                    bean = new AllRevertBean();
                                    bean.setId(jsonObject.getString("id"));
                                    bean.setUser_reviews(jsonObject
                                            .getString("user_reviews"));
                                    bean.setComment(jsonObject
                                            .getString("comment"));
                                    bean.setNickname(jsonObject
                                            .getString("nickname"));
                                    bean.setUpdate_at(jsonObject
                                            .getString("update_at"));
                                    bean.setAvatar(jsonObject
                                            .getString("avatar"));
                                    bean.setName(jsonObject.getString("name"));
                                    // The nested advisory object is optional. When it is absent,
                                    // the bean keeps only the reply-level fields, and the second
                                    // nickname, avatar and time, the problem, user_id, revertId
                                    // and with_maps stay unset.
                                    JSONObject jsonObject2 = jsonObject
                                            .getJSONObject("advisory");
                                    if (jsonObject2 != null) {
                                        bean.setNickname2(jsonObject2
                                                .getString("nickname"));
                                        bean.setAvatar2(jsonObject2
                                                .getString("avatar"));
                                        bean.setUpdate_at2(jsonObject2
                                                .getString("update_at"));
                                        bean.setProblem(jsonObject2
                                                .getString("problem"));
                                        bean.setUser_id(jsonObject2
                                                .getString("user_id"));
                                        // The advisory's own id is kept separately as revertId, so
                                        // the bean carries both the reply id and the id of the
                                        // question it answers.
                                        bean.setRevertId(jsonObject2
                                                .getString("id"));
                                        bean.setWith_maps(jsonObject2
                                                .getString("with_maps"));
                                    }
                                    mList.add(bean);
                                }
                                // A reply with succeed "1" but no comment array would fail on
                                // jsonArray.size(), so the server is expected to always send the
                                // array on success.
                                serviceCallBack.success(mList, pageNum);
                            } else {
                                serviceCallBack
                                        .erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }


    /**
     * 获取店铺资料
     */
    public void getShopDetail(Context context, RequestParams params,
                              final ServiceBeanCallBack<ShopInfoBean> serviceCallBack) {
        // Fetches the shop profile. It reads location, contact, name, description, coordinates and
        // the eight prices directly from the top-level user object, then hands a single
        // ShopInfoBean to the callback.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/user/shopinfo";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                // Empties the static list held by ShopInfoBean before the new bean
                                // is built. The freshly built bean is delivered only through the
                                // callback.
                                ShopInfoBean.getShopInfoBeans().clear();
                                JSONObject jsonObject = json
                                        .getJSONObject("user");
                                ShopInfoBean storeBean;
                                storeBean = new ShopInfoBean();
                                storeBean.setId(jsonObject.getString("id"));
                                storeBean.setWorking_position(jsonObject.getString("working_position"));
                                storeBean.setProfessional(jsonObject.getString("professional"));
                                storeBean.setContact_way(jsonObject.getString("contact_way"));
                                storeBean.setShop_name(jsonObject.getString("shop_name"));
                                storeBean.setShop_explain(jsonObject.getString("shop_explain"));
                                storeBean.setShop_lon(jsonObject.getString("shop_lon"));
                                storeBean.setShop_lat(jsonObject.getString("shop_lat"));
                                // These reads have no try/catch. fastjson's getString returns null
                                // for an absent key, so a missing price arrives as null here,
                                // unlike the "" used in the price and profile calls.
                                storeBean.setShop_price_1(jsonObject.getString("shop_price_1"));
                                storeBean.setShop_price_2(jsonObject.getString("shop_price_2"));
                                storeBean.setShop_price_3(jsonObject.getString("shop_price_3"));
                                storeBean.setShop_price_4(jsonObject.getString("shop_price_4"));
                                storeBean.setShop_price_5(jsonObject.getString("shop_price_5"));
                                storeBean.setShop_price_6(jsonObject.getString("shop_price_6"));
                                storeBean.setShop_price_7(jsonObject.getString("shop_price_7"));
                                storeBean.setShop_price_8(jsonObject.getString("shop_price_8"));
                                serviceCallBack.success(storeBean);
                            } else {
                                serviceCallBack
                                        .erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }

    /**
     * 周边店铺
     */
    public void getFindStoreShop(Context context, boolean isShow,
                                 RequestParams params,
                                 final ServiceBeanCallBack<ArrayList<StoreBean>> serviceCallBack) {
        // Loads nearby shops from the shop_area array into StoreBeans holding name, id, an icon
        // value, address and coordinates. isShow controls the dialog the same way as in the reply
        // loader.
        httpUtils = createHttp();
        if (isShow) {
            progressDialogs = new CustomProgressDialog(context);
        }
        String url = "https://www.optoclinic.example/api/user/opticalshop";

        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isShow) {
                            progressDialogs.createDialog(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        if (isShow) {
                            progressDialogs.stopProgressDialog();
                        }
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (isShow) {
                            progressDialogs.stopProgressDialog();
                        }
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject json = JSON.parseObject(result);
                                String succeed = json.getString("succeed");
                                if (succeed.equals("1")) {
                                    ArrayList<StoreBean> mList = new ArrayList<StoreBean>();
                                    // An empty shop_area array still counts as success and yields
                                    // an empty list.
                                    JSONArray jsonArray = json
                                            .getJSONArray("shop_area");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        StoreBean storeBean;
                                        JSONObject jsonObject = jsonArray
                                                .getJSONObject(i);
                                        storeBean = new StoreBean();
                                        storeBean.setStoreName(jsonObject.getString("shop_name"));
                                        storeBean.setId(jsonObject.getString("id"));
                                        storeBean.setIconUrl(jsonObject.getString("shop_prcer_1"));
                                        // The shop's working_position value is what the bean
                                        // stores as its address.
                                        storeBean.setStoreAdrees(jsonObject.getString("working_position"));
                                        storeBean.setShop_lat(jsonObject
                                                .getString("shop_lat"));
                                        storeBean.setShop_lon(jsonObject
                                                .getString("shop_lon"));
                                        mList.add(storeBean);
                                    }
                                    // The list is delivered only when succeed is "1"; otherwise
                                    // the server's error_desc is passed to erro.
                                    serviceCallBack.success(mList);
                                } else {
                                    serviceCallBack.erro(json
                                            .getString("error_desc"));
                                }
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }

    public void getNearby(Context context, RequestParams params,
                          final ServiceBeanCallBack<ArrayList<GetPayMsgBean>> serviceCallBack) {
        // Loads nearby services into GetPayMsgBeans. Required fields are read directly, while the
        // appointment time, nickname, description and six pictures are each read under a try that
        // supplies a default.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/servicetype/nearby";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                ArrayList<GetPayMsgBean> mList = new ArrayList<GetPayMsgBean>();
                                JSONArray jsonArray = json
                                        .getJSONArray("service");
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    GetPayMsgBean bean;
                                    bean = new GetPayMsgBean();
                                    // getJSONObject(i) is called again for each field. Every call
                                    // returns the same element, so the repetition only costs extra
                                    // lookups.
                                    bean.setServe_id(jsonArray.getJSONObject(i)
                                            .getString("serve_id"));
                                    bean.setUser_id(jsonArray.getJSONObject(i)
                                            .getString("user_id"));
                                    bean.setService_name(jsonArray
                                            .getJSONObject(i).getString(
                                                    "service_name"));
                                    bean.setPrice(jsonArray.getJSONObject(i)
                                            .getString("service_price"));
                                    // Longitude and latitude are read as doubles, while every
                                    // other field here is read as a string.
                                    bean.setLng(jsonArray.getJSONObject(i)
                                            .getDouble("lon"));
                                    bean.setLat(jsonArray.getJSONObject(i)
                                            .getDouble("lat"));
                                    bean.setIcon(jsonArray.getJSONObject(i)
                                            .getString("avatar"));
                                    // Each optional field lands in an instance scratch field. Both
                                    // the try and the catch assign it, so a value from the
                                    // previous service can never carry over into the next bean.
                                    try {
                                        appointment_time = jsonArray
                                                .getJSONObject(i).getString(
                                                        "appointment_time");
                                    } catch (Exception e) {
                                        appointment_time = "";
                                    }
                                    bean.setSerciveTime(appointment_time);
                                    try {
                                        user_nickname = jsonArray.getJSONObject(i)
                                                .getString("nickname");
                                    } catch (Exception e) {
                                        user_nickname = "";
                                    }
                                    try {
                                        service_describe = jsonArray
                                                .getJSONObject(i).getString(
                                                        "service_describe");
                                    } catch (Exception e) {
                                        // The description falls back to the text 无, while the
                                        // other optional fields fall back to "".
                                        service_describe = "无";
                                    }
                                    try {
                                        serve_pic0 = jsonArray
                                                .getJSONObject(i).getString(
                                                        "serve_pic0");
                                    } catch (Exception e) {
                                        serve_pic0 = "";
                                    }
                                    try {
                                        serve_pic1 = jsonArray
                                                .getJSONObject(i).getString(
                                                        "serve_pic1");
                                    } catch (Exception e) {
                                        serve_pic1 = "";
                                    }
                                    try {
                                        serve_pic2 = jsonArray
                                                .getJSONObject(i).getString(
                                                        "serve_pic2");
                                    } catch (Exception e) {
                                        serve_pic2 = "";
                                    }
                                    try {
                                        serve_pic3 = jsonArray
                                                .getJSONObject(i).getString(
                                                        "serve_pic3");
                                    } catch (Exception e) {
                                        serve_pic3 = "";
                                    }
                                    try {
                                        serve_pic4 = jsonArray
                                                .getJSONObject(i).getString(
                                                        "serve_pic4");
                                    } catch (Exception e) {
                                        serve_pic4 = "";
                                    }
                                    try {
                                        serve_pic5 = jsonArray
                                                .getJSONObject(i).getString(
                                                        "serve_pic5");
                                    } catch (Exception e) {
                                        serve_pic5 = "";
                                    }
                                    bean.setName(user_nickname);
                                    // The distance is copied as the server's string into the
                                    // bean's large field, with no numeric parsing.
                                    bean.setLarge(jsonArray.getJSONObject(i)
                                            .getString("distance"));
                                    bean.setContent(service_describe);
                                    bean.setServe_pic0(serve_pic0);
                                    bean.setServe_pic1(serve_pic1);
                                    bean.setServe_pic2(serve_pic2);
                                    bean.setServe_pic3(serve_pic3);
                                    bean.setServe_pic4(serve_pic4);
                                    bean.setServe_pic5(serve_pic5);
                                    mList.add(bean);

                                }
                                // An empty service array still counts as success and yields an
                                // empty list.
                                serviceCallBack.success(mList);
                            } else {
                                serviceCallBack
                                        .erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }

    /**
     * Scratch fields for the service and contact parsers. Being instance fields, they hold the
     * last values parsed by whichever request ran most recently on this object.
     */
    String appointment_time, user_id, service_describe, serve_pic0,
            serve_pic1, serve_pic2, serve_pic3, serve_pic4, serve_pic5,
            user_nickname;

    /**
     * Publishes an article. The reply is reduced to success or the server's error_desc, so nothing
     * is returned to the caller.
     */
    public void setArticle(Context context, RequestParams params,
                           final ServiceCallBack serviceCallBack) {
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/advisory/articlerelease";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                serviceCallBack.success();
                            } else {
                                serviceCallBack
                                        .erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }

    /**
     * Loads articles into ArticleListBeans with id, title, content, name, nickname, update time,
     * title image and avatar, keeping the server's order.
     */
    public void getArticleList(Context context, RequestParams params,
                               final ServiceBeanCallBack<ArrayList<ArticleListBean>> serviceCallBack) {
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/advisory/articlelist";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            // The list is created before the succeed check but is only delivered
                            // on the success branch.
                            ArrayList<ArticleListBean> mList = new ArrayList<ArticleListBean>();
                            if (succeed.equals("1")) {
                                JSONArray jsonArray = json
                                        .getJSONArray("article");
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    ArticleListBean bean;
                                    bean = new ArticleListBean();
                                    JSONObject jsonObject = (JSONObject) jsonArray
                                            .get(i);
                                    bean.setId(jsonObject.getString("id"));
                                    bean.setTitle(jsonObject.getString("title"));
                                    bean.setContent(jsonObject
                                            .getString("content"));
                                    bean.setName(jsonObject.getString("name"));
                                    bean.setNickname(jsonObject
                                            .getString("nickname"));
                                    bean.setUpdate_at(jsonObject
                                            .getString("update_at"));
                                    bean.setImg_title(jsonObject
                                            .getString("img_title"));
                                    bean.setAvatar(jsonObject
                                            .getString("avatar"));
                                    mList.add(bean);
                                }
                                // An empty article array is delivered as an empty list, not
                                // reported as an error.
                                serviceCallBack.success(mList);
                            } else {
                                serviceCallBack
                                        .erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }

    /**
     * Price scratch fields filled by the price update and profile change. Each is set on both the
     * success and the exception path before being copied into preferences.
     */
    String shop_price_1, shop_price_2, shop_price_3, shop_price_4,
            shop_price_5, shop_price_6, shop_price_7, shop_price_8;

    public void setAddressList(final Context context, RequestParams params,
                               final ServiceBeanCallBack<ArrayList<VipBean>> serviceCallBack) {
        // Loads the attention contact list into VipBeans. It also caches each contact's nickname
        // and avatar in the "message" preferences file, keyed by that contact's phone number.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/contacts/optistslist";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                ArrayList<VipBean> mList = new ArrayList<VipBean>();
                                // The array is fetched as text and reparsed. A JSON array value
                                // becomes its JSON text through getString and is then parsed back
                                // into an array, so both an array and a string holding an array
                                // are accepted.
                                JSONArray jsonArray = JSONArray.parseArray(json
                                        .getString("attention"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    VipBean bean = new VipBean();
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);
                                    bean.setId(jsonObject.getString("id"));
                                    // Every optional field is reset on both paths of its try, so a
                                    // contact missing a field gets "" rather than the previous
                                    // contact's value.
                                    try {
                                        mobile_phone = jsonObject
                                                .getString("mobile_phone");
                                    } catch (Exception e) {
                                        mobile_phone = "";
                                    }
                                    try {
                                        nickname = jsonObject
                                                .getString("nickname");
                                    } catch (Exception e) {
                                        nickname = "";
                                    }
                                    try {
                                        name = jsonObject.getString("name");
                                    } catch (Exception e) {
                                        name = "";
                                    }
                                    try {
                                        avatar = jsonObject.getString("avatar");
                                    } catch (Exception e) {
                                        avatar = "";
                                    }
                                    try {
                                        positing = jsonObject
                                                .getString("positing");
                                    } catch (Exception e) {
                                        positing = "";
                                    }
                                    try {
                                        contact_way = jsonObject
                                                .getString("contact_way");
                                    } catch (Exception e) {
                                        contact_way = "";
                                    }
                                    try {
                                        email = jsonObject.getString("email");
                                    } catch (Exception e) {
                                        email = "";
                                    }
                                    try {
                                        gender = jsonObject.getString("gender");
                                    } catch (Exception e) {
                                        gender = "";
                                    }
                                    try {
                                        user_id = jsonObject
                                                .getString("user_id");
                                    } catch (Exception e) {
                                        user_id = "";
                                    }
                                    // Opens the preferences file and a fresh editor for each
                                    // contact. Keys are the phone number plus a suffix: a contact
                                    // with phone P is saved as "Pnickname" and "Pavatar", and an
                                    // empty phone gives plain "nickname" and "avatar", shared by
                                    // every such contact.
                                    shared = context.getSharedPreferences(
                                            "message", Context.MODE_PRIVATE);
                                    edit = shared.edit();
                                    edit.putString(mobile_phone + "nickname",
                                            nickname);
                                    edit.putString(mobile_phone + "avatar",
                                            avatar);
                                    // commit writes synchronously, so each contact's entry is on
                                    // disk before the loop moves on to the next one.
                                    edit.commit();
                                    bean.setMobile_phone(mobile_phone);
                                    bean.setName(name);
                                    bean.setNickname(nickname);
                                    bean.setAvatar(avatar);
                                    bean.setPositing(positing);
                                    bean.setContact_way(contact_way);
                                    bean.setEmail(email);
                                    bean.setGender(gender);
                                    bean.setUser_id(user_id);
                                    mList.add(bean);
                                }
                                Log.e("获取的通讯录列表", mList.toString());
                                serviceCallBack.success(mList);
                            } else {
                                serviceCallBack
                                        .erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }

    String mobile_phone, nickname, name, avatar, positing, contact_way,
            email, gender;

    public void setUserList(final Context context, final boolean isShow,
                            RequestParams params,
                            final ServiceBeanCallBack<ArrayList<QuestionBean>> serviceCallBack) {
        // Loads a page of questions. Instead of passing page_num to the callback, it stores it in
        // QuestionBean's static setter, so consumers read the page number there after success.
        httpUtils = createHttp();
        if (isShow) {
            progressDialogs = new CustomProgressDialog(context);
        }
        String url = "https://www.optoclinic.example/api/advisory/questionlist";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isShow) {
                            progressDialogs.createDialog(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        if (isShow) {
                            progressDialogs.stopProgressDialog();
                        }
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (isShow) {
                            progressDialogs.stopProgressDialog();
                        }
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                // The page number is stored before the list is parsed, so it is
                                // updated even if an item later fails to map.
                                QuestionBean.setPage_num(json.getString("page_num"));
                                ArrayList<QuestionBean> arrayList = new ArrayList<QuestionBean>();
                                // The advisory array is read as text and reparsed, the same way as
                                // the contact list.
                                JSONArray jsonArray = JSONArray.parseArray(json
                                        .getString("advisory"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);
                                    QuestionBean bean = new QuestionBean();
                                    bean.setUid(jsonObject.getString("id"));
                                    bean.setUserId(jsonObject
                                            .getString("user_id"));
                                    bean.setContent(jsonObject
                                            .getString("problem"));
                                    // The six image slots with_maps0 to with_maps5 map in order
                                    // onto content icons 0 to 5.
                                    bean.setContentIcon0(jsonObject.getString("with_maps0"));
                                    bean.setContentIcon1(jsonObject.getString("with_maps1"));
                                    bean.setContentIcon2(jsonObject.getString("with_maps2"));
                                    bean.setContentIcon3(jsonObject.getString("with_maps3"));
                                    bean.setContentIcon4(jsonObject.getString("with_maps4"));
                                    bean.setContentIcon5(jsonObject.getString("with_maps5"));
                                    bean.setuIcon(jsonObject.getString("avatar"));
                                    bean.setUserName(jsonObject
                                            .getString("nickname"));
                                    bean.setTime(jsonObject
                                            .getString("update_at"));
                                    // The comment count key is read exactly as the server spells
                                    // it, comment_numebr.
                                    bean.setComment_numebr(jsonObject.getString("comment_numebr"));
                                    arrayList.add(bean);
                                }
                                serviceCallBack.success(arrayList);
                            } else {
                                serviceCallBack
                                        .erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }

    public void setUserComment(Context context, RequestParams params,
                               final ServiceBeanCallBack<ConsultDetailBean> serviceCallBack) {
        // Posts a comment and returns the created comment, built from the reply's comment object,
        // as a single ConsultDetailBean. The nested inquiry object is optional and only fills the
        // inquiry nickname and avatar.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/advisory/comment";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                ConsultDetailBean bean = new ConsultDetailBean();
                                JSONObject jsonObject = json
                                        .getJSONObject("comment");
                                bean.setId(jsonObject.getString("id"));
                                bean.setUser_reviews(jsonObject
                                        .getString("user_reviews"));
                                bean.setComment(jsonObject.getString("comment"));
                                bean.setNickname(jsonObject
                                        .getString("nickname"));
                                bean.setUpdate_at(jsonObject
                                        .getString("update_at"));
                                bean.setAvatar(jsonObject.getString("avatar"));
                                JSONObject jsonObject2 = jsonObject
                                        .getJSONObject("inquiry");
                                // Without an inquiry object, the two inquiry fields stay unset and
                                // the bean holds only the comment-level fields.
                                if (jsonObject2 != null) {
                                    bean.setInquiry_nickname(jsonObject2
                                            .getString("inquiry_nickname"));
                                    bean.setInquiry_avatar(jsonObject2
                                            .getString("inquiry_avatar"));
                                }
                                serviceCallBack.success(bean);
                            } else {
                                serviceCallBack
                                        .erro(json.getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }

    public void setCommentList(Context context, RequestParams params,
                               final ServiceBeanCallBack<ArrayList<ConsultDetailBean>> serviceCallBack) {
        // Loads a page of comments. It stores page_num through ConsultDetailBean's static setter
        // rather than passing it to the callback, so consumers read it there after success.
        httpUtils = createHttp();
        progressDialogs = new CustomProgressDialog(context);
        String url = "https://www.optoclinic.example/api/advisory/commentlist";
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialogs.createDialog(context);
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        progressDialogs.stopProgressDialog();
                        serviceCallBack.erro("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialogs.stopProgressDialog();
                        String result = responseInfo.result;
                        // 当获取的结果不为空
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                ArrayList<ConsultDetailBean> mList = new ArrayList<ConsultDetailBean>();
                                ConsultDetailBean.setPage_num((json.getString("page_num")));
                                JSONArray jsonArray = json
                                        .getJSONArray("comment");
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray
                                            .get(i);
                                    ConsultDetailBean bean = new ConsultDetailBean();
                                    bean.setId(jsonObject.getString("id"));
                                    bean.setUser_reviews(jsonObject
                                            .getString("user_reviews"));
                                    bean.setComment(jsonObject.getString("comment"));
                                    // The list fills the bean's nickname from the name key, while
                                    // the single-comment call above reads the nickname key.
                                    bean.setNickname(jsonObject.getString("name"));
                                    bean.setUpdate_at(jsonObject.getString("update_at"));
                                    bean.setAvatar(jsonObject.getString("avatar"));
                                    JSONObject jsonObject2 = jsonObject
                                            .getJSONObject("inquiry");
                                    // When the inquiry object is present, the list also copies
                                    // inquiry_id, which the single-comment call does not read.
                                    if (jsonObject2 != null) {
                                        bean.setInquiry_nickname(jsonObject2.getString("inquiry_nickname"));
                                        bean.setInquiry_avatar(jsonObject2.getString("inquiry_avatar"));
                                        bean.setInquiry_id(jsonObject2.getString("inquiry_id"));
                                    }
                                    mList.add(bean);
                                }
                                // Comments keep the server's order, and an empty comment array is
                                // delivered as an empty list.
                                serviceCallBack.success(mList);
                            } else {
                                serviceCallBack.erro(json
                                        .getString("error_desc"));
                            }
                        } else {
                            serviceCallBack.erro("网络异常");
                        }
                    }
                });
    }
}
