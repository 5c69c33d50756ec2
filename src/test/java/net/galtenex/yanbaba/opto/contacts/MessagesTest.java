package net.galtenex.yanbaba.opto.contacts;

import static net.galtenex.yanbaba.opto.TestSupport.post;
import static net.galtenex.yanbaba.opto.contacts.ContactsTest.HOST;
import static net.galtenex.yanbaba.opto.contacts.ContactsTest.clickRow;
import static net.galtenex.yanbaba.opto.contacts.ContactsTest.rows;
import static net.galtenex.yanbaba.opto.contacts.ContactsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;

import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.AllRevertActivity;
import net.galtenex.yanbaba.opto.activity.BillList2Activity;
import net.galtenex.yanbaba.opto.activity.ChatActivity;
import net.galtenex.yanbaba.opto.activity.LoginActivity;
import net.galtenex.yanbaba.opto.activity.MainActivity;
import net.galtenex.yanbaba.opto.activity.SubscribeRemindActivity;
import net.galtenex.yanbaba.opto.activity.SysMsgDetailActivity;
import net.galtenex.yanbaba.opto.activity.SystemMessagActivity;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J33 messages tab, J34 chat, J35 system messages, J38 push taps. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        ShareAction.getShares().clear();
    }

    /** A customer writes to the optometrist through the chat replacement. */
    static void chatFrom(String customer, String to, String text) throws InterruptedException {
        EMChatManager.getInstance().login(customer, "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        TestSupport.waitFor("chat sign-in", () -> customer.equals(EMChatManager.getInstance().getCurrentUser()));
        EMChatManager.getInstance().sendTextMessage(to, text);
        Thread.sleep(5); // a later message has a later time
    }

    @Test
    public void tabShowsTheServersBadgesAndConversationsAndDeletesOne() throws Exception {
        String phone = TestSupport.newPhone();
        String me = TestSupport.register(phone, "123456");
        // two replies to me (consultation badge), one grabbed need the customer booked at once (order badge)
        for (String reply : new String[]{"谢谢您的解答", "还想再问一下"}) {
            post(HOST + "/api/advisory/comment", "advisory_id", "6001", "user_reviews", "2001", "comment", reply, "inquiry_id", me);
        }
        TestSupport.certifyWithBookableDay(me);
        TestSupport.grab(me, "");
        chatFrom("13900000001", phone, "你好");
        chatFrom("13900000002", phone, "在吗");

        TestSupport.App app = TestSupport.signIn(phone, "123456").click("tab_msg");
        TestSupport.waitFor("badges", () -> app.findOrNull("confirm_count") != null);
        assertEquals("2", app.text("confirm_count"));
        assertEquals("1", app.text("confirm_count2"));
        assertNull(app.findOrNull("confirm_count3"));
        ListView list = (ListView) app.find("lv_system_message");
        assertEquals("13900000002  (1)\n在吗 |13900000001  (1)\n你好 |", rows(list));

        // a finger held on a row: the delete dialog, and no chat opened under it on release
        longPress(list, 1);
        app.settle().current(MainActivity.class);
        assertEquals("确定删除该聊天记录？", app.text("dialog_title"));
        app.click("dialog_ok");
        assertEquals("13900000002  (1)\n在吗 |", rows(list));

        // a chat open with one customer, then asked for with another not in the contacts (no nickname either):
        // the chat shown becomes theirs
        app.item("lv_system_message", 0).current(ChatActivity.class);
        Activity open = app.current();
        assertEquals("13900000002", text(open.getWindow().getDecorView().findViewWithTag("chat_title")));
        open.startActivity(new Intent(open, ChatActivity.class).putExtra("nickname", "").putExtra("contacts_id", "13900000001"));
        assertEquals("13900000001", text(app.settle().current().getWindow().getDecorView().findViewWithTag("chat_title")));
    }

    /** A finger held on row {@code position} of the list past the long-press time, then lifted. */
    static void longPress(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The app left from its main screen and opened again while its process lives on: each tab is built for the new
     * main screen (none keeps the closed one), and the new one closes cleanly too.
     */
    @Test
    public void tabsOfTheAppOpenedAgainBelongToTheNewMainScreen() {
        TestSupport.App app = TestSupport.signInNew().click("tab_msg").click("tab_mine").click("tab_pay");
        app.closeAll();
        app.launch();
        Activity main = app.current(MainActivity.class);
        String[][] tabs = {{"tab_data", "search_result_list"}, {"tab_msg", "rl_system_msg"}, {"tab_mine", "rl_wallet"}, {"tab_pay", "bmapView"}};
        for (String[] tab : tabs) {
            assertSame(tab[1], main, screenOf(app.click(tab[0]).find(tab[1]).getContext()));
        }
        app.closeAll();
    }

    static Activity screenOf(Context c) {
        while (!(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    @Test
    public void twoMessagesSentInAChatShowInTheChatAndTheConversationList() {
        String phone = TestSupport.newPhone();
        post(HOST + "/api/contacts/addfriend", "user_id", "2003", "optist_id", TestSupport.register(phone, "123456"));
        TestSupport.App app = TestSupport.signIn(phone, "123456").click("tab_msg").click("通讯录");
        clickRow(app, "陈静").click("tv_tab_message").current(ChatActivity.class);
        View chat = app.current().getWindow().getDecorView();
        assertEquals("陈静", text(chat.findViewWithTag("chat_title")));
        for (String message : new String[]{"您好，该复查了", "明天上午方便吗"}) {
            ((EditText) chat.findViewWithTag("chat_input")).setText(message);
            chat.findViewWithTag("chat_send").performClick();
            app.settle();
        }
        assertEquals("您好，该复查了 |明天上午方便吗 |", rows((ListView) chat.findViewWithTag("chat_messages")));
        // the same contact's chat asked for again: the open chat stays (with what is typed in it)
        android.app.Activity open = app.current();
        ((EditText) chat.findViewWithTag("chat_input")).setText("草稿");
        open.startActivity(new Intent(open, ChatActivity.class).putExtra("nickname", "陈静").putExtra("contacts_id", "13900000003"));
        assertSame(open, app.settle().current());
        assertEquals("草稿", text(chat.findViewWithTag("chat_input")));

        app.back().back().back().current(MainActivity.class);
        assertEquals("13900000003\n明天上午方便吗 |", rows((ListView) app.find("lv_system_message")));
    }

    @Test
    public void systemMessagesOpenAndShare() {
        TestSupport.App app = TestSupport.signInNew().click("tab_msg").click("rl_system_msg");
        app.current(SystemMessagActivity.class);
        assertEquals("优惠来袭 2015-12-28 |优惠来袭 2015-12-28 |优惠来袭 2015-12-28 |优惠来袭 2015-12-28 |",
                rows((ListView) app.find("lv_system_message")));
        app.item("lv_system_message", 0).current(SysMsgDetailActivity.class);
        app.click("iv_share").click("tv_weixin");
        assertEquals(1, ShareAction.getShares().size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getShares().get(0).getPlatform());
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    /** The push service's broadcast for a tapped notification. */
    static Intent opened(Application app, String jumpType) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"jump_type\":\"" + jumpType + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationsOpenTheScreensOfTheirJumpType() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtil.setEdit("id", "2001", app);
        Object[][] cases = {{"1", SubscribeRemindActivity.class}, {"2", BillList2Activity.class},
                {"3", AllRevertActivity.class}, {"4", BillList2Activity.class}, {"0", MainActivity.class}};
        for (Object[] c : cases) {
            // the main screen, then on top of it the screen the jump type names (latest first)
            assertEquals(((Class<?>) c[1]).getName(), opened(app, (String) c[0]).getComponent().getClassName());
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // a notification that carries no extras of its own: the main screen only
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        // signed out (leaving the sign-in screen stores an empty id): the sign-in screen only
        PreferenceUtil.setEdit("id", "", app);
        assertEquals(LoginActivity.class.getName(), opened(app, "2").getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
