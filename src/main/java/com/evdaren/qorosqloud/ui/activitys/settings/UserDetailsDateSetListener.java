/*
 * Turns a picked birthday into Unix seconds and sends it as the update for fieldKeys[1].
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.widget.DatePicker;

import java.util.Calendar;

class UserDetailsDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
    final ActivityUserDetails userDetails;

    UserDetailsDateSetListener(ActivityUserDetails details) {
        userDetails = details;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Starting from epoch means the hour, minute and second read back below are those of the
        // epoch in the default time zone, for example all zero under UTC. MILLISECOND stays 0
        // because set does not touch it.
        calendar.setTimeInMillis(0L);
        calendar.set(year, month, day, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        // Dividing by 1000 gives whole seconds. The month arrives zero-based from the picker, and
        // Calendar.set expects the same.
        userDetails.createUserInfoUpdate(userDetails.fieldKeys[1], String.valueOf(calendar.getTimeInMillis() / 1000L)).send();
    }
}
