/*
 * Dashboard tile tracking how much is left of a mileage limit and of a time limit counted in years
 * from the invoice date, and showing whichever is closer to running out. onData takes the limit
 * and deadline from the vehicle info and works out both remaining percentages. onItem later
 * refreshes only the mileage side from the odometer and reuses the time figures from the last
 * onData. setTargetMileage subtracts currentMileage, so remainingKm comes out right whichever
 * callback arrives first. Once the tighter limit is used up, the bar is hidden and an expiry
 * message replaces the remaining-distance text.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;
import com.evdaren.qorosqloud.ui.views.AnimationProgressbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LSVRemain3RInfo extends LSView implements DataCallback, ItemCallback {

    /**
     * Limit taken from the vehicle info; while it is 0, onItem only records the odometer value.
     */
    private int targetMileage;
    private int currentMileage;
    /**
     * targetMileage minus currentMileage; it turns negative once the limit is passed.
     */
    private int remainingKm;
    /**
     * Set by setDeadline; it is negative after the deadline and is the numerator of timePercent.
     */
    private long remainingMillis;
    private long periodMillis;
    private float mileagePercent;
    private float timePercent;
    private int remainMonths;
    private int remainDays;

    private AnimationProgressbar progressBar;
    private TextView infoText;

    public LSVRemain3RInfo(Context context) {
        super(context);
        initView();
    }

    public LSVRemain3RInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LSVRemain3RInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (ScreenUtils.isSmallScreen()) {
            View.inflate(getContext(), R.layout.landing_subview_3r_small_text, this);
        } else {
            View.inflate(getContext(), R.layout.landing_subview_3r, this);
        }
        infoText = (TextView) findViewById(R.id.textView_info);
        progressBar = (AnimationProgressbar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
    }

    // Splits the remaining time into whole months and days, counted from the start of this month
    private void calcRemainDate() {
        // Midnight on the 1st of the current month is the base, and the remaining time, cut to
        // whole minutes, is added to it. E.g. 45 days left from 1 March lands on 15 April, so
        // remainDays = 15 - 1 = 14 and remainMonths = 1.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.DATE, 1);
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        // Unmoved copy of the base, used below for the year and month difference.
        Calendar tempResult = Calendar.getInstance();
        tempResult.setTimeInMillis(result.getTimeInMillis());
        result.add(Calendar.MINUTE, (int) ((remainingMillis / 60) / 1000));
        remainDays = result.get(Calendar.DATE) - 1;
        remainMonths = (result.get(Calendar.YEAR) - tempResult.get(Calendar.YEAR)) * 12 + (result.get(Calendar.MONTH) - tempResult.get(Calendar.MONTH));
    }

    @Override
    public int unchanged(int fixStatusImageId) {
        return fixStatusImageId;
    }

    public void setDeadline(long invoiceDate, int time) {
        // invoiceDate is in seconds. Calendar.add moves by calendar years, so a 3-year period from
        // 10 May ends on 10 May.
        long startTime = invoiceDate * 1000;
        Calendar deadline = Calendar.getInstance();
        deadline.setTimeInMillis(startTime);
        deadline.add(Calendar.YEAR, time);
        remainingMillis = deadline.getTimeInMillis() - System.currentTimeMillis();
        periodMillis = deadline.getTimeInMillis() - startTime;
    }

    @Override
    public void onData(VehicleInfoResponse response) {
        if (response != null) {
            setTargetMileage(response.getThreeRMileage());
            setDeadline(response.getInvoiceDate(), response.getThreeRTime());
            // Only a deadline still ahead is split into months and days; otherwise remainMonths
            // and remainDays keep their earlier values.
            if (remainingMillis > 0) {
                calcRemainDate();
            }
            // E.g. a 100000 km limit with 30000 km driven leaves 70 %, while 14 of 36 months left
            // is about 38.9 %. The smaller value, here time, decides what is shown.
            mileagePercent = remainingKm * 100f / response.getThreeRMileage();
            timePercent = remainingMillis * 100f / periodMillis;
            // The bar shows the used share of the tighter limit: 100 - (int) 38.9 = 62 in the
            // example above.
            if (mileagePercent < timePercent) {
                if (mileagePercent <= 0) {
                    progressBar.setVisibility(View.GONE);
                    infoText.setText(String.format(getContext().getString(R.string.landing_vehicle_mileage_end), Math.abs(remainingKm)));
                    return;
                } else {
                    progressBar.setProgress(100 - (int) mileagePercent);
                }
            } else {
                if (timePercent <= 0) {
                    progressBar.setVisibility(View.GONE);
                    SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.date_y_m_d));
                    Calendar calendar = Calendar.getInstance();
                    // One millisecond before the deadline, so the date shown is the last moment
                    // inside the period; a period starting at local midnight thus ends on the day
                    // before the anniversary.
                    calendar.setTimeInMillis(response.getInvoiceDate() * 1000 - 1);
                    calendar.add(Calendar.YEAR, response.getThreeRTime());
                    infoText.setText(String.format(getContext().getString(R.string.landing_vehicle_time_end), sdf.format(calendar.getTime())));
                    return;
                } else {
                    progressBar.setProgress(100 - (int) timePercent);
                }
            }

            // Less than a full day left still reads as one day, never as zero months and zero
            // days.
            if (remainMonths == 0 && remainDays == 0) {
                remainDays = 1;
            }
            infoText.setText(String.format(getContext().getString(R.string.landing_remain_info), remainingKm, remainMonths, remainDays));
        }
    }

    @Override
    public void onItem(VehicleStatus status) {
        if (status != null) {
            this.currentMileage = status.getMileage();
            // Without a target from onData there is nothing to compare against, so only the
            // odometer value is kept.
            if (targetMileage != 0) {
                // Recomputes remainingKm with the new odometer value; timePercent, remainMonths
                // and remainDays still come from the last onData.
                setTargetMileage(targetMileage);
                mileagePercent = remainingKm * 100f / targetMileage;
                if (mileagePercent < timePercent) {
                    if (mileagePercent <= 0) {
                        progressBar.setVisibility(View.GONE);
                        infoText.setText(String.format(getContext().getString(R.string.landing_vehicle_mileage_end), Math.abs(remainingKm)));
                        return;
                    } else {
                        progressBar.setProgress(100 - (int) mileagePercent);
                    }
                } else {
                    // When time is the tighter limit, the bar keeps the time-based value onData
                    // set, and an expired time limit leaves the earlier expiry text in place.
                    if (timePercent <= 0) {
                        return;
                    }
                }
                if (remainMonths == 0 && remainDays == 0) {
                    remainDays = 1;
                }
                infoText.setText(String.format(getContext().getString(R.string.landing_remain_info), remainingKm, remainMonths, remainDays));
            }
        }
    }

    public void setTargetMileage(int targetMileage) {
        this.targetMileage = targetMileage;
        remainingKm = this.targetMileage - this.currentMileage;
    }
}
