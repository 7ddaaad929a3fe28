package com.evdaren.qorosqloud.ui.friend;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one SettingsListAdapter row, kept as the row's tag. Back-to-top rows have none.
 */
class ContactViewHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	ImageView badge;
	TextView detail;

	final SettingsListAdapter owner;

	ContactViewHolder(SettingsListAdapter owner) {
		this.owner = owner;
	}
}
