/*
 * Callback that receives the date and time confirmed in DateTimePickerDialog.
 */
package com.evdaren.qorosqloud.ui.dialog;

public interface DateTimeListener {
    public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
}
