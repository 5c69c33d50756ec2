package net.galtenex.yanbaba.opto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.galtenex.yanbaba.opto.activity.GuidanceActivity;
import net.galtenex.yanbaba.opto.activity.LoginActivity;
import net.galtenex.yanbaba.opto.base.MyApplication;
import net.galtenex.yanbaba.opto.city.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37 start-up and J1 first start: the launcher through the real Application, the splash, then sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void firstStartShowsSplashThenSignIn() {
        TestSupport.App app = TestSupport.start();
        app.current(GuidanceActivity.class);
        // start-up ran through the stand-ins: image loader set up, the city data imported
        assertTrue(ImageLoader.getInstance().isInited());
        DiskCache images = ImageLoader.getInstance().getDiskCache(); // at most 50 MB, in the app's folder
        assertTrue(images instanceof LruDiscCache);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "yanbaba/image"), images.getDirectory());
        assertEquals(40, DatabaseUtils.queryNumEntries(new DBManager(MyApplication.getContext()).openDatabase(),
                DBManager.TABLE_NAME));

        app.waitMs(1600).current(LoginActivity.class);
        for (String id : new String[]{"et_username", "et_password", "tv_login", "tv_register", "tv_forget_password"}) {
            assertTrue(id, app.find(id).isShown());
        }
    }
}
