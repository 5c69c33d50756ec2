package net.galtenex.yanbaba.opto.wallet;

import android.view.ViewGroup;
import android.widget.EditText;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.TestSupport.App;
import net.galtenex.yanbaba.opto.activity.MainActivity;
import net.galtenex.yanbaba.opto.activity.MyWalletActivity;
import net.galtenex.yanbaba.opto.widget.wheel.WheelView;

/** Steps the wallet tests share: accounts with income (by the backend replacement's rules), SMS codes, the PIN grid. */
final class Wallet {
    static final String HOST = "http://www.shop.example";
    static final String PASSWORD = "123456";

    private Wallet() {
    }

    static App signIn(String phone) {
        return TestSupport.signIn(phone, PASSWORD);
    }

    /** Back to the main screen, then the personal centre's row ("wallet", "setting"). */
    static App mine(App app, String row) {
        while (!(app.current() instanceof MainActivity)) {
            app.back();
        }
        return app.click("tab_mine").click(row);
    }

    /** The wallet, from the personal centre, once its balance has come. */
    static App openWallet(App app) {
        mine(app, "rl_wallet");
        return until(app, "the balance", () -> app.current() instanceof MyWalletActivity
                && app.text("tv_money").startsWith("¥"));
    }

    /** A new optometrist; with {@code income} it is verified, opens a bookable day and grabs a need nearby, which the
     *  customer books and, once the service is finished, pays (rules of stubs/server). Returns the phone number. */
    static String account(boolean income, String alipay) throws Exception {
        String phone = TestSupport.newPhone(), id = TestSupport.register(phone, PASSWORD);
        if (income) {
            TestSupport.certifyWithBookableDay(id);
            TestSupport.finishService(id, TestSupport.grab(id, "").getString("order_id"));
        }
        if (alipay != null) {
            TestSupport.post(HOST + "/api/apppay/bindingpay", "mobile_phone", phone, "verify_type", "4",
                    "verify_code", smsCode(phone, "4"), "user_id", id, "binding_type", "0", "binding_pay", alipay);
        }
        return phone;
    }

    static String userId(String phone) throws Exception {
        return TestSupport.post(HOST + "/api/user/signin", "mobile_phone", phone, "password", PASSWORD)
                .getJSONObject("user").getString("id");
    }

    static String balance(String phone) throws Exception {
        return TestSupport.post(HOST + "/api/apppay/accountbalance", "user_id", userId(phone))
                .getJSONArray("creat").getJSONObject(0).getString("coupon");
    }

    /** The code the SMS would bring: there is no SMS here, the server hands a fresh code to whoever asks. */
    static String smsCode(String phone, String type) {
        try {
            return TestSupport.post(HOST + "/api/user/verifycode", "mobile_phone", phone, "verify_type", type)
                    .getString("verify_code");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Types six digits into the pay-password grid with that id, then lets its half-second step pass. */
    static App pin(App app, String gridId, String digits) {
        ((EditText) ((ViewGroup) app.find(gridId)).getChildAt(0)).setText(digits);
        return app.waitMs(600);
    }

    /** Picks a month in the bill list's date wheel. */
    static App pickMonth(App app, LocalDate month) {
        app.click("rl_time");
        ((WheelView) app.find("year")).setCurrentItem(month.getYear() - 1990);
        ((WheelView) app.find("month")).setCurrentItem(month.getMonthValue() - 1);
        return app.click("btnSubmit");
    }

    /** Settles the app until the condition holds (20 s at most). */
    static App until(App app, String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + " on " + app.screen());
            }
            app.settle();
        }
        return app;
    }
}
