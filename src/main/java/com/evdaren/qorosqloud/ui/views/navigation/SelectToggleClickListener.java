/*
 * Flips the toggle button's selection and stores the new value in the panel's flagEnabled. It then
 * refreshes the adapter so every row rebinds with the matching layout.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;

class SelectToggleClickListener implements View.OnClickListener {
	
	final RouteItemAdapter adapter;

	SelectToggleClickListener(RouteItemAdapter routeItemAdapter) {
		adapter = routeItemAdapter;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
		adapter.applyIconStyle.flagEnabled = v.isSelected();
		adapter.notifyDataSetChanged();
	}
	
}
