/*
 * Checks the date chosen in the appointment date dialog. If it is not in the past, stores it as
 * the activity's date string and asks for that day's availability.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.dialog.DateTimeListener;

import java.util.Calendar;

class DatePickedListener implements DateTimeListener {
    final ActivityNewAppointment activity;

    DatePickedListener(ActivityNewAppointment activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeSet(int selectedYear, int selectedMonth, int selectedDay, int selectedHour, int selectedMinute) {
        // Only year, month and day are replaced, so hour, minute and seconds stay at the current
        // time; the dialog's hour and minute are ignored here.
        Calendar instance = Calendar.getInstance();
        instance.set(selectedYear, selectedMonth, selectedDay);
        // An earlier date gets a toast and leaves date unchanged.
        if (instance.compareTo(Calendar.getInstance()) == -1) {
            Toast.makeText(this.activity, R.string.maintenance_time_not_currect, Toast.LENGTH_LONG).show();
            return;
        }
        // Calendar months are zero-based, so selectedMonth 0 is written as 1. No zero padding is
        // added, giving strings like year-1-5, which TimeSlotPickedListener later joins with a
        // slot and parses.
        this.activity.date = new StringBuilder(String.valueOf(selectedYear)).append("-").append(selectedMonth + 1).append("-").append(selectedDay).toString();
        this.activity.requestAvailability();
    }
}
