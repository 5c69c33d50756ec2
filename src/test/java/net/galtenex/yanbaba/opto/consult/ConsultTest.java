/*
 * These tests cover the consultation centre: listing and searching customers' questions, posting
 * answers, paging through answers, and replies to my answers. Data is seeded straight on the
 * backend with TestSupport.post. consultBadge reads the unread count that openCentre passes to
 * AskCentreActivity as its consult extra. openQuestion finds a question by its text rather than
 * its position, so sample data in another order still works. Every test starts from a reset and a
 * freshly registered optometrist.
 */
package net.galtenex.yanbaba.opto.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.AllRevertActivity;
import net.galtenex.yanbaba.opto.activity.AnswerForAskActivity;
import net.galtenex.yanbaba.opto.activity.AskCentreActivity;
import net.galtenex.yanbaba.opto.activity.RevertActivity;
import net.galtenex.yanbaba.opto.bean.ConsultDetailBean;
import net.galtenex.yanbaba.opto.bean.QuestionBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J22–J24: customers' questions (sample data of the backend replacement), answering them, replies to my answers. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    /**
     * Base of the advisory endpoints: comment posts an answer or reply, commentlist lists a
     * question's answers, and reply lists the replies to a user.
     */
    private static final String API = "http://www.optoclinic.example/api/advisory/";
    private static final String DRY_EYES = "最近总看电脑眼睛干涩，需要配防蓝光眼镜吗？"; // 6001, asked by 张伟, two pictures
    private static final String ASTIGMATISM = "散光需要每年重新验光吗？"; // 6003, no pictures

    private Consult c;

    @Before
    public void setUp() {
        TestSupport.reset();
        c = new Consult();
    }

    /** The badge MessageFragment hands the consultation centre (its consult row's extra). */
    private int consultBadge() throws Exception {
        // Returns the consult_badge number held under inform in the response for this user.
        return TestSupport.post("http://www.eyecare.example/api/servicetype/inform", "user_id", c.id)
                .getJSONObject("inform").getInt("consult_badge");
    }

    private void openCentre() throws Exception {
        c.open(AskCentreActivity.class, "consult", consultBadge());
    }

    /** Taps the question with that text in the centre's list. */
    private void openQuestion(String problem) {
        // Scans every row of the centre's list; if no row carries that content, the AssertionError
        // names the missing text.
        ListView list = (ListView) c.app.find("nslv_evaluate");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (problem.equals(((QuestionBean) list.getAdapter().getItem(i)).getContent())) {
                c.app.item("nslv_evaluate", i);
                c.app.current(AnswerForAskActivity.class);
                return;
            }
        }
        throw new AssertionError("question not listed: " + problem);
    }

    private int answers() {
        // Plain list with no header, so this count is the number of answers as it stands.
        return ((ListView) c.app.find("nsl_answer")).getAdapter().getCount();
    }

    @Test
    public void questionsListedAndSearched() throws Exception {
        openCentre();
        String screen = c.app.screen();
        assertTrue(screen, screen.contains(DRY_EYES) && screen.contains(ASTIGMATISM) && screen.contains("张伟"));
        // The tv_num view is absent when there are no unread replies; the replies test shows it
        // holding 1.
        assertNull("no unread replies, no badge", c.app.findOrNull("tv_num"));

        // Searching 散光 narrows the list to the single astigmatism question.
        c.app.type("et_search", "散光").click("tv_commit");
        ListAdapter found = ((ListView) c.app.find("nslv_evaluate")).getAdapter();
        assertEquals(1, found.getCount());
        assertEquals(ASTIGMATISM, ((QuestionBean) found.getItem(0)).getContent());

        // A query of only spaces counts as empty: a toast is shown, and the same adapter keeps its
        // one filtered row instead of refetching.
        c.app.type("et_search", "   ").click("tv_commit");
        assertEquals("请填写查找问题", ShadowToast.getTextOfLatestToast());
        assertEquals(1, found.getCount());
    }

    @Test
    public void twoAnswersPostedAndShown() throws Exception {
        openCentre();
        openQuestion(DRY_EYES);
        assertEquals(DRY_EYES, c.app.text("tv_content"));
        assertEquals("张伟", c.app.text("tv_user_name"));
        assertNotNull("two pictures in the first row", c.app.findOrNull("iv_one"));
        // tv_comment's number and the rows already shown are the baselines the posted answers add
        // to.
        int count = Integer.parseInt(c.app.text("tv_comment")), shown = answers();

        // nothing typed: the greyed button sends nothing
        int toasts = ShadowToast.shownToastCount();
        c.app.click("tv_commit");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(shown, answers());

        // the network fails the first try: told so, the answer stays typed for the next
        String first = "先做一次完整验光 " + c.phone, second = "每天远眺休息 " + c.phone;
        c.app.type("et_content", first);
        c.offline(() -> c.app.click("tv_commit"));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse("no dialog left spinning", ShadowDialog.getLatestDialog().isShowing());
        // After the failure the text stays in the box, so the next click sends it unchanged.
        assertEquals(first, c.app.text("et_content"));
        c.app.click("tv_commit");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        c.app.type("et_content", second).click("tv_commit");
        assertEquals(shown + 2, answers());
        // The count is shown with a trailing space: a baseline of 5 becomes "7 ".
        assertEquals((count + 2) + " ", c.app.text("tv_comment"));
        assertEquals("", c.app.text("et_content"));
        String screen = c.app.screen();
        assertTrue(screen, screen.contains(first) && screen.contains(second) && screen.contains("测试验光师"));

        // Typing and then clearing the box makes tv_commit unclickable again.
        c.app.type("et_content", "x").type("et_content", "");
        assertFalse("emptied box greys the send button", c.app.find("tv_commit").isClickable());

        // the centre reloaded on CONSULT_CENTER: the question's count went up by two
        c.app.back();
        ListAdapter questions = ((ListView) c.app.find("nslv_evaluate")).getAdapter();
        for (int i = 0; i < questions.getCount(); i++) {
            QuestionBean q = (QuestionBean) questions.getItem(i);
            if (q.getContent().equals(DRY_EYES)) {
                assertEquals(String.valueOf(count + 2), q.getComment_numebr());
            }
        }
    }

    /** Pull-up loads the next page of answers (again after a failed try), pull-down page one again; no answer twice
     *  or left out. */
    @Test
    public void answersPageWithoutRepeats() throws Exception {
        // Eleven answers, one more than the ten rows the first page shows, so at least one pull-up
        // is needed; total also counts any sample answers already on 6003.
        for (int i = 0; i < 11; i++) {
            TestSupport.post(API + "comment", "advisory_id", "6003", "user_reviews", c.id, "comment", "第" + i + "条",
                    "inquiry_id", "");
        }
        int total = TestSupport.post(API + "commentlist", "advisory_id", "6003").getJSONArray("comment").length();
        openCentre();
        openQuestion(ASTIGMATISM);
        assertEquals(10, answers());
        // The first pull-up fails offline; the retries below must still load every page.
        c.offline(() -> c.app.pull("pull_to_refresh_text", true));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // Successful pages load without a toast, so the loop keeps pulling until some new toast
        // appears; the next assertion checks that it is the all-loaded one.
        while (ShadowToast.shownToastCount() == toasts) {
            c.app.pull("pull_to_refresh_text", true);
        }
        assertEquals("已加载全部数据了", ShadowToast.getTextOfLatestToast());
        ListAdapter list = ((ListView) c.app.find("nsl_answer")).getAdapter();
        Set<String> ids = new HashSet<>();
        // Each id is collected into a set: a set size equal to both the row count and total means
        // no answer is repeated and none is missing.
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((ConsultDetailBean) list.getItem(i)).getId());
        }
        assertEquals(total, list.getCount());
        assertEquals(total, ids.size());

        c.app.waitMs(1000); // the footer goes a second after the toast
        // Pull-down reloads only page one, bringing the list back to ten rows.
        c.app.pull("pull_to_refresh_text", false);
        assertEquals(10, answers());
    }

    @Test
    public void replyToMyAnswerListedReadAndAnswered() throws Exception {
        // my answer to 张伟's question, then 陈静 (another customer) replies to it
        TestSupport.post(API + "comment", "advisory_id", "6001", "user_reviews", c.id, "comment", "建议先验光",
                "inquiry_id", "");
        String question = "周末可以去店里验光吗？" + c.phone;
        TestSupport.post(API + "comment", "advisory_id", "6001", "user_reviews", "2003", "comment", question,
                "inquiry_id", c.id);
        assertEquals(1, consultBadge());

        openCentre();
        // The centre is kept so its badge can be checked after another screen has been opened over
        // it.
        AskCentreActivity centre = c.app.current(AskCentreActivity.class);
        assertEquals("1", c.app.text("tv_num"));
        c.app.click("fl_inner");
        c.app.current(AllRevertActivity.class);
        String screen = c.app.screen();
        assertTrue(screen, screen.contains(question) && screen.contains("陈静") && screen.contains("@张伟"));
        // Opening the replies marks them read: the server's badge drops to 0, and the centre
        // underneath hides tv_num.
        assertEquals("read: the badges clear", 0, consultBadge());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_num).getVisibility());

        // the question opened from the reply shows its picture
        c.app.item("pull_to_refresh_text", 1);
        assertEquals(DRY_EYES, c.app.text("tv_content"));
        assertNotNull(c.app.findOrNull("iv_content"));
        c.app.back();

        c.app.click("tv_revert");
        c.app.current(RevertActivity.class);
        // An empty reply is refused with a toast, and the screen stays open.
        c.app.click("rightTitle");
        assertEquals("请填写回复内容", ShadowToast.getTextOfLatestToast());
        String answer = "周六上午可以 " + c.phone;
        c.app.type("et_content", answer).click("rightTitle");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        c.app.current(AllRevertActivity.class);

        // 陈静 finds it among the replies to her
        JSONArray hers = TestSupport.post(API + "reply", "user_id", "2003", "page", "").getJSONArray("comment");
        boolean got = false;
        for (int i = 0; i < hers.length(); i++) {
            JSONObject r = hers.getJSONObject(i);
            got |= r.getString("comment").equals(answer) && r.getString("user_reviews").equals(c.id);
        }
        assertTrue(hers.toString(), got);
    }

    /** Replies to my answers page through a failed first load and a failed pull-up; reloads on their way at once (the
     *  read-marking one and the first load) show each reply once. */
    @Test
    public void repliesPageThroughFailuresAndReloads() throws Exception {
        // One answer of mine, then eleven replies to it from user 2003, so the replies list runs
        // past its first page of ten.
        TestSupport.post(API + "comment", "advisory_id", "6003", "user_reviews", c.id, "comment", "建议先验光",
                "inquiry_id", "");
        for (int i = 0; i < 11; i++) {
            TestSupport.post(API + "comment", "advisory_id", "6003", "user_reviews", "2003", "comment", "第" + i + "问",
                    "inquiry_id", c.id);
        }
        openCentre();
        // The first load fails offline; the screen must still open and dismiss its loading dialog.
        c.offline(() -> c.app.click("fl_inner"));
        c.app.current(AllRevertActivity.class);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse("no dialog left spinning", ShadowDialog.getLatestDialog().isShowing());

        // Pull-down loads page one: ten replies beside the header.
        c.app.pull("pull_to_refresh_text", false);
        assertEquals(10, c.list("pull_to_refresh_text").getAdapter().getCount() - 1);
        // The failed pull-up adds nothing, and the retry adds the eleventh reply.
        c.offline(() -> c.app.pull("pull_to_refresh_text", true));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        c.app.pull("pull_to_refresh_text", true);
        assertEquals(11, c.list("pull_to_refresh_text").getAdapter().getCount() - 1);

        // Two REVERT broadcasts start reloads back to back. Once settled, the list holds page one
        // exactly once (ten rows), not doubled and not appended to the eleven already shown.
        c.app.current().sendBroadcast(new Intent("REVERT"));
        c.app.current().sendBroadcast(new Intent("REVERT"));
        c.app.settle();
        assertEquals(10, c.list("pull_to_refresh_text").getAdapter().getCount() - 1);
    }
}
