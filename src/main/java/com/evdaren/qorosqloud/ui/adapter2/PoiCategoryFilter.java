/*
 * Filters PoiListAdapter's rows by POI type on a worker thread, with the category passed as a
 * decimal string: 0 keeps everything, 1 keeps types 1 and 2, 2 keeps type 3. On the first run it
 * saves the full list in the adapter's filteredItems; publishResults then swaps the visible items
 * and clears that saved list when the full list comes back.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.widget.Filter;

import com.evdaren.qorosqloud.response.MyPoi;

import java.util.ArrayList;
import java.util.List;

class PoiCategoryFilter extends Filter {
	final PoiListAdapter adapter;
	private int filterMode;

	PoiCategoryFilter(PoiListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// The first filter saves the unfiltered list so later filters always start from all items;
		// it must be an ArrayList, or the cast throws.
		if (adapter.filteredItems == null) {
			synchronized (adapter.lock) {
				adapter.filteredItems = (ArrayList) adapter.items;
			}
		}

		// The constraint must parse as an int, or NumberFormatException is thrown; 0 returns the
		// saved full list itself.
		if (Integer.parseInt(constraint.toString()) == 0) {
			filterMode = 0;
			results.values = adapter.filteredItems;
			results.count = adapter.filteredItems.size();
		} else {
			ArrayList newValues = new ArrayList();
			if (Integer.parseInt(constraint.toString()) == 1) {
				filterMode = 1;
				for (int i = 0; i < adapter.filteredItems.size(); i++) {
					if (adapter.filteredItems.get(i) instanceof MyPoi) {
						MyPoi value = (MyPoi) adapter.filteredItems.get(i);
						// Only MyPoi rows can match, so the divider view is dropped from any
						// filtered result, and a category other than 0, 1 or 2 yields an empty
						// list.
						if (value.getPoiType() == 1 || value.getPoiType() == 2)
							newValues.add((MyPoi) adapter.filteredItems.get(i));
					}
				}

			}

			if (Integer.parseInt(constraint.toString()) == 2) {
				filterMode = 2;
				for (int i = 0; i < adapter.filteredItems.size(); i++) {
					if (adapter.filteredItems.get(i) instanceof MyPoi) {
						MyPoi value = (MyPoi) adapter.filteredItems.get(i);
						if (value.getPoiType() == 3)
							newValues.add((MyPoi) adapter.filteredItems.get(i));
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

		// Getting the saved full list back means the filter is off, so filteredItems is cleared
		// and isFiltering turns false.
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
