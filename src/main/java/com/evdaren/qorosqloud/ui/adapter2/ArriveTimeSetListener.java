/*
 * Receives the date and time picked for one row and rebuilds them as text. The result is stored as
 * that row's "arrive_time" only when it lies in the future; otherwise a toast is shown.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.dialog.DateTimeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class ArriveTimeSetListener implements DateTimeListener{
	
	final RouteLineAdapter adapter;
	private final int position;

	ArriveTimeSetListener(RouteLineAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onDateTimeSet(int year, int month, int day, int hour,
			int minute) {
		// month is treated as zero-based, the same as the Calendar.MONTH value showTimePicker
		// passes in, so March arrives as 2 and is written as 3.
		String timeStr = (month+1)+"/"+day+"/"+
					year+"    "+hour+":"+minute;
		Map map = (Map) adapter.points.get(position);
				
		SimpleDateFormat formaterDate = new SimpleDateFormat("M/d/yyyy   HH:mm");
		try {
			Date arriveDate = formaterDate.parse(timeStr);
			// Parsing and then formatting again normalizes the text to the shared pattern, so
			// minute 5 is written as "05".
			String arriveTimeString = formaterDate.format(arriveDate);
			if(arriveDate.getTime()>System.currentTimeMillis()){
				map.remove("arrive_time");
				map.put("arrive_time", arriveTimeString);
				
				adapter.notifyDataSetChanged();
				
			}else{
				// A past or current time leaves the row unchanged. A duration of 0 is
				// Toast.LENGTH_SHORT.
				Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.time_small), 0).show();
				
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
	}

}
