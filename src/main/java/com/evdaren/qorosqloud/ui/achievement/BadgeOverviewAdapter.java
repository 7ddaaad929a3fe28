/*
 * Shows four badge categories as rows, each with a count, and lets a non-empty row open that
 * category's detail list. The constructor creates one BadgeGroup per title. setBadges sorts a raw
 * ProductInfo2 list into those groups by type and keeps the whole list in data, which
 * BadgeOverviewClickListener later hands on. titles, icons and colors are parallel arrays indexed
 * by a group's getIndex, and each add method calls notifyDataSetChanged so the counts redraw.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.ProductInfo2;

import java.util.ArrayList;
import java.util.List;

public class BadgeOverviewAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	List groups;
	/**
	 * Title, icon and colour arrays share one order (green driver, safe driver, mileage,
	 * personal), and the order of groups must match it.
	 */
	int titles[];
	private int icons[];
	private int colors[];
	ArrayList data;
	public android.view.View.OnClickListener clickListener;
	
	public BadgeOverviewAdapter(Context context, LayoutInflater inflater) {
		titles = (
				new int[] { R.string.green_driver_badget,
						R.string.safe_driver_badget,R.string.mileage_badget,R.string.personal_badget });

		icons =(new int[]{R.drawable.leaf,
				R.drawable.safe,R.drawable.car,R.drawable.user});
		colors =(new int[]{R.color.green_y,
				R.color.blue_y,R.color.qoros_purple,R.color.gold_y});
		clickListener = new BadgeOverviewClickListener(this);
		this.context = context;
		this.inflater = inflater;
		groups = new ArrayList();
		// Group ids are 1-based, so the first group gets id 1 and getIndex returns 0 for it.
		for (int i = 0; i < titles.length; i++) {
			BadgeGroup badgeGroup = new BadgeGroup(this);
			badgeGroup.setGroupId(i + 1);
			groups.add(badgeGroup);
		}
		

	}

	public void addGreenDriverBadge(ProductInfo2 badge){
		((BadgeGroup) groups.get(0)).addBadge(badge);
		notifyDataSetChanged();
	}
	
	public void setBadges(ArrayList badges){
		data = badges;
		// Type 1 goes to personal (group 3), 2 to mileage (group 2), 3 to green driver (group 0)
		// and 4 to safe driver (group 1); any other type is skipped. Badges are appended to the
		// existing groups and nothing here empties them first; each add triggers its own
		// notifyDataSetChanged.
		int index = 0;
		// the badge type decides which group it goes into
		while(index < data.size()) { 
			switch(((ProductInfo2) data.get(index)).getType()) {
				case 1:
					addPersonalBadge((ProductInfo2) data.get(index));
					break;

				case 2: 
					addMileageBadge((ProductInfo2) data.get(index));
					break;

				case 3: 
					addGreenDriverBadge((ProductInfo2) data.get(index));
					break;

				case 4: 
					addSafeDriverBadge((ProductInfo2) data.get(index));
					break;
	    
			}
			index++;
		}  
		}
    

	public void addSafeDriverBadge(ProductInfo2 badge){
		((BadgeGroup) groups.get(1)).addBadge(badge);
		notifyDataSetChanged();
	}
	
	public void addMileageBadge(ProductInfo2 badge){
		((BadgeGroup) groups.get(2)).addBadge(badge);
		notifyDataSetChanged();
	}
	
	public void addPersonalBadge(ProductInfo2 badge){
		((BadgeGroup) groups.get(3)).addBadge(badge);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BadgeOverviewHolder holder = new BadgeOverviewHolder(this);
		View rowView = null;
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.item_badget_overview_layout, null);
			holder.iconImage = (ImageView) rowView
					.findViewById(R.id.icon_image);
			
			
			holder.itemLayout = (ViewGroup) rowView.findViewById(R.id.item_layout);
			
			holder.leftBorder = (TextView)rowView.findViewById(R.id.left_broder);
			holder.numsText = (TextView) rowView.findViewById(R.id.nums_text);
			holder.titleText = (TextView) rowView.findViewById(R.id.title_text);

			rowView.setTag(holder);

		} else {
			rowView=convertView;
			holder = (BadgeOverviewHolder) rowView.getTag();
		}

		BadgeGroup badgeGroup = (BadgeGroup) groups
				.get(position);
	
		holder.iconImage.setImageResource(icons[badgeGroup.getIndex()]);
		
		
		holder.leftBorder.setBackgroundColor(context.getResources().getColor(colors[badgeGroup.getIndex()]));
		
		holder.numsText.setTextColor(context.getResources().getColor(colors[badgeGroup.getIndex()]));
		// Rows 2 and 3 replace the category colour of the count with the first colour.
		if(position == 2 || position == 3){
			holder.numsText.setTextColor(context.getResources().getColor(colors[0]));
		}
		int nums = 0;
		// Only a group with badges gets the click listener and stays enabled; the row position is
		// stored as the layout's tag for BadgeOverviewClickListener to read back.
		if(badgeGroup.badges != null && !badgeGroup.badges.isEmpty()){
			nums = badgeGroup.getBadges().size();
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(clickListener);
			holder.itemLayout.setEnabled(true);
		}else{
			holder.itemLayout.setEnabled(false);
		}
		holder.numsText.setText(nums+"");
		holder.titleText.setText(titles[badgeGroup
								.getIndex()]);
		
		return rowView;
	}

}
