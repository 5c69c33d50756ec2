package net.galtenex.yanbaba.opto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support: drives the app under Robolectric as a user would (screens opened through the manifest and the real
 * Application, activities and services the app starts followed, results handed back), waits for the network while
 * idling the main looper, resets the app's static state, and makes accounts on the backend replacement (stubs/server).
 * The README's start (AppStart) uses the same driver.
 */
public final class TestSupport {

    public static final String PKG = "net.galtenex.yanbaba.opto";
    private static final String API = "http://www.service.example/api/";
    private static final long TIMEOUT_MS = 20000;
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** Services the apps of this sandbox started (the needs poller keeps polling until destroyed). */
    private static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<>();

    private TestSupport() {
    }

    /** Clears the static state that outlives a test in the same sandbox (call from @Before). */
    public static void reset() {
        for (ServiceController<? extends Service> service : SERVICES) {
            service.destroy();
        }
        SERVICES.clear();
        setStatic(PKG + ".base.ActivityManager", "instance", null);
        for (String f : new String[]{"OptoDataFragment", "NewPayFragment", "MessageFragment", "MineCentreFragment"}) {
            setStatic(PKG + ".fragment." + f, "instance", null);
        }
        setStatic("de.greenrobot.event.EventBus", "defaultInstance", null);
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // not in the build
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper (and lets worker threads answer) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- backend replacement

    /** A phone number no other test of this run uses (passes the app's ^1[3|4|5|7|8][0-9]\d{8}$ check). */
    public static String newPhone() {
        long n = (System.currentTimeMillis() / 1000 * 100 + SEQ.incrementAndGet()) % 100000000L;
        return String.format("139%08d", n);
    }

    /** POSTs form fields (name, value, name, value...) and returns the JSON answer. */
    public static JSONObject post(String url, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError("POST " + url, e);
        }
    }

    /** Registers an optometrist on the backend replacement (code, check, sign-up) and returns the new user id. */
    public static String register(String phone, String password) {
        try {
            String code = post("http://www.shop.example/api/user/verifycode", "mobile_phone", phone,
                    "verify_type", "1").getString("verify_code");
            post("http://www.shop.example/api/user/validcode", "mobile_phone", phone, "verify_type", "1",
                    "verify_code", code);
            JSONObject answer = post("http://www.optoclinic.example/api/user/signupoptometrist", "mobile_phone", phone,
                    "password", password, "name", "测试验光师", "contact_way", phone, "working_position", "北京市东城区",
                    "shop_name", "5年", "shop_explain", "验光", "platform", "android", "location[0]", "39.915",
                    "location[1]", "116.404", "shop_location[0]", "39.915", "shop_location[1]", "116.404", "shop_id", "");
            return answer.getJSONObject("user").getString("id");
        } catch (Exception e) {
            throw new AssertionError("register " + phone, e);
        }
    }

    /** The admin certifies the account at once (server rule: verified "2"). */
    public static void certify(String userId) {
        post(API + "user/verified", "uid", userId);
    }

    /** Certifies the account and opens a bookable day tomorrow: it may grab needs. */
    public static void certifyWithBookableDay(String userId) {
        certify(userId);
        post(API + "reserve/setreserve", "user_id", userId, "reserve", "[{\"date\":\"" + LocalDate.now().plusDays(1)
                + "\",\"am\":{\"time\":\"8:00-12:30\",\"count\":\"5\"}}]");
    }

    /**
     * Grabs, as that optometrist, the nearest need at the default position whose service name holds {@code kind} ("" for
     * any); its customer books it at once (server rule). Returns the need, with the order's order_id and order_sn added.
     */
    public static JSONObject grab(String userId, String kind) {
        try {
            JSONArray needs = post(API + "servicetype/nearby", "location[0]", "116.404", "location[1]", "39.915",
                    "user_id", userId).getJSONArray("service");
            for (int i = 0; i < needs.length(); i++) {
                JSONObject need = needs.getJSONObject(i);
                if (need.getString("service_name").contains(kind)) {
                    JSONObject order = post(API + "servicetype/roborder", "serve_id", need.getString("serve_id"),
                            "role_user", need.getString("user_id"), "common_user", userId);
                    if (!"1".equals(order.optString("succeed"))) {
                        throw new AssertionError("grab refused: " + order);
                    }
                    return need.put("order_id", order.getString("order_id")).put("order_sn", order.getString("order_sn"));
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no need nearby holds '" + kind + "'");
    }

    /** Finishes the service of the order; its customer pays and reviews at once (server rule). */
    public static void finishService(String userId, String orderId) {
        JSONObject answer = post(API + "servicetype/finishservice", "user_id", userId, "order_id", orderId);
        if (!"1".equals(answer.optString("succeed"))) {
            throw new AssertionError("finish refused: " + answer);
        }
    }

    // ---------------------------------------------------------------- the app driver

    /** Opens the manifest's launcher activity through the real Application, as the launcher would. */
    public static App start() {
        return new App().launch();
    }

    /** Opens one screen with the intent its caller builds, and follows the app from there. */
    public static App open(Intent intent) {
        App a = new App();
        a.open(intent, -1);
        return a.settle();
    }

    /** Registers a fresh optometrist (password 123456) and signs it in. */
    public static App signInNew() {
        String phone = newPhone();
        register(phone, "123456");
        return signIn(phone, "123456");
    }

    /** Starts the app, waits for the sign-in screen and signs in with the given account. */
    public static App signIn(String phone, String password) {
        App a = start().waitMs(2000);
        a.type("et_username", phone).type("et_password", password).click("tv_login");
        if (a.current().getClass().getSimpleName().equals("LoginActivity")) {
            throw new AssertionError("sign-in failed: " + a.screen());
        }
        return a;
    }

    /** A finger drag on the view: down at (x, y), moved by (dx, dy) in two steps, released; the app is not settled. */
    public static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] part = {0, 0.5f, 1, 1};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], x + dx * part[i], y + dy * part[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** One running app: its activity stack, the services it started, what it shows. */
    public static final class App {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final List<Integer> requestCodes = new ArrayList<>();
        private final List<Intent> sent = new ArrayList<>();
        /** Screens paused under a new one: Android stops them once the new one is up and idle, not at once. */
        private final List<ActivityController<? extends Activity>> stopping = new ArrayList<>();
        /** Intents for outside apps (camera, gallery) that no app here answers. */
        public final List<Intent> unanswered = new ArrayList<>();
        private final List<ServiceController<? extends Service>> services = new ArrayList<>();
        private int toastsSeen;

        public Activity current() {
            return stack.get(stack.size() - 1).get();
        }

        @SuppressWarnings("unchecked")
        public <T extends Activity> T current(Class<T> type) {
            Activity a = current();
            if (!type.isInstance(a)) {
                throw new AssertionError("expected " + type.getSimpleName() + " but " + screen());
            }
            return (T) a;
        }

        /** Opens the manifest's launcher activity, as the launcher does, and lets the app settle. */
        public App launch() {
            open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PKG), -1);
            return settle();
        }

        /** Types into the EditText with that id (or shown text/hint). */
        public App type(String idOrText, String text) {
            View v = find(idOrText);
            // a field made of several views (the pay password grid) takes the text in the EditText inside it
            (v instanceof EditText ? (EditText) v : firstEditText(v)).setText(text);
            return settle();
        }

        /**
         * Clicks the view with that id (or the one showing that text), then lets the app settle; a disabled one ignores
         * it, and so does one made unclickable after its listener was set, as a finger's tap would.
         */
        public App click(String idOrText) {
            View v = find(idOrText);
            if (v.isEnabled() && (v.isClickable() || !v.hasOnClickListeners()) && !v.performClick() && !tapAround(v)) {
                throw new AssertionError(idOrText + " is not clickable on " + screen());
            }
            return settle();
        }

        /** A tap on a view that takes none lands on what holds it: a view that takes clicks, or the list row. */
        private static boolean tapAround(View v) {
            for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
                View parent = (View) child.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int position = list.getPositionForView(child);
                    return list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
                if (parent.hasOnClickListeners()) {
                    return parent.performClick();
                }
            }
            return false;
        }

        /** Taps row {@code position} of the list (AdapterView) with that id, or inside it; header rows counted. */
        public App item(String listId, int position) {
            AdapterView<?> list = list(listId);
            // the row on screen, as a finger taps it (the app may change it: a reminder's unread dot)
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position,
                    list.getAdapter().getItemId(position));
            return settle();
        }

        private static EditText firstEditText(View v) {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                EditText found = child instanceof EditText ? (EditText) child : firstEditText(child);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** Long-presses row {@code position} of the list (AdapterView) with that id, or inside it (delete menus). */
        public App hold(String listId, int position) {
            AdapterView<?> list = list(listId);
            if (list.getOnItemLongClickListener() == null) {
                throw new AssertionError("no long-press list in '" + listId + "' on " + screen());
            }
            list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                    position, list.getAdapter().getItemId(position));
            return settle();
        }

        /** The list (AdapterView) with that id, or inside it, once the rows the app posted are laid out. */
        private AdapterView<?> list(String listId) {
            AdapterView<?> list = adapterView(find(listId));
            if (list == null) {
                throw new AssertionError("no list in '" + listId + "' on " + screen());
            }
            shadowOf(Looper.getMainLooper()).idle();
            return list;
        }

        private static AdapterView<?> adapterView(View v) {
            if (v instanceof AdapterView) {
                return (AdapterView<?>) v;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = adapterView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** Presses the view with that id (or text) in row {@code position} of that list (a row's own button). */
        public App item(String listId, int position, String idOrText) {
            AdapterView<?> list = list(listId);
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", PKG);
            View v = row == null ? null : search(row, id, idOrText);
            if (v == null || !v.performClick()) {
                throw new AssertionError("no '" + idOrText + "' to press in row " + position + " of " + screen());
            }
            return settle();
        }

        /** Swipes row {@code position} of the list with that id to the left and presses the button that reveals. */
        public App swipe(String listId, int position) {
            AdapterView<?> list = list(listId);
            ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
            TestSupport.drag(list, list.getWidth() - 10, row.getTop() + row.getHeight() / 2f,
                    -150 * list.getResources().getDisplayMetrics().density, 0);
            ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
            return settle();
        }

        /** Presses the keyboard's action key (search, done...) in the field with that id. */
        public App enter(String id) {
            TextView v = (TextView) find(id);
            int action = v.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            v.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
            return settle();
        }

        /** A finger drag on the view with that id, from its middle by dy pixels (down > 0), then the app settles. */
        public App drag(String id, float dy) {
            View v = find(id);
            TestSupport.drag(v, v.getWidth() / 2f, v.getHeight() / 2f, 0, dy);
            return settle();
        }

        /**
         * A finger pull on the pull-to-refresh view with that id (the view itself, not its inner list), 300 dp down (a
         * pull-down) or up (a pull-up): drags that way first scroll its content to the end the pull starts from.
         */
        public App pull(String id, boolean up) {
            View v = find(id);
            float dy = (up ? -300 : 300) * v.getResources().getDisplayMetrics().density;
            for (int i = 0; i < 10 && scrolls(v, up ? 1 : -1); i++) {
                drag(id, dy);
            }
            return drag(id, dy);
        }

        private static boolean scrolls(View v, int direction) {
            if (v.canScrollVertically(direction)) {
                return true;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                if (scrolls(((ViewGroup) v).getChildAt(i), direction)) {
                    return true;
                }
            }
            return false;
        }

        /** The text shown by the TextView with that id. */
        public String text(String id) {
            return ((TextView) find(id)).getText().toString();
        }

        /** Closes every screen, as when the app is left and its process ends (its stored data stays). */
        public App closeAll() {
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
                requestCodes.remove(requestCodes.size() - 1);
                sent.remove(sent.size() - 1);
                gone.get().finish();
                gone.pause().stop().destroy();
            }
            services.clear();
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
                // the services those screens stopped as they closed are gone already
            }
            return this;
        }

        /** Presses the Back key. */
        public App back() {
            // Back first closes what is on top of the screen: a dialog, then a popup
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Dialog dialog = null;
            for (Dialog d : dialogs) {
                dialog = d.isShowing() ? d : dialog;
            }
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (popup != null && popup.isShowing() && ownedByCurrent(popup.getContentView().getContext())) {
                popup.dismiss();
            } else {
                current().onBackPressed();
            }
            return settle();
        }

        /** Lets {@code ms} pass (delayed messages, count-downs, the app's own threads), then settles. */
        public App waitMs(long ms) {
            // app time follows real time, so that the app's own threads (the needs poller) get their turns too
            for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                follow();
            }
            return settle();
        }

        /** The view with that id name (or string tag), or showing that text or hint, in the topmost window. */
        public View find(String idOrText) {
            View v = findOrNull(idOrText);
            if (v == null) {
                throw new AssertionError("no view '" + idOrText + "' on " + screen());
            }
            return v;
        }

        public View findOrNull(String idOrText) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", PKG);
            for (View root : roots()) {
                View v = search(root, id, idOrText);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        private static View search(View v, int id, String text) {
            if (!v.isShown()) {
                return null;
            }
            if (id != 0 ? v.getId() == id : text.equals(v.getTag())
                    || v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                    || v instanceof EditText && ((EditText) v).getHint() != null
                    && text.contentEquals(((EditText) v).getHint()))) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View found = search(g.getChildAt(i), id, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** Window roots, topmost first: showing dialogs, a showing popup, the current screen. */
        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing() && !ownerGone(dialogs.get(i))) {
                    roots.add(dialogs.get(i).getWindow().getDecorView());
                }
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && ownedByCurrent(popup.getContentView().getContext())) {
                roots.add(popup.getContentView());
            }
            roots.add(current().getWindow().getDecorView());
            return roots;
        }

        /** A popup shows over the screen whose window it was opened in (one left open by a screen below is hidden). */
        private boolean ownedByCurrent(Context c) {
            Activity owner = activityOf(c);
            return owner == null || owner == current();
        }

        /** The screen a context belongs to, or null for one of no screen. */
        private static Activity activityOf(Context c) {
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            return c instanceof Activity ? (Activity) c : null;
        }

        /**
         * Idles the main looper, app time following real time, and follows what the app does: activities and services
         * it starts, activities that finish (results handed back), until nothing changes for 400 ms (at most 20 s).
         */
        public App settle() {
            long deadline = System.currentTimeMillis() + TIMEOUT_MS;
            String last = null;
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                boolean moved = follow();
                String now = moved ? null : fingerprint();
                if (now == null || !now.equals(last)) {
                    last = now;
                    quietSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - quietSince >= 400 && !spinning()) {
                    for (ActivityController<? extends Activity> below : stopping) {
                        below.stop();
                    }
                    stopping.clear();
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                }
                sleep(20);
            }
            return this;
        }

        private String fingerprint() {
            return current().getClass().getName() + ShadowToast.shownToastCount() + texts();
        }

        /** A dialog left showing by a screen that has since closed: Android removes its window with the screen's. */
        private static boolean ownerGone(Dialog d) {
            Activity owner = activityOf(d.getContext());
            return owner != null && owner.isDestroyed();
        }

        /** A CustomProgressDialog (a dialog holding only a progress bar) is up: a request is on its way. */
        private static boolean spinning() {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !ownerGone(d) && d.findViewById(android.R.id.content) instanceof ViewGroup) {
                    ViewGroup content = (ViewGroup) d.findViewById(android.R.id.content);
                    if (content.getChildCount() == 1 && content.getChildAt(0) instanceof android.widget.ProgressBar) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean follow() {
            boolean moved = false;
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric hands the newest first: open them in the order the app started them
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                if (next.intent.getComponent() == null && next.intent.resolveActivity(app.getPackageManager()) == null) {
                    unanswered.add(next.intent);
                    continue;
                }
                open(next.intent, next.requestCode);
                moved = true;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            while ((service = shadowOf(app).getNextStoppedService()) != null) {
                stopService(service);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() && stack.size() > 1) {
                    pop(i);
                    moved = true;
                }
            }
            return moved;
        }

        void open(Intent intent, int requestCode) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName component = intent.getComponent() != null ? intent.getComponent()
                    : intent.resolveActivity(app.getPackageManager());
            ActivityInfo info;
            Class<? extends Activity> type;
            try {
                info = app.getPackageManager().getActivityInfo(component, 0);
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                throw new AssertionError("cannot open " + intent, e);
            }
            boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = stack.size() - 1; reuse && i >= 0; i--) {
                if (stack.get(i).get().getClass() == type && !stack.get(i).get().isFinishing()) {
                    while (stack.size() - 1 > i) {
                        stack.get(stack.size() - 1).get().finish();
                        pop(stack.size() - 1);
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
            if (!stack.isEmpty()) {
                stopping.add(stack.get(stack.size() - 1).pause());
            }
            stack.add(Robolectric.buildActivity(type, new Intent(intent)).setup());
            requestCodes.add(requestCode);
            sent.add(intent);
        }

        private void pop(int i) {
            ActivityController<? extends Activity> gone = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            Intent intent = sent.remove(i);
            Activity a = gone.get();
            boolean top = i == stack.size();
            (stopping.remove(gone) ? gone : gone.pause()).stop().destroy();
            if (top && !stack.isEmpty()) {
                ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
                if (requestCode >= 0) {
                    shadowOf(under.get()).receiveResult(intent, shadowOf(a).getResultCode(),
                            shadowOf(a).getResultIntent());
                }
                (stopping.remove(under) ? under : under.restart()).resume();
            }
        }

        private void startService(Intent intent) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
                SERVICES.add(services.get(services.size() - 1));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        private void stopService(Intent intent) {
            for (int i = services.size() - 1; i >= 0; i--) {
                if (services.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    SERVICES.remove(services.get(i));
                    services.remove(i).destroy();
                }
            }
        }

        /** The services the app started and has not stopped. */
        public List<ServiceController<? extends Service>> services() {
            return services;
        }

        /** What the user sees: the screen's name, the texts of its visible views, new toasts, the topmost dialog. */
        public String screen() {
            StringBuilder sb = new StringBuilder("== " + current().getClass().getSimpleName() + " ==\n").append(texts());
            for (Intent i : unanswered) {
                sb.append("(no app here answers ").append(i.getAction()).append(")\n");
            }
            unanswered.clear();
            if (ShadowToast.shownToastCount() > toastsSeen) {
                sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
                toastsSeen = ShadowToast.shownToastCount();
            }
            return sb.toString();
        }

        private String texts() {
            StringBuilder sb = new StringBuilder();
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                if (i < roots.size() - 1) {
                    sb.append(i == 0 ? "-- on top --\n" : "--\n");
                }
                describe(roots.get(i), sb);
            }
            return sb.toString();
        }

        private static void describe(View v, StringBuilder sb) {
            if (!v.isShown()) {
                return;
            }
            String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f
                    ? "@" + v.getResources().getResourceEntryName(v.getId()) + " "
                    : v.getTag() instanceof String ? "@" + v.getTag() + " " : "";
            if (v instanceof EditText) {
                EditText e = (EditText) v;
                boolean secret = e.getTransformationMethod() instanceof PasswordTransformationMethod;
                sb.append(id).append('[').append(secret ? e.getText().toString().replaceAll(".", "*") : e.getText())
                        .append(']')
                        .append(e.getText().length() == 0 && e.getHint() != null ? " (" + e.getHint() + ")" : "")
                        .append('\n');
            } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(id).append(((TextView) v).getText()).append('\n');
            } else if (!id.isEmpty() && (v.isClickable() || v instanceof ImageView && v.hasOnClickListeners()
                    || v.getContentDescription() != null)) {
                // a control, or a mark that says what it means (a calendar day's "已设置")
                sb.append(id).append(v.getContentDescription() != null ? v.getContentDescription() : "(button)")
                        .append('\n');
            }
            if (v instanceof ViewGroup && !(v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() == null)) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    describe(g.getChildAt(i), sb);
                }
            }
        }
    }
}
