/*
 * Handles the reply to syncing a planned route in ActivityRouateLine and sets the bottom status
 * icon, text and back buttons to match. A null reply is a sync failure and also re-initialises the
 * map. Codes 0, 408 and -100 take the success path. Any other code shows the server's error text
 * and the shared error dialog.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.SimpleResponse4;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;
import com.evdaren.qorosqloud.ui.dealermap.MapMainFragment;

class RouteLineSyncCallback implements ResultCallback{
	
	final ActivityRouateLine activity;
	
	RouteLineSyncCallback(ActivityRouateLine activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response == null) {
			activity.sendBottomLayout.setVisibility(View.VISIBLE);
    		activity.progressImage.setImageResource(R.drawable.qoros_wrong);
			activity.progressText.setText(R.string.synch_fail);
			activity.setBackButtons(true);
			activity.initMap();
		}else if(response.getCode() == 0 || response.getCode() == 408 || response.getCode() == -100){
			if (response.getCode() == 408) {
				SurveyManager.onLocationVisited(activity, "PlanTripFinish");
				// With code 408 and an alarm set, a departure alert is scheduled and the method
				// returns before the success display. The alert uses the target's name, the notify
				// minutes in seconds (15 becomes 900) and the arrival time turned from
				// milliseconds into seconds.
				if(activity.hasAlarm){
					activity.addDepartureAlert(activity.targetPoint.getName(), activity.routePanel.getNotifyMinutes()*60, activity.planPanel.getArriveTime()/1000L);
					return;
				}
			}else if(response.getCode() == 0){
				SurveyManager.onLocationVisited(activity, "PlanTripFinish");
				EventTracker.trackEvent(activity, "Add POI to Trip at Mobile");
			}else if (response.getCode() == -100) {
				EventTracker.trackEvent(activity, "Add POI to Trip at Mobile");
			}
			// Back buttons get false on success and true on both failure paths.
			activity.setBackButtons(false);
			activity.sendBottomLayout.setVisibility(View.VISIBLE);
    		activity.progressImage.setImageResource(R.drawable.icon_cloud_over);
			activity.progressText.setText(R.string.synch_success);
			SimpleResponse4 response2 = (SimpleResponse4) response;
			MapMainFragment.refreshPending = true;
		}else{
			activity.sendBottomLayout.setVisibility(View.VISIBLE);
			activity.progressImage.setImageResource(R.drawable.qoros_wrong); 
    		activity.progressText.setText(response.getErrorDescription());
    		activity.setBackButtons(true);
    		ErrorDialog.showIfErrorCode(activity, response.getCode());
		}
	}
}
