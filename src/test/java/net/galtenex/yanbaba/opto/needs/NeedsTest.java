package net.galtenex.yanbaba.opto.needs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.GrabOrderActivity;
import net.galtenex.yanbaba.opto.activity.NeedListActivity;
import net.galtenex.yanbaba.opto.bean.GetPayMsgBean;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.widget.PullDownListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The needs tab (J39 polling, J11 grab from the map tab) and the needs list (J12). */
@RunWith(RobolectricTestRunner.class)
public class NeedsTest {

    private static final String HOST = "http://www.service.example";
    private TestSupport.App app;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The poller started by this test's main screen keeps polling until its service goes. */
    @After
    public void tearDown() {
        if (app != null) {
            stopServices();
        }
    }

    /** J39: the poller started by the main screen fetches the needs at the device position; the tab shows the nearest. */
    @Test
    public void pollerHandsNearestNeedToTab() throws Exception {
        Set<Thread> before = timers();
        openTab(account(true));
        JSONArray near = nearby();
        JSONObject nearest = near.getJSONObject(0);
        assertEquals(nearest.getString("nickname"), text("tv_name"));
        assertEquals(nearest.getString("service_name"), text("tv_need"));
        assertEquals(nearest.getString("distance"), text("tv_distance"));
        assertEquals(String.valueOf(near.length()), text("tv_total"));
        // the need's marker stands at the need's own position
        List<?> overlays = ((MapView) app.find("bmapView")).getMap().getOverlays();
        Marker marker = (Marker) overlays.get(overlays.size() - 1);
        assertEquals(nearest.getDouble("lat"), marker.getPosition().latitude, 1e-9);
        assertEquals(nearest.getDouble("lon"), marker.getPosition().longitude, 1e-9);

        // stopping the service (as the main screen does when it goes) ends its polling timer
        Set<Thread> mine = timers();
        mine.removeAll(before);
        assertEquals(1, mine.size());
        stopServices();
        TestSupport.waitFor("the polling timer to end", () -> !mine.iterator().next().isAlive());
    }

    /** J11: a verified account grabs the shown need; it leaves the server's nearby list; OK returns to the map. */
    @Test
    public void grabFromTab() throws Exception {
        openTab(account(true));
        JSONObject nearest = nearby().getJSONObject(0);
        assertEquals(nearest.getString("distance"), text("tv_distance"));
        app.click("tv_getpay_detail");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("抢单成功", shadowOf(dialog).getTitle().toString());
        assertFalse(nearby().toString().contains("\"serve_id\":\"" + nearest.getString("serve_id") + "\""));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("抢单", text("tv_title"));
        assertNull(app.findOrNull("tv_getpay_detail"));
    }

    /** J11: the pref verified gates grabbing; the server's "未设置预约时间" opens the appointment days. */
    @Test
    public void grabGateAndNoReserveDays() throws Exception {
        openTab(account(false));
        assertEquals("0", PreferenceUtil.getValue("verified", app.current()));
        // clicked without settling: the verification screen is asserted, not opened
        app.find("tv_getpay_detail").performClick();
        assertEquals("还没有进行证书认证 ，请先前往认证吧！", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        assertEquals("net.galtenex.yanbaba.opto.activity.Approve_nameAty", next.intent.getComponent().getClassName());

        PreferenceUtil.setEdit("verified", "1", app.current());
        app.click("tv_getpay_detail");
        assertEquals("证书认证正在审核中暂时不能抢单哦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult());

        // the admin certifies the account (server rule); it has no appointment days yet
        TestSupport.certify(PreferenceUtil.getValue("id", app.current()));
        PreferenceUtil.setEdit("verified", "2", app.current());
        app.click("tv_getpay_detail");
        assertEquals("未设置预约时间", ShadowToast.getTextOfLatestToast());
        assertEquals("SubscribeSet2Activity", app.current().getClass().getSimpleName());
    }

    /** J12: the needs list shows two or more; a pull ends; one grabbed from its detail leaves the list. */
    @Test
    public void needListGrab() throws Exception {
        openTab(account(true));
        app.click("iv_around");
        NeedListActivity list = app.current(NeedListActivity.class);
        PullDownListView pull = (PullDownListView) app.find("pull_down_lv");
        ListView lv = pull.getListView();
        TestSupport.waitFor("two needs", () -> lv.getAdapter().getCount() >= 2);

        TestSupport.drag(pull, 100, 100, 0, 700); // not settled: the refresh is still on
        assertTrue(pull.isRefreshing());
        TestSupport.waitFor("the pull to end", () -> !pull.isRefreshing());
        app.settle(); // the list slides back

        GetPayMsgBean picked = (GetPayMsgBean) lv.getAdapter().getItem(1);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        app.settle();
        app.current(GrabOrderActivity.class);
        assertEquals(picked.getService_name(), text("tv_service_name"));
        assertEquals(picked.getLarge(), text("tv_num"));
        app.click("tv_finish");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("抢单成功", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals(list, app.current());
        TestSupport.waitFor("the grabbed need to leave the list", () -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (picked.getServe_id().equals(((GetPayMsgBean) lv.getAdapter().getItem(i)).getServe_id())) {
                    return false;
                }
            }
            return lv.getAdapter().getCount() > 0;
        });
    }

    // ---------------------------------------------------------------- helpers

    /** A new account; verified: certified by the admin (server rule) and with an appointment day, so it may grab. */
    private static String account(boolean verified) {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, "123456");
        if (verified) {
            TestSupport.certifyWithBookableDay(id);
        }
        return phone;
    }

    /** Signs in, opens the needs tab and waits for the first polled need. */
    private void openTab(String phone) {
        app = TestSupport.signIn(phone, "123456");
        app.click("tab_pay");
        TestSupport.waitFor("a polled need", () -> app.findOrNull("tv_getpay_detail") != null);
    }

    private void stopServices() {
        for (ServiceController<?> service : app.services()) {
            service.destroy();
        }
        app.services().clear();
    }

    /** What the server answers at the location stand-in's position (longitude first, as the app sends it). */
    private static JSONArray nearby() throws Exception {
        return TestSupport.post(HOST + "/api/servicetype/nearby",
                "location[0]", System.getProperty("standin.location.lon", "116.404"),
                "location[1]", System.getProperty("standin.location.lat", "39.915"), "user_id", "")
                .getJSONArray("service");
    }

    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
                .collect(Collectors.toSet());
    }

    private String text(String id) {
        View v = app.findOrNull(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
