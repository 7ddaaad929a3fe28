/*
 * Tracks how much of a mileage allowance and of a time period remain, and shows whichever is
 * smaller on a progress bar and in the remain text. setMileage and setTimeRange fill the
 * percentages, and show builds the bar from them on its first call. updateRemainText renders the
 * months and days left. updateHint, which needs the remainText assigned by updateRemainText,
 * switches to an overdue message.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.views.AnimationProgressbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CarMonitorTemainTimeMileage extends LinearLayout {


    private long endMillis;
    private int remainingValue;
    private float remainingPercent;
    private float remainingTimePercent;
    private AnimationProgressbar progressBar;
    private TextView remainText;
    private int currentValue;
    private int totalValue;
    private long remainMillis;
    private long totalMillis;

    public CarMonitorTemainTimeMileage(Context context) {
        super(context);
        init();
    }

    public CarMonitorTemainTimeMileage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarMonitorTemainTimeMileage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Shows the used share of the tighter limit: 20% mileage left and 35% time left give 100 - 20
     * = 80.
     */
    private void initProgressBar() {
        progressBar = (AnimationProgressbar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        if (remainingPercent > remainingTimePercent) {
            progressBar.setProgress(100 - (int) remainingTimePercent);
        } else {
            progressBar.setProgress(100 - (int) remainingPercent);
        }
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * The progress value is computed only on the first call; later calls just make the bar
     * visible.
     */
    public void show() {
        if (progressBar == null) {
            initProgressBar();
        } else {
            progressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * remainingPercent = remaining * 100 / total: a total of 5000 and a current of 4000 leave
     * 1000, or 20%. A total of 0 leaves the previous percentage unchanged.
     */
    public void setMileage(int value, int total) {
        currentValue = value;
        totalValue = total;
        remainingValue = totalValue - currentValue;
        if (totalValue != 0) {
            remainingPercent = (float) remainingValue * (float) 100 / (float) totalValue;
        }
    }

    /**
     * time is in seconds, and the period ends year years after it. remainingTimePercent is the
     * share of that period still ahead of now, and becomes negative once the end has passed.
     */
    public void setTimeRange(long time, int year) {
        long timeInMillis = time * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.add(Calendar.YEAR, year);
        remainMillis = calendar.getTimeInMillis() - System.currentTimeMillis();
        totalMillis = calendar.getTimeInMillis() - timeInMillis;
        endMillis = calendar.getTimeInMillis();
        remainingTimePercent = (float) remainMillis * (float) 100 / (float) totalMillis;
    }


    public void hide() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Acts only on an exhausted limit. If time is the tighter limit and its percent is at most 0,
     * str2 gets the end date. Otherwise, if the mileage percent is at most 0, str1 gets the
     * overrun distance. Either way tv_date_next is hidden.
     */
    public void updateHint(int str1, int str2) {
        if (remainingPercent > remainingTimePercent) {
            if (remainingTimePercent <= 0) {
                SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.date_y_m_d));
                Calendar calendar = Calendar.getInstance();
                // One millisecond before the end gives the last moment still inside the period.
                calendar.setTimeInMillis(endMillis - 1);
                remainText.setText(Html.fromHtml(String.format(getContext().getString(str2), sdf.format(calendar.getTime()))));
                (findViewById(R.id.tv_date_next)).setVisibility(GONE);
            }
        } else {
            if (remainingPercent <= 0) {
                remainText.setText(Html.fromHtml(String.format(getContext().getString(str1), Math.abs(remainingValue))));
                (findViewById(R.id.tv_date_next)).setVisibility(GONE);
            }
        }
    }

    /**
     * Renders remainMillis as months and days by adding it, in minutes, to 00:00 on the first of
     * the current month and reading the calendar difference. Starting on 1 March, 45 days lands on
     * 15 April, giving 1 month and 14 days. Nothing changes when no time remains.
     */
    public void updateRemainText() {
        remainText = (TextView) findViewById(R.id.tv_remain);
        if (remainMillis > 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(cal.getTimeInMillis());
            cal.add(Calendar.MINUTE, (int) (remainMillis / 60 / 1000));
            int month = cal.get(Calendar.YEAR) - start.get(Calendar.YEAR);
            month *= 12;
            month += cal.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE) - 1;
            // Less than a day left still shows 1 day rather than 0 months and 0 days.
            if (month == 0 && day == 0) day = 1;
            remainText.setText(Html.fromHtml(String.format(getContext().getString(R.string.mile_time_remain), month, day, remainingValue)));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


}
