package net.galtenex.yanbaba.opto.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;


import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.WBShareActivity;
import net.galtenex.yanbaba.opto.activity.Approve_nameAty;
import net.galtenex.yanbaba.opto.activity.ArticleIssueActivity;
import net.galtenex.yanbaba.opto.activity.FindStoreActivity;
import net.galtenex.yanbaba.opto.activity.LargeUserPicActivity;
import net.galtenex.yanbaba.opto.activity.LookPhotoActivity;
import net.galtenex.yanbaba.opto.activity.MainActivity;
import net.galtenex.yanbaba.opto.activity.MyOrderActivity;
import net.galtenex.yanbaba.opto.activity.MyWalletActivity;
import net.galtenex.yanbaba.opto.activity.OptoDataActivity;
import net.galtenex.yanbaba.opto.activity.ReSetPaypasswordActivity;
import net.galtenex.yanbaba.opto.activity.RegisterInfoActivity;
import net.galtenex.yanbaba.opto.activity.SettingActivity;
import net.galtenex.yanbaba.opto.activity.ShopInfoActivity;
import net.galtenex.yanbaba.opto.activity.SubscribeSet2Activity;
import net.galtenex.yanbaba.opto.activity.TestSwipeListView;
import net.galtenex.yanbaba.opto.activity.UserFeedbackActivity;
import net.galtenex.yanbaba.opto.activity.WodeerweimaAty;
import net.galtenex.yanbaba.opto.apshare.ShareEntryActivity;
import net.galtenex.yanbaba.opto.bean.StoreBean;
import net.galtenex.yanbaba.opto.city.CitySelecterActivity;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal-centre tab (J28) and what hangs off it: verification (J7), joining a shop at registration (J6),
 *  my QR code (J31), feedback (J32), share (J36) and the share callback screens (J40). */
@RunWith(RobolectricTestRunner.class)
public class MineCentreTest {

    private static final String HOST = "http://www.optoclinic.example";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** J28: the tab syncs the profile into the prefs, shows the certified state, and each row opens its screen. */
    @Test
    public void tabSyncsProfileAndRowsOpenTheirScreens() {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, "123456");
        TestSupport.certify(id); // the admin certifies at once
        TestSupport.App app = TestSupport.signIn(phone, "123456");
        // changed after sign-in: only the tab's sync brings it in
        TestSupport.post(HOST + "/api/user/changeprofile", "uid", id, "nickname", "小明", "qq", "12345");
        app.click("tab_mine");
        TestSupport.waitFor("profile sync", () -> "12345".equals(PreferenceUtil.getValue("qq", ctx)));
        assertEquals("小明", PreferenceUtil.getValue("nickname", ctx));
        assertEquals("小明", ctx.getSharedPreferences("message", Context.MODE_PRIVATE).getString(phone + "nickname", null));
        assertEquals("1", PreferenceUtil.getValue("shop_type", ctx));
        assertEquals("已认证", app.text("info_renzhen"));
        assertFalse(app.find("rl_shiming").isEnabled());

        Object[][] rows = {{"rl_service", TestSwipeListView.class}, {"rl_subscribe", SubscribeSet2Activity.class},
                {"rl_myorder", MyOrderActivity.class}, {"rl_info", RegisterInfoActivity.class},
                {"rl_wallet", MyWalletActivity.class}, {"rl_article", ArticleIssueActivity.class},
                {"rl_address", OptoDataActivity.class}, {"rl_setting", SettingActivity.class}};
        for (Object[] row : rows) {
            Intent next = started(app, (String) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[0].equals("rl_info")) {
                assertEquals("personal_center", next.getStringExtra("flag"));
            }
        }
        app.click("iv_user_icon");
        app.current(LargeUserPicActivity.class);
        app.click("iv_lager_user_pic");
        app.current(MainActivity.class);
    }

    /** J7: the checks, then the data goes to the server and pref verified is what it answers; the admin certifies
     *  at once, the next sync stores it and the tab built after that shows it. */
    @Test
    public void verificationSentAndTabReflectsIt() {
        TestSupport.App app = TestSupport.signInNew();
        app.click("tab_mine");
        assertNull(app.findOrNull("info_renzhen"));
        app.click("rl_shiming").current(Approve_nameAty.class);
        app.click("tv_commit");
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        app.type("et_name", "张三").type("et_id_card", "110101199003070012").click("tv_commit");
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        app.type("et_id_card", "110101199003070011").click("tv_commit");
        assertEquals("认证资料已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        app.current(MainActivity.class);
        assertEquals("1", PreferenceUtil.getValue("verified", ctx));

        TestSupport.reset();
        TestSupport.start().click("tab_mine");
        TestSupport.waitFor("synced certification", () -> "2".equals(PreferenceUtil.getValue("verified", ctx)));
        TestSupport.reset();
        TestSupport.App again = TestSupport.start().click("tab_mine");
        assertEquals("已认证", again.text("info_renzhen"));
        assertFalse(again.find("rl_shiming").isEnabled());
    }

    /** J6: from the registration form's shop row, a shop is found in a chosen city, its photos are looked at, and
     *  joining it fills the form. */
    @Test
    public void shopFoundInChosenCityJoinsTheForm() {
        TestSupport.App app = TestSupport.open(new Intent(ctx, RegisterInfoActivity.class).putExtra("mobile_phone", TestSupport.newPhone())
                .putExtra("password", "123456").putExtra("flag", "regiter"));
        app.click("rl_store_info").click("btn_pick_photo").current(FindStoreActivity.class);
        TestSupport.waitFor("shops of the located city", () -> count(app, "lv_store") > 0);
        assertEquals("北京", app.text("tv_location"));
        app.type("et_search", "眼镜"); // the chosen city's shops are searched, not the located city's

        app.click("ll_location").current(CitySelecterActivity.class);
        assertEquals("当前城市：北京", app.text("tv_current_city"));
        ListView cities = (ListView) app.find("lv_city");
        int shanghai = 0;
        while (!"上海市".equals(cities.getAdapter().getItem(shanghai))) {
            shanghai++;
        }
        app.item("lv_city", shanghai).current(FindStoreActivity.class);
        assertEquals("上海", app.text("tv_location"));
        TestSupport.waitFor("shops of the chosen city", () -> count(app, "lv_store") == 1
                && "海派眼镜".equals(((StoreBean) ((ListView) app.find("lv_store")).getItemAtPosition(0)).getStoreName()));

        app.item("lv_store", 0).current(ShopInfoActivity.class);
        assertEquals("海派眼镜", app.text("tv_shop_name"));
        assertEquals("上海市黄浦区南京东路300号", app.text("tv_address"));
        app.click("store_info_ima1").current(LookPhotoActivity.class);
        ViewPager pager = (ViewPager) app.find("vp_photo");
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        app.back().click("tv_finish").current(RegisterInfoActivity.class);
        assertEquals("海派眼镜", app.text("iv_go_totx"));
    }

    /** J6: with a search typed, tapping a row opens the shop that row shows. */
    @Test
    public void searchOpensTheShopShown() {
        TestSupport.App app = TestSupport.open(new Intent(ctx, FindStoreActivity.class));
        TestSupport.waitFor("shops of the located city", () -> count(app, "lv_store") > 1);
        app.type("et_search", "视界");
        assertEquals(1, count(app, "lv_store"));
        app.item("lv_store", 0).current(ShopInfoActivity.class);
        assertEquals("视界验光配镜", app.text("tv_shop_name"));
    }

    /** J6: a shop whose details failed to load is not joined, and the city row opens before the located city is in. */
    @Test
    public void shopScreensBeforeTheirData() {
        TestSupport.App app = TestSupport.open(new Intent(ctx, ShopInfoActivity.class).putExtra("optometrist_id", "0"));
        assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
        app.click("tv_finish").current(ShopInfoActivity.class);

        FindStoreActivity find = Robolectric.buildActivity(FindStoreActivity.class).create().get(); // no fix yet
        find.findViewById(R.id.ll_location).performClick();
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(CitySelecterActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("city"));
    }

    /** J31: my QR code (from my data's QR row) holds my id, beside my name. */
    @Test
    public void qrCodeHoldsMyId() throws Exception {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, "123456");
        TestSupport.App app = TestSupport.signIn(phone, "123456");
        app.click("tab_mine").click("rl_info").click("rl_qq").current(WodeerweimaAty.class);
        assertEquals("测试验光师", app.text("tv_name"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.find("erweima")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(id, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    /** J32 (and the settings screen): a bad phone number is refused and cleared, a good one sends the feedback. */
    @Test
    public void feedbackFromSettings() {
        String phone = TestSupport.newPhone();
        TestSupport.register(phone, "123456");
        TestSupport.App app = TestSupport.signIn(phone, "123456");
        app.click("tab_mine").click("rl_setting").current(SettingActivity.class);
        assertEquals(ReSetPaypasswordActivity.class.getName(),
                started(app, "rl_reset_paypassword").getComponent().getClassName());
        app.click("rl_feedback").current(UserFeedbackActivity.class);
        app.type("et_content", "希望增加夜间模式").type("et_phone_number", "12345678901").click("tv_commit");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", app.text("et_phone_number"));
        app.type("et_phone_number", phone).click("tv_commit");
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        app.current(SettingActivity.class);
    }

    /** J36: the tab's share sheet hands the invitation to two platforms and shows each result. */
    @Test
    public void shareFromTabReportsResults() {
        ShareAction.getShares().clear();
        TestSupport.App app = TestSupport.signInNew();
        app.click("tab_mine").click("tv_add").click("tv_weixin");
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        app.click("tv_sina");
        assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShareAction.getShares().size());
        ShareAction share = ShareAction.getShares().get(1);
        assertEquals(SHARE_MEDIA.SINA, share.getPlatform());
        assertEquals("一键注册，便捷抢单，快速收钱，快来注册吧！", share.getText());
        assertTrue(share.getTargetUrl().endsWith("/weixin/login/share"));
        assertTrue(share.getMedia() != null && share.getActivity() instanceof MainActivity);
    }

    /** J40: the platforms' share callback screens are declared and open. */
    @Test
    public void shareCallbackScreensOpen() {
        TestSupport.open(new Intent(ctx, WBShareActivity.class)).current(WBShareActivity.class);
        TestSupport.open(new Intent(ctx, ShareEntryActivity.class)).current(ShareEntryActivity.class);
    }

    /** Clicks the view and returns the screen it starts, taken from the queue TestSupport.App follows: not opened. */
    private static Intent started(TestSupport.App app, String id) {
        app.find(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
    }

    private static int count(TestSupport.App app, String id) {
        return ((ListView) app.find(id)).getAdapter().getCount();
    }
}
