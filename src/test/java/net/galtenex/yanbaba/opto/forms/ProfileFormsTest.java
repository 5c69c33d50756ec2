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

/** J5 registration step 2, J29 my profile, J30 my store / practice. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Picks the nearest place listed on the map screen, then 确定; returns the place picked. */
    private static PoiInfo pickPlace(TestSupport.App a) {
        AdapterView<?> list = (AdapterView<?>) a.find("lv_location_nearby");
        PoiInfo place = (PoiInfo) list.getAdapter().getItem(0);
        a.item("lv_location_nearby", 0).click("iv_search");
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
        PoiInfo place = pickPlace(a);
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

    /** J30: years and description, address from the map, two photos added (the picker offers the rest of 8), one deleted. */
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

        a.click("rl_store_address");
        PoiInfo place = pickPlace(a);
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
}
