package net.galtenex.yanbaba.opto.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.galtenex.yanbaba.opto.DevShim;
import net.galtenex.yanbaba.opto.TestSupport;

/** What the consultation and article tests share: a signed-in fresh optometrist, screens opened with their callers'
 *  intents, pulls on the pull-to-refresh views, taps on their rows. */
final class Consult {
    final String phone = TestSupport.newPhone();
    final String id = TestSupport.register(phone, "123456");
    final TestSupport.App app = DevShim.signIn(phone, id);

    /** Starts a screen from the one on top, the way its caller (a fragment of the main screen) does. */
    Consult open(Class<? extends Activity> screen, String extra, int value) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        DevShim.open(app, intent);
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

    /** Taps row {@code position} of a pull-to-refresh list, header counted. */
    Consult tapRow(String viewId, int position) {
        ListView list = list(viewId);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        app.settle();
        return this;
    }
}
