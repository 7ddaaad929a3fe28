/*
 * Dashboard tile showing the share of total driving distance done while fatigued, as a percentage,
 * a total kilometre figure and a progress bar. After the layout is inflated with zero
 * placeholders, setSummary fills the widgets and keeps the report. openDetailList uses that report
 * to start the detail screen, and does nothing until one has arrived.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.callback.NodeMarker;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivitySafeSummaryDetail;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;
import com.evdaren.qorosqloud.ui.views.achievement.SafeDriveProgressbar;

public class LSVTireDrive extends LSView implements NodeMarker {

    private TextView infoText;
    private TextView totalKmText;
    private SafeDriveProgressbar progressBar;

    /**
     * Kept by setSummary for openDetailList; it stays null until a report arrives.
     */
    private DrivingReportResponse2 driveSummary;

    public LSVTireDrive(Context context) {
        super(context);
        initView();
    }

    public LSVTireDrive(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LSVTireDrive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (ScreenUtils.isSmallScreen()) {
            View.inflate(getContext(),
                         R.layout.landing_subview_safe_summary_small_text, this);
        } else {
            View.inflate(getContext(), R.layout.landing_subview_safe_summary,
                         this);
        }
        infoText = (TextView) findViewById(R.id.tv_summary);
        totalKmText = (TextView) findViewById(R.id.tv_total_km);
        progressBar = (SafeDriveProgressbar) findViewById(R.id.progressBar);
        // Placeholder zeros until setSummary supplies real mileage.
        infoText.setText(String.format(getContext().getString(R.string.landing_summary_drive), 0, 0));
        totalKmText.setText(String.format(getContext().getString(R.string.km_int), 0));
    }

    @Override
    public int unchanged(int fixStatusImageId) {
        return fixStatusImageId;
    }

    /**
     * Logs the tracking event and opens the detail screen with all four mileage figures; the
     * "summary_select" value here is 1.
     */
    @Override
    public void openDetailList(Fragment parent) {
        if (driveSummary != null) {
            EventTracker.trackEvent(getContext(), "View Fatigued driving at mobile dash board");
            Intent intent = new Intent(getContext(), ActivitySafeSummaryDetail.class);
            intent.putExtra("summary_select", 1);
            intent.putExtra("night", driveSummary.getNightDrivingMileage());
            intent.putExtra("tired", driveSummary.getTireDrivingMileage());
            intent.putExtra("rushtime", driveSummary.getPeakTimeDrivingMileage());
            intent.putExtra("total_drive", driveSummary.getTotalDrivingMileage());
            parent.startActivity(intent);
        }
    }

    public void setSummary(DrivingReportResponse2 summary) {
        if (summary != null) {
            this.driveSummary = summary;
            // Truncated integer percentage, with 0 when nothing was driven; e.g. 15 fatigued km of
            // 200 gives 1500 / 200 = 7.
            int percentage = summary.getTotalDrivingMileage() == 0 ? 0
                    : summary.getTireDrivingMileage() * 100 / summary.getTotalDrivingMileage();
            infoText.setText(String.format(getContext().getString(R.string.landing_summary_drive), percentage, summary.getTireDrivingMileage()));
            totalKmText.setText(String.format(getContext().getString(R.string.km_int), summary.getTotalDrivingMileage()));
            // Unlike LSVPeakTimeDrive, the bar is scaled by raw mileage, so it shows the exact
            // ratio 15/200 while the text shows the truncated 7 %. A zero total gives a bar with
            // maximum 0.
            progressBar.setMaxProgress(summary.getTotalDrivingMileage());
            progressBar.setProgress(summary.getTireDrivingMileage());
        }
    }

}
