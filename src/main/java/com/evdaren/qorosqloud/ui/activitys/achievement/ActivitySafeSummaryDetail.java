/*
 * Shows the night, tired and rush-hour driving pages. onCreate reads the three counts and the
 * total drive count from the intent and sets the title from summary_select. It opens the pager on
 * that same page and sends a MonthlySafeSummaryRequest with one raw-response listener and one
 * parsed-result listener.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.MonthlySafeSummaryRequest;
import com.evdaren.qorosqloud.response.DrivingReportResponse;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;

/**
 * 驾驶行为页面
 */
public class ActivitySafeSummaryDetail extends ActivityBase
{
	private int summarySelect;
	private ViewPager pager;
	SafeSummaryPagerAdapter pagerAdapter;
	DrivingReportResponse summaryData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement_safe_summary_detail);
		summarySelect = getIntent().getIntExtra("summary_select", 0);
		nightCount = getIntent().getIntExtra("night", 0);
		tiredCount = getIntent().getIntExtra("tired", 0);
		rushtimeCount = getIntent().getIntExtra("rushtime", 0);
		totalDrive = getIntent().getIntExtra("total_drive", 0);
		// Values 0, 1 and 2 pick the night, tired and rush-hour titles; any other value sets no
		// title here.
		if (summarySelect == 0)
		{
			((TextView) findViewById(R.id.tv_title)).setText(R.string.night_drive);
		}
		else if (summarySelect == 1)
		{
			((TextView) findViewById(R.id.tv_title)).setText(R.string.tired_drive);
		}
		else if (summarySelect == 2)
		{
			((TextView) findViewById(R.id.tv_title)).setText(R.string.rushtime_drive);
		}
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new SafeSummaryPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// summarySelect also serves as the starting page index, so the title and the page agree.
		pager.setCurrentItem(summarySelect);
		pager.setOnPageChangeListener(new SafeSummaryPageListener(this));
		// The request is sent only after the pager and its adapter exist.
		createSummaryRequest().send();
	}

	private MonthlySafeSummaryRequest createSummaryRequest()
	{
		MonthlySafeSummaryRequest request = new MonthlySafeSummaryRequest(this);
		request.setListener(new SafeSummaryDataCallback(this));
		request.setParsedListener(new SafeSummaryCallback(this));
		return request;
	}

	@Override
	public void onBackPressed()
	{
		onBackClick(null);
	}

	public void onBackClick(View view)
	{
		finish();
	}

	/**
	 * Intent extras, each 0 when missing.
	 */
	int nightCount;
	int tiredCount;
	int rushtimeCount;
	int totalDrive;
}
