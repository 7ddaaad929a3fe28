/*
 * Fills the regular-service page with the package name and item names from a successful
 * PackageNamesResponse, picking the Chinese or English fields by locale.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.content.Intent;

import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PackageNamesResponse;
import com.evdaren.qorosqloud.ui.maintenance.issue.DealerBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

class ServiceDetailCallback implements ResultCallback {
    final ActivityNewAppointment activity;

    ServiceDetailCallback(ActivityNewAppointment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
		if(response != null && response.getCode() == 0) {
            PackageNamesResponse packageNamesResponse = (PackageNamesResponse) response;
            // Always index 0: the package details go to the regular-service fragment, whichever
            // tab is showing.
            DealerBaseFragment fragment = this.activity.pagerAdapter.getFragments()[0];
            String packageName;
            String[] names;
            if (NetUtils.isChineseLocale()) {
                packageName = packageNamesResponse.getPackageName();
                names = packageNamesResponse.getNames();
            } else {
                packageName = packageNamesResponse.getPackageNameEn();
                names = packageNamesResponse.getNamesEn();
            }
			fragment.setServiceInfo(packageName, names);
			// Only when the activity holds a maintenanceId are the slot labels primed from the
			// intent's reserveTime extra. That extra is passed to Date unscaled, as milliseconds,
			// and a missing extra defaults to 0. The label uses yyyy-MM-dd HH:mm, the same pattern
			// TimeSlotPickedListener parses.
			if(this.activity.maintenanceId != null){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Intent intent = this.activity.getIntent();
				long reserveTime = intent.getLongExtra("reserveTime", 0L);
				Date date = new Date(reserveTime);
				this.activity.updateSlotLabels(format.format(date));
			}
		}
	}
}
