/*
 * Updates the bottom status area of ActivityRouateLine after a sync-status reply. A null reply is
 * a failure that also re-initialises the map, code 0 shows success, and any other code shows the
 * server's error text and the shared error dialog.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class RouteLineSyncStatusCallback implements ResultCallback{
	
	final ActivityRouateLine activity;
	
	RouteLineSyncStatusCallback(ActivityRouateLine activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// The area is shown and the success icon set before the branch, so the failure branches
		// only need to swap the icon.
		activity.sendBottomLayout.setVisibility(View.VISIBLE);
    	activity.progressImage.setImageResource(R.drawable.icon_cloud_over);
		if (response == null) {
			activity.progressImage.setImageResource(R.drawable.qoros_wrong);
			activity.progressText.setText(R.string.synch_fail);
			activity.setBackButtons(true);
			activity.initMap();
		}else if(response.getCode() == 0){
			activity.setBackButtons(false);
			activity.progressText.setText(R.string.synch_success);
		}else{
			activity.progressImage.setImageResource(R.drawable.qoros_wrong); 
    		activity.progressText.setText(response.getErrorDescription());
    		activity.setBackButtons(true);
    		ErrorDialog.showIfErrorCode(activity, response.getCode());
		}
	}
}
