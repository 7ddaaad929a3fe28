/*
 * Shows badge-related score pages and totals in a list whose adapter also takes clicks and long
 * clicks. The adapter is made in onCreate. setScore and onResult keep each non-null value and pass
 * it on only when the adapter exists. onCreateView attaches the adapter without pushing the kept
 * values again.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.ui.achievement.BadgeListAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;
import com.evdaren.qorosqloud.response.callback.ListenerMarker;
import com.evdaren.qorosqloud.response.callback.ResultCallback;

public class ScoreListFragment extends Fragment implements ResultCallback, ListenerMarker{

	private InSerListView listView;
	private BadgeListAdapter adapter;
	
	private TotalsResponse totals;
	private PagedListResponse score;
	
	/**
	 * Resets the adapter's views; the kept score and totals are left unchanged.
	 */
	public void refresh(){
		adapter.resetViews();
	}

	public void setScore(PagedListResponse score){
		
		// A null page is ignored, leaving the previous one in place.
		if(score != null){
			this.score = score;
			if(adapter != null)
				adapter.setBadgeData(this.score);
		}
	}

	@Override
	public void onResult(TotalsResponse result) {
		
		// Null totals are ignored the same way.
		if(result != null){
			this.totals = result;
			if(adapter != null)
				adapter.onResult(totals);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new BadgeListAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.tab_content_list, null);
		
		listView = (InSerListView) rootView.findViewById(R.id.inserListView1);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);
		return rootView;
	}
}
