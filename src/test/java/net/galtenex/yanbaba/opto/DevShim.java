package net.galtenex.yanbaba.opto;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** TEMPORARY (until LoginActivity compiles): sign-in by pref, open by intent. */
public final class DevShim {
    public static TestSupport.App signIn(String phone, String id) {
        net.galtenex.yanbaba.opto.util.PreferenceUtil.setEdit("id", id, RuntimeEnvironment.getApplication());
        return new TestSupport.App();
    }

    public static void open(TestSupport.App a, Intent i) {
        boolean empty;
        try { a.current(); empty = false; } catch (IndexOutOfBoundsException e) { empty = true; }
        if (empty) {
            a.open(i, -1);
        } else {
            a.current().startActivity(i);
        }
        a.settle();
    }
}
