/*
 * Robolectric tests drive the sign-in, second-start, forgotten-password and registration screens
 * through TestSupport's App wrapper. They type into views by id, click, and check the toast each
 * validation raises. Each test starts from a fresh phone number, and most register it on the
 * server before the app is started. Outcomes are read back from PreferenceUtil prefs, the chat
 * manager's current user, the next screen's intent extras, or a direct post to the server.
 */
package net.galtenex.yanbaba.opto.forms;

import static net.galtenex.yanbaba.opto.forms.FormsSupport.app;
import static net.galtenex.yanbaba.opto.forms.FormsSupport.sms;
import static net.galtenex.yanbaba.opto.forms.FormsSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.easemob.chat.EMChatManager;

import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.LoginActivity;
import net.galtenex.yanbaba.opto.activity.MainActivity;
import net.galtenex.yanbaba.opto.activity.RegisterActivity;
import net.galtenex.yanbaba.opto.activity.RegisterInfoActivity;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 second start, J2 sign-in, J3 forgotten password, J4 registration step 1. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs before each test; signIn below expects the sign-in screen right after start, so no
     * session may be left over.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** J2: the checks, a wrong password refused, then the sign-in with its prefs, chat sign-in and main screen. */
    @Test
    public void signIn() {
        String phone = TestSupport.newPhone();
        TestSupport.register(phone, "abc123");
        // Waits two seconds after start before the first screen is asserted; the other flows here
        // wait the same before their first click.
        TestSupport.App a = TestSupport.start().waitMs(2000);
        a.current(LoginActivity.class);
        // The username is left empty while the password is valid, so only the username check can
        // fail.
        a.type("et_username", "").type("et_password", "abc123").click("tv_login");
        assertEquals("用户名不能为空", toast());
        a.type("et_username", phone).type("et_password", "").click("tv_login");
        assertEquals("密码不能为空", toast());

        // Differs from the registered password only in its last character; the app stays on the
        // sign-in screen afterwards.
        a.type("et_password", "abc124").click("tv_login");
        assertEquals("账号或密码错误", toast());
        a.current(LoginActivity.class);

        a.type("et_password", "abc123").click("tv_login");
        a.current(MainActivity.class);
        // None of the values checked from here on is typed in this test; they come from the
        // registered account and the server's sign-in answer.
        assertEquals(phone, PreferenceUtil.getValue("mobile_phone", app()));
        assertEquals("abc123", PreferenceUtil.getValue("password", app()));
        assertEquals("5年", PreferenceUtil.getValue("shop_name", app()));
        assertEquals("1", PreferenceUtil.getValue("shop_type", app()));
        // The chat sign-in uses the phone number as its user name.
        assertEquals(phone, EMChatManager.getInstance().getCurrentUser());
    }

    /** J1: with the session a sign-in saved, the next start opens the main screen at once. */
    @Test
    public void secondStartOpensMainScreen() {
        String phone = TestSupport.newPhone();
        TestSupport.register(phone, "abc123");
        // Saves the session, so the start below asserts the main screen with no wait.
        TestSupport.signIn(phone, "abc123");
        TestSupport.start().current(MainActivity.class);
    }

    /** J3: code requested and checked, new password set; signed in, and the next sign-in screen offers it. */
    @Test
    public void forgottenPassword() {
        String phone = TestSupport.newPhone();
        TestSupport.register(phone, "old123");
        TestSupport.App a = TestSupport.start().waitMs(2000).click("tv_forget_password");
        // Although this number has eleven digits, it is expected to fail the phone check.
        a.type("et_phone_number", "12345678901").click("tt_yzm");
        assertEquals("请输入正确的手机号", toast());
        a.type("et_phone_number", phone).click("tt_yzm");
        // After a good number, the code button turns into a countdown whose text ends in the
        // resend wording.
        assertTrue(a.text("tt_yzm").endsWith("秒重新发送"));
        a.type("et_verification_code", "x").click("tv_commit");
        assertEquals("验证码错误", toast());
        // The second argument to sms is "2" here and "1" in registration.
        a.type("et_verification_code", sms(phone, "2")).click("tv_commit");

        // Four characters is below the six-character minimum.
        a.type("et_new_password", "new1").click("tv_finish");
        assertEquals("密码长度为6至12为，请重新设置", toast());
        a.type("et_new_password", "new12345").click("tv_finish");
        a.current(MainActivity.class);
        assertEquals(phone, PreferenceUtil.getValue("mobile_phone", app()));
        assertEquals("new12345", PreferenceUtil.getValue("password", app()));
        // Signs in against the server directly, confirming that the new password was stored there
        // and not only in the prefs.
        assertEquals("1", TestSupport.post("http://www.optics-app.example/api/user/signin", "mobile_phone", phone,
                "password", "new12345").optString("succeed"));
    }

    /** J4: the code and password checks, then the profile form opens for the new account. */
    @Test
    public void registrationStep1() {
        String phone = TestSupport.newPhone();
        TestSupport.App a = TestSupport.start().waitMs(2000).click("tv_register");
        a.current(RegisterActivity.class);
        // A code is typed before any has been requested, and the empty-code toast is expected.
        a.type("et_phone_number", phone).type("et_captcha", "123456").click("tv_commit");
        assertEquals("验证码不能为空", toast());
        // This number is expected to exist on the server already, so no code is sent for it.
        a.type("et_phone_number", "13800000001").click("tv_get_captcha");
        assertEquals("该手机号已注册", toast());
        a.type("et_phone_number", phone).click("tv_get_captcha");
        a.type("et_captcha", sms(phone, "1")).click("tv_commit");

        a.click("tv_finish");
        assertEquals("密码不能为空", toast());
        a.type("et_password", "abc123").type("et_again_password", "abc124").click("tv_finish");
        assertEquals("两次密码不一致,请重新输入", toast());
        // The two entries match but have three characters each, so only the length check fails.
        a.type("et_password", "abc").type("et_again_password", "abc").click("tv_finish");
        assertEquals("密码长度为6位到12位，请重新设置", toast());
        a.type("et_password", "abc123").type("et_again_password", "abc123").click("tv_finish");

        RegisterInfoActivity form = a.current(RegisterInfoActivity.class);
        assertEquals(phone, form.getIntent().getStringExtra("mobile_phone"));
        assertEquals("abc123", form.getIntent().getStringExtra("password"));
        // The flag value "regiter" is spelled exactly as the app sends it.
        assertEquals("regiter", form.getIntent().getStringExtra("flag"));
        // In registration mode the form shows tv_updata and has no rl_qq row at all.
        assertTrue(a.find("tv_updata").isShown());
        assertNull(a.findOrNull("rl_qq"));
    }
}
