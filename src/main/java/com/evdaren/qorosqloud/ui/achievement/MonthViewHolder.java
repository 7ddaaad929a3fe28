/*
 * Keeps the date label, percentage label and progress bar of one monthly row in SafeDriveAdapter,
 * stored as that row's tag.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.widget.TextView;

import com.evdaren.qorosqloud.ui.views.achievement.SafeDriveCityProgressbar;

class MonthViewHolder {
	TextView dateText;
	TextView percentText;
	
	SafeDriveCityProgressbar progressBar;
	final SafeDriveAdapter adapter;

	 MonthViewHolder(SafeDriveAdapter safedriveadapter) {
	        super();
	        adapter = safedriveadapter;
	 }
}
