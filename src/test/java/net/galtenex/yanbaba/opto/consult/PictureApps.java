package net.galtenex.yanbaba.opto.consult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The phone's camera, gallery (through the chooser) and crop apps that ArticleWriteActivity hands the picture to, for
 * the tests: the camera writes a photo where EXTRA_OUTPUT points, the gallery answers a picture file's Uri (or the
 * one it is told to), the crop writes its input at outputX x outputY where EXTRA_OUTPUT points; each answers RESULT_OK.
 */
public class PictureApps extends Activity {
    static final File PICTURE = new File("src/main/res/mipmap-xhdpi/default_icon.png");
    private static final File PHOTO = new File("src/main/res/mipmap-xhdpi/image_head.png");
    /** What the gallery answers instead of its picture file, when set. */
    static Uri answer;

    /** Makes the package manager resolve the three intents to this activity (the start's picture action too). */
    public static void install() throws Exception {
        answer = null;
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

    /** The picture file the gallery answers. */
    static File picked() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "picked.png");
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
                Files.copy(PICTURE.toPath(), picked().toPath(), StandardCopyOption.REPLACE_EXISTING);
                setResult(RESULT_OK, new Intent().setData(answer != null ? answer : Uri.fromFile(picked())));
            } else {
                Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                    Files.copy(PHOTO.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    Bitmap in = BitmapFactory.decodeFile(asked.getData().getPath());
                    int x = asked.getIntExtra("outputX", 0), y = asked.getIntExtra("outputY", 0);
                    try (OutputStream file = new FileOutputStream(out.getPath())) {
                        Bitmap.createScaledBitmap(in, x, y, true).compress(Bitmap.CompressFormat.PNG, 100, file);
                    }
                }
                setResult(RESULT_OK);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        finish();
    }

    /** The gallery's content: an item asked for by a content Uri has no row (its file is gone). */
    public static class Gallery extends ContentProvider {
        MatrixCursor answered;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return answered = new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
