/*
 * Robolectric tests that drive both pay-password reset paths through the app's screens and check
 * the outcome both on screen and against the server through the Wallet helpers. Knowing the old
 * password, the path runs from VerifyPasswordActivity to SetPaypassword and back to
 * ReSetPaypasswordActivity. By SMS code, it runs from ForgetPaypasswordAty to SetPaypassword.
 * Results are read from the latest toast, so each assertion has to follow the step that raised it.
 */
package net.galtenex.yanbaba.opto.wallet;

import static net.galtenex.yanbaba.opto.wallet.Wallet.account;
import static net.galtenex.yanbaba.opto.wallet.Wallet.balance;
import static net.galtenex.yanbaba.opto.wallet.Wallet.openWallet;
import static net.galtenex.yanbaba.opto.wallet.Wallet.pin;
import static net.galtenex.yanbaba.opto.wallet.Wallet.signIn;
import static net.galtenex.yanbaba.opto.wallet.Wallet.smsCode;
import static net.galtenex.yanbaba.opto.wallet.Wallet.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.TestSupport.App;
import net.galtenex.yanbaba.opto.activity.ForgetPaypasswordAty;
import net.galtenex.yanbaba.opto.activity.MyWalletActivity;
import net.galtenex.yanbaba.opto.activity.ReSetPaypasswordActivity;
import net.galtenex.yanbaba.opto.activity.SetPaypassword;
import net.galtenex.yanbaba.opto.activity.VerifyPasswordActivity;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

/** J21 reset the pay password (knowing the old one, or by SMS code), and the checks on that way. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * Runs before each test, which is why every test creates its own account instead of reusing
     * one from another test.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The reset screen, from the settings of the personal centre. */
    private static App openReset(App app) {
        // Wallet.mine first backs out to MainActivity, so this works from whatever screen the app
        // is on.
        return Wallet.mine(app, "rl_setting").click("rl_reset_paypassword");
    }

    /** J21: reset with the old password, then by SMS code; the next withdrawal refuses the old one and takes the new. */
    @Test
    public void resetBothWaysThenWithdrawalTakesTheNewPassword() throws Exception {
        String phone = account(true, "re@pay.example");
        // Sets the old password to 111111 straight through the server, so the flow starts from a
        // known password without going through the set screens.
        TestSupport.post(Wallet.HOST + "/api/user/paypassword", "uid", Wallet.userId(phone), "pay_password", "111111");
        App app = openReset(signIn(phone));

        app.click("reset_paypassword");
        pin(app, "gv_payment_password", "999999");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof VerifyPasswordActivity);
        // Counting toasts here proves that exactly one toast follows the correct PIN, and that no
        // error toast comes alongside the success one.
        int toasts = ShadowToast.shownToastCount();
        pin(app, "gv_payment_password", "111111");
        // The move to the next screen waits on a server reply, so the app is settled repeatedly,
        // for up to 20 s, instead of asserting at once.
        until(app, "the new password", () -> app.current() instanceof SetPaypassword);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("支付密码验证成功", ShadowToast.getTextOfLatestToast());
        // The set screen takes the new PIN twice, first as an entry and then as a confirmation,
        // and pin waits 600 ms after each.
        pin(app, "gv_payment_setpassword", "222222");
        pin(app, "gv_payment_setpassword", "222222");
        until(app, "the reset screen", () -> app.current() instanceof ReSetPaypasswordActivity);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

        app.click("reset_paypassword_forget");
        assertTrue(app.current() instanceof ForgetPaypasswordAty);
        app.type("et_phone_number", phone).click("tt_yzm");
        // Asks the server for the code of type "3", since no real SMS arrives in the test.
        app.type("et_verification_code", smsCode(phone, "3")).click("tv_commit");
        assertTrue(app.current() instanceof SetPaypassword);
        pin(app, "gv_payment_setpassword", "333333");
        pin(app, "gv_payment_setpassword", "333333");
        until(app, "the reset screen", () -> app.current() instanceof ReSetPaypasswordActivity);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

        openWallet(app);
        String before = balance(phone);
        // The old 222222 is refused and the balance is unchanged, which shows the SMS reset
        // replaced the password set earlier.
        app.click("tv_get_money").type("et_num_money", "1").click("iv_withdraw");
        pin(app, "gv_payment_setpassword", "222222");
        pin(app, "gv_payment_setpassword", "222222");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(phone));
        pin(app, "gv_payment_setpassword", "333333");
        pin(app, "gv_payment_setpassword", "333333");
        until(app, "the wallet", () -> app.current() instanceof MyWalletActivity);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The expected balance is recomputed to two decimals; for example, a before value of
        // "80.00" must become "79.00".
        assertEquals(String.format("%.2f", Double.parseDouble(before) - 1), balance(phone));
    }

    /** A bad number and a wrong or missing code are refused; a first pay password set by SMS counts as set. */
    @Test
    public void smsResetChecksAndFirstPassword() throws Exception {
        // An account without income or a bound account, so the server holds no pay password for
        // it.
        String phone = account(false, null);
        App app = openReset(signIn(phone)).click("reset_paypassword_forget");
        // A five-digit number is rejected before any code is requested.
        app.type("et_phone_number", "12345").click("tt_yzm");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        app.type("et_phone_number", phone).click("tt_yzm");
        // Submitting with the code field still empty shows the yzm_not_empty resource text.
        app.click("tv_commit");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yzm_not_empty),
                ShadowToast.getTextOfLatestToast());
        app.type("et_verification_code", "000000").click("tv_commit");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        app.type("et_verification_code", smsCode(phone, "3")).click("tv_commit");
        // Because no password existed yet, the set screen prompts for a first password.
        assertEquals("请设置支付密码", app.text("tv_content"));
        pin(app, "gv_payment_setpassword", "444444");
        pin(app, "gv_payment_setpassword", "444444");
        until(app, "the reset screen", () -> app.current() instanceof ReSetPaypasswordActivity);
        // Afterwards the local preference reads "1", marking the pay password as set on the
        // device.
        assertEquals("1", PreferenceUtil.getValue("pay_password", app.current()));
    }
}
