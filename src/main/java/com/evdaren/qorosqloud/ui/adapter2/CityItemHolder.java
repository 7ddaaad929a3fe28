/*
 * Caches the views of one city row so CityListAdapter can find them again on a recycled view; the
 * two setters switch the province header and the divider between shown and removed.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class CityItemHolder {
	ViewGroup headerLayout;
	ViewGroup cityLayout;
	TextView cityName;
	TextView provinceText;
	ImageView markIcon;
	TextView divider;
	final CityListAdapter adapter;

	CityItemHolder(CityListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void setHeaderVisible(boolean visible) {
		if (visible) {
			headerLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden header takes up no space in the row.
			headerLayout.setVisibility(View.GONE);
		}
	}

	public void setDividerVisible(boolean visible) {
		if (visible) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}
}
