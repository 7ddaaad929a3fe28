/*
 * Caches one overview row's views; BadgeOverviewAdapter fills it when the row is inflated and
 * stores it as the row's tag for reuse.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class BadgeOverviewHolder {
	ImageView iconImage;
	TextView numsText;
	TextView titleText;
	TextView leftBorder;
	ViewGroup itemLayout; 
	final BadgeOverviewAdapter adapter;

	BadgeOverviewHolder(BadgeOverviewAdapter badgeoverviewadapter) {
		super();

		adapter = badgeoverviewadapter;
	}
}
