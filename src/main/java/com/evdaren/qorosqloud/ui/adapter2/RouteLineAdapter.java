/*
 * Backs a list of route rows. Each row is a Map holding a PoiInfo under "pointItem" and an int
 * "state"; appended rows also carry "notify" and "arrive_time". The PoiInfo level picks the row
 * layout: level 2 is the add-position row, levels 1 and 3 are route points, and the level-4
 * settings row appended last holds the arrival time and notify minutes. Edits go through
 * insertPoint, movePoint, removePoint or appendDestination. refreshPoints then renumbers
 * categories, keeps or restores the level-2 row and reports the route rows to the
 * OnPointsChangeListener.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.adapter.PagedAdapter;
import com.evdaren.qorosqloud.ui.dialog.DateTimePickerDialog;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;
import com.evdaren.qorosqloud.ui.views.navigation.RoateListIconView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteLineAdapter extends PagedAdapter {
	
	/**
	 * Live row list, shared with the listener classes, which read and write its Maps directly.
	 */
	List points;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Index set by PositionClickListener when a row icon is tapped; appendDestination inserts at
	 * this index.
	 */
	int selectedPosition;
	private int startCount = 0;
	/**
	 * Seek bar range in minutes: bindNotify sets the max to notifyMax - notifyMin (0..60), and the
	 * listeners add notifyMin back.
	 */
	static int notifyMax = 60;
	static int notifyMin = 0;
	/**
	 * Index of the last row, reset by getCount and ensureStartPoint; updateIconView treats
	 * lastIndex - 1 as the destination row.
	 */
	private int lastIndex = 0;
	OnRouteChangeListener routeChangeListener;
	private OnPointsChangeListener pointsChangeListener;
	private boolean departureMode = false;
	/**
	 * Written directly by TurnButtonClickListener and read when the settings row is bound.
	 */
	boolean turnSelected = false;
	/**
	 * Kept so showTimePicker can avoid opening a second dialog while one is showing.
	 */
	private DateTimePickerDialog timePicker;
	
	private View.OnClickListener itemClickListener;
	
	private int flagPosition;
	
	/**
	 * Inserts the level-2 row before the first entry with state 4 or 5, then appends the level-4
	 * settings row, so after construction the settings row ends the list.
	 */
	public RouteLineAdapter(Context context,LayoutInflater inflater,List points){
		
		this.points = points;
		this.context = context;
		this.inflater = inflater;
		ensureStartPoint();
		addCurrentTimePoint();
		setCount(1);
		setPosition(1);
		
	}
	
	/**
	 * Opens the picker only when no earlier dialog exists or the earlier one is no longer showing,
	 * so repeated taps don't stack dialogs. The chosen value comes back through
	 * ArriveTimeSetListener for the same row.
	 */
	void showTimePicker(int position, Date date){
		if(timePicker == null || !timePicker.isShowing()){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.MONTH is zero-based (January is 0); ArriveTimeSetListener adds 1 back when
			// it formats the month.
			timePicker = new DateTimePickerDialog(context, new ArriveTimeSetListener(this, position), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
			timePicker.show();
		}
	}
	
	/**
	 * Picks the bitmap and colours from the row's state. For state 3 and 4 rows it also moves the
	 * destination role: the row at lastIndex - 1 is promoted to level 3 and drawn with the flag,
	 * and a flag row anywhere else is demoted to level 1. These writes change the shared PoiInfo
	 * during binding. For example, with 5 rows lastIndex is 4, so row 3 gets the flag.
	 */
	private void updateIconView(RouteViewHolder holder, int category, int state, int position, int level){
		
		int bmpId = R.drawable.np_icon_pin;
		int circleColor = 0;
		int semiColor = 0;
		int colorFill = 0;
		
		switch(state){
		
			case 0:		
				circleColor = getColor2(R.color.green_w);
				bmpId = R.drawable.np_icon_walk_s;
				break;
				
			case 1:
			case 2:		
				semiColor = getColor2(R.color.green_w);
				circleColor = getColor2(R.color.qoros_purple);
				if(position == 0){
					state = 1;
					bmpId = R.drawable.np_icon_car_s;
				}else{
					bmpId = R.drawable.np_icon_car_s;
				}
				break;
				
			case 3:		
				semiColor = getColor2(R.color.qoros_purple);
				circleColor = getColor2(R.color.qoros_purple);
				colorFill = getColor2(R.color.white);
				// The level-2 add-position row gets the plus icon; the other rows get the pin.
				bmpId = (2 == level) ? (R.drawable.np_icon_plus_s):(R.drawable.np_icon_pin);
					
				// the item right before the last one becomes the destination flag
				if(position == lastIndex - 1){
					semiColor = getColor2(R.color.qoros_purple);
					circleColor = getColor2(R.color.qoros_purple);
					Map map = (Map)points.get(position);
			 		PoiInfo infoItem = (PoiInfo) map.get("pointItem");
			 		infoItem.setLevel(3);
			 		map.put("pointItem", infoItem);
			 		// Removing and re-adding the same Map keeps the list order; the level change
			 		// was already made on the shared PoiInfo.
			 		points.remove(position);
					points.add(position, map);
					bmpId = R.drawable.np_icon_flag_s;
					// Drawn as state 4 so the icon matches a flag row, while the stored "state"
					// stays 3.
					state = 4;
				}
				break;
				
			case 4:		
				semiColor = getColor2(R.color.qoros_purple);
				circleColor = getColor2(R.color.qoros_purple);
				if(position != lastIndex - 1){
					colorFill = getColor2(R.color.white);
					Map map = (Map)points.get(position);
			 		PoiInfo infoItem = (PoiInfo) map.get("pointItem");
			 		infoItem.setLevel(1);
			 		map.put("pointItem", infoItem);
			 		points.remove(position);
					points.add(position, map);
					state = 3;
				}else{
					bmpId = R.drawable.np_icon_flag_s;
				}
				flagPosition = position;
				break;
		}
		
		// Visibility 0 is View.VISIBLE. The icon goes to whichever layout showMode made visible,
		// and to iconView2 when neither the item layout nor the add-position layout is showing.
		if((int)(holder.itemLayout.getVisibility())==0){
			holder.iconView.setIconData(BitmapFactory.decodeResource(context.getResources(), bmpId),semiColor, circleColor, state,category, colorFill);
		} else if((int)(holder.addPosLayout.getVisibility())==0){
			holder.clickIconView.setIconData(BitmapFactory.decodeResource(context.getResources(), bmpId),semiColor, circleColor, state,category, colorFill);
		} else{
			holder.iconView2.setIconData(BitmapFactory.decodeResource(context.getResources(), bmpId),semiColor, circleColor, state,category, colorFill);
		}
	}
	
	
	/**
	 * The tag carries the row index, so one listener class can serve every recycled row.
	 */
	private void bindClickListener(RouteViewHolder holder, int position){
		
		holder.clickIconView.setTag(position);
		holder.clickIconView.setOnClickListener(new PositionClickListener(this));
		
	}
	
	private Drawable createDragBackground(){
		Drawable drawable = context.getResources().getDrawable(R.drawable.drag_view_bg);
		// Drawable levels run from 0 to 10000, so this sets level 3000, which is 30% of the range.
		drawable.setLevel((int)(0.3f*10000));
		return drawable;
	}
	
	/**
	 * Moves the row at index move to index rest; rest refers to the list after the removal. If
	 * that leaves a level-2 row just before the last row, it is swapped with its predecessor, so
	 * [A,B,C,P,S] becomes [A,B,P,C,S] and a route point keeps the destination slot. This needs at
	 * least three rows.
	 */
	public void movePoint(int move, int rest){
		Map map = (Map)points.get(move);
		points.remove(move);
		points.add(rest, map);
		
		int size = points.size();
		
		// a start point (level 2) must not end up right before the last item: swap it with its predecessor
		if(((PoiInfo) ((Map)points.get(size - 2)).get("pointItem")).getLevel()==2){
			
			Map map1 = (Map)points.get(size - 2);
			Map map2 = (Map)points.get(size - 3);
			
			// Both removals use size - 2, because the first removal shifts the predecessor into
			// that index.
			points.remove(points.size() - 2);
			points.remove(points.size() - 2);
			
			// Inserting twice before the last item puts map1 (the level-2 row) first and map2
			// after it.
			points.add(points.size() - 1, map1);
			points.add(points.size() - 1, map2);
			
		}
		
		
		refreshPoints();
		
	}
	
	/**
	 * The inserted row has no "notify" or "arrive_time" keys; only level-4 rows read them. Passing
	 * update as false lets a caller batch inserts before a single redraw.
	 */
	public void insertPoint(int tag, PoiInfo infoItem, int option, int position, boolean update){
		
		Map map = new HashMap();
		infoItem.setLevel(tag);
		map.put("pointItem", infoItem);
		map.put("state", option);
		points.add(position, map);
		
		if(update) notifyDataSetChanged();
		
	}
	
/**
 * Adds a row at the end with all four keys; addCurrentTimePoint uses this for the settings row.
 */
public void appendPoint(int tag, PoiInfo infoItem,  int option, String arrive_time, int notifyTime, boolean update){
		
		Map map = new HashMap();
		
		infoItem.setLevel(tag);		
		map.put("pointItem", infoItem);		
		map.put("state", option);
		map.put("notify", notifyTime);
		map.put("arrive_time", arrive_time);		
		points.add(map);
		
		if(update) notifyDataSetChanged();
		
	}
	
	/**
	 * The arrival and notify setters and getters act only when the last row is level 4; otherwise
	 * the setters do nothing and the getters return 0. The three-space pattern matches the one
	 * used by the parsers.
	 */
	public void setArriveTimeMillis(long millis){
		Map map = (Map) points.get(points.size() - 1);
		PoiInfo infoItem = (PoiInfo) map.get("pointItem");
		if(infoItem.getLevel() == 4){
			Date date = new Date(millis);
			SimpleDateFormat formaterDate = new SimpleDateFormat("M/d/yyyy   HH:mm");
			map.remove("arrive_time");
			map.put("arrive_time", formaterDate.format(date));
			notifyDataSetChanged();
		}
	}
	
	public void setItemClickListener(View.OnClickListener listener){
		itemClickListener = listener;
	}
	
	 /**
	  * Syncs the turn button with turnSelected and hides setInfo while it is selected; the click
	  * listener flips the flag and rebinds every row.
	  */
	 public void bindTurnButton(RouteViewHolder holder, int position) {
		 
		 holder.turnButton.setSelected(turnSelected);
		 if (turnSelected) {
		 	holder.setInfo.setVisibility(View.GONE);
		 } else {
			holder.setInfo.setVisibility(View.VISIBLE);
		 }
		holder.turnButton.setOnClickListener(new TurnButtonClickListener(this));
	 }
	
	
	public void setRouteChangeListener(OnRouteChangeListener listener){
		routeChangeListener = listener;
	}
	
	public void setPointsChangeListener(OnPointsChangeListener listener){
		pointsChangeListener = listener;
	}
	
	/**
	 * Inserts a level-1 row with state 3 at selectedPosition, which pushes the row previously at
	 * that index down by one, then renumbers the rows through refreshPoints.
	 */
	public void appendDestination(PoiInfo infoItem){
		insertPoint(1, infoItem, 3, selectedPosition, true);
		refreshPoints();
	}
	
	public void setArriveTimeText(String timeStr){
		Map map = (Map) points.get(points.size() - 1);
		PoiInfo infoItem = (PoiInfo) map.get("pointItem");
		if(infoItem.getLevel() == 4){
			map.remove("arrive_time");
			map.put("arrive_time", timeStr);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Adopts the caller's list itself and strips every state-0 entry from it, including a settings
	 * row appended earlier by addCurrentTimePoint. It then re-adds the level-2 row and a fresh
	 * settings row stamped with the current time.
	 */
	public void setPoints(List newPoints){
		points = newPoints;
		
		for(int i=0;i<points.size();i++){
			int state = (Integer) ((Map)points.get(i)).get("state");
			if(state == 0){
				points.remove(i);
				// Steps back so the element shifted into index i is checked too.
				i--;
			}
		}
		
		ensureStartPoint();
		addCurrentTimePoint();
		
		setCount(2);
		setPosition(0);
		Log.e("", "isHavePeple = false,HoldTopPos = "+getPosition());
		
		notifyDataSetChanged();
	}
	
	public void setDepartureMode(boolean mode){
		departureMode = mode;
		notifyDataSetChanged();
	}
	
	public void setTurnSelected(boolean selected) {
		turnSelected = selected ;
		notifyDataSetChanged();
	}
	
	public void setNotifyMinutes(int notify){
		Map map = (Map) points.get(points.size() - 1);
		PoiInfo infoItem = (PoiInfo) map.get("pointItem");
		if(infoItem.getLevel() == 4){
			map.put("notify", notify);
			notifyDataSetChanged();
		}
	}
	
	public boolean isTurnSelected() {
		
		return turnSelected ;
	}
	
	public int  getColor2(int colorid){
		return context.getResources().getColor(colorid);
	}
	
	/**
	 * Parses the last row's "arrive_time" with the same pattern used to write it; returns 0 when
	 * the last row isn't level 4 or the text doesn't parse.
	 */
	public long getArriveTimeMillis(){
		Map map = (Map) points.get(points.size() - 1);
		PoiInfo infoItem = (PoiInfo) map.get("pointItem");
		long result = 0;
		if(infoItem.getLevel() == 4){
			String timeStr = map.get("arrive_time").toString();
			SimpleDateFormat formater = new SimpleDateFormat("M/d/yyyy   HH:mm");
			try {
				Date date = formater.parse(timeStr);
				result = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public int getNotifyMinutes(){
		int result = 0;
		Map map = (Map) points.get(points.size() - 1);
		PoiInfo infoItem = (PoiInfo) map.get("pointItem");
		if(infoItem.getLevel() == 4){
			result = (Integer) map.get("notify");
		}
		return result;
	}
	
	/**
	 * The last row, the settings row, cannot be removed; positions from size - 1 up are ignored.
	 */
	public void removePoint(int position){
		if(position < points.size()-1){
			points.remove(position);
			refreshPoints();
		}
	}
	
	/**
	 * Renumbers the route rows in order. Level 1 and 3 rows get categories 1, 2, 3 and become
	 * level 1, except the row just before the settings row, which becomes or stays level 3 with no
	 * number. If count ends above 4, the level-2 row is removed unless it sits at index 0;
	 * otherwise, when no level-2 row exists, ensureStartPoint is called. For example, three via
	 * points leave count at 4 and the add row stays, while a fourth makes count 5 and removes it.
	 */
	public void refreshPoints(){
		int startPos = -1;
		int count = 1;
		for(int i=0;i<points.size();i++){
			Map map = (Map)points.get(i);
			PoiInfo infoItem = (PoiInfo)map.get("pointItem");
			int level = infoItem.getLevel();
			
			if(level == 1){
				if(i != points.size() -2){
					infoItem.setCategory(count);
					count = count+1;
				}else{
					infoItem.setLevel(3);
				}
				map.put("pointItem",infoItem);
				points.remove(i);
				points.add(i,map);
			}
			
			// level still holds the value read at the top, so a row just turned into level 3 above
			// is not renumbered here.
			if(level == 3){
				if(i != points.size() -2){
					infoItem.setCategory(count);
					infoItem.setLevel(1);
					count = count+1;
					map.put("pointItem",infoItem);
					points.remove(i);
					points.add(i,map);
				}
			}
			
			if(level == 2){
				startPos = i;
			}
		}
		
		if(count > 4){
			if(startPos > 0){
				points.remove(startPos);
			}
		}else if(startPos == -1){
			ensureStartPoint();
		}
		
		// The listener receives only the level 1 to 3 rows, never the settings row.
		if(pointsChangeListener != null){
			pointsChangeListener.onPointsChanged(collectRoutePoints());
		}
		
		notifyDataSetChanged();
		
		
	}
	
	/**
	 * Inserts an empty level-2 row with state 3 before the first entry whose state is 4 or 5, then
	 * stops; if there is no such entry, nothing is added.
	 */
	public void ensureStartPoint()
	{
		
		if(points == null)return;
		
		for(int i=0;i<points.size();i++){
			Map map = (Map)points.get(i);
			int state = Integer.valueOf(map.get("state").toString());
			if(state == 4 || state == 5){
				insertPoint(2, new PoiInfo(), 3, i, true);
				lastIndex = i;
				break;
			}
		}
		
	}
	
	
	@Override
	public int getCount() {
		// Side effect: lastIndex is refreshed here, and updateIconView depends on it during the
		// getView calls that follow.
		lastIndex = points.size() - 1;
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh holder is built on every call but is replaced by the tagged one when convertView
		// is recycled.
		RouteViewHolder holder = new RouteViewHolder(this);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_list_rouate_line_layout, null);
			holder.itemLayout = (ViewGroup)convertView.findViewById(R.id.item_layout);
			holder.iconView = (RoateListIconView)convertView.findViewById(R.id.roateListIconView1);
			holder.titleText = (TextView)convertView.findViewById(R.id.rd_text);
			holder.infoText =  (TextView)convertView.findViewById(R.id.rd_info_text);
			holder.iconView2 = (RoateListIconView)convertView.findViewById(R.id.RoateListIconView2);
			holder.titleText2 = (TextView)convertView.findViewById(R.id.rd_text2);
			holder.infoText2 =  (TextView)convertView.findViewById(R.id.rd_info_text2);
			holder.handlerLayout = (ViewGroup)convertView.findViewById(R.id.handler_layout);
			holder.addPosLayout = (ViewGroup)convertView.findViewById(R.id.add_pos_layout);
			holder.clickIconView = (RoateListIconView)convertView.findViewById(R.id.click_iconView);
			holder.settingLayout = (ViewGroup)convertView.findViewById(R.id.set_item_layout);
			holder.turnButton  = (Button)convertView.findViewById(R.id.set_turn_btn);
			holder.rightButton = (Button)convertView.findViewById(R.id.right_btn);
			holder.setInfo      = (TextView)convertView.findViewById(R.id.set_info);
			holder.alertItemLayout      = (ViewGroup)convertView.findViewById(R.id.alert_item_layout);
			holder.chooseArriveTimeLayout = (ViewGroup)convertView.findViewById(R.id.choose_arrive_time_layout);
			holder.arriveTimeText =(TextView)convertView.findViewById(R.id.arrive_time_text);
			holder.notifyTimeText = (TextView)convertView.findViewById(R.id.notify_time_text);
			holder.seekBar =(SeekBar)convertView.findViewById(R.id.mSeekbar);
			
			
			
			holder.departureAlertItem = convertView.findViewById(R.id.departure_alert_item);
			convertView.setTag(holder);
		}else{
			holder = (RouteViewHolder)convertView.getTag();
		}
		
		Map map = (Map)points.get(position);
		PoiInfo infoItem = (PoiInfo)map.get("pointItem");
		holder.titleText.setText(infoItem.getName());
		holder.infoText.setText(infoItem.getAddress());
		holder.titleText2.setText(infoItem.getName());
		holder.infoText2.setText(infoItem.getAddress());
		int state = Integer.valueOf(map.get("state").toString());
		int category = infoItem.getCategory();
		int level = infoItem.getLevel();
		holder.showMode(level);		
		// Reset on every bind, because a recycled view keeps the listener and background set for
		// an earlier settings row.
		holder.departureAlertItem.setOnClickListener(null);
		holder.departureAlertItem.setBackgroundColor(context.getResources().getColor(R.color.white));
		// The level-4 settings row binds the notify seek bar, the arrival time and the
		// mode-specific buttons; other rows only get an icon and a tap target.
		if(level == 4){
			holder.setInfo.setVisibility(View.VISIBLE);
			holder.bindNotify(position,(Integer)((Map)points.get(position)).get("notify"));
			holder.arriveTimeText.setText(((Map)points.get(position)).get("arrive_time").toString());
			
			if (departureMode) {
				 bindTurnButton(holder, position);
				 holder.turnButton.setVisibility(View.VISIBLE);
				 holder.rightButton.setVisibility(View.INVISIBLE);
				 if (turnSelected) {
					 holder.alertItemLayout.setVisibility(View.VISIBLE);
				 } else {
					 holder.alertItemLayout.setVisibility(View.GONE);
				 }
				 
			}else {
				holder.turnButton.setVisibility(View.INVISIBLE);
				holder.rightButton.setVisibility(View.VISIBLE);
				holder.alertItemLayout.setVisibility(View.GONE);
						// Outside departure mode, taps on the alert item go to the handler set
						// through setItemClickListener.
						holder.departureAlertItem.setOnClickListener(itemClickListener);
						holder.departureAlertItem.setBackgroundResource(R.drawable.btn_bg_pass);
			}
			// The row index travels in the tag for ArriveTimeClickListener.
			holder.chooseArriveTimeLayout.setTag(position);
			holder.chooseArriveTimeLayout.setOnClickListener(new ArriveTimeClickListener(this));
			
		}else{
			
			updateIconView(holder, category, state, position, level);
			bindClickListener(holder,position);
		}
		convertView.setBackgroundDrawable(createDragBackground());
		return convertView;
	}



	/**
	 * Appends the level-4 settings row with state 0, the current time as the arrival text and the
	 * notify minutes stored in AppSettings.
	 */
	public void addCurrentTimePoint(){
		
		if(points == null)return;
		
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat formaterDate = new SimpleDateFormat("M/d/yyyy   HH:mm");
		String timeStr = formaterDate.format(date);
		int notifyTime = AppSettings.getNotifyTime(context);
		appendPoint(4, new PoiInfo(), 0, timeStr, notifyTime, true);
		
	}
	
	/**
	 * Returns the same Map instances for level 1, 2 and 3 rows in list order, skipping other
	 * levels, so edits to them change the adapter's rows.
	 */
	public List collectRoutePoints(){
		List pointsList = new ArrayList();
		
		for(int i=0;i<points.size();i++){
			int level = ((PoiInfo) ((Map)points.get(i)).get("pointItem")).getLevel();
			if(level == 1 || level == 3 || level == 2){
				Map map = (Map)points.get(i);
				PoiInfo infoItem = (PoiInfo)map.get("pointItem");
				infoItem.setLevel(level);
				map.put("pointItem", infoItem);
				pointsList.add(map);
			}
		}
		
		return pointsList;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Map<String, Object>> getPoints(){
		return points;
	}
	

	
}
