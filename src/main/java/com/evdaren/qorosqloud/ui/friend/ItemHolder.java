/*
 * Caches the image and text views of one SettingsAdapter row together with a reference to that
 * adapter.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	final SettingsAdapter owner;
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	ImageView infoButton;
	TextView rightView;
	ImageView contentView;

	ItemHolder(SettingsAdapter settingsAdapter) {
		owner = settingsAdapter;
	}
}
