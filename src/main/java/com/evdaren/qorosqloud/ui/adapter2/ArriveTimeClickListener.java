/*
 * Opens the arrival-time picker for the tapped settings row, preset to the time stored in that
 * row's "arrive_time".
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class ArriveTimeClickListener implements View.OnClickListener{
	
	final RouteLineAdapter adapter;
	
	ArriveTimeClickListener(RouteLineAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
		int position = (Integer)v.getTag();
		Map map = (Map) adapter.points.get(position);
		String timeStr = (String) map.get("arrive_time");
		SimpleDateFormat formater = new SimpleDateFormat("M/d/yyyy   HH:mm");
		// If parsing fails, the picker opens at the current time, because date keeps this value
		// and the finally block always runs.
		Date date = new Date();
		try {
			 date = formater.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}finally {
			adapter.showTimePicker(position, date);
		}
		
	}

}
