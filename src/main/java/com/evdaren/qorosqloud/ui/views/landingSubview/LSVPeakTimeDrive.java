/*
 * Dashboard tile showing what share of total driving distance fell in peak time, as a percentage,
 * a kilometre figure and a 0–100 progress bar. The constructors inflate a small- or normal-text
 * layout and show zero placeholders. setSummary then fills the widgets and keeps the report, and
 * openDetailList needs that report before it will start the detail screen with all four mileage
 * figures.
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

public class LSVPeakTimeDrive extends LSView implements NodeMarker {

    private TextView summaryText;
    private TextView totalKmText;
    private SafeDriveProgressbar progressBar;

    /**
     * Last report given to setSummary; it stays null until then, and while it is null
     * openDetailList does nothing.
     */
    private DrivingReportResponse2 driveSummary;

    public LSVPeakTimeDrive(Context context) {
        super(context);
        initView();
    }

    public LSVPeakTimeDrive(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LSVPeakTimeDrive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (ScreenUtils.isSmallScreen()) {
            View.inflate(getContext(), R.layout.landing_subview_safe_summary_small_text, this);
        } else {
            View.inflate(getContext(), R.layout.landing_subview_safe_summary, this);
        }
        summaryText = (TextView) findViewById(R.id.tv_summary);
        totalKmText = (TextView) findViewById(R.id.tv_total_km);
        progressBar = (SafeDriveProgressbar) findViewById(R.id.progressBar);
        // Zeros fill both format slots so the tile reads sensibly before any report arrives.
        summaryText.setText(String.format(getContext().getString(R.string.landing_summary_drive), 0, 0));
        totalKmText.setText(String.format(getContext().getString(R.string.km_int), 0));
    }

    /**
     * Hands back the given image id unchanged, because this tile has no status icon of its own.
     */
    @Override
    public int unchanged(int fixStatusImageId) {
        return fixStatusImageId;
    }

    @Override
    public void openDetailList(Fragment parent) {
        if (driveSummary != null) {
            EventTracker.trackEvent(getContext(), "View Peak time driving at mobile dash board");
            Intent intent = new Intent(getContext(), ActivitySafeSummaryDetail.class);
            // Every mileage field is sent, not just this tile's share; only the "summary_select"
            // value, 2 here, differs from what LSVTireDrive sends.
            intent.putExtra("summary_select", 2);
            intent.putExtra("night", driveSummary.getNightDrivingMileage());
            intent.putExtra("tired", driveSummary.getTireDrivingMileage());
            intent.putExtra("rushtime", driveSummary.getPeakTimeDrivingMileage());
            intent.putExtra("total_drive", driveSummary.getTotalDrivingMileage());
            parent.startActivity(intent);
        }
    }

    public void setSummary(DrivingReportResponse2 response) {
        if (response != null) {
            driveSummary = response;
            // Integer percentage, truncated, with 0 for a zero total so the division is never by
            // zero; e.g. 37 km of peak driving out of 120 km gives 3700 / 120 = 30.
            int percentage = response.getTotalDrivingMileage() == 0 ? 0
                    : response.getPeakTimeDrivingMileage() * 100 / response.getTotalDrivingMileage();
            summaryText.setText(String.format(getContext().getString(R.string.landing_summary_drive), percentage,
                    response.getPeakTimeDrivingMileage()));
            totalKmText.setText(String.format(getContext().getString(R.string.km_int), response.getTotalDrivingMileage()));
            // The bar is driven by the percentage, so its maximum is fixed at 100 rather than the
            // total mileage.
            progressBar.setMaxProgress(100);
            progressBar.setProgress(percentage);
        }
    }

}
