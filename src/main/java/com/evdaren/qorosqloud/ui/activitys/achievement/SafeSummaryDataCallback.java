/*
 * Receives the driving-report reply for ActivitySafeSummaryDetail. A non-null reply with code 0 is
 * stored as the activity's summaryData and pushed into every fragment that the pager adapter's
 * FragmentManager currently holds; any other reply is ignored.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingReportResponse;
import com.evdaren.qorosqloud.ui.achievement2.MonthlyDetailFragment;

class SafeSummaryDataCallback implements ResultCallback{
	final ActivitySafeSummaryDetail detail;
	SafeSummaryDataCallback(ActivitySafeSummaryDetail det)
	{
		detail = det;
	}
	@Override
	public void onResponse(ApiResponse result) {
		if(result!=null&&result.getCode()==0){
			detail.summaryData = (DrivingReportResponse)result;
            // Each fragment in that manager is cast to MonthlyDetailFragment, so pages that
            // getItem built before the reply arrived still receive the new data.
            for(int i=0; i<detail.pagerAdapter.getFragmentManager().getFragments().size();i++){
            	((MonthlyDetailFragment)detail.pagerAdapter.getFragmentManager().getFragments().get(i)).setSummary(detail.summaryData);
            }
		}
	}
}
