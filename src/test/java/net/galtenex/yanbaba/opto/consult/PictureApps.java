package net.galtenex.yanbaba.opto.consult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The phone's camera, gallery (through the chooser) and crop apps that ArticleWriteActivity hands the picture to, for
 * the tests: the camera writes a picture where EXTRA_OUTPUT points, the gallery answers a picture file's Uri, the crop
 * leaves the picture at EXTRA_OUTPUT (its input here); each answers RESULT_OK.
 */
public class PictureApps extends Activity {
    private static final File PICTURE = new File("src/main/res/mipmap-xhdpi/default_icon.png");

    /** Makes the package manager resolve the three intents to this activity (the start's picture action too). */
    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName me = new ComponentName(app, PictureApps.class);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(me);
        IntentFilter[] filters = {new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE), new IntentFilter(Intent.ACTION_CHOOSER),
                new IntentFilter("com.android.camera.action.CROP", "image/*")};
        for (IntentFilter f : filters) {
            f.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(me, f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent asked = getIntent();
        // the driver hands the result back by the app's own intent, which it started this with after giving it a
        // component: implicit again, it is the one the app sent
        asked.setComponent(null);
        try {
            if (Intent.ACTION_CHOOSER.equals(asked.getAction())) {
                File picked = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.png");
                Files.copy(PICTURE.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            } else {
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                    Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    Files.copy(PICTURE.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                setResult(RESULT_OK);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        finish();
    }
}
