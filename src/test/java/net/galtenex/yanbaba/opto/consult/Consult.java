package net.galtenex.yanbaba.opto.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.galtenex.yanbaba.opto.TestSupport;

/** What the consultation and article tests share: a signed-in fresh optometrist, screens opened with their callers'
 *  intents, pulls on the pull-to-refresh views. */
final class Consult {
    final String phone = TestSupport.newPhone();
    final String id = TestSupport.register(phone, "123456");
    final TestSupport.App app = TestSupport.signIn(phone, "123456");

    /** Starts a screen from the one on top, the way its caller (a fragment of the main screen) does. */
    Consult open(Class<? extends Activity> screen, String extra, int value) {
        Activity top = app.current();
        Intent intent = new Intent(top, screen);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        top.startActivity(intent);
        app.settle();
        return this;
    }

    /** A finger pull on a pull-to-refresh view past its threshold: down at the top (pull-down) or up at the bottom. */
    Consult pull(String viewId, boolean up) {
        PullToRefreshBase<?> v = (PullToRefreshBase<?>) app.find(viewId);
        v.getRefreshableView().scrollTo(0, up ? 100000 : 0);
        long t = SystemClock.uptimeMillis();
        float from = up ? 400 : 100, to = up ? 100 : 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
        app.settle();
        return this;
    }

    /** The list inside a pull-to-refresh list view (row 0 is its header). */
    ListView list(String viewId) {
        return ((PullToRefreshListView) app.find(viewId)).getRefreshableView();
    }
}
