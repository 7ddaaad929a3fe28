/*
 * Hides the login screen's normalImage and the trip text when RelativeLayoutKeyBoard reports
 * onViewAttached, and shows both again on onViewDetached. textView_trip is looked up inside the
 * reporting view v, not the activity.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.views.OnViewStateListener;

class KeyBoardVisibilityListener implements OnViewStateListener{
	final ActivityLogin login;
	
	KeyBoardVisibilityListener(ActivityLogin log)
	{
		login = log;
	}
	
	@Override
	public void onViewAttached(View v) {
		login.normalImage.setVisibility(View.GONE);
		v.findViewById(R.id.textView_trip).setVisibility(View.GONE);
	}

	@Override 
	public void onViewDetached(View v) {
		login.normalImage.setVisibility(View.VISIBLE);
		v.findViewById(R.id.textView_trip).setVisibility(View.VISIBLE);
	}
}
