/*
 * Backs a grouped settings ListView from a master list of SettingItem objects. getCount rebuilds
 * the shown list from the master list on every call. getView, bindItem and ItemClickListener all
 * index that shown list, while the find, flag, group and insert methods work on master-list
 * positions. Each row gets a section header when its group differs from the row above, and its
 * clickable parts carry the row position as a tag for ItemClickListener.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

import java.util.ArrayList;
import java.util.List;

public class SettingListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rows currently shown; null until getCount first runs, and replaced by a new list each time
	 * it runs.
	 */
	List items;
	/**
	 * Master list of every item, including those not shown; it can be null if no list was passed
	 * and nothing has been appended.
	 */
	private List allItems;
	private View.OnClickListener clickListener = new ItemClickListener(this);
	OnItemActionListener listener;
	ListView listView;
	
	/**
	 * The items argument becomes the master list itself, and the shown list is built later by
	 * getCount.
	 */
	public SettingListAdapter(Context context, LayoutInflater inflater, ListView listView, List items) {
		this.allItems = items;
		this.context = context;
		this.inflater = inflater;
		this.listView = listView;
	}
	
	public void scrollToBottom(){
		listView.smoothScrollToPosition(this.getCount()-1);
	}
	
	/**
	 * Returns the master-list index of the first item with this key, or -1; it can differ from the
	 * shown row position when items are hidden.
	 */
	public int findPositionById(String key){
		int pos = -1;
		for (int i = 0; i < allItems.size(); i++){
			if (key.equals(((SettingItem)allItems.get(i)).getKey())){
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	public Object getRawItem(int position){
		if (allItems == null){
			return null;
		}
		return allItems.get(position);
	}
	
	public void addItem(int type, String key, String group, String title, String value, String hint, boolean checked, boolean highlighted) {
		SettingItem item = new SettingItem();
		item.setType(type);
		item.setKey(key);
		item.setGroup(group);
		item.setTitle(title);
		item.setValue(value);
		item.setHint(hint);
		item.setChecked(checked);
		item.setHighlighted(highlighted);
		// Clearing the flag makes the new row appear in the shown list.
		item.setVisible(false);
		appendItem(item);
	}
	
	public void addSwitchItem(int type, String key, String group, String title, boolean flagged, boolean visible) {
		SettingItem item = new SettingItem();
		item.setType(type);
		item.setKey(key);
		item.setGroup(group);
		item.setTitle(title);
		item.setFlagged(flagged);
		// Switch rows are marked checked here, so bindItem gives them a click target.
		item.setChecked(true);
		item.setVisible(visible);
		appendItem(item);
	}
	
	public void setOnItemActionListener(OnItemActionListener listener){
		this.listener = listener;
	}
	
	public void appendItem(SettingItem item){
		if (allItems == null){
			allItems = new ArrayList();
		}
		allItems.add(item);
	}
	
	/**
	 * Searches the shown list as of the last getCount, so an item not shown then is not updated;
	 * only the first match changes.
	 */
	public void updateValueById(String key, String newValue){
		for (int i = 0; i < items.size(); i++){
			if (key.equals(((SettingItem)items.get(i)).getKey())){
				((SettingItem)items.get(i)).setValue(newValue);
				break;
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Every item of the group except exceptKey gets its flag set to the opposite of hidden; since
	 * only cleared flags are listed, hidden true removes those rows and false brings them back.
	 */
	public void setGroupHidden(String group, String exceptKey, boolean hidden){
		for (int i = 0; i < allItems.size(); i++){
			SettingItem item = (SettingItem)allItems.get(i);
			if (exceptKey!=null && exceptKey.equals(item.getKey())){
				continue;
			}
			if (group.equals(item.getGroup())){
				((SettingItem)allItems.get(i)).setVisible(!hidden);
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void setFlagById(String key, boolean flagged){
		for (int i = 0; i < allItems.size(); i++){
			if (key.equals(((SettingItem)allItems.get(i)).getKey())){
				((SettingItem)allItems.get(i)).setFlagged(flagged);
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	public void insertItems(List items, int position){
		if (allItems != null){
			allItems.addAll(position, items);
			this.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void replaceItemsById(List newItems, String key){
		if (allItems != null){
			int newItemIndex = 0;
			for (int i = 0; i < allItems.size(); i++){
				if ((((SettingItem)allItems.get(i)).getKey()).equals(key)){
					if (newItemIndex < newItems.size()){
						allItems.set(i, (SettingItem)newItems.get(newItemIndex));
					} else {
						allItems.remove(i);
					}
					newItemIndex++;
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the master index of the first item in the group, or -1.
	 */
	public int findPositionByGroup(String group){
		int pos = -1;
		for (int i = 0; i < allItems.size(); i++){
			if (group.equals(((SettingItem)allItems.get(i)).getGroup())){
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	public void scrollToPosition(int position){
		listView.smoothScrollToPosition(position);
	}
	
	/**
	 * Same search as updateValueById but with no redraw, so the caller must call
	 * notifyDataSetChanged to show the change.
	 */
	public void setValueById(String key, String newValue){
		for (int i = 0; i < items.size(); i++){
			if (key.equals(((SettingItem)items.get(i)).getKey())){
				((SettingItem)items.get(i)).setValue(newValue);
				break;
			}
		}
	}
	
	@Override
	public int getCount() {
		if (allItems != null){
			// only items whose visible flag is cleared are listed
			items = new ArrayList();
			for (int i = 0; i < allItems.size(); i++){
				SettingItem item = (SettingItem)allItems.get(i);
				if (!item.isVisible()){
					items.add(item);
				}
			}
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items == null){
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		SettingViewHolder viewHolder = new SettingViewHolder(this);
		if (convertView == null){
			rowView = inflater.inflate(R.layout.item_setting_layout, null);
			viewHolder.headerView = (TextView) rowView.findViewById(R.id.header);
			viewHolder.line1View = (TextView) rowView.findViewById(R.id.line_1);
			viewHolder.line2View = (TextView) rowView.findViewById(R.id.line_2);
			viewHolder.layout1 = (ViewGroup) rowView.findViewById(R.id.item_layout_1);
			viewHolder.layout2 = (ViewGroup) rowView.findViewById(R.id.item_layout_2);
			viewHolder.nameView = (TextView) rowView.findViewById(R.id.item_name);
			viewHolder.valueView = (TextView) rowView.findViewById(R.id.item_value);
			viewHolder.rightIconView = (ImageView) rowView.findViewById(R.id.right_icon);
			viewHolder.switchButton = (Button) rowView.findViewById(R.id.switch_btn);
			viewHolder.switchNameView = (TextView) rowView.findViewById(R.id.switch_name);
			rowView.setTag(viewHolder);
		} else {
			rowView = convertView;
			viewHolder = (SettingViewHolder) convertView.getTag();
		}
		// Both layouts carry the shown position, so ItemClickListener can find the item whichever
		// layout was tapped.
		viewHolder.layout1.setTag(position);
		viewHolder.layout2.setTag(position);
		bindItem(viewHolder, position);
		return rowView;
	}
	
	/**
	 * Fills a row by type. Types 0 and 1 use the first divider; types 2 and 3 use the second,
	 * which is hidden when the next row starts another group. Type 2 masks the value when
	 * highlighted. Only a checked row gets the click listener, because the style helpers return
	 * null otherwise.
	 */
	private void bindItem(SettingViewHolder viewHolder, int position){
		SettingItem item = (SettingItem) items.get(position);
		int type = item.getType();
		boolean checked = item.isChecked();
		boolean flagged = item.isFlagged();
		boolean highlighted = item.isHighlighted();
		String title = item.getTitle();
		String value = item.getValue();
		String group = item.getGroup();
		String hint = item.getHint();
		View view = null;
		switch (type){
		case 0:
			viewHolder.showLine(true);
			viewHolder.nameView.setText(title);
			viewHolder.valueView.setText(value);
			viewHolder.valueView.setHint(hint);
			viewHolder.showLayout2(false);
			view = viewHolder.applyLayout1Style(checked, false);
			break;
		case 1:
			viewHolder.showLine(true);
			viewHolder.showLayout2(true);
			viewHolder.switchNameView.setText(title);
			viewHolder.setSwitchSelected(flagged);
			view = viewHolder.applyLayout2Style(checked, false);
			break;
		case 2:
			View v1 = viewHolder.showLine(false);
			if (!this.isNextInSameGroup(position, group)){
				v1.setVisibility(View.GONE);
			}
			viewHolder.showLayout2(false);
			viewHolder.nameView.setText(title);
			if (highlighted){
				viewHolder.valueView.setText(viewHolder.maskText(value));
			} else {
				viewHolder.valueView.setText(value);
			}
			viewHolder.valueView.setHint(hint);
			view = viewHolder.applyLayout1Style(checked, true);
			break;
		case 3:
			View v2 = viewHolder.showLine(false);
			if (!this.isNextInSameGroup(position, group)){
				v2.setVisibility(View.GONE);
			}
			viewHolder.showLayout2(true);
			viewHolder.switchNameView.setText(title);
			viewHolder.setSwitchSelected(flagged);
			view = viewHolder.applyLayout2Style(checked, true);
			break;
		default:
			break;
		}
		viewHolder.headerView.setText(group);
		if (view != null){
			view.setOnClickListener(clickListener);
		}
		// The header shows for the first row and whenever the previous row's group differs; for
		// example, groups A, A, B show headers at rows 0 and 2.
		if (position == 0){
			viewHolder.setHeaderVisible(true);
		} else if (position == this.getCount()-1){
			int prev = position-1;
			if (prev < 0){
				viewHolder.setHeaderVisible(true);
			} else {
				if (((SettingItem)items.get(prev)).getGroup().equals(group)){
					viewHolder.setHeaderVisible(false);
				} else {
					viewHolder.setHeaderVisible(true);
				}
			}
		} else {
			if (((SettingItem)items.get(position-1)).getGroup().equals(group)){
				viewHolder.setHeaderVisible(false);
			} else {
				viewHolder.setHeaderVisible(true);
			}
		}
	}
	
	/**
	 * Returns false for the last shown row, so its trailing divider is hidden.
	 */
	private boolean isNextInSameGroup(int position, String group){
		boolean isSameGroup = false;
		if (position < this.items.size()-1){
			isSameGroup = ((SettingItem)items.get(position+1)).getGroup().equals(group);
		}
		return isSameGroup;
	}

}
