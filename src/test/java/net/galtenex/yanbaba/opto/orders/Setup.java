package net.galtenex.yanbaba.opto.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.galtenex.yanbaba.opto.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;

/** Helpers for the orders/packages/appointments tests: a signed-in account, opening a screen as its caller does, grabbed orders. */
final class Setup {

    static final String PW = "123456";
    static final String API = "http://www.service.example/api/";

    private Setup() {
    }

    /** Signs the account in (the app then shows its main screen). */
    static TestSupport.App signIn(String phone) {
        return TestSupport.signIn(phone, PW);
    }

    /** Opens a screen from its row on a tab of the main screen (我的: rl_myorder, rl_service, rl_subscribe; 消息: rl_subscribe_remind). */
    static <T extends Activity> T open(TestSupport.App a, String tab, String row, Class<T> screen) {
        a.click(tab).click(row);
        return a.current(screen);
    }

    /** Opens a screen nothing in the app starts, with a plain intent. */
    static <T extends Activity> T open(TestSupport.App a, Class<T> screen) {
        a.current().startActivity(new Intent(a.current(), screen));
        a.settle();
        return a.current(screen);
    }

    /**
     * Has the account certified and given a bookable day, then grabs, for each kind, the nearest need whose service
     * name holds it ("" for any); the customers book them. Returns the order numbers.
     */
    static List<String> grab(String id, String... kinds) throws Exception {
        TestSupport.post(API + "user/verified", "uid", id);
        TestSupport.post(API + "reserve/setreserve", "user_id", id, "reserve",
                "[{\"date\":\"2099-01-01\",\"am\":{\"time\":\"8:00-12:30\",\"count\":5}}]");
        List<String> sns = new ArrayList<>();
        for (String kind : kinds) {
            JSONArray needs = TestSupport.post(API + "servicetype/nearby", "location[0]", "116.404", "location[1]", "39.915",
                    "user_id", id).getJSONArray("service");
            for (int i = 0; i < needs.length(); i++) {
                JSONObject n = needs.getJSONObject(i);
                if (n.getString("service_name").contains(kind)) {
                    sns.add(TestSupport.post(API + "servicetype/roborder", "serve_id", n.getString("serve_id"),
                            "role_user", n.getString("user_id"), "common_user", id).getString("order_sn"));
                    break;
                }
            }
        }
        if (sns.size() < kinds.length) throw new AssertionError("not enough needs nearby");
        return sns;
    }

    /** A finger pull on a pull-to-refresh view: a move of 200 dp up or down from its middle, then release. */
    static void pull(TestSupport.App a, View ptr, boolean up) {
        drag(ptr, ptr.getWidth() / 2f, ptr.getHeight() / 2f, 0, (up ? -200 : 200) * ptr.getResources().getDisplayMetrics().density);
        a.settle();
    }

    /** Touch down at (x, y) in the view, move by (dx, dy) in two steps, release. */
    static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 0.5f}, {MotionEvent.ACTION_MOVE, 1},
                {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, (int) e[0], x + dx * e[1], y + dy * e[1], 0);
            v.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    /** The row (a direct child of the list) showing that text somewhere inside it, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
