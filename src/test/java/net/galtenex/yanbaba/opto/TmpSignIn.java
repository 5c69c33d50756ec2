package net.galtenex.yanbaba.opto;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import net.galtenex.yanbaba.opto.activity.ReSetPaypasswordActivity;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

/** TEMPORARY (not committed): stands in for TestSupport.signIn until LoginActivity is on main. */
public final class TmpSignIn {
    public static TestSupport.App signIn(String phone, String pw) throws Exception {
        JSONObject u = TestSupport.post("http://www.shop.example/api/user/signin", "mobile_phone", phone, "password", pw,
                "platform", "android").getJSONObject("user");
        Context c = RuntimeEnvironment.getApplication();
        PreferenceUtil.setEdit("id", u.getString("id"), c);
        PreferenceUtil.setEdit("mobile_phone", phone, c);
        PreferenceUtil.setEdit("pay_password", u.optString("pay_password", "0"), c);
        PreferenceUtil.setEdit("alipay_account", u.optString("alipay_account", ""), c);
        PreferenceUtil.setEdit("wx_account", u.optString("wx_account", ""), c);
        TestSupport.App a = new TestSupport.App();
        a.open(new Intent(c, ReSetPaypasswordActivity.class), -1);
        return a.settle();
    }
}
