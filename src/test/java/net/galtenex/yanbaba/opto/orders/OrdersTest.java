/*
 * Robolectric tests walk the optometrist's order screens from the personal-centre tab: the two
 * order tabs, an order's detail, and finishing a service. Each test resets the backend first. The
 * list helper looks up the inner ListView of the pull-to-refresh widget afresh each time. The tap
 * helper finds a row by any text it shows, clicks it by adapter position, and settles, so later
 * assertions see the opened screen.
 */
package net.galtenex.yanbaba.opto.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.MyOrder2Activity;
import net.galtenex.yanbaba.opto.activity.MyOrderActivity;
import net.galtenex.yanbaba.opto.activity.MyOrderDetail;
import net.galtenex.yanbaba.opto.activity.SetOptoDataActivity;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J13 my orders: both tabs, an order's detail, finishing a service. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * The list is looked up afresh from the activity on each call, so a reloaded list is always
     * the one read.
     */
    private static ListView list(MyOrderActivity orders) {
        return ((PullToRefreshListView) orders.findViewById(R.id.search_result_list)).getRefreshableView();
    }

    private static void tap(TestSupport.App a, ListView list, String text) {
        View row = Setup.row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        a.settle();
    }

    @Test
    public void bothTabsAndFinishOne() throws Exception {
        String phone = TestSupport.newPhone();
        String id = TestSupport.register(phone, Setup.PW);
        // Two grabs give two order numbers; the first tab's adapter then counts 3 for them.
        List<String> sns = Setup.grab(id, "验光", "");
        TestSupport.App a = Setup.signIn(phone);
        MyOrderActivity orders = Setup.open(a, "tab_mine", "rl_myorder", MyOrderActivity.class);
        assertEquals(3, list(orders).getAdapter().getCount());
        assertNotNull(Setup.row(list(orders), sns.get(0)));
        assertNotNull(Setup.row(list(orders), sns.get(1)));

        // The second tab has nothing before any service is finished; the first tab's button then
        // switches back.
        a.click("category_button");
        assertEquals(View.VISIBLE, a.find("empty_linear").getVisibility());
        a.click("brand_button");

        tap(a, list(orders), sns.get(0));
        a.current(MyOrderDetail.class);
        assertEquals("订单编号：" + sns.get(0), a.text("myorder_number"));
        // Finishing asks for confirmation, toasts, and moves on to the record-entry screen. Coming
        // back, the first tab has one entry fewer and no longer lists that order.
        a.click("完成服务");
        assertEquals("确定是否完成服务？", a.text("dialog_title"));
        a.click("dialog_ok");
        assertEquals("服务已完成", ShadowToast.getTextOfLatestToast());
        a.current(SetOptoDataActivity.class);
        a.back();
        a.current(MyOrderActivity.class);
        assertEquals(2, list(orders).getAdapter().getCount());
        assertNull(Setup.row(list(orders), sns.get(0)));

        // The finished order now shows on the second tab with its served and paid labels.
        a.click("category_button");
        View served = Setup.row(list(orders), sns.get(0));
        assertEquals("已服务", ((TextView) served.findViewById(R.id.myorder_state)).getText().toString());
        assertEquals("已支付", ((TextView) served.findViewById(R.id.myorder_detail)).getText().toString());
        a.pull("search_result_list", true);
        assertEquals("已加载全部数据了", ShadowToast.getTextOfLatestToast());

        // a finished service reported while the served tab shows: that tab reloads and its rows open
        a.current().sendBroadcast(new Intent(ReceiveType.DELETEORDER));
        // The broadcast is sent from the current activity. After the reload, the entry at adapter
        // position 1 is expected to be the served order, and its detail opens.
        a.settle().item("search_result_list", 1);
        assertEquals("订单编号：" + sns.get(0), a.text("myorder_number"));
        assertEquals("已支付", a.text("repay_button"));
    }

    /** A cancelled booking (the sample optometrist's order 4003) can't be finished. */
    @Test
    public void cancelledOrderCantBeFinished() {
        // The sample optometrist account signs in by its phone number.
        TestSupport.App a = Setup.signIn("13800000001");
        MyOrderActivity orders = Setup.open(a, "tab_mine", "rl_myorder", MyOrderActivity.class);
        tap(a, list(orders), "202600000004003");
        // On a cancelled order the action button shows the cancelled label and takes no clicks.
        View button = a.find("search_button");
        assertEquals("已取消", ((TextView) button).getText().toString());
        assertFalse(button.isClickable());
    }

    /** The pager twin opens and pages. */
    @Test
    public void pagerTwin() {
        String phone = TestSupport.newPhone();
        TestSupport.register(phone, Setup.PW);
        TestSupport.App a = Setup.signIn(phone);
        Setup.open(a, MyOrder2Activity.class);
        // Tapping the second title turns the pager to page index 1.
        a.click("wdhk_title2");
        assertEquals(1, ((ViewPager) a.find("wdhk_pager")).getCurrentItem());
    }
}
