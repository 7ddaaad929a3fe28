/*
 * Shows the route panel's items as list rows, each row a Map read by string keys. The integer
 * under "type" picks which views are filled, and type and state together choose icons, line style
 * and which layouts appear. Some types fall through so they also bind the views of the next case.
 * Taps on the plus icon, the toggle and the arrive-time area go back to the panel through listener
 * classes that hold this adapter. notifyDataSetChanged first inserts the panel's pending item
 * before the end row.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

import java.util.Map;

public class RouteItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	/**
	 * The values 0 to 4 match the integers stored under "type" in each item map.
	 */
	private static final int TYPE1 = 0;
	private static final int TYPE2 = 1;
	private static final int TYPE3 = 2;
	private static final int TYPE4 = 3;
	private static final int TYPE5 = 4;


	/**
	 * The panel owns the items list, the pending item, the listShown and flagEnabled flags and the
	 * update listener. This adapter reads and changes them but keeps no row data of its own.
	 */
	final RouteLineInfoPanel applyIconStyle;
	public RouteItemAdapter(RouteLineInfoPanel panel,Context context,
			LayoutInflater inflater) {
		super();
		this.applyIconStyle = panel;
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Decodes the icon bitmap and resolves the three color resources on every call, then passes
	 * them to the icon view together with the state and number.
	 */
	private void setIconStyle(RoateListIconView roateListIconView,
			int iconId, int mainColorId, int subColorId, int textColorId,
			int num, int state) {
		roateListIconView.setIconData(BitmapFactory.decodeResource(context.getResources(),
				iconId),
				context.getResources().getColor(mainColorId), context.getResources()
						.getColor(subColorId), state, num,
				context.getResources().getColor(textColorId));
	}

	@Override
	public int getCount() {
		return applyIconStyle.items.size();
	}

	@Override
	public Object getItem(int position) {
		return applyIconStyle.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or moved.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new holder is made on each call but is replaced by the tagged one when a recycled view
		// is passed in.
		RouteListViewHolder holder = new RouteListViewHolder(applyIconStyle);

		if (convertView == null) {
			// The row is inflated without a parent. The views found here are stored in the holder
			// and tagged on the row, so later recycles skip the lookups.
			convertView = inflater.inflate(R.layout.item_route_line_list_info_layout, null);

			holder.arriveLayout = (ViewGroup) convertView.findViewById(R.id.item2_layout);
			holder.normalLayout = (ViewGroup) convertView.findViewById(R.id.item1_layout);
			holder.seekLayout = (ViewGroup) convertView.findViewById(R.id.item_end_layout);
			holder.timeLayout = (ViewGroup) convertView.findViewById(R.id.bottom_layout_item);
			
			holder.routeIconList = (RouteIconInfoListView) convertView.findViewById(R.id.routeIconInfoListView1);
			holder.walkIcon = (RoateListIconView) convertView.findViewById(R.id.roateListIconView1);
			holder.carIcon = (RoateListIconView) convertView.findViewById(R.id.add_roate_list_icon_view);
			holder.statusText = (TextView) convertView.findViewById(R.id.arrive_time_text);
			holder.arriveText = (TextView) convertView.findViewById(R.id.rd_text_item);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			
			holder.distanceText = (TextView) convertView.findViewById(R.id.free_text);
			holder.nameText = (TextView) convertView.findViewById(R.id.info_text_item);
			holder.notifyText = (TextView) convertView.findViewById(R.id.notify_time_text);
			holder.titleText = (TextView) convertView.findViewById(R.id.alert_info_text);
			
			holder.leftButton = (Button) convertView.findViewById(R.id.right_btn);
			holder.rightButton = (Button) convertView.findViewById(R.id.onoff_btn);
			holder.notifySeekBar = (SeekBar) convertView.findViewById(R.id.mSeekbar);
			holder.distanceLayout = (ViewGroup) convertView.findViewById(R.id.alert_item_layout);
			holder.notifyLayout = (ViewGroup) convertView.findViewById(R.id.choose_arrive_time_layout);
			convertView.setTag(holder);
		} else {
			holder = (RouteListViewHolder) convertView.getTag();
		}
		// The distance text is hidden on every bind and only parking rows (TYPE5) show it again,
		// so a recycled row never keeps it.
		holder.distanceText.setVisibility(View.GONE);
		// Each item must hold Integer values under "type" and "notify"; the casts throw on any
		// other type and unboxing throws on null.
		int itemType = (Integer) applyIconStyle.items.get(position).get("type");
		holder.setState( itemType, position, ((Integer)applyIconStyle.items.get(position).get("notify")).intValue());
		bindItemViews(holder,position,itemType);
		return convertView;
	}
	
	private void bindItemViews(RouteListViewHolder holder,int position, int itemType ){
		switch (itemType) {
		case TYPE1:
		case TYPE3:
			// State is remapped against the second-to-last row: state 4 anywhere else becomes 5,
			// and state 3 on that row becomes 6. With five items, row 3 keeps 4 or turns 3 into 6,
			// while row 1 with state 4 becomes 5.
			int state1 = (Integer) applyIconStyle.items.get(position).get("state");
			if(state1 == 4 && position != applyIconStyle.items.size()-2){
				state1 = 5;
			}
			if(state1 == 3 && position == applyIconStyle.items.size()-2){
				state1 = 6;
			}
			
			String rdTimeDisance1 = (String) applyIconStyle.items.get(position).get("time");
			String rdTimeRdName1 = (String) applyIconStyle.items.get(position).get("rd_name");
			String rdTimeRdDistance1 = (String) applyIconStyle.items.get(position).get("distance");
			
			// TYPE1 rows keep the space of the time text but hide it; TYPE3 rows show it.
			if(itemType == TYPE1){
				holder.timeText.setVisibility(View.INVISIBLE);
			}else{
				holder.timeText.setVisibility(View.VISIBLE);
			}
			
			 
			holder.timeText.setText(rdTimeDisance1);
			holder.arriveText.setText(rdTimeRdName1);
			holder.nameText.setVisibility(View.GONE);
			// State 0 selects line style 1, the green_w line and the textbg1 background; every
			// other state uses style 0, qoros_purple and textbg2.
			if(state1 == 0){
				holder.routeIconList.setLineStyle(1);
				holder.routeIconList.setLineColorRes(R.color.green_w);
				holder.routeIconList.setBackgroundBitmapRes(R.drawable.textbg1);
			}else{
				holder.routeIconList.setLineStyle(0);
				holder.routeIconList.setLineColorRes(R.color.qoros_purple);
				holder.routeIconList.setBackgroundBitmapRes(R.drawable.textbg2);
			}
			// States 4 and 6 can only occur on the second-to-last row after remapping, and both
			// hide the time layout.
			if(state1 == 4 || state1 == 6){
				holder.timeLayout.setVisibility(View.GONE);
			}else{
				holder.timeLayout.setVisibility(View.VISIBLE);
			}
			holder.routeIconList.setShowBackground(true);
			holder.routeIconList.setText(rdTimeRdDistance1);
			switch (state1) {
			case 0:
				setIconStyle(holder.walkIcon, R.drawable.np_icon_walk_s, R.color.green_w, R.color.green_w, R.color.qoros_purple, 0, state1);
				break;
			case 3:
			case 6:
				// Only pin rows pass the item's "num" to the icon; the other states pass 0.
				setIconStyle(holder.walkIcon, R.drawable.np_icon_pin, R.color.qoros_purple, R.color.qoros_purple, R.color.white,
						(Integer) applyIconStyle.items.get(position).get("num"), state1);
				break;
			case 4:
			case 5:
				setIconStyle(holder.walkIcon, R.drawable.np_icon_flag_s, R.color.qoros_purple, R.color.qoros_purple, R.color.qoros_purple, 0, state1);
				break;
			case 1:
				setIconStyle(holder.walkIcon, R.drawable.np_icon_car_s, R.color.green_w, R.color.qoros_purple, R.color.qoros_purple, 0, state1); 
				break;
			case 2:
				setIconStyle(holder.walkIcon, R.drawable.np_icon_car_s, R.color.green_w, R.color.qoros_purple, R.color.qoros_purple, 0, state1);
				break;
			default:
				break;
			}
			// falls through: these rows also show the add icon
		case TYPE4:
			// State is read again from the item because TYPE4 rows enter here directly; only the 3
			// to 6 remap applies to the plus icon.
			int state2 = (Integer) applyIconStyle.items.get(position).get("state");
			if(state2 == 3 && position == applyIconStyle.items.size()-2){
				state2 = 6;
			}
			setIconStyle(holder.carIcon, R.drawable.np_icon_plus_s, R.color.qoros_purple, R.color.qoros_purple, R.color.qoros_purple, 0, state2);
			// A new listener is set on each bind, replacing the one left from the row's previous
			// use.
			holder.carIcon.setOnClickListener(new AddRouteClickListener(RouteItemAdapter.this) );
			break;
		case TYPE5:
			String rdFreeDisance = (String) applyIconStyle.items.get(position).get("free");
			String rdFreeTime = (String) applyIconStyle.items.get(position).get("time");
			String rdFreeName = (String) applyIconStyle.items.get(position).get("rd_name");
			String rdFreeDisance1 = (String) applyIconStyle.items.get(position).get("distance");
			holder.distanceText.setVisibility(View.VISIBLE);
			holder.distanceText.setText(rdFreeDisance);
			// An empty time string hides the time text; otherwise only the text is set.
			if(rdFreeTime.equals("")){
				holder.timeText.setVisibility(View.GONE);
			}else{
				holder.timeText.setText(rdFreeTime);
			}
			
			holder.arriveText.setText(rdFreeName);
			holder.nameText.setVisibility(View.GONE);
			int state3 = (Integer) applyIconStyle.items.get(position).get("state");
			setIconStyle(holder.walkIcon, R.drawable.np_icon_park_s, R.color.qoros_purple, R.color.qoros_purple, R.color.qoros_purple, 0, state3);
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.routeIconList.setLineStyle(0);
			holder.routeIconList.setLineColorRes(R.color.qoros_purple);
			holder.routeIconList.setShowBackground(false);
			holder.routeIconList.setText(rdFreeDisance1);
			// falls through: parking rows also bind the arrive-time views
		case TYPE2:
			// TYPE2 rows, and parking rows after falling through, bind the arrive time and both
			// click handlers here.
			String timeArrive = (String) applyIconStyle.items.get(position).get("arrive_time");
			
			holder.statusText.setText(timeArrive);
			holder.rightButton.setOnClickListener(new SelectToggleClickListener(RouteItemAdapter.this));
			// The listener keeps the displayed string, which ArriveTimeClickListener parses back
			// into a Date when the area is tapped.
			holder.notifyLayout.setOnClickListener(new ArriveTimeClickListener(RouteItemAdapter.this,position,timeArrive));
			// There are three layouts. If the list is shown and the flag is on, the selected
			// toggle and the distance layout appear. If the list is shown and the flag is off, the
			// title and the unselected toggle appear. Otherwise the title and the left button
			// appear and the toggle is hidden.
			if(applyIconStyle.listShown && applyIconStyle.flagEnabled){
				holder.titleText.setVisibility(View.GONE);
				holder.leftButton.setVisibility(View.INVISIBLE);
				holder.rightButton.setVisibility(View.VISIBLE);
				holder.rightButton.setSelected(applyIconStyle.flagEnabled);
				holder.distanceLayout.setVisibility(View.VISIBLE);
			}else if(applyIconStyle.listShown && !applyIconStyle.flagEnabled){
				holder.titleText.setVisibility(View.VISIBLE);
				holder.leftButton.setVisibility(View.INVISIBLE);
				holder.rightButton.setVisibility(View.VISIBLE);
				holder.rightButton.setSelected(applyIconStyle.flagEnabled);
				holder.distanceLayout.setVisibility(View.GONE);
			}else{
				holder.titleText.setVisibility(View.VISIBLE);
				holder.leftButton.setVisibility(View.VISIBLE);
				holder.rightButton.setVisibility(View.INVISIBLE);
				holder.distanceLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
    public void notifyDataSetChanged() {
		// Scans for the first TYPE3 row in state 4 and inserts the panel's pending item just
		// before it, so the new point lands ahead of that row. For items typed [0, 2 state 3, 2
		// state 4, 3], the pending item goes to index 2 and the state 4 row moves to index 3.
		int count = 0;
		for(int i=0;i<applyIconStyle.items.size();i++){
			Map<String, Object> rdItem = applyIconStyle.items.get(i);
			int type = (Integer)rdItem.get("type");
			int state = (Integer)rdItem.get("state");
			if(type == TYPE3 && state == 3 ){
				count++;
			}
			if(type == TYPE3 && state == 4){
				if(applyIconStyle.pendingItem!=null){
					applyIconStyle.items.add(i, applyIconStyle.pendingItem);
					applyIconStyle.pendingItem = null;
					// The loop stops right after the insert, so it never walks the shifted list.
					// With no matching row, or no pending item, the pending item stays for a later
					// call.
					break;
				}
			}
		}
        super.notifyDataSetChanged();
    }
}
