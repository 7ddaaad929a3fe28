/*
 * Opens the panel's time picker for one route row. The picker starts at that row's arrive-time
 * text, parsed back into a Date.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ArriveTimeClickListener implements View.OnClickListener {
	private final int position;
	final RouteItemAdapter adapter;
	private final String arriveTime;

	ArriveTimeClickListener(RouteItemAdapter routeItemAdapter, int position, String time) {
		adapter = routeItemAdapter;
		this.position = position;
		this.arriveTime = time;
	}

	@Override
	public void onClick(View v) {
		// The pattern expects three spaces between date and time, as in "3/7/2015   14:05"; text
		// in any other shape fails to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy   HH:mm");
		Date date = new Date();
		try{
			try {
				date = sdf.parse(arriveTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}finally{
			// This call sits in finally, so the picker always opens; when parsing fails it starts
			// at the current time set when date was created.
			adapter.applyIconStyle.showTimePicker(position, date);
		}
		
	}
}
