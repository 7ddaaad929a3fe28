/*
 * Records the tapped row index, read from the view tag, as the adapter's selectedPosition, then
 * tells any route-change listener.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.view.View;

class PositionClickListener implements View.OnClickListener{

	final RouteLineAdapter adapter;
	
	PositionClickListener(RouteLineAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		
		int position = Integer.valueOf(v.getTag().toString());
		adapter.selectedPosition = position;
		if(adapter.routeChangeListener != null){
			adapter.routeChangeListener.onRouteChanged();
		}
	}

	
}
