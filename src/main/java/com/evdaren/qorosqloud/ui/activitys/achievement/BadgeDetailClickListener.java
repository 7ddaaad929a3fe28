/*
 * Forwards a click to the share method of the badge detail activity it was built with.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.view.View;

class BadgeDetailClickListener implements View.OnClickListener
{
	final ActivityBadgetDetailInfo activity;

	BadgeDetailClickListener(ActivityBadgetDetailInfo activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.share();
	}
}
