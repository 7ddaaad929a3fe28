/*
 * Flips the tapped button's selected state, copies it into the adapter's turnSelected and redraws
 * so every row rebinds.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.view.View;

class TurnButtonClickListener implements View.OnClickListener{
	
	final RouteLineAdapter adapter;
	
	TurnButtonClickListener(RouteLineAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
		adapter.turnSelected = v.isSelected();
		adapter.notifyDataSetChanged();
	}

}
