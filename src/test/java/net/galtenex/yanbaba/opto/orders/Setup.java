package net.galtenex.yanbaba.opto.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.galtenex.yanbaba.opto.TestSupport;

import org.robolectric.RuntimeEnvironment;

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
        TestSupport.certifyWithBookableDay(id);
        List<String> sns = new ArrayList<>();
        for (String kind : kinds) {
            sns.add(TestSupport.grab(id, kind).getString("order_sn"));
        }
        return sns;
    }

    /** How many receivers of that screen are registered for the app's broadcast with that action. */
    static int receivers(Class<? extends Activity> screen, String action) {
        int n = 0;
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action))) {
            n += r.getClass().getEnclosingClass() == screen ? 1 : 0;
        }
        return n;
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
