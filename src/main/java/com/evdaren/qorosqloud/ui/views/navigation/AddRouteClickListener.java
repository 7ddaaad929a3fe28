/*
 * Forwards a tap on a route row's plus icon to the update listener held by the adapter's panel,
 * and only calls onUpdate when that listener has been set.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;

class AddRouteClickListener implements View.OnClickListener {
	final RouteItemAdapter adapter;

	AddRouteClickListener(RouteItemAdapter routeItemAdapter) {
		adapter = routeItemAdapter;
	}

	@Override
	public void onClick(View v) {
		if(adapter.applyIconStyle.listener != null){
			adapter.applyIconStyle.listener.onUpdate();
		}
	}
}
