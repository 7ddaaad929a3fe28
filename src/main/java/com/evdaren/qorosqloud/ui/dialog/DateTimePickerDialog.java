/*
 * A dialog with a date picker and a 24-hour time picker, plus a title that shows the chosen value
 * formatted by DateUtils. Constructors store the starting date and time and pick a mode: mode 0
 * for date and time, mode 1 for date only. onCreate binds the views, seeds both pickers and
 * registers the dialog as their change listener. Each picker change passes through setDate or
 * setTime into applyDateTime, which updates the fields, a Calendar and the title. The OK button
 * reads the pickers directly, passes the values to DateTimeListener and dismisses; a Bundle
 * carries the picker values across save and restore.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.Calendar;

public class DateTimePickerDialog extends Dialog implements View.OnClickListener, DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {

    /**
     * May be null; confirm then skips the callback, but the OK click still dismisses the dialog.
     */
    private DateTimeListener listener;

    private TextView titleView;

    private DatePicker datePicker;

    private TimePicker timePicker;

    /**
     * Used only to format the title. Seconds and milliseconds stay at the creation time, because
     * applyDateTime sets only year through minute.
     */
    private Calendar calendar;

    private Button okButton;

    // 0: date and time, 1: date only, 2: time only
    private int mode = 0;

    /**
     * Date-and-time constructor; mode keeps its initial value of 0, so both pickers are shown.
     */
    public DateTimePickerDialog(Context context, int theme, DateTimeListener listener, int year, int month, int day,
            int hourOfDay, int minute) {
        super(context, theme);
        this.listener = listener;
        this.year = year;
        this.month = month;
        this.day = day;
        this.minute = minute;
        hour = hourOfDay;
        initCalendar();
    }

    /**
     * Date-only constructor: mode 1 hides the time picker. hour and minute keep their field
     * initial values, and confirm still reports them to the listener.
     */
    public DateTimePickerDialog(Context context, int theme, DateTimeListener listener, int year, int month, int day) {
        super(context, theme);
        this.listener = listener;
        this.year = year;
        this.month = month;
        this.day = day;
        mode = 1;
        initCalendar();
    }

    public DateTimePickerDialog(Context context, DateTimeListener listener, int year, int month, int day, int hourOfDay,
            int minute) {
        this(context, R.style.share_dialog_style, listener, year, month, day, hourOfDay, minute);
    }

    public DateTimePickerDialog(Context context, DateTimeListener listener, int year, int month, int day) {
        this(context, R.style.share_dialog_style, listener, year, month, day);
    }

    /**
     * Must run in every constructor, because applyDateTime writes into calendar without a null
     * check.
     */
    private void initCalendar() {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    /**
     * Field initializers run before the constructor body, so constructor arguments replace these
     * values. Only hour and minute can survive, in the date-only constructor.
     */
    private int year = 2015, month = 3, day = 4;

    private int hour = 16, minute = 57;

    private void setTime(int hourOfDay, int minute) {
        applyDateTime(year, month, day, hourOfDay, minute);
    }

    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        applyDateTime(year, monthOfYear, dayOfMonth, hour, minute);
    }

    /**
     * Single sink for every change: it stores the five values, mirrors them into calendar and
     * redraws the title. It uses titleView, so it may only run after onCreate; onCreate and the
     * picker callbacks all meet that.
     */
    private void applyDateTime(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        this.year = year;
        month = monthOfYear;
        day = dayOfMonth;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        // Fallback flags for any mode other than 0, 1 or 2.
        int flags = DateUtils.FORMAT_SHOW_DATE;
        if (mode == 0) {
            // Mode 0 shows abbreviated weekday and month, the year, and the time in 24-hour form,
            // matching the time picker.
            flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_ABBREV_WEEKDAY
                    | DateUtils.FORMAT_ABBREV_MONTH;
        } else if (mode == 1) {
            flags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;
        } else if (mode == 2) {
            // Mode 2 shows the time alone; none of the constructors shown sets it.
            flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR;
        }

        String dateTimeDisplay = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), flags);
        titleView.setText(dateTimeDisplay);
    }

    /**
     * Reads the pickers rather than the fields, so the reported value is whatever the pickers show
     * at the moment of the click.
     */
    private void confirm() {
        if (listener != null) {
            // Clearing focus lets a pending edit in a picker's input field be applied before its
            // value is read.
            datePicker.clearFocus();
            timePicker.clearFocus();
            listener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            AppLog.logDebug("jewojowejgoij");
        }
    }

    @Override
    public void onClick(View v) {
        // Registered only on okButton, so any click here means confirm and then close.
        confirm();
        this.dismiss();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_date_time_layout);
        titleView = (TextView) findViewById(R.id.date_time_title);
        datePicker = (DatePicker) findViewById(R.id.datePicker1);
        timePicker = (TimePicker) findViewById(R.id.timePicker1);
        okButton = (Button) findViewById(R.id.ok_btn);

        // Hidden pickers still hold values; in mode 1 the time picker keeps the hour and minute
        // seeded below.
        if (mode == 1) {
            timePicker.setVisibility(View.GONE);
        }

        if (mode == 2) {
            datePicker.setVisibility(View.GONE);
        }

        timePicker.setIs24HourView(true);

        // Seeds the date picker and registers this dialog for onDateChanged in one call;
        // monthOfYear is zero-based, as in Calendar.
        datePicker.init(year, month, day, this);

        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        // Registered after the seeding calls above, so those calls do not fire onTimeChanged.
        timePicker.setOnTimeChangedListener(this);
        // No callback has fired yet, so the title is drawn once explicitly here.
        applyDateTime(year, month, day, hour, minute);

        okButton.setOnClickListener(this);

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Re-seeds the picker with the reported date and keeps this dialog as its listener, then
        // updates the fields and the title.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        setDate(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Keys match onSaveInstanceState; Bundle.getInt gives 0 for any key that is absent.
        year = savedInstanceState.getInt("year");
        month = savedInstanceState.getInt("month");
        day = savedInstanceState.getInt("day");
        datePicker.init(year, month, day, this);

        hour = savedInstanceState.getInt("hour");
        minute = savedInstanceState.getInt("minute");
        boolean is24Hour = savedInstanceState.getBoolean("is24hour");
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setIs24HourView(is24Hour);

    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle savedInstanceState = super.onSaveInstanceState();
        // Saves the pickers' current values, not the fields, so a restore reproduces what was on
        // screen.
        savedInstanceState.putInt("year", datePicker.getYear());
        savedInstanceState.putInt("month", datePicker.getMonth());
        savedInstanceState.putInt("day", datePicker.getDayOfMonth());

        savedInstanceState.putInt("hour", timePicker.getCurrentHour());
        savedInstanceState.putInt("minute", timePicker.getCurrentMinute());
        savedInstanceState.putBoolean("is24hour", timePicker.is24HourView());

        return savedInstanceState;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Keeps the stored date and replaces only the hour and minute.
        setTime(hourOfDay, minute);
    }

    @Override
    public void show() {
        super.show();
    }
}
