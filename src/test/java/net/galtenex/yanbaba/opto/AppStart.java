package net.galtenex.yanbaba.opto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import net.galtenex.yanbaba.opto.consult.PictureApps;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start (run-app.sh): opens the app from the manifest's launcher activity through the real Application
 * and prints what each screen shows. System property app.script holds user actions, one a line (or ';'-separated),
 * or the path of a file of them:
 * type ID TEXT | click ID-or-TEXT | item LIST-ID POSITION [ID-or-TEXT in that row] | hold LIST-ID POSITION (long
 * press) | swipe LIST-ID POSITION (swipe a row left and press the button it reveals) | enter ID (the keyboard's action
 * key) | pull ID down|up [PIXELS] | back | wait MS | picture NAME | push EXTRAS-JSON | account PHONE PASSWORD |
 * launch (the app opened again from the launcher after its process ended, its stored data kept) | show | # comment.
 * account makes an optometrist account on the backend replacement (TestSupport.register), as registration would: the
 * app's own registration can't finish (its contact-way check is a blanked pattern that refuses every number).
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        TestSupport.reset();
        TestSupport.App app = TestSupport.start();
        System.out.print(app.screen());
        String script = System.getProperty("app.script", "").trim();
        if (!script.isEmpty() && Files.isRegularFile(Paths.get(script))) {
            script = new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8);
        } else if (script.isEmpty()) {
            script = "wait 2000";
        }
        for (String line : script.split("[;\n]")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            switch (w[0]) {
                case "type":
                    app.type(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "click":
                    app.click(line.substring(6).trim());
                    break;
                case "item":
                    String[] at = w[2].split("\\s+", 2);
                    if (at.length > 1) {
                        app.item(w[1], Integer.parseInt(at[0]), at[1]);
                    } else {
                        app.item(w[1], Integer.parseInt(at[0]));
                    }
                    break;
                case "swipe":
                    app.swipe(w[1], Integer.parseInt(w[2]));
                    break;
                case "enter":
                    app.enter(w[1]);
                    break;
                case "account":
                    TestSupport.register(w[1], w[2]);
                    break;
                case "hold":
                    app.hold(w[1], Integer.parseInt(w[2]));
                    break;
                case "launch":
                    // the app was left and its process ended; its stored data (prefs, files) stays
                    app.closeAll();
                    TestSupport.reset();
                    app.launch();
                    break;
                case "pull":
                    // a refresh-length pull unless a distance is given (a date wheel's row is 40 pixels)
                    String[] how = w[2].split("\\s+");
                    if (how.length > 1) {
                        float px = Float.parseFloat(how[1]);
                        app.drag(w[1], "up".equals(how[0]) ? -px : px);
                    } else {
                        app.pull(w[1], "up".equals(how[0]));
                    }
                    break;
                case "picture":
                    // a photo on the device, for the picture pickers
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.rgb(100, 150, 200));
                    try (FileOutputStream out = new FileOutputStream(new File(dir, w[1] + ".png"))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // and the phone's camera, gallery and crop apps, which the app hands picture taking to
                    PictureApps.install();
                    break;
                case "push":
                    // the user taps a push notification carrying these extras
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                            .setPackage(TestSupport.PKG).putExtra(JPushInterface.EXTRA_EXTRA, line.substring(5).trim()));
                    app.settle();
                    break;
                case "back":
                    app.back();
                    break;
                case "wait":
                    // the user waits: real time passes too, so answers still on their way arrive
                    Thread.sleep(Long.parseLong(w[1]));
                    app.waitMs(Long.parseLong(w[1]));
                    break;
                case "show":
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + line);
            }
            System.out.print(app.screen());
        }
    }
}
