/*
 * Lists ranking and driving-score data through one adapter that also takes item clicks and long
 * clicks. The adapter is created in onCreate. Each setter caches its non-null value and forwards
 * it only when the adapter exists. onCreateView then replays whatever was cached before attaching
 * the adapter to the list.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.RankResponse;
import com.evdaren.qorosqloud.ui.achievement.EcoListAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.response.callback.ItemMarker;

public class DrivingListFragment extends Fragment implements ItemMarker, DetailCallback{

	private RankResponse record;
	private DrivingScoreResponse driving;
	
	private InSerListView listView;
	private EcoListAdapter adapter;
	
	/**
	 * Clears the adapter's item views; the cached record and driving data stay as they are.
	 */
	public void refresh(){
		adapter.clearItemViews();
	}
	
	@Override
	public void onDetail(DrivingScoreResponse result) {
		// A null result is ignored, so the last non-null data stays in place.
		if(result != null){
			
			this.driving = result;
			
			if(adapter != null)
				adapter.onDetail(driving);
		}
	}

	public void setRecord(RankResponse result){
		
		if(result != null){
			this.record = result;
			if(adapter != null)
				adapter.setRankData(record);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new EcoListAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tab_content_list, null);

		listView = (InSerListView) rootView.findViewById(R.id.inserListView1);

		// Replays data delivered before the view existed, rank data first and then the detail.
		if(record != null)
			adapter.setRankData(record);
		if(driving != null)
			adapter.onDetail(driving);
			
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);
		return rootView;
	}
}
