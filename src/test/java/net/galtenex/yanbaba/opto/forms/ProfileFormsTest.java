package net.galtenex.yanbaba.opto.forms;

import static net.galtenex.yanbaba.opto.forms.FormsSupport.app;
import static net.galtenex.yanbaba.opto.forms.FormsSupport.pick;
import static net.galtenex.yanbaba.opto.forms.FormsSupport.pictures;
import static net.galtenex.yanbaba.opto.forms.FormsSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.InitInfoActivity;
import net.galtenex.yanbaba.opto.activity.RegisterActivity;
import net.galtenex.yanbaba.opto.activity.RegisterInfoActivity;
import net.galtenex.yanbaba.opto.activity.ShopAddressMap2;
import net.galtenex.yanbaba.opto.activity.StoreInfo2Activity;
import net.galtenex.yanbaba.opto.activity.StoreInfoActivity;
import net.galtenex.yanbaba.opto.net.Register;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.FileUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5 registration step 2, J29 my profile, J30 my store / practice (and its older screens). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Picks the place in that row of the map screen's list, then 确定; returns the place picked. */
    private static PoiInfo pickPlace(TestSupport.App a, int row) {
        AdapterView<?> list = (AdapterView<?>) a.find("lv_location_nearby");
        PoiInfo place = (PoiInfo) list.getAdapter().getItem(row);
        a.item("lv_location_nearby", row).click("iv_search");
        return place;
    }

    /**
     * J5 as far as its hidden strings let it go: nickname, ID card and the practice data (years, address, photos)
     * come back to the form; the contact way is refused by the blanked pattern, so the submit stops at it.
     */
    @Test
    public void registrationStep2() {
        TestSupport.App a = FormsSupport.registerStep1(TestSupport.newPhone(), "abc123");
        a.click("rl_rlrename").type("et_editing", "小明").click("tv_info_upda");
        assertEquals("小明", a.text("tv_rename"));
        a.click("rl_id_card").type("et_editing", "110105194912310021").click("tv_info_upda");
        a.current(InitInfoActivity.class);
        a.type("et_editing", "11010519491231002X").click("tv_info_upda");
        assertEquals("11010519491231002X", a.text("tv_id_card"));
        a.click("rl_phone").type("et_editing", "13812345678").click("tv_info_upda");
        assertEquals("请输入正确的手机号", toast());
        a.back().current(RegisterInfoActivity.class);

        a.click("rl_store_info").click("btn_take_photo").current(StoreInfo2Activity.class); // past the shop popup (J6)
        a.click("rl_store_name").type("et_editing", "5年").click("tv_info_upda");
        assertEquals("5年", a.text("tv_store_name"));
        a.click("rl_store_info").type("et_editing", "擅长青少年验光").click("tv_info_upda");
        assertEquals("擅长青少年验光", a.text("tv_store_info"));
        a.click("rl_store_address");
        PoiInfo place = pickPlace(a, 0);
        assertEquals(place.address, a.text("tv_store_address"));
        List<String> photos = pictures("a.png", "b.png");
        pick(a.item("store_info_ima", 0), photos);
        assertEquals(3, ((AdapterView<?>) a.find("store_info_ima")).getAdapter().getCount());

        a.click("tv_updata").current(RegisterInfoActivity.class);
        a.click("tv_updata");
        assertEquals("请填写联系方式", toast());
        a.current(RegisterInfoActivity.class);
    }

    /** J29 as far as its hidden pref key lets it go: the form opens in profile mode and says it lacks the user. */
    @Test
    public void profileFromPersonalCentre() {
        TestSupport.App a = TestSupport.signInNew().click("tab_mine").click("rl_info");
        a.current(RegisterInfoActivity.class);
        assertEquals("获取用户信息失败", toast());
        assertTrue(a.find("rl_qq").isShown());
        assertNull(a.findOrNull("tv_updata"));
        a.click("rl_rlrename").type("et_editing", "小明").click("tv_info_upda");
        a.current(InitInfoActivity.class);
        assertEquals("", toast());
    }

    /**
     * J30: years and description, address from the map (a row picked in the list the first pick reloaded), two photos
     * added (the picker offers the rest of 8), one deleted; once the server no longer knows the account, a photo it
     * refused leaves the grid and a refused edit takes its spinner away.
     */
    @Test
    public void storeFromPersonalCentre() {
        TestSupport.App a = TestSupport.signInNew().click("tab_mine").click("rl_info").click("rl_store_info");
        assertEquals("5年", a.text("tv_store_name"));
        a.click("rl_store_name").type("et_editing", "8年").click("tv_info_upda");
        assertTrue(ShadowToast.showedToast("资料修改成功"));
        a.current(RegisterInfoActivity.class);
        a.click("rl_store_info").click("rl_store_info").type("et_editing", "擅长老年验配").click("tv_info_upda");
        a.click("rl_store_info");
        assertEquals("8年", a.text("tv_store_name"));
        assertEquals("擅长老年验配", a.text("tv_store_info"));

        a.click("rl_store_address").item("lv_location_nearby", 1); // the list reloads around the place tapped
        PoiInfo place = pickPlace(a, 1);
        assertEquals("资料修改成功", toast());
        assertEquals(place.address, a.text("tv_store_address"));
        assertEquals(place.address, PreferenceUtil.getValue("working_position", app()));

        List<String> photos = pictures("c.png", "d.png");
        pick(a.item("store_info_ima", 0), photos);
        assertEquals("个性展示图片添加成功！", toast());
        String second = PreferenceUtil.getValue("shop_price_2", app());
        assertTrue(second.startsWith("http://"));
        AdapterView<?> grid = (AdapterView<?>) a.find("store_info_ima");
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("完成(0/6)", a.item("store_info_ima", 2).text("rightTitle")); // 8 at most, 2 there
        a.back();

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        a.click("确定");
        assertEquals("删除图片成功", toast());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(second, PreferenceUtil.getValue("shop_price_1", app()));
        assertEquals("", PreferenceUtil.getValue("shop_price_2", app()));

        PreferenceUtil.setEdit("id", "0", app());
        photos = pictures("e.png");
        pick(a.item("store_info_ima", 1), photos);
        assertEquals("用户不存在", toast());
        assertEquals(2, grid.getAdapter().getCount());
        a.click("rl_store_name").type("et_editing", "9年").click("tv_info_upda");
        assertEquals("资料修改失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J29: the email editor's field takes text. */
    @Test
    public void emailEditorTakesText() {
        TestSupport.App a = TestSupport.open(new Intent(app(), InitInfoActivity.class).putExtra("type", 4)
                .putExtra("flag", "personal_center"));
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) a.find("et_editing")).getInputType() & InputType.TYPE_MASK_CLASS);
    }

    /** J5: a registration whose upload fails hides the form's overlay and tells the form, which goes back to step 1. */
    @Test
    public void failedRegistrationReachesTheForm() {
        TestSupport.App a = TestSupport.open(new Intent(app(), RegisterInfoActivity.class).putExtra("flag", "regiter"));
        RelativeLayout overlay = (RelativeLayout) a.current().findViewById(R.id.rl_refresh);
        overlay.setVisibility(View.VISIBLE);
        Register.getInstance().register(a.current(), Collections.singletonMap("avatar", new File(app().getCacheDir(),
                "gone.png")), new HashMap<String, String>(), overlay);
        TestSupport.waitFor("overlay hidden", () -> overlay.getVisibility() == View.GONE);
        a.settle().current(RegisterActivity.class);
        assertEquals("请求失败,请重新请求", toast());
    }

    /** J30's older store screen (legacy): the pictures it hands the form are the ones saved, and only those. */
    @Test
    public void olderStoreScreenHandsSavedPictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String saved = FileUtil.getSDRoot() + "/image/headImage1.png";
        new File(saved).getParentFile().mkdirs();
        new File(saved).createNewFile();
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class,
                new Intent(app(), StoreInfoActivity.class).putExtra("flag", "regiter")).setup().get();
        store.findViewById(R.id.tv_updata).performClick();
        Intent form = shadowOf(store).getNextStartedActivity();
        assertEquals(saved, form.getStringExtra("ima1"));
        assertEquals("", form.getStringExtra("ima2"));
        assertFalse(new File(FileUtil.getSDRoot() + "/image/headImage2.png").exists());
    }

    /** Closed screens let go: the form its event bus, the older store screen its receiver (one while shown), the map
     *  demo its location layer. */
    @Test
    public void closedScreensLetGo() {
        Intent register = new Intent(app(), RegisterInfoActivity.class).putExtra("flag", "regiter");
        RegisterInfoActivity form = Robolectric.buildActivity(RegisterInfoActivity.class, register).setup()
                .pause().stop().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(form));

        Intent phoneChanged = new Intent(ReceiveType.UPDATEDATAPHONE);
        ActivityController<StoreInfoActivity> store = Robolectric.buildActivity(StoreInfoActivity.class,
                new Intent(app(), StoreInfoActivity.class).putExtra("flag", "regiter")).setup();
        store.pause().resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(phoneChanged).size());
        store.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(phoneChanged).size());

        ActivityController<ShopAddressMap2> map = Robolectric.buildActivity(ShopAddressMap2.class).setup();
        BaiduMap shown = ((MapView) map.get().findViewById(R.id.mapview_location)).getMap();
        map.pause().stop().destroy();
        assertFalse(shown.isMyLocationEnabled());
    }
}
