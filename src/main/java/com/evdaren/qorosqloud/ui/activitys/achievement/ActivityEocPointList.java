/*
 * Lists daily eco scores through EcoScoreAdapter, which also handles item clicks. onCreate starts
 * the load spinner and sends a LatestPointDailyRequest whose result goes to
 * EocPointListLoadCallback. onLoadMore sends an EcoPointRequest for the 30-day window before
 * startCalendar, handled by EocPointListCallback, and does nothing while startCalendar or spinner
 * is null.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.request.EcoPointRequest;
import com.evdaren.qorosqloud.connect.request.LatestPointDailyRequest;
import com.evdaren.qorosqloud.response.PointsResponse;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.achievement.EcoScoreAdapter;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.response.QueryResult;

import java.util.Calendar;

public class ActivityEocPointList extends ActivityBase {

	int requestCount;

	EasedViewAnimator spinner;

	private LinearLayout loadMoreLayout;

	private ListView listView;

	EcoScoreAdapter adapter;

	/**
	 * Returns 1 on the first nonzero type1 entry and 0 when all entries are zero or the list is
	 * empty.
	 */
	int hasNonZeroEcoScore(PointsResponse score) {
		for (int index = 0; index < score.getType1List().size(); index++) {
			if (((QueryResult) score.getType1List().get(index)).getValue() != 0) {
				return 1;
			}
		}

		return 0;
	}

	Calendar startCalendar;

	/**
	 * Steps startCalendar back one day for the end time and 30 more for the start, so repeated
	 * calls walk back in consecutive 30-day windows.
	 */
	final EcoPointRequest createRequest() {
		requestCount++;
		EcoPointRequest request = new EcoPointRequest(this);
		request.setQueryFlagThree(true);
		request.setQueryFlagOne(true);
		request.setQueryFlagTwo(true);
		request.setQueryFlagFour(true);
		request.setDateType(1);

		startCalendar.add(Calendar.DATE, -1);
		request.setEndTime(startCalendar.getTimeInMillis());
		startCalendar.add(Calendar.DATE, -30);
		request.setStartTime(startCalendar.getTimeInMillis());
		request.setResultCallback(new EocPointListCallback(this));
		return request;
	}

	private void startSpinner() {
		// A new animator replaces the previous one on each call and spins the loading image inside
		// the load-more row.
		spinner = new EocPointListSpinner(this, loadMoreLayout.findViewById(R.id.imageView_circle), 30000);
		spinner.start();
	}

	private LatestPointDailyRequest createDailyRequest() {
		LatestPointDailyRequest request = new LatestPointDailyRequest(this);
		request.setResultListener(new EocPointListLoadCallback(this));
		return request;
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

		EventTracker.trackEvent(this, "View Eco drive summary at mobile my_achievement");

		setContentView(R.layout.activity_achievement_eco_safe_list);

		listView = (ListView) findViewById(R.id.inSerListView1);
		loadMoreLayout = (LinearLayout) findViewById(R.id.load_more_layout);

		adapter = new EcoScoreAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		startSpinner();

		createDailyRequest().execute();
	}

	public void onLoadMore(View v) {
		if (startCalendar == null || spinner == null) {
			return;
		}

		startSpinner();

		// Reset so the createRequest call that follows increments it to 1 for this load.
		requestCount = 0;
		createRequest().send();

	}

}
