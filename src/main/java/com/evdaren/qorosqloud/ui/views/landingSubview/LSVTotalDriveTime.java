/*
 * Dashboard tile showing total driving time as years/months/days, months/days/hours or
 * days/hours/minutes, depending on its size. setDriveTime turns the seconds from the report into
 * calendar fields and picks the largest unit that is nonzero. openDetailList only logs a tracking
 * event.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.callback.NodeMarker;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;

import java.util.Calendar;
import java.util.TimeZone;

public class LSVTotalDriveTime extends LSView implements NodeMarker {

	private TextView timeText;
	
	private DrivingReportResponse2 driveSummary;
	
	public LSVTotalDriveTime(Context context) {
		super(context);
		initView();
	}

	public LSVTotalDriveTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LSVTotalDriveTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.landing_subview_total_drive_time, this);
        timeText = (TextView) findViewById(R.id.textView_time);
        // Zero placeholders in the days format until setDriveTime runs.
        timeText.setText(String.format(getContext().getString(R.string.drive_time_day_1), 0, 0, 0));
	}

	@Override
	public int unchanged(int fixStatusImageId) {
		return fixStatusImageId;
	}

	/**
	 * Only records the tracking event; no screen is opened.
	 */
	@Override
	public void openDetailList(Fragment parent) {
		EventTracker.trackEvent(getContext(), "View Total Driving time at mobile dash board");
	}
	
	public void setDriveTime(DrivingReportResponse2 response) {
		if (response != null) {
			this.driveSummary = response;
			long driveTime = response.getTotalDrivingTime();
			
			// Treats the driving seconds as an offset from the epoch to split them into years, months, days
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// GMT keeps any local offset out of the hour and day fields.
			calendar.setTimeInMillis(driveTime * 1000);
			
			// E.g. 90061 s is 2 Jan 1970 01:01:01 GMT, giving year 0, month 0, day 1, hour 1,
			// minute 1. MONTH is zero-based and so already counts whole months, but the months
			// follow 1970's lengths: 40 days gives month 1, day 9.
			int year = calendar.get(Calendar.YEAR) - 1970;
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			
			// Years take precedence, then months, then days. Each format shows its unit and the
			// next two smaller ones.
			if (year != 0) {
				timeText.setText(String.format(getContext().getString(R.string.drive_time_year), year, month, day));
			} else {
				if (month != 0) {
					timeText.setText(String.format(getContext().getString(R.string.drive_time_month), month, day, hour));
				} else {
					timeText.setText(String.format(getContext().getString(R.string.drive_time_day), day, hour, minute));
				}
			}
		}
	}

}
