package com.evdaren.qorosqloud.ui.activitys.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityRouateLineTest extends NavigationRun {

    /** Plans the trip to the user's "Office" from the dashboard's search and waits for its route. */
    private ActivityRouateLine routeToOffice() {
        ActivityRouateLine line = planTripTo("Office");
        fix(line, PHONE_LAT, PHONE_LNG);
        waitFor(() -> line.saveSendButton.isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
        return line;
    }

    private static List<String> planRows(ActivityRouateLine line) {
        List<String> out = new ArrayList<>();
        for (Object row : (List<?>) field(line.planPanel, "items")) {
            out.add(String.valueOf(((Map<?, ?>) row).get("rd_name")));
        }
        return out;
    }

    private static List<String> listRows(ActivityRouateLine line) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> row : line.routePanel.getPoints()) {
            out.add(((PoiInfo) row.get("pointItem")).getName());
        }
        return out;
    }

    @Test
    public void tripFromSearchShowsTheServersRouteOnTheMapPagesAndList() {
        ActivityRouateLine line = routeToOffice();

        // the top page: the whole trip as the stand-in planned it (walk to the car, drive on)
        List<String> shown = visibleTexts(line.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("4.0 km, 22 min"));
        assertTrue(shown.toString(), shown.contains("Office"));
        // the map: start, car and destination markers, and a line for each leg
        List<String> markers = markers(line.getAMap());
        assertEquals(markers.toString(), 3, markers.size());
        assertTrue(markers.toString(), markers.stream().anyMatch(m -> m.endsWith("/ Office")));
        assertTrue(markers.toString(), markers.stream().anyMatch(m -> m.contains("Shanghai Museum")));
        assertEquals(2, lines(line.getAMap()).size());
        // the route list (page 0) and the plan panel (page 1) both end at the destination
        assertTrue(listRows(line).toString(), listRows(line).contains("Office"));
        assertTrue(planRows(line).toString(), planRows(line).contains("Office"));
    }
}
