/*
 * Opens the badge detail screen for the tapped overview row, using the position stored in the
 * view's tag and the group's title. The adapter's full badge list goes through HashtableCache
 * under a key made from the adapter's toString, which is also sent as the dtus extra.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityBadgetDetails;

class BadgeOverviewClickListener implements android.view.View.OnClickListener {

	final BadgeOverviewAdapter adapter;
	
	BadgeOverviewClickListener(BadgeOverviewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		int tag = ((Integer) view.getTag()).intValue();
		Intent intent = new Intent(adapter.context, ActivityBadgetDetails.class);
		intent.putExtra("title_name", adapter.titles[((BadgeGroup) adapter.groups.get(tag)).getIndex()]);
		intent.putExtra("is_overview", true);
		if(adapter.data != null){
			intent.putExtra("dtus", adapter.toString());	
			HashtableCache.put(adapter.toString(), "badge_data_list", adapter.data);
		}else{
			// With no data nothing is cached and no screen is started.
			return;
		}
		adapter.context.startActivity(intent);
	}
}
