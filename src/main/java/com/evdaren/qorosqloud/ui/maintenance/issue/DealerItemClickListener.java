/*
 * Checks the tapped dealer card, using the index the adapter stored as the view tag, unchecks all
 * others and rebuilds the pages; tapping a card already checked does nothing.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;

import java.util.Map;

class DealerItemClickListener implements View.OnClickListener{
	
	final DealerPagerAdapter adapter;

	DealerItemClickListener(DealerPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (!(Boolean) ((Map) adapter.host.dealers.get(position)).get("checked")) {
			adapter.host.uncheckAllDealers();
			adapter.host.setDealerChecked(true, position);
			adapter.notifyDataSetChanged();
		}
	}

}
