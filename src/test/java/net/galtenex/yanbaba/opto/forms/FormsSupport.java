package net.galtenex.yanbaba.opto.forms;

import android.content.Context;
import android.os.Environment;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.galtenex.yanbaba.opto.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the sign-in / registration / profile tests (beyond TestSupport). */
final class FormsSupport {

    private FormsSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The text of the latest toast. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the SMS would bring: a fresh code for (phone, verify type) from the backend replacement. */
    static String sms(String phone, String verifyType) {
        try {
            return TestSupport.post("http://www.shop.example/api/user/verifycode", "mobile_phone", phone,
                    "verify_type", verifyType).getString("verify_code");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registration step 1 as a user does it, from the sign-in screen to the profile form (RegisterInfoActivity). */
    static TestSupport.App registerStep1(String phone, String password) {
        TestSupport.App a = TestSupport.start().waitMs(2000).click("tv_register");
        a.type("et_phone_number", phone).click("tv_get_captcha");
        a.type("et_captcha", sms(phone, "1")).click("tv_commit");
        return a.type("et_password", password).type("et_again_password", password).click("tv_finish");
    }

    /** Puts picture files in the device's Pictures folder (what the picker lists) and returns their paths. */
    static List<String> pictures(String... names) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    /** In the picture picker: taps the given pictures, then 完成. */
    static TestSupport.App pick(TestSupport.App a, List<String> paths) {
        for (String path : paths) {
            AdapterView<?> grid = (AdapterView<?>) a.find("gv_images");
            int i = 0;
            while (!path.equals(grid.getAdapter().getItem(i))) {
                i++;
            }
            a.item("gv_images", i);
        }
        return a.click("rightTitle");
    }
}
