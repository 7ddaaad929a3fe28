/*
 * Lists search suggestions, each a Map whose "name" value is shown as the row title and returned
 * by getSearchName. getView inflates a row once, stores a SearchInputViewHolder in its tag and
 * reuses that holder when the view is recycled.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

import java.util.List;
import java.util.Map;

public class SearchInputAdapter extends BaseAdapter {
	
	List items;
	LayoutInflater inflater;
	Context context;
	
	public SearchInputAdapter(List items, LayoutInflater inflater, Context context) {
		super();
		this.items = items;
		this.inflater = inflater;
		this.context = context;
	}

	public String getSearchName(int position){
		// Calls toString, so any value type stored under "name" works.
		return ((Map)items.get(position)).get("name").toString();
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
		
		// The new holder is discarded when convertView is reused, and the tagged holder is taken
		// instead.
		SearchInputViewHolder holder = new SearchInputViewHolder(this);
		if(convertView == null){
			convertView =  inflater.inflate(R.layout.list_item_search_input_pop, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}else{
			holder = (SearchInputViewHolder)convertView.getTag();
		}
		Map map = (Map)items.get(position);
		
		holder.titleView.setText(map.get("name").toString());
		return convertView;
	}

}
