/*
 * Exercises the app's contacts flows under Robolectric: each test seeds the backend replacement by
 * posting to HOST, signs in through TestSupport, clicks through screens and asserts on visible
 * text, toasts and registered receivers. The helpers clickRow, rows, texts and text read the live
 * view tree, and rows turns a ListView into one string so a whole list can be compared at once.
 * setUp resets TestSupport's state before every test.
 */
package net.galtenex.yanbaba.opto.contacts;

import static net.galtenex.yanbaba.opto.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.AddressListActivity;
import net.galtenex.yanbaba.opto.activity.AddressListDetailActivity;
import net.galtenex.yanbaba.opto.activity.MainActivity;
import net.galtenex.yanbaba.opto.activity.OptoDataDetail2Activity;
import net.galtenex.yanbaba.opto.activity.OptoDataDetail3Activity;
import net.galtenex.yanbaba.opto.activity.SouSuoAty;
import net.galtenex.yanbaba.opto.activity.SouSuoDetailedAty;
import net.galtenex.yanbaba.opto.activity.UserOptoListAty;
import net.galtenex.yanbaba.opto.activity.VipDetailActivity;
import net.galtenex.yanbaba.opto.bean.VipBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J26 contacts list and card, J27 find a customer by phone and add them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Base URL of the backend replacement; tests post to it directly to create contacts and
     * records before the app is opened, and MessagesTest imports it too.
     */
    static final String HOST = "http://www.optoclinic.example";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Clicks the list row showing that text (the row itself handles the click). */
    static TestSupport.App clickRow(TestSupport.App app, String text) {
        View v = app.find(text);
        // The matched view is usually a TextView inside the row, while the click listener sits on
        // the row, so this climbs until it finds a view with a listener; the loop assumes some
        // ancestor has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Returns the settled app so callers can chain a current(...) check on the screen the row
        // opened.
        return app.settle();
    }

    /**
     * Only attached children are read, not the adapter's full count; a row with a section letter C
     * and the name 陈静 gives "C 陈静 |", and an empty list gives "".
     */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(texts(list.getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    static String texts(View v) {
        // isShown is false when the view or any ancestor is hidden, so hidden section headers and
        // their subtrees add nothing.
        if (!v.isShown()) {
            return "";
        }
        if (v instanceof TextView) {
            // Each TextView's text is followed by a space, which is why expected strings read "Z
            // 赵磊 |".
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void findTwoCustomersByPhoneAndAddThem() {
        TestSupport.App app = TestSupport.signInNew().click("tab_msg");
        // 陈静 is added before 张伟, and the list still shows C before Z, so the order comes from the
        // names and not from when they were added.
        for (String[] c : new String[][]{{"13900000003", "陈静"}, {"13900000001", "张伟"}}) {
            app.click("tv_sousuo").current(SouSuoAty.class);
            app.type("et_search", c[0]);
            // The search popup echoes the typed number before it is tapped.
            assertEquals(c[0], app.text("zhaoren"));
            app.click("pop_layout").current(SouSuoDetailedAty.class);
            assertEquals(c[1], app.text("tv_name"));
            assertEquals(c[0], app.text("tv_phone"));
            app.click("tv_tab_message");
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
            // back on the main screen's messages tab
            assertTrue(app.current(MainActivity.class).findViewById(
                    app.current().getResources().getIdentifier("tab_msg", "id", TestSupport.PKG)).isSelected());
        }
        app.click("通讯录").current(AddressListActivity.class);
        // Rows are grouped under their pinyin initial, C before Z.
        assertEquals("C 陈静 |Z 张伟 |", rows((ListView) app.find("lv_addres")));

        // a number that matches nobody: the server's error, no detail screen
        app.back().click("tv_sousuo").type("et_search", "13700000000").click("pop_layout");
        assertEquals("未找到该用户", ShadowToast.getTextOfLatestToast());
        app.current(SouSuoAty.class);
    }

    @Test
    public void contactsInPinyinOrderOpenRecordsAndDeleteOne() throws InterruptedException {
        String phone = TestSupport.newPhone();
        String me = TestSupport.register(phone, "123456");
        // 赵磊 goes to the server before 刘洋, so the L-then-Z order checked below can't come from
        // insertion order.
        post(HOST + "/api/contacts/addfriend", "user_id", "2004", "optist_id", me);   // 赵磊 first on the server
        post(HOST + "/api/contacts/addfriend", "user_id", "2002", "optist_id", me);   // 刘洋
        // an older record with an eye history (no naked-eye vision), then a newer one without (its naked-eye vision)
        post(HOST + "/api/reserve/refractiondata", "optometrist_id", me, "user_id", "2002", "order_id", "",
                "sex", "0", "age", "2", "eye_history", "1", "optist_data", "{\"od\":{},\"lun\":{}}");
        // The records carry times to the second, so without this pause both could share a time and
        // their order would be undecided.
        Thread.sleep(1000); // the server lists the newest first, by the second
        post(HOST + "/api/reserve/refractiondata", "optometrist_id", me, "user_id", "2002", "order_id", "",
                "sex", "0", "age", "2", "eye_history", "0", "optist_data", "{\"od\":{\"naked_eye_l\":\"0.6\"},\"lun\":{}}");
        TestSupport.App app = TestSupport.signIn(phone, "123456").click("tab_msg").click("通讯录");
        ListView list = (ListView) app.find("lv_addres");
        assertEquals("L 刘洋 |Z 赵磊 |", rows(list));
        // Pinyin input filters the list: "zhao" keeps only 赵磊, and "liu" then leaves 刘洋 to be
        // clicked.
        app.type("et_search", "zhao");
        assertEquals("Z 赵磊 |", rows(list));
        app.type("et_search", "liu");

        clickRow(app, "刘洋").current(AddressListDetailActivity.class);
        assertEquals("13900000002", app.text("tv_phone"));
        app.click("iv_content").current(UserOptoListAty.class);
        ListView records = ((PullToRefreshListView) app.find("search_result_list")).getRefreshableView();
        // Records load asynchronously; child 0 shows no text (the "|" at the start of rows), so
        // two records mean a count above two.
        TestSupport.waitFor("the records", () -> records.getCount() > 2);
        app.settle();
        assertTrue(rows(records), rows(records).startsWith("|刘洋 审核中 "));
        // Position 1 is the newer record, whose naked-eye value is 0.6.
        records.performItemClick(records.getChildAt(1), 1, 1);
        app.settle().current(OptoDataDetail3Activity.class);
        assertEquals("0.6", app.text("tv_naked_l"));
        // the record with an eye history shows no naked-eye vision (none carried over from the record above it)
        app.back();
        // Position 2 is the older record with an eye history, whose field must stay empty rather
        // than keep 0.6.
        records.performItemClick(records.getChildAt(2), 2, 2);
        app.settle().current(OptoDataDetail3Activity.class);
        assertEquals("", app.text("tv_naked_l"));
        // the records screen, shown again twice, listens once for record updates; once closed, not at all
        app.back().current(UserOptoListAty.class);
        // Returning to the records screen twice still leaves exactly one receiver registered.
        assertEquals(1, recordUpdateListeners());
        app.back().current(AddressListDetailActivity.class);
        // Leaving the records screen destroys it, and its receiver goes with it.
        assertEquals(0, recordUpdateListeners());

        // delete after confirming: the card closes and the list no longer shows the contact
        app.click("删除");
        assertEquals("你确定删除该会员吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        app.click("确定").current(AddressListActivity.class);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The "liu" filter still applies, so removing 刘洋 empties the list.
        assertEquals("", rows((ListView) app.find("lv_addres"))); // the search typed still applies
        app.type("et_search", "");
        assertEquals("Z 赵磊 |", rows((ListView) app.find("lv_addres")));
    }

    /** A contact's approved record with the customer's review is listed on the contact's records screen. */
    @Test
    public void reviewedRecordListedOnTheContactsRecords() {
        // 13800000001 is an account the backend replacement already has, with 陈静 among its
        // contacts.
        TestSupport.App app = TestSupport.signIn("13800000001", "123456").click("tab_msg").click("通讯录");
        clickRow(app, "陈静").click("iv_content").current(UserOptoListAty.class);
        ListView records = ((PullToRefreshListView) app.find("search_result_list")).getRefreshableView();
        // Passes once the asynchronous load lists a record under 陈静's name.
        TestSupport.waitFor("the reviewed record", () -> rows(records).contains("陈静"));
    }

    /** The records screen's receivers of the record-update broadcast. */
    static long recordUpdateListeners() {
        // Only receivers whose class is nested in UserOptoListAty are counted, so other screens
        // listening for UPDATAOPTO don't affect the number.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ReceiveType.UPDATAOPTO))
                .stream().filter(r -> r.getClass().getEnclosingClass() == UserOptoListAty.class).count();
    }

    @Test
    public void memberCardOpensTheMembersRecord() {
        String me = TestSupport.register(TestSupport.newPhone(), "123456");
        post(HOST + "/api/reserve/refractiondata", "optometrist_id", me, "user_id", "2003", "order_id", "",
                "sex", "1", "age", "2", "optist_data", "{\"od\":{},\"lun\":{}}");
        // The card is built directly instead of through sign-in, so the optometrist id is written
        // to preferences where the screens read it.
        PreferenceUtil.setEdit("id", me, RuntimeEnvironment.getApplication());
        VipBean bean = new VipBean();
        bean.setUser_id("2003");
        bean.setName("陈静");
        bean.setNickname("陈静");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipDetailActivity.class).putExtra("detail", bean);
        // VipDetailActivity receives the bean through the "detail" extra.
        Activity card = Robolectric.buildActivity(VipDetailActivity.class, intent).setup().get();
        assertEquals("昵称：陈静", ((TextView) card.findViewById(net.galtenex.yanbaba.opto.R.id.tv_nickname)).getText().toString());
        card.findViewById(net.galtenex.yanbaba.opto.R.id.tv_opto_detail).performClick();
        // Under Robolectric the click only records the started intent, so the record screen is
        // built from that intent by hand.
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(OptoDataDetail2Activity.class.getName(), next.getComponent().getClassName());
        Activity record = Robolectric.buildActivity(OptoDataDetail2Activity.class, next).setup().get();
        TextView name = (TextView) record.findViewById(net.galtenex.yanbaba.opto.R.id.tv_name);
        // The record arrives asynchronously; the test passes once its name is shown.
        TestSupport.waitFor("the record", () -> "陈静".contentEquals(name.getText()));
    }
}
