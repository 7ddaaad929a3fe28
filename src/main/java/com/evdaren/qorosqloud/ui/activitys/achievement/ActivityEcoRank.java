package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.achievement.EcoRankAdapter;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;

import java.util.ArrayList;

public class ActivityEcoRank extends ActivityBase {

	private int myRange;
	private ListView rankList;
	private ArrayList rankItems;
	private EcoRankAdapter adapter;
	
	@Override
	public void finish() {
		HashtableCache.remove(getIntent().getStringExtra("dtus"));
		super.finish();
	}
	
	public void onBackClick(View v) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		onBackClick(null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement_eco_rank);
		
		rankList = (ListView) this.findViewById(R.id.inSerListView1);
		adapter = new EcoRankAdapter(this);
		String dtus = getIntent().getStringExtra("dtus");
		if (dtus != null)
			rankItems = (ArrayList) HashtableCache.get(dtus, "rank_item");
	
		myRange = getIntent().getIntExtra("my_range", 0);
		
		adapter.setRankItems(rankItems);
		adapter.setMyRange(myRange);
		
		rankList.setAdapter(adapter);

	}
}
