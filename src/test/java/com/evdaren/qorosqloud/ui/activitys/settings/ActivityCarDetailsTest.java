package com.evdaren.qorosqloud.ui.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.ActivitySplashScreen;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityLogin;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.TitledListDialog;
import com.evdaren.qorosqloud.ui.maintenance.issue.MyCarRun;

import carcloud.MyCarState;

@RunWith(RobolectricTestRunner.class)
public class ActivityCarDetailsTest extends MyCarRun {

    private Intent opened;

    /** Opens the car settings from the monitor's geofence row, once its data has arrived. */
    private ActivityCarDetails openDetails() {
        tapRow(monitorList(), 2);
        opened = shadowOf(main).peekNextStartedActivity();
        ActivityCarDetails details = follow(main, ActivityCarDetails.class);
        // The geofence line is first written from the cached fence with no place name; the place
        // (the lookup the fresh fence reply starts) is in once it has set the fence's label.
        waitFor(() -> details.vehicleInfo != null && details.carInfo != null && details.notificationType != null
                && details.vehicleInfo.getLabel() != null);
        settle(); // the screen's other replies have come too
        return details;
    }

    /** Leaves the settings with back and hands its result to my car, as the system does. */
    private void back(ActivityCarDetails details) {
        details.onBackPressed();
        shadowOf(main).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        idle();
    }

    /** The show-location row, which takes the tap for its switch. */
    private static View switchRow(ActivityCarDetails details) {
        return (View) details.findViewById(R.id.iv_show_car_location).getParent();
    }

    private static List<String> texts(Activity a) {
        return visibleTexts(a.findViewById(android.R.id.content));
    }

    /** Taps the seek bar where the given step sits, as a finger does. */
    private static void tapSeekBar(SeekBar bar, int step) {
        float x = bar.getPaddingLeft() + (step + 0.2f) * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / bar.getMax();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * The geofence row opens the car's information and geofence; the seek bar sets the radius on
     * the server, and my car shows the new fence on return.
     */
    @Test
    public void geofenceRadiusFromSeekBar() {
        openMyCar();
        ActivityCarDetails details = openDetails();
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Blue", "Sedan/Luxury/1.6T/6-speed DCT",
                "LQC1A2B3C4D000001", "沪A12345", "App notification",
                "Renmin Avenue 201 Shanghai Museum is inside the 2.0 km geofence")));
        assertEquals(2, details.seekBar.getProgress());

        tapSeekBar(details.seekBar, 5);
        assertEquals(5, details.seekBar.getProgress());
        assertEquals("Renmin Avenue 201 Shanghai Museum is inside the 5.0 km geofence", details.locationText.getText().toString());
        waitFor(() -> MyCarState.car(VIN).getAsJsonObject("geofence").get("radius").getAsDouble() == 5000);
        assertTrue(MyCarState.car(VIN).getAsJsonObject("geofence").get("status").getAsBoolean());

        back(details);
        waitFor(() -> rowText(monitorList(), 2).contains("Renmin Avenue 201 Shanghai Museum is inside the 5.0 km geofence"));
    }

    /** The reminder type and the car's nickname the user picks reach the server. */
    @Test
    public void reminderTypeAndNickname() {
        openMyCar();
        ActivityCarDetails details = openDetails();
        details.onSelectRemindClick(null);
        TitledListDialog choice = (TitledListDialog) ShadowDialog.getLatestDialog();
        ListView options = findList(choice.getWindow().getDecorView());
        options.performItemClick(options.getChildAt(0), 0, 0);
        assertEquals("SMS", details.notificationText.getText().toString());
        waitFor(() -> "notificationTypeSms".equals(MyCarState.account(10001).get("notificationType").getAsString()));

        shadowOf(details).clearNextStartedActivities();
        details.findViewById(R.id.ll_nick_name).performClick();
        Intent edit = shadowOf(details).peekNextStartedActivity();
        ActivityChangeInfo editor = follow(details, ActivityChangeInfo.class);
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Red");
        editor.findViewById(R.id.save_btn).performClick();
        shadowOf(details).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> "Red".equals(MyCarState.car(VIN).get("nickname").getAsString()));
        settle(); // its reply has come back too
        assertTrue(texts(details).contains("Red"));
    }

    /**
     * The show-location switch hides the car's location on the server and the geofence section;
     * my car then shows the location as hidden.
     */
    @Test
    public void showLocationSwitch() {
        openMyCar();
        ActivityCarDetails details = openDetails();
        assertEquals("[Car location]", visibleTexts(switchRow(details)).toString());
        switchRow(details).performClick();
        waitFor(() -> !MyCarState.car(VIN).get("showCarLocation").getAsBoolean());
        settle(); // its reply has come back too
        assertEquals(View.GONE, details.findViewById(R.id.ll_geofencing).getVisibility());
        back(details);
        waitFor(() -> rowText(monitorList(), 1).contains("Car location is hidden"));
    }

    /** A switch the server could not take is kept and sent when the app next starts. */
    @Test
    public void switchKeptWhileServerUnreachableIsSentOnNextStart() throws Exception {
        openMyCar();
        ActivityCarDetails details = openDetails();
        // the server out of reach: nothing listens where the app sends
        System.setProperty("qorosqloud.server", "http://127.0.0.1:1");
        switchRow(details).performClick();
        SharedPreferences pending = details.getSharedPreferences("Carinfo", Context.MODE_PRIVATE);
        waitFor(() -> pending.contains("showCarLocation"));
        assertFalse(pending.getBoolean("showCarLocation", true));

        System.setProperty("qorosqloud.server", "http://127.0.0.1:" + server.getPort());
        assertTrue(MyCarState.car(VIN).get("showCarLocation").getAsBoolean());
        // the next start from the launcher, still signed in: splash, then the main screen
        ActivityLogin launcher = start(ActivityLogin.class, null);
        ActivitySplashScreen splash = follow(launcher, ActivitySplashScreen.class);
        android.webkit.WebView page = (android.webkit.WebView) splash.findViewById(R.id.webView);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        splash.openMainScreen(); // as the splash page's script does when it is done
        follow(splash, ActivityMain.class);
        waitFor(() -> !MyCarState.car(VIN).get("showCarLocation").getAsBoolean());
        waitFor(() -> !pending.contains("showCarLocation"));
    }

    /** A user who is not the car's main user may not change its settings. */
    @Test
    public void onlyMainUserChangesSettings() {
        openMyCar("trialaccount", "trial");
        ActivityCarDetails details = openDetails();
        switchRow(details).performClick();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Only the main user can change this setting."));
        details.onSelectRemindClick(null);
        assertEquals("Your trial has ended.", ShadowToast.getTextOfLatestToast());
        tapSeekBar(details.seekBar, 5);
        idle();
        assertTrue(MyCarState.car(VIN).get("showCarLocation").getAsBoolean());
        assertEquals(2000, MyCarState.car(VIN).getAsJsonObject("geofence").get("radius").getAsInt());
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
