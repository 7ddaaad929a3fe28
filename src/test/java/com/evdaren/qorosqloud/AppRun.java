package com.evdaren.qorosqloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.evdaren.qorosqloud.ui.activitys.login.ActivityLogin;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.fragment.MenuFragment;

import carcloud.CarCloudServer;

/**
 * Base of the tests that run the app as a user does: the car-cloud stand-in on a free loopback
 * port, the app's one server setting pointed at it, and the app's screens started from the
 * launcher under Robolectric.
 */
public abstract class AppRun {

    protected CarCloudServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        resetAppStatics();
        server = CarCloudServer.start(0);
        System.setProperty("qorosqloud.server", "http://127.0.0.1:" + server.getPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        // A request still under way would post its reply into the next test's looper (where its
        // screen, long stopped, may commit a fragment or show a dialog): let it end here first.
        awaitRequestsQuietly();
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already finished itself
            }
        }
        awaitRequestsQuietly();
        CarCloudServer.stop();
        System.clearProperty("qorosqloud.server");
    }

    /** Waits (10 s at most) until no request task runs, without running their replies. */
    private static void awaitRequestsQuietly() {
        long end = System.currentTimeMillis() + 10000;
        while (!requestsDone() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts an activity as the system would, with the given intent (or a plain one). */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        started.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** Starts the activity that {@code from} asked to start last, or fails when it asked none. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no " + expected.getSimpleName());
        }
        return start(expected, next);
    }

    /** The launcher's login form, filled in and sent; returns the login screen once it has moved on. */
    protected ActivityLogin logIn(String user, String password) {
        ActivityLogin login = start(ActivityLogin.class, null);
        ((EditText) login.findViewById(R.id.editText_username)).setText(user);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // done when the screen has moved on, or the button is back and no loading dialog shows
        waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_btn).isEnabled()
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ToastDialog && d.isShowing()));
        return login;
    }

    /**
     * Logs in as the seeded user and returns the main screen it opens, once the requests that
     * screen sends on start have come back (as a user sees the dashboard load).
     */
    protected ActivityMain logInToMain() {
        ActivityMain main = follow(logIn("driver", "Secret123"), ActivityMain.class);
        settle();
        return main;
    }

    /**
     * Opens the main menu's entry at the given row as a user does (0 is the user row; 1 dashboard,
     * 2 my car, 3 navigation, 4 achievements, 5 profile, 7 live chat, 8 road assistance, 9 about,
     * 10 logout).
     */
    protected static void openMenuEntry(ActivityMain main, int row) {
        // A reply still on its way would land on the section just opened (the main screen's
        // start-up reply puts its own page into R.id.main_page): a user is never that quick.
        settle();
        main.getSlidingMenu().showMenu();
        idle();
        MenuFragment menu = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MenuFragment) {
                menu = (MenuFragment) f;
            }
        }
        ListView list = menu.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** Runs what the main looper holds. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (requests to the stand-in) finish and its results reach the main thread. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        idle();
        RuntimeException[] last = new RuntimeException[1];
        while (!holds(done, last)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out", last[0]);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * A condition that reads what is not there yet (the stand-in's record before the request that
     * writes it has come, a view not yet made) counts as not yet met; the last such failure is
     * given as the cause if the wait times out.
     */
    private static boolean holds(BooleanSupplier done, RuntimeException[] last) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException e) {
            last[0] = e;
            return false;
        }
    }

    /**
     * Waits until no request task of the app runs or waits to run, and the main looper has run
     * all that they posted (20 s cap, as waitFor).
     */
    protected static void settle() {
        waitFor(() -> requestsDone() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static boolean requestsDone() {
        // The app's requests go one at a time through AsyncTask's serial executor: it is done when
        // it has no task running (mActive, set until the last one has ended) and none waiting.
        Object serial = AsyncTask.SERIAL_EXECUTOR;
        try {
            Field active = serial.getClass().getDeclaredField("mActive");
            Field waiting = serial.getClass().getDeclaredField("mTasks");
            active.setAccessible(true);
            waiting.setAccessible(true);
            synchronized (serial) {
                if (active.get(serial) != null || !((Collection<?>) waiting.get(serial)).isEmpty()) {
                    return false;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // images load on the pool itself
        if (!(AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor)) {
            return true;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /**
     * The app keeps state in static fields (a process's lifetime); Robolectric runs every test of
     * a JVM in one class loader, so they are set back to their declared values before each test.
     */
    private static void resetAppStatics() throws Exception {
        String app = "com.evdaren.qorosqloud.";
        setStatic(app + "response.HashtableCache", "cache", new java.util.Hashtable<>());
        setStatic(app + "response.LandingManager", "instance", null);
        setStatic(app + "response.SurveyManager", "instance", null);
        String settings = app + "response.AppSettings";
        setStatic(settings, "selectedCarId", -1);
        setStatic(settings, "selectedUserId", -1);
        setStatic(settings, "accountName", null);
        setStatic(settings, "userEmail", null);
        setStatic(settings, "latitude", -360d);
        setStatic(settings, "longitude", -360d);
        setStatic(settings, "cachedLatitude", -360d);
        setStatic(settings, "cachedLongitude", -360d);
        setStatic(settings, "city", "");
        setStatic(settings, "district", "000");
        setStatic(settings, "distance", 0);
        setStatic(settings, "duration", 0);
        setStatic(app + "ui.views.landingSubview.LSVMaintenanceHistory", "cachedText", null);
        setStatic(app + "ui.dealermap.MapMainFragment", "refreshPending", false);
        setStatic(app + "ui.activitys.main.ActivityMain", "exitPressed", false);
        setStatic(app + "ui.popup.ActionPopupWindow", "current", null);
        setStatic(app + "ui.utils.ToastUtils", "currentToast", null);
        setStatic(app + "ui.utils.AppLog", "toastSuppressed", false);
        setStatic(app + "ui.views.navigation.RouteLineInfoPanel", "minValue", 0);
        setStatic(app + "ui.views.navigation.RouteLineInfoPanel", "maxValue", 60);
        setStatic(app + "ui.adapter2.RouteLineAdapter", "notifyMin", 0);
        setStatic(app + "ui.adapter2.RouteLineAdapter", "notifyMax", 60);
        setStatic(app + "connect.NetworkClient", "startTime", 0L);
        clearStatic(app + "ui.views.asyncImage.ImageRequest", "staleUrls");
        ((android.util.LruCache<?, ?>) getStatic(app + "ui.views.asyncImage.ImageLoader", "memoryCache")).evictAll();
        String chat = "com.garvatia.livechat.LiveChatActivity";
        setStatic(chat, "userName", "customer");
        for (String f : new String[] {"vinNumber", "appsAccount", "accountType", "customerGUID", "phoneNumber",
                "headImgURL", "longitude", "latitude"}) {
            setStatic(chat, f, null);
        }
        setStatic("cn.jpush.android.api.JPushInterface", "initialized", false);
        setStatic("cn.jpush.android.api.JPushInterface", "stopped", false);
        setStatic("cn.jpush.android.api.JPushInterface", "alias", null);
    }

    private static Field staticField(String type, String name) throws Exception {
        Field f = Class.forName(type).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object getStatic(String type, String name) throws Exception {
        return staticField(type, name).get(null);
    }

    private static void setStatic(String type, String name, Object value) throws Exception {
        staticField(type, name).set(null, value);
    }

    private static void clearStatic(String type, String name) throws Exception {
        Object v = getStatic(type, name);
        if (v instanceof Collection) {
            ((Collection<?>) v).clear();
        } else {
            ((Map<?, ?>) v).clear();
        }
    }

    /** The texts of the visible text views below a view, in layout order. */
    protected static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
