package com.evdaren.qorosqloud.connect.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.ActivitySurveyScreen;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityCheckRoute;
import com.evdaren.qorosqloud.ui.activitys.navigation.WalkNavigation;
import com.evdaren.qorosqloud.ui.dealermap.MapMainFragment;
import com.evdaren.qorosqloud.ui.dealermap.MapMainFragmentTest;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;

import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

/**
 * Pushes as the push service hands them to the app: a MESSAGE_RECEIVED broadcast with the payload,
 * then NOTIFICATION_OPENED when the user taps the notification; JPushReceiver (registered in the
 * manifest) passes the payload to NotificationDispatcher, which opens the push type's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppRun {

    private static int nextId;

    private final Application app = RuntimeEnvironment.getApplication();

    private JSONObject payload(int type) throws Exception {
        JSONObject p = new JSONObject();
        p.put(app.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE), app.getString(type));
        p.put(app.getString(R.string.NOTI_JSO_ATT_KEY), "k");
        p.put(app.getString(R.string.NOTI_JSO_ATT_USER_ID), 10001);
        p.put(app.getString(R.string.NOTI_JSO_ATT_MESSAGECN), "消息");
        p.put(app.getString(R.string.NOTI_JSO_ATT_MESSAGEEN), "Message");
        return p;
    }

    private static Intent broadcast(String action, String messageId) {
        return new Intent(action).addCategory("com.evdaren.qorosqloud").setPackage("com.evdaren.qorosqloud")
                .putExtra(JPushInterface.EXTRA_MSG_ID, messageId);
    }

    /** The push arrives, the user opens its notification; returns what the app started then. */
    private Intent push(JSONObject payload) {
        String id = "msg" + (++nextId);
        app.sendBroadcast(broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, id)
                .putExtra(JPushInterface.EXTRA_EXTRA, payload.toString()));
        idle();
        app.sendBroadcast(broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, id));
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent started, Class<T> expected) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return start(expected, started);
    }

    /**
     * The user, who has been on the main screen before (its widget list is cached, as on a device
     * where the app has run), asked a friend to pick them up; the friend accepted and the push tells
     * of it: opening it shows the map with the pick-up, whose tab offers to send the place to the car.
     */
    @Test
    public void aPickUpPushOpensTheMapWithThePickUp() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXApiStandIn.WECHAT_PACKAGE;
        ActivityMain main = logInToMain();
        shadowOf(main.getPackageManager()).installPackage(wechat);
        MapMainFragment map = MapMainFragmentTest.openNavigation(main);
        map.refreshPickupData();
        waitFor(() -> !AppSettings.getPickupId(main).equals(""));
        String id = AppSettings.getPickupId(main);
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/Pick/Answer.ashx?pickupId=" + id
                + "&action=accept&lat=31.2300&lng=121.4700").openStream()) {
            in.readAllBytes();
        }

        JSONObject p = payload(R.string.NOTI_PICKUP);
        p.put(app.getString(R.string.NOTI_JSO_ATT_PICKUP_ID), id);
        p.put(app.getString(R.string.NOTI_JSO_ATT_STATUS), app.getString(R.string.pickup_status_taccepted));
        Intent started = push(p);
        assertTrue(started.getBooleanExtra("TO_PICKUP", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        ActivityMain pushed = open(started, ActivityMain.class);
        waitFor(() -> MapMainFragmentTest.current(pushed) instanceof MapMainFragment
                && ((MapMainFragment) MapMainFragmentTest.current(pushed)).getPickupInfo() != null);
        MapMainFragment shown = (MapMainFragment) MapMainFragmentTest.current(pushed);
        assertEquals(id, shown.getCarState().getPickupId());
        assertEquals(app.getString(R.string.pickup_status_taccepted), shown.getPickupInfo().getStatus());
        // the pick-me-up tab offers to send the friend's place to the car
        shown.contentPager.setCurrentItem(2);
        idle();
        View sendToCar = shown.tabManager.getFragment(2).getView().findViewById(R.id.pick_send_to_car);
        assertEquals(View.VISIBLE, sendToCar.getVisibility());
        assertTrue(sendToCar.isEnabled());
    }

    @Test
    public void aSeamlessPushOpensTheWalkToItsPlace() throws Exception {
        logInToMain();
        JSONObject p = payload(R.string.NOTI_SEAM_LESS);
        p.put(app.getString(R.string.NOTI_JSO_ATT_NAME), "Car park");
        p.put(app.getString(R.string.NOTI_JSO_ATT_LATITUDE), "31.23");
        p.put(app.getString(R.string.NOTI_JSO_ATT_LOGITITUDE), "121.47");
        Intent started = push(p);
        PoiInfo target = (PoiInfo) HashtableCache.get(started.getStringExtra("dtus"), "target_point");
        assertEquals(31.23, target.toLatLng().latitude, 1e-9);
        assertEquals(121.47, target.toLatLng().longitude, 1e-9);
        WalkNavigation walk = open(started, WalkNavigation.class);
        assertFalse(walk.isFinishing());
    }

    @Test
    public void aTrafficAlertPushOpensTheRouteCheckAtTheAlert() throws Exception {
        logInToMain();
        JSONObject p = payload(R.string.NOTI_TRAFFIC_ALERT);
        p.put(app.getString(R.string.NOTI_JSO_ATT_VIN), "LQC1A2B3C4D000001");
        p.put(app.getString(R.string.NOTI_JSO_ATT_NAME), "Jam");
        p.put(app.getString(R.string.NOTI_JSO_ATT_LATITUDE), "31.30");
        p.put(app.getString(R.string.NOTI_JSO_ATT_LOGITITUDE), "121.60");
        p.put(app.getString(R.string.NOTI_JSO_ATT_PLAN_DATE), "2026-12-15T08:30:00");
        Intent started = push(p);
        assertEquals(2, started.getIntExtra("type", 0));
        List<?> points = (List<?>) HashtableCache.get(started.getStringExtra("dtus"), "data");
        assertEquals(3, points.size());
        assertEquals(31.30, ((PoiInfo) points.get(2)).toLatLng().latitude, 1e-9);
        ActivityCheckRoute check = open(started, ActivityCheckRoute.class);
        assertFalse(check.isFinishing());
    }

    @Test
    public void aSurveyPushOpensTheSurveyPage() throws Exception {
        logInToMain();
        JSONObject p = payload(R.string.NOTI_SURVEY);
        p.put(app.getString(R.string.NOTI_JSO_ATT_VIN), "LQC1A2B3C4D000001");
        p.put(app.getString(R.string.NOTI_JSO_ATT_SURVEY), "https://survey.example/s/42");
        ActivitySurveyScreen survey = open(push(p), ActivitySurveyScreen.class);
        WebView page = (WebView) survey.findViewById(R.id.webView);
        assertEquals("https://survey.example/s/42", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * A payload is dispatched once; one that lacks a field its type needs, or names no known type,
     * opens nothing, and a notification whose message never arrived opens nothing.
     */
    @Test
    public void incompleteUnknownOrMissingPushesOpenNothing() throws Exception {
        logInToMain();
        shadowOf(app).clearNextStartedActivities();
        JSONObject noSurvey = payload(R.string.NOTI_SURVEY);
        noSurvey.put(app.getString(R.string.NOTI_JSO_ATT_VIN), "LQC1A2B3C4D000001");
        assertNull(push(noSurvey));
        assertNull(push(payload(R.string.NOTI_GEOFENCING).put(app.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE), "Weather")));
        app.sendBroadcast(broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "never-sent"));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        JSONObject survey = payload(R.string.NOTI_SURVEY);
        survey.put(app.getString(R.string.NOTI_JSO_ATT_VIN), "LQC1A2B3C4D000001");
        survey.put(app.getString(R.string.NOTI_JSO_ATT_SURVEY), "https://survey.example/s/7");
        String id = "twice";
        app.sendBroadcast(broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, id)
                .putExtra(JPushInterface.EXTRA_EXTRA, survey.toString()));
        app.sendBroadcast(broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, id));
        app.sendBroadcast(broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, id));
        idle();
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(id));
    }

    /** Logging in starts the push service and names this device to it (the alias). */
    @Test
    public void loggingInSetsThePushAlias() {
        logInToMain();
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), JPushInterface.getAlias());
    }
}
