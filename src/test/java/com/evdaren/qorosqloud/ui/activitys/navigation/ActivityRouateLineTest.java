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

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.evdaren.qorosqloud.ui.dealermap.DealerMapFragment;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.dialog.DateTimePickerDialog;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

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

    /** Lets the main thread's clock run on, as the screen's own delays need it. */
    private static void runFor(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The route list's last row: the arrival time, with its departure alert switch. */
    private static View timeRow(ActivityRouateLine line) {
        int last = line.routePanel.getCount() - 1;
        return line.routePanel.getView(last, null, new ListView(line));
    }

    /** Switches the departure alert on in the route list and picks an arrival hours from now. */
    private static void alertForArrivalIn(ActivityRouateLine line, int hours) {
        timeRow(line).findViewById(R.id.set_turn_btn).performClick();
        timeRow(line).findViewById(R.id.choose_arrive_time_layout).performClick();
        idle();
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, hours);
        ((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH),
                at.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.timePicker1)).setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
        picker.findViewById(R.id.ok_btn).performClick();
        idle();
    }

    private void sendToCar(ActivityRouateLine line) {
        line.saveSendButton.performClick();
        idle();
        waitFor(() -> line.sendBottomLayout.getVisibility() == View.VISIBLE || line.getOverLayoutVisibility() != View.VISIBLE);
    }

    @Test
    public void saveAndSendPutsTheTripInTheCar() {
        ActivityRouateLine line = routeToOffice();
        sendToCar(line);

        assertEquals("Sent to car", line.progressText.getText().toString());
        JsonObject navigation = car(VIN).getAsJsonObject("navigation");
        assertEquals("B003", navigation.get("poiidLittle").getAsString());
        assertEquals("Office", navigation.get("name").getAsString());
        assertEquals(0, account(DRIVER).getAsJsonArray("alerts").size());
    }

    @Test
    public void aDepartureAlertGoesWithTheTrip() {
        ActivityRouateLine line = routeToOffice();
        alertForArrivalIn(line, 3);
        long arrival = line.routePanel.getArriveTimeMillis() / 1000;
        sendToCar(line);

        assertEquals("Sent to car", line.progressText.getText().toString());
        JsonObject alert = account(DRIVER).getAsJsonArray("alerts").get(0).getAsJsonObject();
        assertEquals("B003", alert.get("poiidLittle").getAsString());
        assertEquals(arrival, alert.get("arriveTime").getAsLong());
        assertEquals(line.routePanel.getNotifyMinutes() * 60, alert.get("leadTime").getAsInt());
    }

    @Test
    public void theAlertSetInTheListGoesOverToThePlanPageAndIsSentFromThere() {
        ActivityRouateLine line = routeToOffice();
        alertForArrivalIn(line, 2);
        long arrival = line.routePanel.getArriveTimeMillis() / 1000;
        line.bottomListPager.setCurrentItem(1);
        idle();
        assertEquals(1, line.pointViewPager.getCurrentItem());
        sendToCar(line);

        JsonObject alert = account(DRIVER).getAsJsonArray("alerts").get(0).getAsJsonObject();
        assertEquals(arrival, alert.get("arriveTime").getAsLong());
        assertEquals(line.routePanel.getNotifyMinutes() * 60, alert.get("leadTime").getAsInt());
    }

    @Test
    public void anAlertThatWouldRingBeforeNowIsRefusedAndNothingIsSent() {
        ActivityRouateLine line = routeToOffice();
        // the switch on, the arrival left at the current time
        timeRow(line).findViewById(R.id.set_turn_btn).performClick();
        line.saveSendButton.performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("The reminder time is too early."));
        assertFalse(car(VIN).has("navigation"));
    }

    @Test
    public void aCarThatDoesNotAnswerKeepsTheTripAndTheAlertIsAddedApart() {
        synchronized (field(server, "state")) {
            car(VIN).addProperty("online", false);
        }
        ActivityRouateLine line = routeToOffice();
        alertForArrivalIn(line, 3);
        sendToCar(line);
        waitFor(() -> account(DRIVER).getAsJsonArray("alerts").size() > 0);
        waitFor(() -> "Sent to car".equals(line.progressText.getText().toString()));

        JsonObject alert = account(DRIVER).getAsJsonArray("alerts").get(0).getAsJsonObject();
        assertEquals("B003", alert.get("poiidLittle").getAsString());
        assertEquals("Office", alert.get("name").getAsString());
        assertEquals(line.routePanel.getNotifyMinutes() * 60, alert.get("leadTime").getAsInt());
    }

    @Test
    public void aLostConnectionWhileSendingShowsTheFailureAndStartsTheMapAgain() {
        ActivityRouateLine line = routeToOffice();
        carcloud.CarCloudServer.stop();
        sendToCar(line);

        assertEquals("Sending to car failed", line.progressText.getText().toString());
        assertEquals(View.VISIBLE, line.findViewById(R.id.back_route_btn).getVisibility());
        // the map is set up again: loading shows while the location is asked anew
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharingMakesTheRouteImageAndHandsItToTheShareScreen() {
        // the phone's card has room for the share screen's copy (the Weibo path asks for 20 MB)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ActivityRouateLine line = routeToOffice();
        // the share button takes its taps on its icon
        line.shareBtn.findViewById(R.id.imageView).performClick();
        // the map zooms to the trip, waits for the camera, then takes its picture
        runFor(1500);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomListDialog);

        File image = new File(line.getExternalFilesDir(null), "share_poi_loc_image.png");
        assertTrue(image.length() > 0);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // the first choice: Weibo
        choices.getAdapter().getView(0, null, choices).findViewById(R.id.item_layout).performClick();
        idle();
        Intent share = shadowOf(line).getNextStartedActivity();
        while (!share.getComponent().getClassName().equals(WBShareActivity.class.getName())) {
            share = shadowOf(line).getNextStartedActivity();
        }
                assertEquals(image.getAbsolutePath(), share.getStringExtra("com.sina.share_image"));
    }

    @Test
    public void theSlidingPanelHidesTheTitleWhenPulledUpAndBackPullsItDown() {
        ActivityRouateLine line = routeToOffice();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) line.findViewById(R.id.sliding_layout);
        View overTitle = line.findViewById(R.id.over_title_layout);
        panel.expandPanel();
        for (int i = 0; i < 20; i++) {
            runFor(50);
            panel.computeScroll();
        }
        assertTrue(panel.isPanelExpanded());
        assertEquals(View.GONE, overTitle.getVisibility());

        line.onBackPressed();
        for (int i = 0; i < 20; i++) {
            runFor(50);
            panel.computeScroll();
        }
        assertFalse(line.isFinishing());
        assertEquals(View.VISIBLE, overTitle.getVisibility());
    }

    @Test
    public void aStopAddedInTheRouteListIsSearchedAndTheRouteGoesByIt() {
        ActivityRouateLine line = routeToOffice();
        // the route list's blank row before the destination adds a stop there
        int blank = -1;
        for (int i = 0; i < line.routePanel.getCount(); i++) {
            if (((PoiInfo) line.routePanel.getPoints().get(i).get("pointItem")).getLevel() == 2) {
                blank = i;
            }
        }
        line.routePanel.getView(blank, null, new ListView(line)).findViewById(R.id.click_iconView).performClick();
        idle();
        Intent toInput = shadowOf(line).peekNextStartedActivityForResult().intent;
        ActivitySearchInput input = follow(line, ActivitySearchInput.class);
        ((EditText) input.findViewById(R.id.place_edit)).setText("Xintiandi");
        input.findViewById(R.id.search_btn).performClick();
        idle();
        Intent toSearch = shadowOf(input).peekNextStartedActivityForResult().intent;
        ActivitySearch search = follow(input, ActivitySearch.class);
        waitFor(() -> search.searchResults != null);
        ((DealerMapFragment) search.fragments.get(1)).onClick(search.findViewById(R.id.add_stopover_btn));
        idle();
        // each screen hands the chosen place back to the one that asked for it
        shadowOf(input).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        shadowOf(line).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        idle();
        waitFor(() -> planRows(line).contains("Xintiandi") && !ShadowDialog.getLatestDialog().isShowing());

        assertTrue(listRows(line).toString(), listRows(line).indexOf("Xintiandi") < listRows(line).indexOf("Office"));
        List<String> plan = planRows(line);
        assertTrue(plan.toString(), plan.indexOf("Xintiandi") < plan.indexOf("Office"));
        // the map: a numbered marker for the stop, and the drive goes through it
        List<String> markers = markers(line.getAMap());
        assertEquals(markers.toString(), 4, markers.size());
        assertTrue(markers.toString(), markers.stream().anyMatch(m -> m.startsWith("Xintiandi / ")));
        List<?> drive = lines(line.getAMap()).get(1);
        assertTrue(drive.stream().anyMatch(p -> Math.abs(((LatLng) p).latitude - 31.2197) < 1e-6
                && Math.abs(((LatLng) p).longitude - 121.4750) < 1e-6));
        // and the trip sent to the car goes by the stop
        sendToCar(line);
        assertEquals("[\"B004\",\"B003\"]", car(VIN).getAsJsonObject("navigation").get("points").toString());
    }
}
