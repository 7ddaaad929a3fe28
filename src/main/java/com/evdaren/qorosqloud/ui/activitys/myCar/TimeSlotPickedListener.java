/*
 * Accepts a time slot chosen from a dialog of the day's available slots. The slot is joined to the
 * activity's date and parsed as yyyy-MM-dd HH:mm, and a slot earlier than now is rejected.
 * Otherwise the slot becomes activity.time, the labels show date and time together, and the dialog
 * closes.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class TimeSlotPickedListener implements DialogInterface.OnClickListener {
    final ActivityNewAppointment activity;
    /**
     * This is indexed by which, the position the dialog reports for the tapped item, so it must be
     * the array the dialog's list was built from.
     */
    private final String[] timeSlots;

    TimeSlotPickedListener(ActivityNewAppointment activity, String[] strArr) {
        this.activity = activity;
        this.timeSlots = strArr;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        Date selectedDate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // SimpleDateFormat's number parsing accepts the unpadded month and day that
            // DatePickedListener writes, for example year-3-7 09:30.
            selectedDate = format.parse(this.activity.date + " " + timeSlots[which]);
            Calendar instance = Calendar.getInstance();
            instance.setTime(selectedDate);
            // A past slot clears date, so a new date must be picked. The return leaves
            // the dialog open.
            if (instance.compareTo(Calendar.getInstance()) == -1) {
                Toast.makeText(this.activity, R.string.maintenance_time_not_currect, Toast.LENGTH_LONG).show();
                this.activity.date = null;
                return;
            }
        } catch (ParseException e) {
            // If the text can't be parsed, the stack trace is printed, and the slot is still
            // stored and the dialog closed.
            e.printStackTrace();
        }
        this.activity.time = this.timeSlots[which];
        this.activity.updateSlotLabels(this.activity.date + " " + this.activity.time);
        dialog.dismiss();
    }
}
