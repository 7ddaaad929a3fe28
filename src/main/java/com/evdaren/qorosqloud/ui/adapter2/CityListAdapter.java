/*
 * Shows a list of StringBean entries as city rows, grouped by their subtitle (the province). A row
 * gets a header only when its subtitle differs from the row above it, and a divider only when the
 * row below has the same subtitle. A tap goes to one shared CityItemClickListener, which writes
 * selectedPosition and calls notifyDataSetChanged; getView then marks only that row as selected.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.StringBean;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

	public List cities;
	public Context context;
	public LayoutInflater inflater;
	// 被选中的城市索引
	public int selectedPosition = -1;
	/**
	 * One listener serves every row; it learns which row was tapped from the position tag set in
	 * getView.
	 */
	private View.OnClickListener itemClickListener = new CityItemClickListener(
			this);

	public CityListAdapter(List cities, Context context,
			LayoutInflater inflater) {
		super();
		this.cities = cities;
		this.context = context;
		this.inflater = inflater;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setCities(List cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	public List getCities() {
		return cities;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView, which reads cities without a null
		// check, is not called for it.
		if (cities == null || cities.isEmpty()) {
			return 0;
		} else {
			return cities.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (cities == null || cities.isEmpty()) {
			return null;
		} else {
			return cities.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only when a new row is inflated; a recycled row replaces it
		// with the holder stored in its tag.
		CityItemHolder cityItemHolder = new CityItemHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choose_city_layout,
					null);
			cityItemHolder.cityLayout = (ViewGroup) convertView
					.findViewById(R.id.city_layout);
			cityItemHolder.headerLayout = (ViewGroup) convertView
					.findViewById(R.id.header_layout);
			cityItemHolder.cityName = (TextView) convertView
					.findViewById(R.id.city_name);
			cityItemHolder.provinceText = (TextView) convertView
					.findViewById(R.id.province_text);
			cityItemHolder.markIcon = (ImageView) convertView
					.findViewById(R.id.mark);
			cityItemHolder.divider = (TextView) convertView
					.findViewById(R.id.line);
			convertView.setTag(cityItemHolder);
		} else {
			cityItemHolder = (CityItemHolder) convertView.getTag();
		}

		// Every element must be a StringBean, or this cast throws ClassCastException.
		StringBean sb = (StringBean) cities.get(position);
		// The header shows by default and is hidden when the row above has the same subtitle: for
		// subtitles A, A, B, rows 0 and 2 show a header and row 1 does not.
		cityItemHolder.setHeaderVisible(true);
		if (position != 0) {
			if (((StringBean) cities.get(position - 1)).getSubtitle().equals(
					sb.getSubtitle())) {
				cityItemHolder.setHeaderVisible(false);
			}
		}
		cityItemHolder.cityName.setText(sb.getTitle());
		cityItemHolder.provinceText.setText(sb.getSubtitle());
		// A recycled view keeps the look of the row it last showed, so the unselected look is set
		// first and the selected look is laid over it.
		cityItemHolder.cityLayout.setSelected(false);
		cityItemHolder.cityName.setTextColor(context.getResources().getColor(
				R.color.grey));
		cityItemHolder.markIcon.setVisibility(View.INVISIBLE);
		if (position == selectedPosition) {
			cityItemHolder.cityLayout.setSelected(true);
			cityItemHolder.markIcon.setVisibility(View.VISIBLE);
			cityItemHolder.cityName.setTextColor(context.getResources()
					.getColor(R.color.white));
		}
		// The click listener reads this tag as an Integer to learn which row was tapped.
		cityItemHolder.cityLayout.setTag(position);
		cityItemHolder.cityLayout.setOnClickListener(itemClickListener);

		// The last row never gets a divider; any other row gets one only if the next row has the
		// same subtitle, so groups are not split by a line.
		if (position == cities.size() - 1) {
			cityItemHolder.setDividerVisible(false);
		} else {
			StringBean nextSb = (StringBean) cities.get(position + 1);
			if (sb.getSubtitle().equals(nextSb.getSubtitle())) {
				cityItemHolder.setDividerVisible(true);
			} else {
				cityItemHolder.setDividerVisible(false);
			}

		}

		return convertView;
	}

}
