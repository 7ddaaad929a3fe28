package com.evdaren.qorosqloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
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
        server = CarCloudServer.start(0);
        System.setProperty("qorosqloud.server", "http://127.0.0.1:" + server.getPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already finished itself
            }
        }
        CarCloudServer.stop();
        System.clearProperty("qorosqloud.server");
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

    /** Logs in as the seeded user and returns the main screen it opens. */
    protected ActivityMain logInToMain() {
        return follow(logIn("driver", "Secret123"), ActivityMain.class);
    }

    /**
     * Opens the main menu's entry at the given row as a user does (0 is the user row; 1 dashboard,
     * 2 my car, 3 navigation, 4 achievements, 5 profile, 7 live chat, 8 road assistance, 9 about,
     * 10 logout).
     */
    protected static void openMenuEntry(ActivityMain main, int row) {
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
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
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
