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

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

import carcloud.CarCloudServer;

/** The maintenance jobs of My car: booking an appointment, its dealer, the history and the detail. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest extends AppRun {

    private static final String VIN = "LQC1A2B3C4D000001";

    private ActivityMain main;

    /** The driver's car as the stand-in holds it. */
    private static JsonObject car() {
        try {
            Field f = CarCloudServer.class.getDeclaredField("state");
            f.setAccessible(true);
            Object state = f.get(CarCloudServer.get());
            Method m = state.getClass().getDeclaredMethod("car", String.class);
            m.setAccessible(true);
            return (JsonObject) m.invoke(state, VIN);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        return (ListView) tab.getView().findViewById(R.id.inserListView1);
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
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        android.widget.DatePicker dp = (android.widget.DatePicker) picker.findViewById(R.id.datePicker1);
        dp.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = times.getListView();
        String[] slots = new String[list.getCount()];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        list.performItemClick(null, slot, slot);
        idle();
        return slots;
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

        ((EditText) acute.findViewById(R.id.remark_edit)).setText("Dripping under the engine");
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(a::isFinishing);

        JsonObject order = lastOrder();
        assertEquals(unixTime(day, "09:00"), order.get("reserveTime").getAsLong());
        assertEquals("Dripping under the engine", order.get("name").getAsString());
        assertEquals("[\"warning\",\"leak\"]", order.get("jobs").toString());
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
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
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
        assertEquals("021-50000002", ((android.widget.TextView) mapPage.findViewById(R.id.phone_num_text)).getText().toString());
        mapPage.findViewById(R.id.phone_num_text).performClick();
        assertEquals("tel:021-50000002", shadowOf(c).getNextStartedActivity().getDataString());

        c.findViewById(R.id.done_btn).performClick();
        assertTrue(c.isFinishing());
        returnResult(a, c);
        assertEquals("D002", a.dealer.getDealerNo());
        assertTrue(visibleTexts(a.findViewById(R.id.contentViewPager)).contains("Shanghai Xuhui Dealer"));

        pickDateAndSlot(a, inDays(1), 2);
        a.findViewById(R.id.submit_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("D002", lastOrder().get("dealerNo").getAsString());
    }
}
