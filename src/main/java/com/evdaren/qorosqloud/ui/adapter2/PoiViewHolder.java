/*
 * Caches the five views of a POI row, stored in the row's tag by getView so that a recycled row
 * skips findViewById.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class PoiViewHolder {
	ImageView favIcon;
	TextView titleText;
	TextView etaText;
	ImageView dragHandle;
	EditText nameEdit;

	final PoiListAdapter adapter;

	PoiViewHolder(PoiListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
