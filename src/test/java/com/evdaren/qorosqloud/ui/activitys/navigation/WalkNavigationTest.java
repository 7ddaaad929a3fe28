package com.evdaren.qorosqloud.ui.activitys.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class WalkNavigationTest extends NavigationRun {

    /** Where the car was left: by Shanghai Museum, as the stand-in holds it. */
    static final double CAR_LAT = 31.2286;
    static final double CAR_LNG = 121.4752;

    /** The push service hands the app a message, and the user opens its notification. */
    static void pushAndOpen(ActivityMain main, JSONObject message) {
        Application app = RuntimeEnvironment.getApplication();
        Intent received = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        received.addCategory(app.getPackageName());
        received.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        received.putExtra(JPushInterface.EXTRA_EXTRA, message.toString());
        app.sendBroadcast(received);
        idle();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.addCategory(app.getPackageName());
        opened.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        app.sendBroadcast(opened);
        idle();
    }

    /** The seamless hand-over message: the car is parked here, walk to it. */
    private static JSONObject parkedAt(ActivityMain main, double lat, double lng) throws Exception {
        JSONObject m = new JSONObject();
        m.put(main.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE), main.getString(R.string.NOTI_SEAM_LESS));
        m.put(main.getString(R.string.NOTI_JSO_ATT_KEY), "k1");
        m.put(main.getString(R.string.NOTI_JSO_ATT_USER_ID), DRIVER);
        m.put(main.getString(R.string.NOTI_JSO_ATT_MESSAGECN), "车已停好");
        m.put(main.getString(R.string.NOTI_JSO_ATT_MESSAGEEN), "Your car is parked");
        m.put(main.getString(R.string.NOTI_JSO_ATT_NAME), "Blue");
        m.put(main.getString(R.string.NOTI_JSO_ATT_LATITUDE), String.valueOf(lat));
        m.put(main.getString(R.string.NOTI_JSO_ATT_LOGITITUDE), String.valueOf(lng));
        return m;
    }

    @Test
    public void theParkedCarMessageShowsTheWalkFromHereToTheCar() throws Exception {
        ActivityMain main = logInToMain();
        pushAndOpen(main, parkedAt(main, CAR_LAT, CAR_LNG));
        WalkNavigation walk = follow(main, WalkNavigation.class);
        assertTrue(walk.loadingDialog.isShowing());

        fix(walk, PHONE_LAT, PHONE_LNG);
        waitFor(() -> markers(mapOf(walk)).size() >= 2);

        assertFalse(walk.loadingDialog.isShowing());
        // the walk: lines from the fix to the car's place, cut into the steps the route search gave
        List<List<?>> lines = lines(mapOf(walk));
        assertEquals(3, lines.size());
        LatLng first = (LatLng) lines.get(0).get(0);
        List<?> lastLine = lines.get(lines.size() - 1);
        LatLng last = (LatLng) lastLine.get(lastLine.size() - 1);
        assertEquals(PHONE_LAT, first.latitude, 1e-6);
        assertEquals(PHONE_LNG, first.longitude, 1e-6);
        assertEquals(CAR_LAT, last.latitude, 1e-6);
        assertEquals(CAR_LNG, last.longitude, 1e-6);
        // the flag at the end of the walk, and the car where the server says it is
        assertEquals(2, markers(mapOf(walk)).size());
        assertEquals(CAR_LAT, walk.carLocation.toLatLng().latitude, 1e-6);

        // a later fix only moves the location dot: no second walk, no second car
        fix(walk, PHONE_LAT + 0.001, PHONE_LNG);
        waitFor(() -> true);
        assertEquals(3, lines(mapOf(walk)).size());
        assertEquals(2, markers(mapOf(walk)).size());
    }

    static com.amap.api.maps.AMap mapOf(WalkNavigation walk) {
        return (com.amap.api.maps.AMap) field(walk, "aMap");
    }
}
