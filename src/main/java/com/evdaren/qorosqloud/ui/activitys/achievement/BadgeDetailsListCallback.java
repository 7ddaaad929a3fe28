/*
 * On a successful paged badge-list reply, wraps the returned list in a new BadgeGridFragment and
 * appends it to the activity's pages. It then installs a fresh pager adapter and page listener.
 * Null or nonzero-code replies are dropped with no feedback.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.ui.adapter.FragmentListAdapter;
import com.evdaren.qorosqloud.ui.achievement2.BadgeGridFragment;

class BadgeDetailsListCallback implements ResultCallback{
	final ActivityBadgetDetails activity;
	BadgeDetailsListCallback(ActivityBadgetDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			PagedListResponse listResponse = (PagedListResponse) response;
			BadgeGridFragment fragment	= new BadgeGridFragment();
			fragment.setBadges(listResponse.getGetList());
			activity.pages.add(fragment);
			// The adapter is replaced on every successful reply, each time over the whole pages
			// list, and the page listener is attached again with it.
			activity.pagerAdapter = new FragmentListAdapter(activity.getSupportFragmentManager(), activity, activity.pages);
			activity.pager.setAdapter(activity.pagerAdapter);
			activity.pager.setOnPageChangeListener(activity.pageChangeListener);
		}	
	}

}
