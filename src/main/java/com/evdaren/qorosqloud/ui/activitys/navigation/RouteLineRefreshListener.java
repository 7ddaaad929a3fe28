/*
 * Route-change listener that answers any route change in ActivityRouateLine by opening its search
 * input.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.ui.adapter2.OnRouteChangeListener;

class RouteLineRefreshListener implements OnRouteChangeListener{
	final ActivityRouateLine activity;
	RouteLineRefreshListener(ActivityRouateLine activity){
		this.activity = activity;
	}
	@Override
	public void onRouteChanged() {
		activity.openSearchInput();
	}

}
