/*
 * Shows one month's driving report in a list. The adapter is created in onCreateView, so setters
 * called earlier only store their values and the view pushes all four in afterwards. Later calls
 * forward to the adapter directly.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DrivingReportResponse;
import com.evdaren.qorosqloud.ui.achievement.SafeDriveAdapter;

public class MonthlyDetailFragment extends Fragment {
	
	private DrivingReportResponse summary;
	private int year;
	private int month;
	private int category;
	
	private ListView listView;
	private SafeDriveAdapter adapter;
	
	
	public void setCategory(int value){
		
		this.category = value;
		
		if(adapter !=null)
			adapter.setCategory(category);
	}
	
	public void setSummary(DrivingReportResponse value){
		// A null report is skipped, keeping the previous one.
		if(value != null){
			this.summary = value;
			
			if(adapter != null)
				adapter.setData(summary);
		}
		
	}
	
	public void setYear(int value){
		
		this.year = value;
		if(adapter != null)
			adapter.setAchieved(year);
	}
	
	public void setMonth(int value){
		
		this.month = value;
		if(adapter != null)
			adapter.setTotal(month);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_achievement_summary_monthly_detail, null);
		
		listView = (ListView) rootView.findViewById(R.id.list);
		
		// A new adapter is built each time the view is created, so the stored values must be
		// re-applied below.
		adapter = new SafeDriveAdapter(getActivity());
		
		adapter.setCategory(category);
		adapter.setData(summary);
		adapter.setAchieved(year);
		adapter.setTotal(month);
		
		listView.setAdapter(adapter);
		
		return rootView;
	}
}
