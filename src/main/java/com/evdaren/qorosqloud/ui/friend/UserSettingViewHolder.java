/*
 * Caches the child views of one settings entry row; UserSettingAdapter.getView fills it and stores
 * it as the row's tag for reuse.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.widget.ImageView;
import android.widget.TextView;

class UserSettingViewHolder {

	ImageView iconView;
	ImageView apView;
	TextView titleView;
	TextView contentView;
	ImageView infoButton;
	TextView rightText;

	final UserSettingAdapter adapter;
	UserSettingViewHolder(UserSettingAdapter adapter){
		this.adapter = adapter;
	}
}
