/*
 * Takes a driving report through ResultCallback and, on a zero code, writes the total driving time
 * into the second profile page's label.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;

/**
 * 收到个人驾驶数据，显示累计驾驶时间。
 *
 * */
class PersonalDriveRefreshCallback implements ResultCallback
{
    final ProfileSettingsFragment host;

    PersonalDriveRefreshCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        if (response == null || response.getCode() != 0)
        {
            return;
        }

        // The cast expects a DrivingReportResponse2. It sits outside the try block, so a
        // ClassCastException would not be caught.
        DrivingReportResponse2 res = (DrivingReportResponse2) response;
        try
        {
            // Only NullPointerException is caught, covering a missing page, label or host view.
            View contentView = this.host.pageViews.get(1);
            TextView tvPersonalDrive = (TextView) contentView.findViewById(R.id.tv_personal_drive);

            // 秒转换为毫秒。
            long totalTime = res.getTotalDrivingTime() * 1000L;
            // Total seconds times 1000 gives the milliseconds the host formats. For example, 90 s
            // becomes 90,000 ms.
            host.setDriveTimeText(totalTime, tvPersonalDrive);
        }
        catch (NullPointerException e){}
    }
}
