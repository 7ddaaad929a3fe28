/*
 * Stores a successful DrivingReportResponse on ActivitySafeSummaryDetail and hands it to each
 * fragment held by the pager adapter's FragmentManager. Null or nonzero-code replies change
 * nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingReportResponse;
import com.evdaren.qorosqloud.ui.achievement2.MonthlyDetailFragment;

class SafeSummaryCallback implements ResponseCallback{
	final ActivitySafeSummaryDetail activity;
	SafeSummaryCallback(ActivitySafeSummaryDetail activity) {
		this.activity = activity;		
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			activity.summaryData = (DrivingReportResponse) response;
			// Every fragment is cast to MonthlyDetailFragment, so the manager must hold only
			// those. The list is fetched again on each pass.
			for (int i = 0; i < activity.pagerAdapter.getFragmentManager().getFragments().size(); i++) {
				((MonthlyDetailFragment) activity.pagerAdapter.getFragmentManager().getFragments().get(i)).setSummary(activity.summaryData);
			}
		}
	}

}
