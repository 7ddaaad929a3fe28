package com.evdaren.qorosqloud.ui.achievement;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one summary row's icon, title, percentage, arrow and mileage views for BadgeListAdapter.
 */
class SafeDriveHolder {
	ImageView icon;
	TextView titleText;
	TextView percentText;
	ImageView arrowIcon;
	TextView mileageText;
	final BadgeListAdapter adapter;

	SafeDriveHolder(BadgeListAdapter badgerlistadapter) {
		super();
		adapter = badgerlistadapter;
	}
}
