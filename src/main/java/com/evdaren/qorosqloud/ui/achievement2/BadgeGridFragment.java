/*
 * Shows badge items in a grid whose adapter also handles item clicks. Badges are kept in a field,
 * so they may be supplied before the view exists. onCreateView binds them if any are present, and
 * later changes rebind only once an adapter exists.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.ProductInfo2;
import com.evdaren.qorosqloud.ui.achievement.BadgeDetailAdapter;

import java.util.ArrayList;

/*
 * 徽章
 */
public class BadgeGridFragment extends Fragment{

	private View rootView;
	private GridView gridView;
	private BadgeDetailAdapter adapter;
	
	private ArrayList badges;

	/**
	 * Creates a new adapter on each call, replacing the grid's adapter and click listener.
	 */
	private void bindAdapter(){
		adapter = new BadgeDetailAdapter(getActivity(), getActivity().getLayoutInflater());
		if(badges != null)
			adapter.setBadges(badges);
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(adapter);
	}
	
	public void refresh(){
		setBadges(badges);
	}
	
	/**
	 * Only appends to the list; call refresh to rebind the grid.
	 */
	public void addBadge(ProductInfo2 badge){
		if(badges == null)
			badges = new ArrayList();
		
		badges.add(badge);
	}
	
	public void setBadges(ArrayList value){
		
		badges = value;
		if(getActivity() != null && adapter != null)
			bindAdapter();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.item_badget_layout, null);;
		gridView = (GridView)rootView.findViewById(R.id.badget_gridView);
		
		if(badges != null)
			bindAdapter();
		
		return rootView;
	}

}
