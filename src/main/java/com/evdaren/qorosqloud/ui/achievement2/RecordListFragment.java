/*
 * Shows a driving report summary and score details in a list whose adapter also handles clicks and
 * long clicks. Setters keep the latest non-null value and forward it to the adapter once onCreate
 * has built it. onCreateView replays the kept values before attaching the adapter.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.ui.achievement.SafeDriveAdapter2;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.response.callback.NodeMarker;

public class RecordListFragment extends Fragment implements DetailCallback, NodeMarker {
	
	private DrivingReportResponse2 record;
	private DrivingScoreResponse driving;
	
	private InSerListView listView;
	private SafeDriveAdapter2 adapter;
	
	/**
	 * Resets the adapter's item views without dropping the kept summary or score data.
	 */
	public void refresh(){
		adapter.resetItemViews();
	}
	
	@Override
	public void onDetail(DrivingScoreResponse result) {
		// Null results are ignored, so an earlier score stays shown.
		if(result != null){
			this.driving = result;
			
			if(adapter != null)
				adapter.onDetail(driving);
		}
	}

	public void setRecord(DrivingReportResponse2 result){
		
		if(result != null){
			this.record = result;
			if(adapter != null)
				adapter.setSummary(record);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new SafeDriveAdapter2(getActivity());
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.tab_content_list, null);

		listView = (InSerListView) rootView.findViewById(R.id.inserListView1);

		// Pushes data that arrived before the view existed; at that point the setters could only
		// store it.
		if(record != null)
			adapter.setSummary(record);
		if(driving != null)
			adapter.onDetail(driving);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);
		return rootView;
	}
}
