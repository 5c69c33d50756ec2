/*
 * Robolectric tests of withdrawing from the wallet and binding an Alipay payout account, each
 * driven through the app's screens. Every test builds its own account with Wallet.account, and the
 * tests with income start with a balance. A test opens the wallet and then reads the server
 * balance with Wallet.balance, so the displayed figures can be checked against values computed
 * from it. The amount checks run on the withdraw screen before any password screen opens. Password
 * entry goes through the SetPaypassword grid.
 */
package net.galtenex.yanbaba.opto.wallet;

import static net.galtenex.yanbaba.opto.wallet.Wallet.account;
import static net.galtenex.yanbaba.opto.wallet.Wallet.balance;
import static net.galtenex.yanbaba.opto.wallet.Wallet.openWallet;
import static net.galtenex.yanbaba.opto.wallet.Wallet.pin;
import static net.galtenex.yanbaba.opto.wallet.Wallet.signIn;
import static net.galtenex.yanbaba.opto.wallet.Wallet.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.TestSupport.App;
import net.galtenex.yanbaba.opto.activity.MainActivity;
import net.galtenex.yanbaba.opto.activity.MyWalletActivity;
import net.galtenex.yanbaba.opto.activity.SetPaypassword;
import net.galtenex.yanbaba.opto.activity.WithdrawCashActivity;

/** J19 withdraw, J20 bind a payout account, and the withdraw checks. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs before each test, so that each test builds on its own fresh account.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** J19: a too-large amount is refused; the first withdrawal sets the pay password; two withdrawals lower the balance.
     *  Once the wallets are closed, none is left to hear of a withdrawal. */
    @Test
    public void twoWithdrawalsLowerTheBalance() throws Exception {
        // Income gives a positive balance, and the bound Alipay account makes the withdraw button
        // appear.
        String phone = account(true, "me@pay.example");
        App app = openWallet(signIn(phone));
        double start = Double.parseDouble(balance(phone));
        // The balance shows as "¥ " plus two decimals; for example, a start of 80.0 is expected as
        // "¥ 80.00".
        assertEquals(String.format("¥ %.2f", start), app.text("tv_money"));

        app.click("tv_get_money");
        assertEquals("支付宝（me@pay.example)", app.text("tv_way_detail"));
        // One more than the balance is refused on the spot, so the test stays on
        // WithdrawCashActivity.
        app.type("et_num_money", String.valueOf(start + 1)).click("iv_withdraw");
        assertEquals("提现金额必须小于账户余额", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof WithdrawCashActivity);

        app.type("et_num_money", "10").click("iv_withdraw");
        // The first withdrawal opens the set screen because no pay password exists yet.
        assertEquals("请设置支付密码", app.text("tv_content"));
        pin(app, "gv_payment_setpassword", "123456");
        assertEquals("确认支付密码", app.text("tv_content"));
        pin(app, "gv_payment_setpassword", "654321");
        // After a mismatch, the test types the PIN twice again to finish setting it.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        pin(app, "gv_payment_setpassword", "123456");
        pin(app, "gv_payment_setpassword", "123456");
        until(app, "the wallet", () -> app.current() instanceof MyWalletActivity);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // For example, a start of 80.0 is expected to show "¥ 70.00".
        assertEquals(String.format("¥ %.2f", start - 10), app.text("tv_money"));

        app.click("tv_get_money").type("et_num_money", "5.50").click("iv_withdraw");
        // With the password now set, the same screen asks for the existing password instead of a
        // new one.
        assertTrue(app.current() instanceof SetPaypassword);
        assertEquals("请输入支付密码", app.text("tv_content"));
        pin(app, "gv_payment_setpassword", "123456");
        pin(app, "gv_payment_setpassword", "123456");
        until(app, "the wallet", () -> app.current() instanceof MyWalletActivity);
        assertEquals(String.format("¥ %.2f", start - 15.5), app.text("tv_money"));
        // The screen and the server agree; for example, a start of 80.0 becomes "64.50".
        assertEquals(String.format("%.2f", start - 15.5), balance(phone));

        // Backing out to MainActivity closes the wallet screens.
        while (!(app.current() instanceof MainActivity)) {
            app.back();
        }
        // No receiver for the "tixiansucceed" action may remain once the wallet screens are
        // closed.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("tixiansucceed")).size());
    }

    /** J20: with nothing bound the withdraw button is hidden; an Alipay account bound with an SMS code shows there. */
    @Test
    public void accountBoundWithSmsCodeShowsOnWithdrawScreen() throws Exception {
        String phone = account(false, null);
        App app = openWallet(signIn(phone)).click("tv_get_money");
        assertEquals("未绑定账号", app.text("tv_way_detail"));
        // With nothing bound, the withdraw button is absent from the layout, not just hidden.
        assertTrue(app.findOrNull("iv_withdraw") == null);

        app.click("bound_alipay");
        assertEquals("绑定支付宝", app.text("tv_title"));
        // Asking for a code with an empty phone field shows the phone_not_empty text.
        app.click("tv_get_captcha");
        assertEquals(string(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
        app.type("cet_alipay_phone", phone).click("tv_get_captcha");
        // Once sent, the button turns into a countdown whose text ends in the resend wording.
        assertTrue(app.text("tv_get_captcha").endsWith("秒重新发送"));
        app.type("cet_alipay_yzm", Wallet.smsCode(phone, "4")).click("tv_commit");
        // A valid code with an empty account field shows the boundnumber_not_empty text.
        assertEquals(string(R.string.boundnumber_not_empty), ShadowToast.getTextOfLatestToast());
        app.type("cet_alipay", "li@pay.example").click("tv_commit");
        until(app, "the wallet", () -> app.current() instanceof MyWalletActivity);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        app.click("tv_get_money");
        assertEquals("支付宝（li@pay.example)", app.text("tv_way_detail"));
        assertTrue(app.find("iv_withdraw").isShown());
    }

    /** Withdraw checks before the pay password: empty, not above 0, no number, above the balance. */
    @Test
    public void withdrawAmountChecks() throws Exception {
        // The bound account makes the button present, but without income the balance cannot cover
        // any positive amount.
        String phone = account(false, "chk@pay.example");
        App app = openWallet(signIn(phone)).click("tv_get_money");
        app.click("iv_withdraw");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        app.type("et_num_money", "0").click("iv_withdraw");
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as no amount, the same as an empty field.
        app.type("et_num_money", ".").click("iv_withdraw");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // Even the smallest amount, 0.01, is refused as over the balance.
        app.type("et_num_money", "0.01").click("iv_withdraw");
        assertEquals("提现金额必须小于账户余额", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof WithdrawCashActivity);
    }

    /**
     * Resolves a string resource through the application, so toasts can be compared with the app's
     * own texts.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
