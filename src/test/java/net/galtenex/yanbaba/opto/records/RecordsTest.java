package net.galtenex.yanbaba.opto.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.TestSupport.App;
import net.galtenex.yanbaba.opto.activity.DiscussActivity;
import net.galtenex.yanbaba.opto.activity.ImagePagerActivity;
import net.galtenex.yanbaba.opto.activity.OptoDataActivity;
import net.galtenex.yanbaba.opto.activity.OptoDataDetail3Activity;
import net.galtenex.yanbaba.opto.activity.OptoDataDetailActivity;
import net.galtenex.yanbaba.opto.activity.SdpzActivity;
import net.galtenex.yanbaba.opto.activity.SetOptoDataActivity;
import net.galtenex.yanbaba.opto.bean.OptoDataBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.widget.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Optometry records (J8 browse, J9 enter, J10 correct) through the home tab, the personal centre's record list and
 * the record screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private static final String API = "http://www.optoclinic.example/api/";
    private static final String PW = "123456";
    private static final String OD = "{\"od\":{\"naked_eye_l\":\"0.5\",\"naked_eye_r\":\"0.6\"},"
            + "\"lun\":{\"lun_spherical_l\":\"-1.25\",\"lun_spherical_r\":\"-1.00\"}}";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** J8: the seeded optometrist's records on the home tab; the approved one opens its sheet and its review. */
    @Test
    public void homeTabListsRecordsAndOpensApprovedOne() {
        App app = TestSupport.signIn("13800000001", PW);
        ListView list = rows(app);
        int approved = row(list, "陈静");
        assertTrue(list.getAdapter().getCount() >= 4); // header, two or more records, placeholder
        assertEquals("审核通过", text(list.getAdapter().getView(approved, null, list), "tv_state"));

        app.item("search_result_list", approved);
        app.current(OptoDataDetailActivity.class);
        assertEquals("陈静", app.text("tv_name"));
        assertEquals("-2.25", app.text("tv_d_sph_r"));
        app.click("iv_return");
        app.item("search_result_list", row(list, "张伟"));
        app.current(OptoDataDetailActivity.class);
        assertEquals("看远看近清晰", app.text("tv_aim"));
        app.click("iv_return");

        evaluation(app, list, "陈静");
        assertEquals("验光数据准确，新眼镜很舒服", app.text("discuss_content"));
        evaluation(app.back(), list, "张伟"); // not approved: no evaluation to show
        assertTrue(app.find("empty_linear").isShown());
    }

    /** J8/J10 routing in the personal centre's list: approved → sheet with pictures (pager); pending → edit form. */
    @Test
    public void myRecordsOpenByStateAndShowPictures() {
        App app = TestSupport.signIn("13800000001", PW).click("tab_mine").click("rl_address");
        app.current(OptoDataActivity.class);
        ListView list = rows(app);
        app.item("search_result_list", row(list, "陈静"));
        app.current(OptoDataDetailActivity.class);
        AdapterView<?> grid = (AdapterView<?>) app.find("optp_info_ima");
        assertEquals(2, grid.getAdapter().getCount());
        app.item("optp_info_ima", 1);
        app.current(ImagePagerActivity.class);
        assertEquals("2/2", app.text("indicator"));
        app.back().back();

        app.item("search_result_list", row(rows(app), "张伟"));
        app.current(OptoDataDetail3Activity.class);
        assertEquals("看远看近清晰", app.text("tv_aim"));
        assertTrue(app.find("tv_form").isShown());
    }

    /** J8 paging on the home tab: a pull-up past the last page says so; a pull-down then reloads page 1. */
    @Test
    public void homeTabPullsUpToTheEndAndDownToPageOne() {
        App app = TestSupport.signIn("13800000001", PW);
        int count = rows(app).getAdapter().getCount();
        app.pull("search_result_list", true);
        assertEquals("已加载全部数据了", ShadowToast.getTextOfLatestToast());
        app.waitMs(1000); // the footer closes
        app.pull("search_result_list", false);
        assertEquals(count, rows(app).getAdapter().getCount());
        assertTrue(app.findOrNull("empty_linear") == null);
    }

    /**
     * J9: a fresh optometrist with one served order enters its record through the screens (help page, the order
     * picker, the pickers, a photo); each required field left out is refused in the code's order; the record then
     * shows in both lists.
     */
    @Test
    public void newRecordEnteredThroughScreensAppearsInLists() throws Exception {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, PW);
        String customer = servedOrder(id);
        File photo = photo("record.png");

        App app = TestSupport.signIn(phone, PW);
        TestSupport.waitFor("the home tab says there is no record yet", () -> app.findOrNull("empty_linear") != null);
        app.pull("search_result_list", true); // past the last page: the reload below still starts from page 1
        app.click("tab_mine").click("rl_address").click("tv_add");
        app.current(SetOptoDataActivity.class);

        app.click("setoptohelp");
        WebView help = (WebView) app.current(SdpzActivity.class).findViewById(id("sdpz"));
        assertEquals("file:///android_asset/payhelp.html", shadowOf(help).getLastLoadedUrl());
        app.back();

        refused(app, "请选择用户");
        app.click("et_name");
        app.drag("pickerscrlllview", 0); // a tap on the order in the middle
        app.click("picker_yes");
        assertEquals(customer, app.text("et_name"));
        refused(app, "请选择性别");
        choose(app, "tv_sex", 1);
        refused(app, "请选择年龄");
        choose(app, "tv_age", 2);
        String number = app.text("tv_num"); // the order's number
        app.type("tv_num", "");
        refused(app, "请输入编号");
        app.type("tv_num", number);
        refused(app, "请选择职业");
        choose(app, "tv_profession", 1);
        refused(app, "请选择配镜目的");
        choose(app, "tv_aim", 0);
        refused(app, "请选择有无眼病史");
        choose(app, "tv_medical_history", 0);
        refused(app, "请选择配镜史");
        choose(app, "tv_opto_history", 0);
        refused(app, "请选择主力眼");
        choose(app, "tv_main_eye", 1);
        choose(app, "tv_naked_r", 3);
        choose(app, "tv_d_sph_r", 84);
        pick(app, 0, photo);
        assertEquals(2, ((AdapterView<?>) app.find("optp_info_ima")).getAdapter().getCount());

        app.click("tv_form");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        app.current(OptoDataActivity.class);
        ListView list = rows(app);
        assertEquals("审核中", text(list.getAdapter().getView(row(list, customer), null, list), "tv_state"));

        app.back().click("tab_data");
        assertTrue(app.findOrNull("empty_linear") == null); // home tab: reloaded, the record shows
        app.item("search_result_list", row(rows(app), customer));
        app.current(OptoDataDetailActivity.class);
        assertEquals("女", app.text("tv_sex"));
        assertEquals("-1.00", app.text("tv_d_sph_r"));
    }

    /**
     * J10: a pending record of a fresh optometrist (entered without an order, so there is no order left to attach a new
     * one to) is corrected (sex, two photos picked one after the other; a long press on the add-picture cell offers
     * nothing to delete) and sent again; the untouched profession code 4 and both photos survive the round trip.
     */
    @Test
    public void pendingRecordCorrectedAndResent() throws Exception {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, PW);
        record(id);
        File first = photo("first.png"), second = photo("second.png");

        App app = TestSupport.signIn(phone, PW).click("tab_mine").click("rl_address");
        ListView list = rows(app);
        app.click("tv_add");
        assertEquals("暂无可录入验光数据的订单", ShadowToast.getTextOfLatestToast()); // no served order to attach one to
        assertTrue(app.current(SetOptoDataActivity.class).findViewById(id("empty_linear")).isShown());
        app.back();
        app.item("search_result_list", row(list, "刘洋"));
        app.current(OptoDataDetail3Activity.class);
        assertEquals("男", app.text("tv_sex"));
        choose(app, "tv_sex", 1);
        app.hold("optp_info_ima", 0); // the add-picture cell: nothing to delete
        assertNull(app.findOrNull("你确定删除该图片吗"));
        pick(app, 0, first);
        pick(app, 1, second);
        app.click("tv_form");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        app.current(OptoDataActivity.class);
        TestSupport.waitFor("the list reloaded",
                () -> "女".equals(((OptoDataBean) list.getAdapter().getItem(row(list, "刘洋"))).getSex()));
        app.item("search_result_list", row(list, "刘洋"));
        app.current(OptoDataDetail3Activity.class);
        assertEquals("女", app.text("tv_sex"));
        assertEquals("高工作业者", app.text("tv_profession"));
        assertEquals(3, ((AdapterView<?>) app.find("optp_info_ima")).getAdapter().getCount()); // two photos + add
    }

    /**
     * J8/J10: a record with an eye history shows its own naked-eye acuity (none given here) on the home tab's sheet and
     * in the edit form, not that of the record read before it.
     */
    @Test
    public void eyeHistoryRecordShowsItsOwnNakedEye() {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, PW);
        record(id); // no eye history, naked eye 0.6 right
        TestSupport.post(API + "reserve/refractiondata", "optometrist_id", id, "user_id", "2001", "order_id", "",
                "sex", "0", "age", "2", "serial_number", "B0002", "profession", "0", "main_eye", "0", "glasses", "0",
                "eye_history", "1", "opticians", "0", "optist_data", "{\"od\":{},\"lun\":{}}");
        App app = TestSupport.signIn(phone, PW);
        app.pull("search_result_list", false); // a reload: the other record was read before
        app.item("search_result_list", row(rows(app), "张伟"));
        app.current(OptoDataDetailActivity.class);
        assertEquals("", app.text("tv_naked_r"));
        app.click("iv_return").click("tab_mine").click("rl_address");
        app.pull("search_result_list", false);
        app.item("search_result_list", row(rows(app), "张伟"));
        app.current(OptoDataDetail3Activity.class);
        assertEquals("", app.text("tv_naked_r"));
    }

    /**
     * J8 paging with eleven records, on the home tab and in the personal centre's list: a pull-up adds page 2 below
     * page 1, also after an update reloaded page 1; a row tapped while a pull-down reloads opens nothing; the home
     * tab listens for updates once however often it is left.
     */
    @Test
    public void pagesAddUpAndReloadsStartFromPageOne() {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, PW);
        for (int i = 0; i < 11; i++) {
            record(id);
        }
        App app = TestSupport.signIn(phone, PW);
        int count = rows(app).getAdapter().getCount(); // header, page 1, placeholder
        app.pull("search_result_list", true);
        assertEquals(count + 1, rows(app).getAdapter().getCount());
        tapWhileReloading(app);
        assertEquals(count, rows(app).getAdapter().getCount());

        app.click("tab_mine").click("rl_address");
        app.pull("search_result_list", true);
        assertEquals(count + 1, rows(app).getAdapter().getCount());
        app.click("tv_add").click("iv_return"); // leaving the entry screen reloads the list
        assertEquals(count, rows(app).getAdapter().getCount());
        app.pull("search_result_list", true);
        assertEquals(count + 1, rows(app).getAdapter().getCount());
        tapWhileReloading(app);
        app.current(OptoDataActivity.class);
        assertEquals(count, rows(app).getAdapter().getCount());

        app.back().click("tab_data");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ReceiveType.UPDATAOPTO)).stream()
                .filter(r -> r.getClass().getName().contains("OptoDataFragment")).count());
    }

    /** J8: the home tab first opened offline says so; a pull-down once the network is back lists the records. */
    @Test
    public void homeTabOpenedOfflineLoadsOnPullDown() {
        App app = TestSupport.signIn("13800000001", PW).closeAll();
        TestSupport.reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.launch();
        assertTrue(app.find("empty_linear2").isShown());
        shadowOf(cm).setActiveNetworkInfo(network);
        app.pull("search_result_list", false);
        assertTrue(row(rows(app), "陈静") > 0);
        assertNull(app.findOrNull("empty_linear2"));
    }

    /**
     * J9: with no served order the entry screen offers a retry; once an order is served, the retry shows the form and
     * its order picker offers the order.
     */
    @Test
    public void orderListRetriedOnceAnOrderIsServed() throws Exception {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, PW);
        App app = TestSupport.signIn(phone, PW).click("tab_mine").click("rl_address").click("tv_add");
        app.current(SetOptoDataActivity.class);
        assertNotNull(app.findOrNull("empty_linear"));
        String customer = servedOrder(id);
        app.click("again_jiazai");
        assertNull(app.findOrNull("empty_linear"));
        app.click("et_name");
        app.drag("pickerscrlllview", 0);
        app.click("picker_yes");
        assertEquals(customer, app.text("et_name"));
    }

    // ---------------------------------------------------------------- helpers

    /** A pending record of that optometrist for the customer 刘洋 (sheet OD), entered without an order. */
    private static void record(String id) {
        TestSupport.post(API + "reserve/refractiondata", "optometrist_id", id, "user_id", "2002", "order_id", "",
                "sex", "0", "age", "2", "serial_number", "B0001", "profession", "4", "main_eye", "0", "glasses", "0",
                "eye_history", "0", "opticians", "0", "optist_data", OD);
    }

    /** A pull-down and, before the reload answers, a tap on the first record as it was shown. */
    private static void tapWhileReloading(App app) {
        PullToRefreshListView pull = (PullToRefreshListView) app.find("search_result_list");
        ListView list = pull.getRefreshableView();
        float dy = 300 * pull.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
            app.drag("search_result_list", dy);
        }
        View first = list.getChildAt(1);
        TestSupport.drag(pull, pull.getWidth() / 2f, pull.getHeight() / 2f, 0, dy);
        TestSupport.drag(pull, first.getWidth() / 2f, list.getTop() + first.getTop() + first.getHeight() / 2f, 0, 0);
        app.settle();
    }

    /** A served order of a fresh optometrist (certified, a bookable day, a need nearby grabbed and served). */
    private static String servedOrder(String id) throws Exception {
        TestSupport.certifyWithBookableDay(id);
        JSONObject need = TestSupport.grab(id, "");
        TestSupport.finishService(id, need.getString("order_id"));
        return need.getString("nickname");
    }

    private static ListView rows(App app) {
        ListView list = ((PullToRefreshListView) app.find("search_result_list")).getRefreshableView();
        TestSupport.waitFor("records listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    /** Taps the record's "查看评价". */
    private static void evaluation(App app, ListView list, String name) {
        list.getAdapter().getView(row(list, name), null, list).findViewById(id("tv_evaluate")).performClick();
        app.settle().current(DiscussActivity.class);
    }

    private static void refused(App app, String toast) {
        app.click("tv_form");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The list row (header counted) of the record of that customer. */
    private static int row(ListView list, String name) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(list.getAdapter().getView(i, null, list), "tv_name"))) {
                return i;
            }
        }
        throw new AssertionError("no record of " + name);
    }

    /** Opens a field's option wheel, turns it to that entry and confirms. */
    private static void choose(App app, String field, int index) {
        app.click(field);
        ((WheelView) app.find("options1")).setCurrentItem(index);
        app.click("btnSubmit");
    }

    /** A picture in the device's Pictures folder, where the picture picker looks. */
    private static File photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/icon.png"), f.toPath());
        return f;
    }

    /** Taps the photo grid's cell, ticks that picture in the picture picker and confirms. */
    private static void pick(App app, int cell, File photo) {
        app.item("optp_info_ima", cell);
        AdapterView<?> grid = (AdapterView<?>) app.find("gv_images");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (photo.getAbsolutePath().equals(grid.getAdapter().getItem(i))) {
                app.item("gv_images", i).click("rightTitle");
                return;
            }
        }
        throw new AssertionError("picture not offered");
    }

    private static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                TestSupport.PKG);
    }

    private static String text(View root, String idName) {
        return ((TextView) root.findViewById(id(idName))).getText().toString();
    }
}
