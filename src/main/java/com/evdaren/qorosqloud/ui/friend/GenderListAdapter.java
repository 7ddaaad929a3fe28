package com.evdaren.qorosqloud.ui.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a one-choice dialog (gender, notification type), with the chosen one checked.
 */
public class GenderListAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<String> items = new ArrayList<String>();
	private int selectedIndex = -1;

	public GenderListAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	public void addItem(String item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView;
		text.setText(items.get(position));
		text.setChecked(position == selectedIndex);
		return convertView;
	}
}
