/*
 * Robolectric tests drive the appointment-setting screens and the booking-reminder list through
 * the app's own views, then check both what the screens show and what the backend stores. Each
 * test starts from a reset backend and a freshly registered account, whose phone and id setUp
 * keeps in fields. Calendar days are found by their printed number and tapped through the grid's
 * item click. After each tap the app is settled before asserting. Saved days are read back from
 * the reservelist endpoint and compared with strings built the same way the test advanced its own
 * Calendar.
 */
package net.galtenex.yanbaba.opto.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.SubscribeDetailActivity;
import net.galtenex.yanbaba.opto.activity.SubscribeRemindActivity;
import net.galtenex.yanbaba.opto.activity.SubscribeSet2Activity;
import net.galtenex.yanbaba.opto.activity.SubscribeSetActivity;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.widget.wheel.WheelView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J16 publish bookable days and slots, J17 booking reminders. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    private String phone;
    private String id;

    @Before
    public void setUp() {
        // Reset runs before the new account is registered, and both fields are reassigned for
        // every test.
        TestSupport.reset();
        phone = TestSupport.newPhone();
        id = TestSupport.register(phone, Setup.PW);
    }

    /** The calendar cell showing that day number (the month shown has it once). */
    private static View cell(GridView grid, int day) {
        // Only cells currently laid out are searched, and the match is exact text. So day 1
        // matches a cell reading "1" but never "10" or "21". A missing day fails the test through
        // the AssertionError below.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.tv_day);
            if (tv.getText().toString().equals(String.valueOf(day))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static void tap(TestSupport.App a, int day) {
        GridView grid = (GridView) a.find("gv_calendar");
        View cell = cell(grid, day);
        // The cell is clicked by its adapter position, passed as both position and id. The settle
        // lets the click's handling finish before the caller asserts.
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, position);
        a.settle();
    }

    private static String date(Calendar c, int day) {
        // Calendar months are zero-based, hence the +1. A MONTH value of 0 and day 5 give a string
        // ending in "-01-05".
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
    }

    @Test
    public void publishDaysAndSlots() throws Exception {
        TestSupport.App a = Setup.signIn(phone);
        Setup.open(a, "tab_mine", "rl_subscribe", SubscribeSet2Activity.class);

        // Finishing with no day chosen is refused with a toast.
        a.click("完成");
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        // The forward button shows next month, so days 10 and 11 are saved in that month, as the
        // backend check below confirms.
        a.click("tv_add");
        tap(a, 10);
        tap(a, 11);
        a.click("sp_amnum");
        ((WheelView) a.find("options1")).setCurrentItem(2);
        a.click("btnSubmit");
        assertEquals("3", a.text("sp_amnumber"));
        a.click("完成");
        assertEquals("预约设置成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the settings screen.
        assertFalse(a.current() instanceof SubscribeSet2Activity);

        // Reopening marks the saved days: the marker is visible on 10 and 11 and gone on the
        // unchosen 12.
        Setup.open(a, "tab_mine", "rl_subscribe", SubscribeSet2Activity.class);
        a.click("tv_add");
        GridView grid = (GridView) a.find("gv_calendar");
        assertEquals(View.VISIBLE, cell(grid, 10).findViewById(R.id.im_day).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 11).findViewById(R.id.im_day).getVisibility());
        assertEquals(View.GONE, cell(grid, 12).findViewById(R.id.im_day).getVisibility());

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // Two saved days come back, the first being day 10 of next month; the afternoon range is
        // one this test never set.
        JSONArray days = TestSupport.post(Setup.API + "reserve/reservelist", "user_id", id).getJSONArray("creat");
        assertEquals(2, days.length());
        assertEquals(date(next, 10), days.getJSONObject(0).getString("date"));
        assertEquals("3", days.getJSONObject(0).getString("am_tall"));
        assertEquals("13:00-18:30", days.getJSONObject(0).getString("pm"));
    }

    @Test
    public void remindersListedOneOpenedAndRead() throws Exception {
        // Two grabs of any kind give two bookings, so the message tab's badge reads "2". The list
        // has three children, and the bookings are at 1 and 2.
        Setup.grab(id, "", "");
        TestSupport.App a = Setup.signIn(phone);
        assertEquals("2", a.click("tab_msg").text("confirm_count2"));
        Setup.open(a, "tab_msg", "rl_subscribe_remind", SubscribeRemindActivity.class);
        PullToRefreshListView ptr = (PullToRefreshListView) a.find("search_result_list");
        ListView list = ptr.getRefreshableView();
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        View other = list.getChildAt(2);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        assertEquals(View.VISIBLE, row.findViewById(R.id.confirm_linear).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.confirm_linear).getVisibility());

        // Opening a row marks it read. The wait lasts until its unread marker goes, and only then
        // does the detail screen open.
        list.performItemClick(row, 1, 1);
        TestSupport.waitFor("read", () -> row.findViewById(R.id.confirm_linear).getVisibility() == View.GONE);
        a.settle();
        a.current(SubscribeDetailActivity.class);
        assertEquals(name, a.text("tv_name"));
        assertTrue(a.text("tv_submit_date").startsWith("预约时间：20"));
        assertTrue(((ListView) a.find("lv_servce_list")).getCount() > 0);
        a.back();
        // Reading one booking leaves the other unread.
        assertEquals(View.VISIBLE, other.findViewById(R.id.confirm_linear).getVisibility());
        // A pull-up past the last page gives the all-loaded toast, and row 1 still shows as read
        // afterwards.
        a.pull("search_result_list", true);
        assertEquals("已加载全部数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.confirm_linear).getVisibility());
        a.back();
        // The badge drops by one after a single booking was read.
        assertEquals("1", a.text("confirm_count2"));
        // Once the reminder screen is left, none of its receivers stay registered for the order
        // broadcast.
        assertEquals(0, Setup.receivers(SubscribeRemindActivity.class, ReceiveType.DELETEORDER));
    }

    /** With no network the set days can't load and no calendar shows: the month buttons leave it so. */
    @Test
    public void monthsWithoutCalendar() {
        TestSupport.App a = Setup.signIn(phone);
        // The network is removed before the screen opens, so its first load already runs offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Setup.open(a, "tab_mine", "rl_subscribe", SubscribeSet2Activity.class);
        String month = a.text("tv_moon");
        // One step forward and one back must leave the month label as it was read before.
        a.click("tv_add").click("tv_subtract");
        assertEquals(month, a.text("tv_moon"));
    }

    /**
     * The earlier prototype opens; the next month shows no greyed day; its finish checks that a day is chosen and that
     * the head counts are numbers.
     */
    @Test
    public void prototypeScreen() {
        TestSupport.App a = Setup.signIn(phone);
        Setup.open(a, SubscribeSetActivity.class);
        a.click("tv_add").click("tv_finish");
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) a.find("gv_calendar");
        // A cell whose background is a plain colour equal to this resource counts as greyed; no
        // cell of next month may have it.
        int grey = grid.getResources().getColor(R.color.line);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable bg = grid.getChildAt(i).getBackground();
            assertFalse(bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == grey);
        }
        tap(a, 10);
        // An emptied head count is refused even though a day is chosen.
        a.type("et_am_people", "").click("tv_finish");
        assertEquals("请设置可预约人数", ShadowToast.getTextOfLatestToast());
    }

    /** Past days can't be chosen; today's day number can in another month. */
    @Test
    public void pastDaysAndTodaysNumber() throws Exception {
        TestSupport.App a = Setup.signIn(phone);
        Setup.open(a, "tab_mine", "rl_subscribe", SubscribeSet2Activity.class);
        Calendar now = Calendar.getInstance();

        // One month back, day 10 is already past, so the tap picks nothing and finishing is
        // refused.
        a.click("tv_subtract");
        tap(a, 10);
        a.click("完成");
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        int today = now.get(Calendar.DAY_OF_MONTH);
        // This click undoes the step back. The loop then moves at least one month ahead and keeps
        // going while the month is too short for today's number. With today's number 31, a 30-day
        // month repeats the loop and a 31-day month ends it.
        a.click("tv_add");
        do {
            a.click("tv_add");
            now.add(Calendar.MONTH, 1);
        } while (now.getActualMaximum(Calendar.DAY_OF_MONTH) < today);
        tap(a, today);
        a.click("完成");
        assertEquals("预约设置成功", ShadowToast.getTextOfLatestToast());
        JSONArray days = TestSupport.post(Setup.API + "reserve/reservelist", "user_id", id).getJSONArray("creat");
        assertEquals(1, days.length());
        // The saved date lies in the month the loop stopped on, which now tracks in step with the
        // screen.
        assertEquals(date(now, today), days.getJSONObject(0).getString("date"));
    }
}
