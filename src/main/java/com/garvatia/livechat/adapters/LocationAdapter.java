/*
 * Shows a list of location strings as one TextView row each, inflating a row only when none is
 * recycled and reusing its tagged ViewHolder otherwise.
 */
package com.garvatia.livechat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvatia.livechat.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 位置列表的Adapter
 *
 */
public class LocationAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context ;
	private ArrayList locationList ;
	
	public LocationAdapter(Context context ,ArrayList locationList){
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.locationList = locationList;
	}
	@Override
	public int getCount() {
		return locationList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(ResourceUtil.getLayoutId(context, "livechat_location_dialog_item"), null);
			holder.info =  (TextView) convertView.findViewById(ResourceUtil.getId(context, "livechat_location_dialog_item_tv"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element is cast to CharSequence, so a list holding anything else throws
		// ClassCastException here.
		holder.info.setText((CharSequence) locationList.get(position));
		return convertView;
	}

	/**
	 * 位置ViewHolder
	 *
	 */
	public final class ViewHolder {
		public TextView info;
	}

}
