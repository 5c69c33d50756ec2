package net.galtenex.yanbaba.opto.wallet;

import static net.galtenex.yanbaba.opto.wallet.Wallet.account;
import static net.galtenex.yanbaba.opto.wallet.Wallet.balance;
import static net.galtenex.yanbaba.opto.wallet.Wallet.openWallet;
import static net.galtenex.yanbaba.opto.wallet.Wallet.pickMonth;
import static net.galtenex.yanbaba.opto.wallet.Wallet.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.TestSupport.App;
import net.galtenex.yanbaba.opto.activity.BillDetailActivity;
import net.galtenex.yanbaba.opto.activity.BillList2Activity;
import net.galtenex.yanbaba.opto.activity.BillListActivity;
import net.galtenex.yanbaba.opto.bean.BillBean;

/** J18 the wallet's balance and the monthly bills (BillList2Activity, and its older copy BillListActivity). */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /** The sample optometrist: bills last month and this month. */
    private static final String SAMPLE = "13800000001";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** J18: the sample optometrist's balance, this month's and last month's bills, one bill's detail. */
    @Test
    public void balanceBillsOfTwoMonthsAndDetail() throws Exception {
        App app = openWallet(signIn(SAMPLE));
        assertEquals("¥ " + balance(SAMPLE), app.text("tv_money"));

        app.click("账单");
        assertTrue(app.current() instanceof BillList2Activity);
        LocalDate now = LocalDate.now();
        assertEquals(now.format(DateTimeFormatter.ofPattern("yyyy年MM月")), app.text("mount"));
        String thisMonth = app.screen();
        assertTrue(thisMonth, thisMonth.contains("张伟") && thisMonth.contains("¥80.00") && thisMonth.contains("刘洋"));
        assertFalse(thisMonth, thisMonth.contains("用户提现"));

        pickMonth(app, now.minusMonths(1));
        String lastMonth = app.screen();
        assertTrue(lastMonth, lastMonth.contains("陈静") && lastMonth.contains("赵磊") && lastMonth.contains("用户提现"));
        assertFalse(lastMonth, lastMonth.contains("张伟"));

        app.item("search_result_list", row(app, "用户提现"));
        assertTrue(app.current() instanceof BillDetailActivity);
        assertEquals("交易失败", app.text("tv_state"));
        assertEquals("¥200.00", app.text("tv_money"));
        assertEquals("余额提现", app.text("tv_item"));
        assertEquals("支付宝", app.text("tv_detail_way"));
        assertTrue(app.text("tv_time").startsWith(now.minusMonths(1).toString().substring(0, 7) + "-25"));

        app.click("iv_right").click("tv_weixin");
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    /** The older copy, which nothing starts: this month's and last month's bills (the month after is the range's end);
     *  a month with none shows no bills, and the month picked next shows its own without the empty view. */
    @Test
    public void olderBillListShowsEachMonth() throws Exception {
        App app = signIn(SAMPLE);
        app.current().startActivity(new Intent(app.current(), BillListActivity.class));
        app.settle();
        String thisMonth = app.screen();
        assertTrue(thisMonth, thisMonth.contains("张伟") && thisMonth.contains("刘洋"));
        pickMonth(app, LocalDate.now().minusYears(2));
        String none = app.screen();
        assertTrue(none, none.contains("暂无账单") && !none.contains("张伟"));
        pickMonth(app, LocalDate.now().minusMonths(1));
        String lastMonth = app.screen();
        assertTrue(lastMonth, lastMonth.contains("陈静") && lastMonth.contains("用户提现"));
        assertFalse(lastMonth, lastMonth.contains("张伟") || lastMonth.contains("暂无账单"));
    }

    /** Ten bills a page: a pull up adds the next page, a pull down reloads the first. After a load that failed (no
     *  network), a pull up loads the page that failed, and the failed view goes. */
    @Test
    public void billListPagesAndRefreshes() throws Exception {
        String phone = account(true, "page@pay.example"), id = Wallet.userId(phone);
        TestSupport.post(Wallet.HOST + "/api/user/paypassword", "uid", id, "pay_password", "123456");
        for (int i = 0; i < 11; i++) {
            TestSupport.post(Wallet.HOST + "/api/apppay/withdraw", "user_id", id, "pay_password", "123456",
                    "binding_type", "0", "amount", "0.01");
        }
        App app = openWallet(signIn(phone));
        NetworkInfo network = online(null);
        app.click("账单");
        assertTrue(app.screen(), app.screen().contains("加载失败"));
        online(network);
        // one pull up on the empty list (pull() would drag again once the rows have come)
        app.drag("pull_to_refresh_text", -300 * app.current().getResources().getDisplayMetrics().density);
        assertEquals(10, rows(app));
        assertFalse(app.screen(), app.screen().contains("加载失败"));
        online(null);
        app.pull("pull_to_refresh_text", true);
        online(network);
        app.pull("pull_to_refresh_text", true);
        assertEquals(12, rows(app));
        app.pull("pull_to_refresh_text", false);
        assertEquals(10, rows(app));
    }

    /** Sets the device's network (null: none) and returns the one it had. */
    private static NetworkInfo online(NetworkInfo network) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo was = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return was;
    }

    private static int rows(App app) {
        return ((ListView) app.find("search_result_list")).getAdapter().getCount();
    }

    /** The row of the first bill of that type. */
    private static int row(App app, String title) {
        ListView list = (ListView) app.find("search_result_list");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((BillBean) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title + " on " + app.screen());
    }

}
