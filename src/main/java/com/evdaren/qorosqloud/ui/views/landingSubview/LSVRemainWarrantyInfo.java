/*
 * Dashboard tile for the warranty, comparing the share of warranty mileage left with the share of
 * warranty years left since the invoice date and showing whichever is smaller. onData loads both
 * limits and draws the tile. onItem feeds in new odometer readings and redraws only the mileage
 * side, relying on timePercent and the month/day split from the last onData. When either share
 * reaches zero, the bar disappears and a mileage-over or warranty-ended message is shown instead.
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

public class LSVRemainWarrantyInfo extends LSView implements DataCallback, ItemCallback {

    /**
     * Warranty mileage limit; it is 0 until onData supplies it, which keeps onItem from computing
     * a percentage.
     */
    private int targetMileage;
    private int currentMileage;
    /**
     * May go negative; the over-limit message shows its absolute value.
     */
    private int remainingKm;
    private float mileagePercent;
    private long remainingMillis;
    private long periodMillis;

    /**
     * Remaining share of the warranty period, computed in onData and reused by onItem.
     */
    private float timePercent;
    private int remainMonths;
    private int remainDays;

    private AnimationProgressbar progressBar;
    private TextView infoText;

    public LSVRemainWarrantyInfo(Context context) {
        super(context);
        initView();
    }

    public LSVRemainWarrantyInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LSVRemainWarrantyInfo(Context context, AttributeSet attrs,
                                 int defStyle) {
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
        // Adds the remaining minutes to midnight on the 1st of this month and reads the date
        // reached. E.g. 10 days left from 1 June reaches 11 June, giving remainDays = 10 and
        // remainMonths = 0; hours and minutes left over are dropped.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.DATE, 1);
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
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
        // periodMillis is the full warranty length and the denominator of timePercent, while
        // remainingMillis is measured from the current clock.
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
    		setTargetMileage(response.getWarrantMileage());
    		setDeadline(response.getInvoiceDate(), response.getWarrantTime());
    		// The split is refreshed only while the warranty period is still running.
    		if (remainingMillis > 0) {
    			calcRemainDate();
    		}
    		// E.g. 20000 km left of a 100000 km warranty is 20 %; with 50 % of the time left,
    		// mileage is the tighter limit and the bar shows 100 - 20 = 80.
    		mileagePercent = (float) remainingKm * 100f / (float) response.getWarrantMileage();
    		timePercent = (float) remainingMillis * 100f / (float) periodMillis;
    		if (mileagePercent < timePercent) {
    			if (mileagePercent <= 0) {
    				progressBar.setVisibility(View.GONE);
    				infoText.setText(String.format(getContext().getString(R.string.landing_warranty_mileage_end), Math.abs(remainingKm)));
    				return;
    			} else {
    				progressBar.setProgress(100 - (int) mileagePercent);
    			}
    		} else {
    			if (timePercent <= 0) {
    				progressBar.setVisibility(View.GONE);

    	            SimpleDateFormat sdf = new SimpleDateFormat(getContext()
    						.getString(R.string.date_y_m_d));
					Calendar calendar = Calendar.getInstance();
					// Subtracting one millisecond makes the shown end date the last day still
					// covered, not the first day after.
					calendar.setTimeInMillis(response.getInvoiceDate() * 1000 - 1);
					calendar.add(Calendar.YEAR, response.getWarrantTime());
					infoText.setText(String.format(getContext().getString(R.string.landing_warranty_time_end), sdf.format(calendar.getTime())));
    				return;
    			} else {
    				progressBar.setProgress(100 - (int) timePercent);
    			}
    		}
    		
    		// A remainder under one day is shown as one day rather than nothing.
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
    		// Before onData has supplied a limit, only the odometer value is stored, and
    		// setTargetMileage uses it later.
    		if (this.targetMileage != 0) {
	    		setTargetMileage(targetMileage);
	    		mileagePercent = (float) remainingKm * 100f / (float) targetMileage;
	    		// The mileage share is compared with the time share from the last onData; only the
	    		// mileage side of the bar is redrawn here.
	    		if (mileagePercent < timePercent) {
	    			if (mileagePercent <= 0) {
	    				progressBar.setVisibility(View.GONE);
	    				infoText.setText(String.format(getContext().getString(R.string.landing_warranty_mileage_end), Math.abs(remainingKm)));
	    				return;
	    			} else {
	    				progressBar.setProgress(100 - (int) mileagePercent);
	    			}
	    		} else {
	    			// With time as the tighter and already expired limit, the text onData set
	    			// stays as it is.
	    			if (timePercent <= 0) {
	    				return;
	    			}
	    		}
	    		
	    		if (remainMonths == 0 && remainDays == 0) {
	    			remainDays = 1;
	    		}
	    		// getString with arguments formats the same way as the String.format call in
	    		// onData.
	    		infoText.setText(getContext().getString(R.string.landing_remain_info, remainingKm, remainMonths, remainDays));
    		}
    	}
    }
    
    /**
     * Called by onData with a new limit and by onItem with the stored one, so remainingKm always
     * reflects the latest odometer value. E.g. a 20000 km limit with 21500 km driven gives -1500,
     * shown as 1500 in the over-limit message.
     */
    public void setTargetMileage(int targetMileage) {
    	this.targetMileage = targetMileage;
        remainingKm = this.targetMileage - this.currentMileage;
    }
}
