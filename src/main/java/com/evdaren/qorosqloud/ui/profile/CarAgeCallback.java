/*
 * Handles a vehicle info reply. On a zero code it stores the reply on the host fragment, shows the
 * time since the invoice date on the second page, and then passes the same reply to the vehicle
 * tab.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;

/**
 * 获取到车辆信息，显示车龄并传给车辆页。
 *
 * */
class CarAgeCallback implements ResponseCallback
{
    final ProfileSettingsFragment host;
    CarAgeCallback(ProfileSettingsFragment that)
    {
        this.host = that;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        // A null reply or any nonzero code returns at once, leaving the stored vehicle info and
        // both views unchanged.
        if (response == null || response.getCode() != 0)
            return;

        // Stored first, so the host keeps the latest info even when both view steps below are
        // skipped.
        this.host.carDevice = (VehicleInfoResponse) response;

        // 距购买日期已过的毫秒数。
        long millis = System.currentTimeMillis() - this.host.carDevice.getInvoiceDate() * 1000L;

        // 显示车龄。
        try
        {
            // The invoice date is in seconds and is scaled to milliseconds before the subtraction.
            // For example, an invoice 86,400 s before now gives 86,400,000 ms.
            View contentView = this.host.pageViews.get(1);
            TextView tvCarAge = (TextView) contentView.findViewById(R.id.tv_car_age);
            this.host.setElapsedDaysText(millis, tvCarAge);
        }
        catch (NullPointerException e) {}

        try
        {
            // Index 1 is the vehicle tab. A missing tab or a short tab list is caught, and only
            // this hand-off is skipped.
            VehicleListFragment vlf = (VehicleListFragment) this.host.tabManager.getFragment(1);
            vlf.onData(this.host.carDevice);
        }
        catch (NullPointerException | IndexOutOfBoundsException e) { }
    }
}
