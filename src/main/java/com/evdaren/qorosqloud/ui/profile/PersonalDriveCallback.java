/*
 * When a driving report arrives with a zero code, shows the total driving time on the second
 * profile page.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;

/**
 * 收到个人驾驶数据，显示累计驾驶时间。
 *
 * */
class PersonalDriveCallback implements ResponseCallback
{
    final ProfileSettingsFragment host;

    PersonalDriveCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse responseData)
    {
        if (responseData == null || responseData.getCode() != 0)
        {
            return;
        }

        // Assumes the request made with this callback returns a DrivingReportResponse2. Any other
        // type would throw ClassCastException here, outside the try block.
        DrivingReportResponse2 res = (DrivingReportResponse2) responseData;
        try
        {
            // A missing page, label or host view throws NullPointerException, which skips only the
            // label update.
            View contentView = this.host.pageViews.get(1);
            TextView tvPersonalDrive = (TextView) contentView.findViewById(R.id.tv_personal_drive);

            // 秒转换为毫秒。
            long totalTime = res.getTotalDrivingTime() * 1000L;
            // The report gives seconds and setDriveTimeText receives milliseconds. For example,
            // 7,200 s becomes 7,200,000 ms.
            host.setDriveTimeText(totalTime, tvPersonalDrive);
        }
        catch (NullPointerException e){}
    }
}
