/*
 * Shows the safe-score history list. onCreate logs a view event, sets SafeScoreAdapter as both the
 * list adapter and the item-click listener, and starts a spinner in the load-more row. It then
 * sends a LatestPointDailyRequest whose result goes to SafePointListLoadCallback. onLoadMore
 * fetches further windows through createScoreRequest, which walks calendarCursor backward.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.request.LatestPointDailyRequest;
import com.evdaren.qorosqloud.connect.request.SafePointRequest;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.ui.achievement.SafeScoreAdapter;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

import java.util.Calendar;

/**
 * 安全分值历史页面活动
 */
public class ActivitySafePointList extends ActivityBase
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventTracker.trackEvent(this, "View Safe drive summary at mobile my_achievement");
		setContentView(R.layout.activity_achievement_eco_safe_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.safe_driving_alanysis);
		listView = ((ListView) findViewById(R.id.inSerListView1));
		loadMoreLayout = ((LinearLayout) findViewById(R.id.load_more_layout));
		adapter = new SafeScoreAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		startLoadingAnimation();
		createSummaryRequest().execute();
	}

	private ListView listView;
	SafeScoreAdapter adapter;
	private LinearLayout loadMoreLayout;
	EasedViewAnimator circleAnimator;
	/**
	 * Not assigned in this class; onLoadMore does nothing while it is null.
	 */
	Calendar calendarCursor;
	int requestCount;
	
	/**
	 * Returns 1 if any type-1 item has a nonzero value, and 0 otherwise, including for an empty
	 * list.
	 */
	int hasScore(DrivingScoreResponse2 response)
	{
		for (int i = 0; i < response.getType1Items().size(); i++)
		{
			QueryResult result = (QueryResult) response.getType1Items().get(i);
			if (result.getValue() != 0D)
			{
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Requests the four daily series for the window ending the day before calendarCursor and
	 * starting 30 days earlier, and leaves the cursor on the start day. A cursor on day D gives
	 * D-31 to D-1; the next call gives D-62 to D-32.
	 */
	final SafePointRequest createScoreRequest()
	{
		requestCount++;
		SafePointRequest safePointRequest = new SafePointRequest(this);
		safePointRequest.setQueryFlag2(true);
		safePointRequest.setQueryFlag1(true);
		safePointRequest.setQueryFlag8(true);
		safePointRequest.setQueryFlag4(true);
		safePointRequest.setDateType(1);
		calendarCursor.add(Calendar.DATE, -1);
		long etime = calendarCursor.getTimeInMillis();
		safePointRequest.setEndTime(Long.valueOf(etime));
		calendarCursor.add(Calendar.DATE, -30);
		long stime = calendarCursor.getTimeInMillis();
		safePointRequest.setStartTime(Long.valueOf(stime));
		safePointRequest.setCallback(new SafePointListCallback(this));
		return safePointRequest;
	}

	private LatestPointDailyRequest createSummaryRequest()
	{
		LatestPointDailyRequest request = new LatestPointDailyRequest(this);
		request.setResultListener(new SafePointListLoadCallback(this));
		return request;
	}

	private void startLoadingAnimation()
	{
		// Each call replaces circleAnimator with a new spinner on the circle image, passing 30000
		// unchanged.
		circleAnimator = new SafePointListSpinner(this, loadMoreLayout.findViewById(R.id.imageView_circle), 30000);
		circleAnimator.start();
	}

	public void onLoadMore(View view)
	{
		// Ignores taps until both the cursor and a spinner exist.
		if ((calendarCursor == null) || (circleAnimator == null))
		{
			return;
		}
		startLoadingAnimation();
		// Reset so the request about to be built is counted as 1.
		requestCount = 0;
		createScoreRequest().execute();
	}

	public void onBackClick(View view)
	{
		finish();
	}

	@Override
	public void onBackPressed()
	{
		onBackClick(null);
	}
}
