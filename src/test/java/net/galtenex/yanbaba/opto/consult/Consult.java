package net.galtenex.yanbaba.opto.consult;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import net.galtenex.yanbaba.opto.TestSupport;

/** What the consultation and article tests share: a signed-in fresh optometrist, screens opened with their callers'
 *  intents, the network down, the lists inside the pull-to-refresh views. */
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

    /** Takes the steps with the network down: every request goes to a proxy that nothing answers. */
    void offline(Runnable steps) {
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    /** The list inside a pull-to-refresh list view (row 0 is its header). */
    ListView list(String viewId) {
        return ((PullToRefreshListView) app.find(viewId)).getRefreshableView();
    }
}
