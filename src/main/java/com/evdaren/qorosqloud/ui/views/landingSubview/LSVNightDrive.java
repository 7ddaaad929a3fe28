/*
 * Shows the share of driving done at night on a landing card, as a summary text, total kilometres
 * and a progress bar. initView shows zeros until setSummary receives a DrivingReportResponse2,
 * which it stores and turns into an integer percentage. Only after a summary has been set does
 * openDetailList act. It then records a tracking event and opens the safe-driving summary screen
 * with night, tired, peak-time and total mileage as extras.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;
import com.evdaren.qorosqloud.response.callback.NodeMarker;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivitySafeSummaryDetail;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;
import com.evdaren.qorosqloud.ui.views.achievement.SafeDriveProgressbar;

public class LSVNightDrive extends LSView implements NodeMarker {

	private TextView summaryView;
	private TextView kmView;
	private SafeDriveProgressbar progressBar;

	private DrivingReportResponse2 summary;

	public LSVNightDrive(Context context) {
		super(context);
		initView();
	}

	public LSVNightDrive(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LSVNightDrive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		if (ScreenUtils.isSmallScreen()) {
			inflate(getContext(), R.layout.landing_subview_safe_summary_small_text, this);
		} else {
			inflate(getContext(), R.layout.landing_subview_safe_summary, this);
		}

		summaryView = (TextView) findViewById(R.id.tv_summary);
		kmView = (TextView) findViewById(R.id.tv_total_km);
		progressBar = (SafeDriveProgressbar) findViewById(R.id.progressBar);

		// landing_summary_drive takes two integers, the percent and the night mileage, and km_int
		// takes one; both start at 0 here.
		summaryView.setText(String.format(this.getContext().getString(R.string.landing_summary_drive), 0, 0));
		kmView.setText(String.format(this.getContext().getString(R.string.km_int), 0));
	}

	@Override
	public int unchanged(int residual) {
		return residual;
	}

	@Override
	public void openDetailList(Fragment fragment) {
		if (summary != null) {
			EventTracker.trackEvent(getContext(), "View Night driving at mobile dash board");
			Intent it = new Intent(this.getContext(), ActivitySafeSummaryDetail.class);
			// summary_select is always sent as 0 from this card.
			it.putExtra("summary_select", 0);
			it.putExtra("night", summary.getNightDrivingMileage());
			it.putExtra("tired", summary.getTireDrivingMileage());
			it.putExtra("rushtime", summary.getPeakTimeDrivingMileage());
			it.putExtra("total_drive", summary.getTotalDrivingMileage());
			fragment.startActivity(it);
		}
	}

	public void setSummary(DrivingReportResponse2 data) {
		if (data != null) {
			summary = data;
			// The percent below uses integer division and truncates, e.g. night 37 of total 120
			// gives 3700 / 120 = 30.
			int total = data.getTotalDrivingMileage();
			// no mileage yet: show 0% instead of dividing by zero
			int percent = total == 0 ? 0 : data.getNightDrivingMileage() * 100 / total;
			summaryView.setText(String.format(this.getContext().getString(R.string.landing_summary_drive), percent,
					data.getNightDrivingMileage()));
			kmView.setText(String.format(this.getContext().getString(R.string.km_int), data.getTotalDrivingMileage()));
			// The maximum is fixed at 100, so the bar takes the computed percent directly as its
			// progress.
			progressBar.setMaxProgress(100);
			progressBar.setProgress(percent);
		}
	}
}
