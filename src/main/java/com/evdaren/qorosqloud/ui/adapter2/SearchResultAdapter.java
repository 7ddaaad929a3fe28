/*
 * Shows a numbered list of PoiInfo search results. setResults swaps the list and refreshes the
 * view. getView inflates a row once and keeps its text views in a SearchResultViewHolder tag for
 * reuse. A null result list counts as zero rows.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.PoiInfo;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List results;
	private Context context;
	private String keyword = "";

	public SearchResultAdapter(Context context) {
		this.context = context;
		// The context must be an Activity. Otherwise this cast throws ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
	}

	public void setResults(List list) {
		results = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int i) {
		return results == null ? null : results.get(i);
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {

		SearchResultViewHolder viewHolder;
		View result;

		if (convertView == null) {
			viewHolder = new SearchResultViewHolder(this);

			result = inflater.inflate(R.layout.item_search_result_list_layout, null);

			viewHolder.numText = (TextView) result.findViewById(R.id.num_text);
			viewHolder.nameText = (TextView) result.findViewById(R.id.name_text);
			viewHolder.addressText = (TextView) result.findViewById(R.id.address_text);

			result.setTag(viewHolder);
		} else {
			result = convertView;
			viewHolder = (SearchResultViewHolder) convertView.getTag();
		}

		// Numbering starts at 1, so position 0 shows "1".
		viewHolder.numText.setText(i + 1 + "");

		PoiInfo poiInfo = (PoiInfo) results.get(i);

		String name = poiInfo.getName();
		viewHolder.nameText.setText(name);
		// A null or empty address hides the address line. Visibility is set in both branches
		// because recycled rows may have been hidden.
		if (poiInfo.getAddress() == null || poiInfo.getAddress().equals("")) {
			viewHolder.addressText.setVisibility(View.GONE);
		} else {
			viewHolder.addressText.setVisibility(View.VISIBLE);
			viewHolder.addressText.setText(poiInfo.getAddress());
		}

		return result;
	}

}
