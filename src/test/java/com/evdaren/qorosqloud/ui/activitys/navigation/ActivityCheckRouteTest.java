package com.evdaren.qorosqloud.ui.activitys.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCheckRouteTest extends NavigationRun {

    /** Where the traffic alert is: Xintiandi. */
    static final double ALERT_LAT = 31.2197;
    static final double ALERT_LNG = 121.4750;

    private static JSONObject trafficAlert(ActivityMain main) throws Exception {
        JSONObject m = new JSONObject();
        m.put(main.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE), main.getString(R.string.NOTI_TRAFFIC_ALERT));
        m.put(main.getString(R.string.NOTI_JSO_ATT_KEY), "k2");
        m.put(main.getString(R.string.NOTI_JSO_ATT_USER_ID), String.valueOf(DRIVER));
        m.put(main.getString(R.string.NOTI_JSO_ATT_MESSAGECN), "前方拥堵");
        m.put(main.getString(R.string.NOTI_JSO_ATT_MESSAGEEN), "Traffic ahead, leave early");
        m.put(main.getString(R.string.NOTI_JSO_ATT_VIN), VIN);
        m.put(main.getString(R.string.NOTI_JSO_ATT_NAME), "Xintiandi");
        m.put(main.getString(R.string.NOTI_JSO_ATT_LATITUDE), String.valueOf(ALERT_LAT));
        m.put(main.getString(R.string.NOTI_JSO_ATT_LOGITITUDE), String.valueOf(ALERT_LNG));
        m.put(main.getString(R.string.NOTI_JSO_ATT_PLAN_DATE), "2026-12-15T09:00:00");
        return m;
    }

    @Test
    public void aTrafficAlertShowsTheRouteFromHereByTheCarToThePlace() throws Exception {
        ActivityMain main = logInToMain();
        WalkNavigationTest.pushAndOpen(main, trafficAlert(main));
        ActivityCheckRoute check = follow(main, ActivityCheckRoute.class);
        assertTrue(check.loadingDialog.isShowing());

        fix(check, PHONE_LAT, PHONE_LNG);
        waitFor(() -> !check.loadingDialog.isShowing());

        // start, car (from the server's car status) and the alert's place, a line for each leg
        List<String> markers = markers(check.aMap);
        assertEquals(markers.toString(), 3, markers.size());
        List<List<?>> lines = lines(check.aMap);
        assertEquals(2, lines.size());
        LatLng start = (LatLng) lines.get(0).get(0);
        List<?> drive = lines.get(1);
        LatLng end = (LatLng) drive.get(drive.size() - 1);
        assertEquals(PHONE_LAT, start.latitude, 1e-4);
        assertEquals(ALERT_LAT, end.latitude, 1e-4);
        assertEquals(ALERT_LNG, end.longitude, 1e-4);
        assertEquals(WalkNavigationTest.CAR_LAT, check.secondPoint.toLatLng().latitude, 1e-6);

        check.findViewById(R.id.back_btn).performClick();
        assertTrue(check.isFinishing());
    }
}
