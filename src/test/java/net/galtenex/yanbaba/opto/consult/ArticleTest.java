/*
 * These tests publish articles through the real screens under Robolectric and check each step
 * through toasts, list contents and the detail screen. A fresh signed-in optometrist from Consult
 * opens the issue list, and ArticleWriteActivity gets its pictures from PictureApps. setUp must
 * reset shared state before building Consult, and must install PictureApps before any picture
 * button is pressed. The publish helper walks one complete publish, which also proves that the
 * content check comes last.
 */
package net.galtenex.yanbaba.opto.consult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListAdapter;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.file.Files;
import java.util.List;

import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.ArticleDetailActivity;
import net.galtenex.yanbaba.opto.activity.ArticleIssueActivity;
import net.galtenex.yanbaba.opto.activity.ArticleWriteActivity;
import net.galtenex.yanbaba.opto.bean.ArticleListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J25: my articles — two published with a picture (one picked from the gallery, one taken), listed, one opened. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * A new Consult per test, so each test signs in with its own freshly registered phone.
     */
    private Consult c;

    @Before
    public void setUp() throws Exception {
        // This has to come before new Consult, whose field initializers register and sign in as
        // soon as it is constructed.
        TestSupport.reset();
        c = new Consult();
        // Routes the camera, chooser and crop intents to PictureApps and clears any gallery answer
        // left by an earlier test.
        PictureApps.install();
    }

    /**
     * Must start on the issue list, because iv_right there opens the write screen, and it ends
     * back on the list. With title and picture filled, pressing publish first gives the
     * missing-content toast, so title, picture, content is the order of checks.
     */
    private void publish(String title, String pictureButton, String content) {
        c.app.click("iv_right");
        c.app.current(ArticleWriteActivity.class);
        c.app.type("et_answer", title);
        c.app.click("ll_update_ui").click(pictureButton);
        // The picture only shows after the chooser answer and the crop have both come back from
        // PictureApps.
        assertNotNull("the picture shows", c.app.findOrNull("iv_image"));
        c.app.click("rightTitle");
        assertEquals("请填写文章内容", ShadowToast.getTextOfLatestToast());
        c.app.type("et_content", content).click("rightTitle");
        assertEquals("文章发布成功", ShadowToast.getTextOfLatestToast());
        c.app.current(ArticleIssueActivity.class);
    }

    @Test
    public void twoArticlesPublishedListedAndOpened() {
        c.open(ArticleIssueActivity.class, null, 0);
        // Row 0 is the list header, so count minus one is the number of articles; a new user has
        // none.
        assertEquals(0, c.list("search_result_list").getAdapter().getCount() - 1);

        // the checks, in order: title, picture, content
        c.app.click("iv_right").click("rightTitle");
        assertEquals("请填写文章标题", ShadowToast.getTextOfLatestToast());
        c.app.type("et_answer", "配镜前要知道的事").click("rightTitle");
        assertEquals("请上传文章配图", ShadowToast.getTextOfLatestToast());
        // Leaves the write screen without publishing, so the two publishes below start from the
        // list again.
        c.app.back();

        publish("配镜前要知道的事", "btn_pick_photo", "验光后再选镜框，镜片按度数和用途选。");
        publish("儿童近视怎么防", "btn_take_photo", "多到户外，少看屏幕，每半年查一次视力。");
        ListAdapter list = c.list("search_result_list").getAdapter();
        // Two articles beside the header: one for each publish.
        assertEquals(2, list.getCount() - 1);
        String screen = c.app.screen();
        assertTrue(screen, screen.contains("儿童近视怎么防") && screen.contains("配镜前要知道的事"));
        // Newest first: the second article published sits at position 1, straight after the header
        // at 0.
        assertEquals("儿童近视怎么防", ((ArticleListBean) list.getItem(1)).getTitle());
        assertEquals("配镜前要知道的事", ((ArticleListBean) list.getItem(2)).getTitle());

        // Position 2 is the first article published, so its content can be checked against what
        // publish typed.
        c.app.item("search_result_list", 2);
        c.app.current(ArticleDetailActivity.class);
        assertEquals("配镜前要知道的事", c.app.text("tv_title"));
        assertEquals("验光后再选镜框，镜片按度数和用途选。", c.app.text("tv_content"));

        c.app.click("iv_right").click("tv_weixin");
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        List<ShareAction> shares = ShareAction.getShares();
        // Shares are recorded in order, so the last one is the share just made from this detail
        // screen.
        ShareAction shared = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("http://www.app.example/weixin/login/share", shared.getTargetUrl());
        assertNotNull(shared.getMedia());
    }

    /**
     * The gallery's photo is only read: the crop, and a photo taken after it, go to the app's own file. A gallery item
     * with no file behind it is passed over. A publish the network fails keeps the form for another try.
     */
    @Test
    public void galleryPhotoLeftAsItWasAndFailedPublishKept() throws Exception {
        c.open(ArticleIssueActivity.class, null, 0);
        c.app.click("iv_right").type("et_answer", "配镜前要知道的事").type("et_content", "验光后再选镜框。");

        // Registered under the authority media, so the content Uri below is queried from Gallery,
        // which answers an empty cursor.
        PictureApps.Gallery gallery = Robolectric.setupContentProvider(PictureApps.Gallery.class, "media");
        PictureApps.answer = Uri.parse("content://media/external/images/media/1");
        c.app.click("ll_update_ui").click("btn_pick_photo");
        // The gallery item has no row behind it, so no picture is attached.
        assertNull("no picture", c.app.findOrNull("iv_image"));
        // The app must close the cursor it got back, even though the cursor is empty.
        assertTrue(gallery.answered.isClosed());

        // With no answer set, the gallery hands back the file Uri of picked(), a copy of PICTURE.
        PictureApps.answer = null;
        c.app.click("ll_update_ui").click("btn_pick_photo");
        c.app.click("ll_update_ui").click("btn_take_photo");
        assertNotNull("the picture shows", c.app.findOrNull("iv_image"));
        // picked() still holds PICTURE's bytes after the crop and the camera photo, so neither of
        // them wrote over the gallery's file.
        assertArrayEquals(Files.readAllBytes(PictureApps.PICTURE.toPath()),
                Files.readAllBytes(PictureApps.picked().toPath()));

        // Every request goes to an unreachable proxy, so publish fails. The second click then
        // succeeds without retyping anything, because the form was kept.
        c.offline(() -> c.app.click("rightTitle"));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse("no dialog left spinning", ShadowDialog.getLatestDialog().isShowing());
        c.app.current(ArticleWriteActivity.class);
        c.app.click("rightTitle");
        assertEquals("文章发布成功", ShadowToast.getTextOfLatestToast());
    }
}
