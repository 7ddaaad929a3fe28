/*
 * Filters PoiListAdapter's rows by name on a worker thread. The first run saves the full list in
 * filteredItems; an empty constraint returns that saved list itself, which publishResults treats
 * as the end of filtering and clears filteredItems.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.widget.Filter;

import com.evdaren.qorosqloud.response.MyPoi;

import java.util.ArrayList;
import java.util.List;

class PoiNameFilter extends Filter {
	final PoiListAdapter adapter;

	PoiNameFilter(PoiListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// Saves the unfiltered list once, so every later search runs against all items and not the
		// previous result.
		if (adapter.filteredItems == null) {
			synchronized (adapter.lock) {
				adapter.filteredItems = (ArrayList) adapter.items;
			}
		}
		if (constraint == null || constraint.length() == 0) {
			ArrayList list;
			synchronized (adapter.lock) {
				list = adapter.filteredItems;
				results.values = list;
				results.count = list.size();
			}
		} else {
			String prefixString = constraint.toString().toLowerCase();

			ArrayList values;
			synchronized (adapter.lock) {
				// Checked again under the lock, since publishResults can clear filteredItems
				// between the two blocks.
				if (adapter.filteredItems == null) {
					adapter.filteredItems = (ArrayList) adapter.items;
				}
				values = adapter.filteredItems;
			}
			int count = values.size();

			ArrayList newValues = new ArrayList();

			for (int i = 0; i < count; i++) {
				if (values.get(i) instanceof MyPoi) {
					MyPoi value = (MyPoi) values.get(i);
					String valueText = value.getName().toLowerCase();

					// The match is case-insensitive and anywhere in the name, not only at its
					// start: "Home" matches "om". The divider and any other non-MyPoi rows are
					// left out.
					if (valueText.indexOf(prefixString) != -1) {
						newValues.add(value);
					}
				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.items = (List) results.values;

		if (adapter.items == adapter.filteredItems) {
			adapter.filteredItems = null;
		}

		// An empty result invalidates the list instead of just refreshing it.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
