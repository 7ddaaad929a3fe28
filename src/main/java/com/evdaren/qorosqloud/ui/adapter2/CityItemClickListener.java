/*
 * Handles a tap on a city row: it reads the row position stored in the view's tag, saves it as the
 * adapter's selection and redraws the whole list.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.util.Log;
import android.view.View;

class CityItemClickListener implements View.OnClickListener {

	final CityListAdapter adapter;

	CityItemClickListener(CityListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int currentPosition = (Integer) v.getTag();
		Log.e("", "onClick cityItem position=" + currentPosition);
		adapter.selectedPosition = currentPosition;
		adapter.notifyDataSetChanged();
	}

}
