package com.evdaren.qorosqloud.ui.activitys.myCar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.DateTimePickerDialog;
import com.evdaren.qorosqloud.ui.maintenance.issue.MyCarFragment;
import com.evdaren.qorosqloud.ui.maintenance.issue.TabListFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import carcloud.MaintenanceJobSeed;

/** The maintenance jobs of My car: booking an appointment, its dealer, the history and the detail. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest extends AppRun {

    private static final String VIN = "LQC1A2B3C4D000001";

    private ActivityMain main;
    /** My car's maintenance page, once opened. */
    private ListView page;

    /** The driver's car as the stand-in holds it. */
    private static JsonObject car() {
        return MaintenanceJobSeed.car(VIN);
    }

    private static JsonArray orders() {
        return car().getAsJsonArray("maintenanceOrders");
    }

    /** Logs in, opens My car and turns to its maintenance page; returns the page's list. */
    private ListView maintenancePage() {
        main = logInToMain();
        openMenuEntry(main, 2);
        MyCarFragment myCar = (MyCarFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_page);
        myCar.tabHost.setCurrentTab(1);
        idle();
        TabListFragment tab = (TabListFragment) myCar.tabManager.getFragment(1);
        page = (ListView) tab.getView().findViewById(R.id.inserListView1);
        return page;
    }

    /** Whether My car's maintenance page has its current-appointment row on top. */
    private boolean showsCurrentAppointment() {
        return ((com.evdaren.qorosqloud.ui.adapter.PageItem) page.getAdapter().getItem(0)).getLabelResId() == R.drawable.ico_in_progress;
    }

    private static void clickRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    private ActivityNewAppointment openNewAppointment() {
        clickRow(maintenancePage(), 0);
        ActivityNewAppointment a = follow(main, ActivityNewAppointment.class);
        waitFor(() -> a.dealer != null);
        return a;
    }

    /** Hands the result the child screen set back to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps the row of a form whose value view has the given id (the row is the view's parent). */
    private static void tapRowOf(Activity a, int id) {
        ((View) a.findViewById(id).getParent()).performClick();
        idle();
    }

    /** Picks a date in the date-time picker, then the time slot at the given index; returns the slots. */
    private static String[] pickDateAndSlot(ActivityNewAppointment a, Calendar day, int slot) {
        tapRowOf(a, R.id.date_text);
        DateTimePickerDialog picker = datePicker();
        android.widget.DatePicker dp = (android.widget.DatePicker) picker.findViewById(R.id.datePicker1);
        dp.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> timeSlotDialog() != null);
        AlertDialog times = timeSlotDialog();
        ListView list = times.getListView();
        String[] slots = new String[list.getCount()];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        list.performItemClick(null, slot, slot);
        idle();
        return slots;
    }

    /** The date-time picker now showing. */
    private static DateTimePickerDialog datePicker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DateTimePickerDialog && d.isShowing()) {
                return (DateTimePickerDialog) d;
            }
        }
        throw new AssertionError("no date-time picker shows");
    }

    /** The list of free times, once shown. */
    private static AlertDialog timeSlotDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static long unixTime(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000L;
    }

    private static JsonObject lastOrder() {
        JsonArray o = orders();
        return o.get(o.size() - 1).getAsJsonObject();
    }

    @Test
    public void regularServiceBooksTheChosenSlotAtTheDefaultDealer() {
        int before = orders().size();
        ActivityNewAppointment a = openNewAppointment();
        List<String> shown = visibleTexts(a.findViewById(R.id.contentViewPager));
        assertTrue(shown.toString(), shown.contains("Shanghai Pudong Dealer"));
        assertTrue(shown.toString(), shown.contains("Engine oil change"));

        Calendar day = inDays(2);
        String[] slots = pickDateAndSlot(a, day, 1);
        assertEquals("10:30", slots[1]);
        ((EditText) a.findViewById(R.id.remark_edit_text)).setText("Rattle at the back");
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(a::isFinishing);

        assertEquals("Appointment submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("new_appointment", false));
        assertEquals(before + 1, orders().size());
        JsonObject order = lastOrder();
        assertEquals("D001", order.get("dealerNo").getAsString());
        assertEquals(unixTime(day, "10:30"), order.get("reserveTime").getAsLong());
        assertEquals("Rattle at the back", order.get("name").getAsString());

        // back on My car, the maintenance page shows the new appointment on top
        returnResult(main, a);
        waitFor(this::showsCurrentAppointment);
        assertTrue(visibleTexts(page.getAdapter().getView(0, null, page)).contains("Appointment submitted"));
    }

    @Test
    public void acuteIssueSendsTheCheckedSymptomsAndRemark() {
        ActivityNewAppointment a = openNewAppointment();
        a.findViewById(R.id.textView_acute_issue).performClick();
        idle();
        View acute = a.pagerAdapter.getFragments()[1].getView();
        Calendar day = inDays(3);
        pickDateAndSlot(a, day, 0);

        ((View) acute.findViewById(R.id.service_name).getParent()).performClick();
        ActivitySymptomCheck check = follow(a, ActivitySymptomCheck.class);
        ((View) check.findViewById(R.id.iv_check_warning).getParent()).performClick();
        ((View) check.findViewById(R.id.iv_check_leak).getParent()).performClick();
        check.findViewById(R.id.back_btn).performClick();
        returnResult(a, check);
        assertEquals("Warning light,Leaks",
                ((android.widget.TextView) acute.findViewById(R.id.service_name)).getText().toString());

        ((View) acute.findViewById(R.id.ImageView_include_switch).getParent()).performClick(); // with a regular service
        ((EditText) acute.findViewById(R.id.remark_edit)).setText("Dripping under the engine");
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(a::isFinishing);

        JsonObject order = lastOrder();
        assertEquals(unixTime(day, "09:00"), order.get("reserveTime").getAsLong());
        assertEquals("Dripping under the engine", order.get("name").getAsString());
        assertEquals("[\"regular service\",\"warning\",\"leak\"]", order.get("jobs").toString());
    }

    @Test
    public void submitNamesTheFirstMissingFieldAndSendsNothing() {
        car().remove("dealerNo"); // a car with no default dealer: the form starts with none
        int before = orders().size();
        clickRow(maintenancePage(), 0);
        ActivityNewAppointment a = follow(main, ActivityNewAppointment.class);
        a.findViewById(R.id.textView_acute_issue).performClick();
        idle();

        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("No time set", ShadowToast.getTextOfLatestToast());

        // a day already past is refused by the picker
        tapRowOf(a, R.id.date_text);
        DateTimePickerDialog picker = datePicker();
        Calendar yesterday = inDays(-1);
        ((android.widget.DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.ok_btn).performClick();
        idle();
        assertEquals("Please choose a valid maintenance time.", ShadowToast.getTextOfLatestToast());
        assertEquals("", a.date);
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("No time set", ShadowToast.getTextOfLatestToast());

        car().addProperty("dealerNo", "D003"); // the slots are the car's dealer's
        pickDateAndSlot(a, inDays(1), 0);
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("No symptom set", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.textView_regular_service).performClick();
        idle();
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("No dealer set", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(before, orders().size());
    }

    /** The dealer chooser's list page: its list view. */
    private static ListView dealerList(ActivityChooseDealers c) {
        return (ListView) c.findViewById(R.id.inSerPagerView1).findViewById(R.id.inSerListView1);
    }

    @Test
    public void chosenDealerFromTheListAndTheMapGoesIntoTheAppointment() {
        ActivityNewAppointment a = openNewAppointment();
        tapRowOf(a, R.id.dealer_name);
        ActivityChooseDealers c = follow(a, ActivityChooseDealers.class);
        waitFor(() -> c.dealerData != null);
        ListView list = dealerList(c);
        assertEquals(3, list.getAdapter().getCount());
        List<String> first = visibleTexts(list.getAdapter().getView(0, null, list));
        assertTrue(first.toString(), first.contains("Shanghai Pudong Dealer") && first.contains("021-50000001"));

        // call the dealer from its row
        list.getAdapter().getView(2, null, list).findViewById(R.id.dearler_phone_text).performClick();
        Intent dial = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-50000003", dial.getDataString());

        // check the second dealer, then turn to the map: its card shows the same dealer
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout).performClick();
        c.findViewById(R.id.view_choose_btn).performClick();
        idle();
        View mapPage = c.findViewById(R.id.sliding_layout);
        android.widget.TextView phone = (android.widget.TextView) mapPage.findViewById(R.id.phone_num_text);
        assertEquals("021-50000002", phone.getText().toString());
        // the arrow turns to the next dealer's card; tapping the card checks it; its number is called
        mapPage.findViewById(R.id.right_btn).performClick();
        idle();
        assertEquals("021-50000003", phone.getText().toString());
        assertEquals(View.INVISIBLE, mapPage.findViewById(R.id.right_btn).getVisibility());
        android.view.ViewGroup cards = (android.view.ViewGroup) mapPage.findViewById(R.id.dearler_map_viewpager);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i).findViewById(R.id.item_layout);
            if (Integer.valueOf(2).equals(card.getTag())) {
                card.performClick();
            }
        }
        phone.performClick();
        assertEquals("tel:021-50000003", shadowOf(c).getNextStartedActivity().getDataString());

        c.findViewById(R.id.done_btn).performClick();
        assertTrue(c.isFinishing());
        returnResult(a, c);
        assertEquals("D003", a.dealer.getDealerNo());
        assertTrue(visibleTexts(a.findViewById(R.id.contentViewPager)).contains("Shanghai Minhang Dealer"));

        pickDateAndSlot(a, inDays(1), 2);
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("D003", lastOrder().get("dealerNo").getAsString());
    }

    @Test
    public void defaultDealerChangedFromTheUserDetailsReachesTheServer() {
        main = logInToMain();
        openMenuEntry(main, 5);
        com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment profile = (com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.main_page);
        com.evdaren.qorosqloud.ui.profile.OwnerListFragment owner =
                (com.evdaren.qorosqloud.ui.profile.OwnerListFragment) profile.tabManager.getFragment(0);
        ListView rows = (ListView) owner.getView().findViewById(R.id.inserListView1);
        // the user row opens the details once the user (and the car's dealer) have loaded
        waitFor(() -> {
            clickRow(rows, 0);
            Intent next = shadowOf(main).peekNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().endsWith(".ActivityUserDetails")) {
                shadowOf(main).getNextStartedActivity();
                next = shadowOf(main).peekNextStartedActivity();
            }
            return next != null;
        });
        com.evdaren.qorosqloud.ui.activitys.settings.ActivityUserDetails details =
                follow(main, com.evdaren.qorosqloud.ui.activitys.settings.ActivityUserDetails.class);
        settle(); // its service rows, inserted at the dealer row's place, are in
        ListView settings = (ListView) details.findViewById(R.id.listView);
        com.evdaren.qorosqloud.ui.friend.SettingListAdapter items = (com.evdaren.qorosqloud.ui.friend.SettingListAdapter) settings.getAdapter();
        int row = items.findPositionById("defualt_dearer");
        items.getView(row, null, settings).findViewById(R.id.item_layout_1).performClick();
        idle();
        ActivityChooseDealers c = follow(details, ActivityChooseDealers.class);
        waitFor(() -> c.dealerData != null);

        ((EditText) c.findViewById(R.id.search_edit)).setText("Minhang");
        waitFor(() -> dealerList(c).getAdapter().getCount() == 1);
        ListView list = dealerList(c);
        assertTrue(visibleTexts(list.getAdapter().getView(0, null, list)).contains("Shanghai Minhang Dealer"));
        // nothing checked yet (the default dealer is not among the found)
        c.findViewById(R.id.done_btn).performClick();
        assertEquals("Choose dealer", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        c.findViewById(R.id.done_btn).performClick();
        returnResult(details, c);
        waitFor(() -> "D003".equals(car().get("dealerNo").getAsString()));
        settle(); // its reply has come back too
        int dealerRow = items.findPositionById("defualt_dearer");
        assertTrue(visibleTexts(items.getView(dealerRow, null, settings)).contains("Shanghai Minhang Dealer"));
    }

    /** Puts an appointment into the stand-in, as the dealer system would hold it. */
    private static JsonObject addOrder(String id, int status, long reserveTime) {
        JsonObject o = new JsonObject();
        o.addProperty("maintenanceIdX", id);
        o.addProperty("dealerNo", "D002");
        o.addProperty("status", status);
        o.addProperty("reserveTime", reserveTime);
        o.addProperty("name", "Brake noise");
        o.addProperty("vatPrice", 0.0);
        orders().add(o);
        return o;
    }

    private ActivityMaintenanceHistory openHistory() {
        maintenancePage();
        int row = 0;
        while (((com.evdaren.qorosqloud.ui.adapter.PageItem) page.getAdapter().getItem(row)).getLabelResId() != R.drawable.ico_booking2) {
            row++;
        }
        clickRow(page, row);
        ActivityMaintenanceHistory h = follow(main, ActivityMaintenanceHistory.class);
        waitFor(() -> h.adapter.getCount() > 0);
        return h;
    }

    @Test
    public void openAppointmentIsCancelledFromTheHistoryDetail() {
        long reserve = unixTime(inDays(5), "13:00");
        JsonObject open = addOrder("M4001", 0, reserve);
        ActivityMaintenanceHistory h = openHistory();
        ListView list = (ListView) h.findViewById(R.id.inSerListView1);
        assertEquals(2, list.getAdapter().getCount());
        // the latest first: the open one, its dealer looked up
        waitFor(() -> visibleTexts(list.getAdapter().getView(0, null, list)).contains("021-50000002"));
        List<String> row = visibleTexts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("Appointment submitted") && row.contains("Shanghai Xuhui Dealer"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        ActivityMaintenanceDetail d = follow(h, ActivityMaintenanceDetail.class);
        waitFor(() -> d.maintenance != null && d.extraInfo != null);
        assertEquals("M4001", ((android.widget.TextView) d.findViewById(R.id.tv_appointment_num)).getText().toString());
        assertEquals("Shanghai Xuhui Dealer", ((android.widget.TextView) d.findViewById(R.id.tv_dealer_name)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.cancel_appointment).getVisibility());

        d.findViewById(R.id.cancel_appointment).performClick();
        waitFor(() -> d.maintenance.getStatus() == 4);
        assertEquals(4, open.get("status").getAsInt());
        assertEquals(View.GONE, d.findViewById(R.id.cancel_appointment).getVisibility());
        assertEquals("Cancelled", ((android.widget.TextView) d.findViewById(R.id.tv_maintenance_status)).getText().toString());

        // back in the history, the list is read again
        d.findViewById(R.id.back_btn).performClick();
        returnResult(h, d);
        waitFor(() -> h.adapter.getCount() == 2 && visibleTexts(list.getAdapter().getView(0, null, list)).contains("Cancelled"));
        assertTrue(shadowOf(h).getResultIntent().getBooleanExtra("new_appointment", false));
    }

    @Test
    public void historyLoadsMorePagesWithoutRepeatingOrders() {
        for (int i = 0; i < 11; i++) {
            addOrder("M50" + i, 5, 1700000000L + i * 86400L);
        }
        ActivityMaintenanceHistory h = openHistory();
        assertEquals(10, h.adapter.getCount());
        h.findViewById(R.id.load_more_layout).performClick();
        waitFor(() -> h.adapter.getCount() > 10);
        assertEquals(12, h.adapter.getCount());
    }

    @Test
    public void submitRefusedByTheServerShowsItsReasonAndKeepsTheForm() {
        int before = orders().size();
        ActivityNewAppointment a = openNewAppointment();
        pickDateAndSlot(a, inDays(1), 0);
        // the dealer closes meanwhile
        MaintenanceJobSeed.dealers().remove(0);
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "no such dealer".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(before, orders().size());
    }

    @Test
    public void openAppointmentShowsOnMyCarAndOpensItsDetail() {
        addOrder("M4003", 1, unixTime(inDays(2), "14:30"));
        maintenancePage();
        waitFor(this::showsCurrentAppointment);
        List<String> row = visibleTexts(page.getAdapter().getView(0, null, page));
        assertTrue(row.toString(), row.contains("Accepted by the dealer"));
        clickRow(page, 0);
        ActivityMaintenanceDetail d = follow(main, ActivityMaintenanceDetail.class);
        waitFor(() -> d.maintenance != null);
        assertEquals("M4003", ((android.widget.TextView) d.findViewById(R.id.tv_appointment_num)).getText().toString());
        assertEquals("Accepted by the dealer", ((android.widget.TextView) d.findViewById(R.id.service_status)).getText().toString());
    }
}
