/*
 * Drives the maintenance section list. It holds a short list of page items and adds a footer row
 * that scrolls back to the top: a new-appointment row, a history row, and an in-progress row
 * placed first while the newest order is unfinished. setResponse rebuilds the in-progress row and
 * the history summary from the server list. getItem lazily inflates a detail view for dismissible
 * rows, and getView draws each item into a recycled row. Clicks open the matching screen through
 * the fragment, which setFragment must supply first, and long clicks show a popup that pins the
 * row's landing entry or toggles its detail view.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.callback.ParamMarker;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.request.DealerDetailRequest;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;
import com.evdaren.qorosqloud.response.MaintenanceOrder2;
import com.evdaren.qorosqloud.response.MileageResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityMaintenanceDetail;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityMaintenanceHistory;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityNewAppointment;
import com.evdaren.qorosqloud.ui.adapter.PageItem;
import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MaintenanceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ParamMarker {

	/**
	 * Indexed together with titleResIds: 0 is in-progress, 1 is new appointment, 2 is history. The
	 * icon stored as an item's label id is what later code compares to tell the rows apart.
	 */
	private static final int[] iconResIds = {R.drawable.ico_in_progress, R.drawable.ico_booking, R.drawable.ico_booking2 };
	private static final int[] titleResIds = { R.string.car_maintenance_in_progress, R.string.car_maintenance_ser_app_booking, R.string.car_maintenance_ser_booking_history };
	
	/**
	 * Indexed directly by an order status, so statuses 0 to 6 map to these seven entries.
	 */
	private static final int[] stateIconResIds = {R.drawable.mc_state1,R.drawable.mc_state2, R.drawable.mc_state3,
			R.drawable.mc_state4,R.drawable.ico_waiting,R.drawable.icon_finish,R.drawable.ico_waiting};
	
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private Fragment fragment;
	
	/**
	 * The last accepted server list; a cached response replaces it only while none is held yet.
	 */
	private MaintenanceListResponse response;
	private MileageResponse summary;
	
	/**
	 * The server list in reverse order, so its last element is the server's first order.
	 */
	private ArrayList<MaintenanceOrder2> historyRecords;
	/**
	 * The server's first order while it is unfinished, otherwise null; it backs the in-progress
	 * row and its click.
	 */
	private MaintenanceOrder2 currentRecord;

	public MaintenanceAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initItems();
	}
	
	/**
	 * Starts with two rows: new appointment at index 0 and history at index 1, the latter
	 * selectable and already selected.
	 */
	private void initItems() {
		items = new ArrayList();
		
		PageItem item = new PageItem();
		item.setLabelResId(iconResIds[1]);
		item.setIconResId(titleResIds[1]);
		item.setOrder(R.drawable.arr);
		item.setTitle(context.getString(R.string.new_appointment));
		items.add(item);
		
		PageItem item1 = new SelectablePageItem();
		item1.setLabelResId(iconResIds[2]);
		item1.setIconResId(titleResIds[2]);
		item1.setTitle(context.getString(R.string.no_maintenance_history));
		item1.setOrder(R.drawable.arr);
		((SelectablePageItem)item1).setSelected(true);
		items.add(item1);
	}
	
	/**
	 * Builds and caches a detail view once per row, and only when the item is Dismissible and
	 * currently dismissible; a position past the items, such as the footer, is skipped.
	 */
	private void bindItemExtras(int position){
		if(position < items.size() && ((PageItem)items.get(position)).getView() == null &&
				items.get(position) instanceof Dismissible && ((Dismissible)items.get(position)).isDismissible()){
			// The in-progress detail shows currentRecord's status icon and text and its reserve
			// time. The dealer name is filled in later by an asynchronous dealer request.
			if(((PageItem)items.get(position)).getLabelResId() == iconResIds[0]){
				View view = inflater.inflate(R.layout.mycar_maintenance_current, null);
				((ImageView)view.findViewById(R.id.iv_status)).setImageResource(stateIconResIds[currentRecord.getStatus()]);
				((TextView)view.findViewById(R.id.tv_maintenance_status)).setText(statusText(currentRecord.getStatus()));
				
				// The reserve time is treated as seconds and scaled to the milliseconds Date
				// expects, e.g. 1,500,000,000 becomes 1,500,000,000,000.
				Date date = new Date(currentRecord.getReserveTime() * 1000L);
				SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.mainten_detail_time));
				((TextView)view.findViewById(R.id.tv_date)).setText(format.format(date));
				((TextView)view.findViewById(R.id.tv_maintenance_name)).setText(context.getString(R.string.wipers_replacement));
				TextView vDealer = (TextView)view.findViewById(R.id.tv_dealer_name);
				DealerDetailRequest request2 = new DealerDetailRequest(context);
				request2.setDealerNo(currentRecord.getDealerNo());
				request2.setCallback(new LocationTextUpdater(this, vDealer));
				request2.execute();
				
				((PageItem)items.get(position)).setView(view);
			}
			// The history detail needs at least one record. It summarises the last element of
			// historyRecords, which is the server's first order.
			if(((PageItem)items.get(position)).getLabelResId() == iconResIds[2] && historyRecords != null && !historyRecords.isEmpty()){
				View view = inflater.inflate(R.layout.mycar_maintenance_service_missed, null);
				view.findViewById(R.id.content_m).setVisibility(View.VISIBLE);
				
				MaintenanceOrder2 lastItem = (MaintenanceOrder2)historyRecords.get(historyRecords.size() - 1);
				Date date = new Date(lastItem.getReserveTime() * 1000L);
				SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.mainten_detail_time));
				((TextView)view.findViewById(R.id.m_name)).setText(context.getString(R.string.wipers_replacement));
				
				TextView vDealer = (TextView)view.findViewById(R.id.m_default_dealer);
				DealerDetailRequest request2 = new DealerDetailRequest(context);
				request2.setDealerNo(((MaintenanceOrder2)historyRecords.get(historyRecords.size() - 1)).getDealerNo());
				request2.setCallback(new AddressTextUpdater(this, vDealer));
				request2.execute();
				
				((TextView)view.findViewById(R.id.m_time)).setText(format.format(date));
				((TextView)view.findViewById(R.id.states)).setText(statusText(lastItem.getStatus()));
				
				((PageItem)items.get(position)).setView(view);				
			}
		
		}
	}
	
	/**
	 * Fills the popup for the in-progress row with a pin button for landing entry A020 and a
	 * button that toggles the row's detail view. A missing entry is created with 0 and added to
	 * the manager's list.
	 */
	private void addCurrentMenuItems(ActionPopupWindow p){
		// The in-progress row is always inserted at index 0 by setResponse, and this is only
		// reached for that row.
		SelectablePageItem item = (SelectablePageItem) getItem(0);
		LandingItem a = LandingManager.getInstance().findLanding("A020");
		if(a == null){
			a = new LandingItem("A020", 0);
			LandingManager.getInstance().getLandingList().add(a);
		}
		p.addButton(a.isActive() ? R.drawable.un_pin : R.drawable.ion_pin, new SettingToggleListener(this, a));
		p.addButton(item.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify,new ItemToggleAdapterListener(this,item));
	}
	
	/**
	 * Maps order statuses 0 to 6 to their display text; any other value gives null.
	 */
	private String statusText(int status){
		String strText = null;
		switch (status) {
		case 0:
			strText = context.getString(R.string.mainten_status_appointment_submitted);
			break;
		case 1:
			strText = context.getString(R.string.mainten_status_dms_accept);
			break;
		case 2:
			strText = context.getString(R.string.mainten_status_dms_maintening);
			break;
		case 3:
			strText = context.getString(R.string.mainten_status_ready_for_taking);
			break;
		case 4:
			strText = context.getString(R.string.mainten_status_user_cancel);
			break;
		case 5:
			strText = context.getString(R.string.mainten_status_finished);
			break;
		case 6:
			strText = context.getString(R.string.mainten_status_dms_refuse);
			break;
		}
		return strText;
	}
	
	/**
	 * Picks the history item by list size: index 1 when only two rows exist, index 2 when an
	 * in-progress row sits in front.
	 */
	private void addHistoryMenuItems(ActionPopupWindow p){
		SelectablePageItem item = null;
		if(items.size() == 2)
			item = (SelectablePageItem) getItem(1);
		else if(items.size() >= 2)
			item = (SelectablePageItem) getItem(2);
		LandingItem a = LandingManager.getInstance().findLanding("A018");
		if(a == null){
			a = new LandingItem("A018", 0);
			LandingManager.getInstance().getLandingList().add(a);
		}
		p.addButton(a.isActive() ? R.drawable.un_pin : R.drawable.ion_pin, new ToggleSwitchListener(this, a));
		p.addButton(item.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify,new ItemToggleListener(this,item));
	}

	/**
	 * Must be set before any row click, because every click starts its activity through this
	 * fragment.
	 */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Rebuilds the rows from a server list. Null is ignored, and a cached response is ignored once
	 * any response is held, so cache never replaces fresh data. An empty list keeps the current
	 * rows.
	 */
	public void setResponse(MaintenanceListResponse response) {
		if (response == null) {
			return;
		}
		if (this.response == null || !response.isFromCache()) {
			this.response = response;
			
			if(this.response.getMaintenances().isEmpty()){
				return;
			}
			
			// Drops any earlier in-progress row, so at most one exists after each update.
			currentRecord = null;
			if (((PageItem)items.get(0)).getLabelResId() == iconResIds[0]) {
				items.remove(0);
			}

			// Only the server's first order can become the in-progress row, and only while it is
			// not finished.
			if(!((MaintenanceOrder2)response.getMaintenances().get(0)).isFinished()){
				currentRecord = (MaintenanceOrder2)response.getMaintenances().get(0);
			}
			
			if (currentRecord != null) {
				
				SelectablePageItem item = new SelectablePageItem();
				item.setLabelResId(iconResIds[0]);
				item.setIconResId(titleResIds[0]);
				item.setOrder(R.drawable.arr);
				item.setSelected(true);
				
				// The title always uses the submitted-status text, whatever the order's actual
				// status.
				String statusText = context.getString(R.string.mainten_status_appointment_submitted);
				
				SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.mainten_detail_time));
				String dateText = format.format(new Date(currentRecord.getReserveTime() * 1000L));
				// If formatting throws a NullPointerException, the trace is printed and the item
				// is still added, just without this title.
				try {
					item.setTitle(Html.fromHtml(String.format(context.getString(R.string.current_mainten_status), statusText, dateText, 5000)));
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				items.add(0, item);
			}

			// Reverse copy: a server list [A, B, C] becomes [C, B, A], so the history summary
			// below reads A.
			historyRecords=new ArrayList<>();
			for (int i = response.getMaintenances().size()-1;i>=0; i--) {
				historyRecords.add((MaintenanceOrder2)response.getMaintenances().get(i));
			}


			//处理历史记录
			for (int i = 0; i < items.size(); i++) {
				// Clearing the cached view makes bindItemExtras rebuild the history detail from
				// the new records; the method returns after the first history row.
				if (((PageItem)items.get(i)).getLabelResId() == iconResIds[2]) {
					((PageItem)items.get(i)).setView(null);
					
					if(historyRecords.isEmpty()){
						((PageItem)items.get(i)).setTitle(context.getString(R.string.no_maintenance_history));
					} else {
						((PageItem)items.get(i)).setTitle(Html.fromHtml(context.getString(R.string.mainten_history_hint,
								statusText(historyRecords.get(historyRecords.size()-1).getStatus()),
								context.getString(R.string.wipers_replacement))));
					}
					return;
				}
			}
		}
	}

	public void setSummary(MileageResponse response) {
		if (summary != null && (summary == null || !response.isFromCache())) {
			summary = response;
		}
	}

	// one extra row for the back-to-top footer
	@Override
	public int getCount() {
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// getItem also triggers lazy detail building. A NullPointerException thrown there is
		// swallowed, so the item is still returned.
		try {
			bindItemExtras(position);
		} catch (NullPointerException ignore) {}

		// The footer position has no item and yields null.
		if (position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type 1 is the footer, always the last position; every other row is type 0.
		if (position == getCount() - 1) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ItemViewHolder2 holder = null;
		// Footer rows carry no holder and are returned at once, both when newly inflated and when
		// recycled.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder = new ItemViewHolder2(this);
				convertView = inflater.inflate(R.layout.tab_content_list_item, null);
				holder.iconView = (ImageView)convertView.findViewById(R.id.image_title);
				holder.titleView = (TextView)convertView.findViewById(R.id.textView_title);
				holder.subtitleView = (TextView)convertView.findViewById(R.id.view_content);
				holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_info_btn);
				holder.valueView = (TextView) convertView.findViewById(R.id.tv_right);
				convertView.setTag(holder);
				break;
			case 1:	// footer
				convertView = inflater.inflate(R.layout.list_item_backtotop, null);
				return convertView;
			}
		} else {
			if(1 == type){	// footer
				return convertView;
			}
			holder = (ItemViewHolder2)convertView.getTag();
		}
		
		// A recycled row may still hold a detail view appended for another item. Only the layout's
		// own first three children are kept.
		while(((ViewGroup)convertView).getChildCount() > 3){	// 清除原有的自定义视图
			((ViewGroup)convertView).removeViewAt(((ViewGroup)convertView).getChildCount() - 1);
		}
		PageItem item = (PageItem)getItem(position);
		// The label id holds the icon drawable and the icon id holds the title string, matching
		// how the items are built.
		holder.iconView.setImageResource(item.getLabelResId());
		holder.titleView.setText(context.getString(item.getIconResId()).toUpperCase(), TextView.BufferType.NORMAL);
		if (item.getOrder() == -1) {
			holder.arrowIcon.setVisibility(View.GONE);
		} else {
			holder.arrowIcon.setImageResource(item.getOrder());
			holder.arrowIcon.setVisibility(View.VISIBLE);
		}
		// TextHolder items show on or off text in the right-hand view; other items hide that view.
		if (item instanceof TextHolder) {
			if (((TextHolder)item).isLoading()) {
				holder.valueView.setText(R.string.on);
			} else {
				holder.valueView.setText(R.string.off);
			}
		} else {
			holder.valueView.setVisibility(View.GONE);
		}
		// A view can have only one parent, so a detail view still attached to an older row is
		// detached before it is appended here.
		if (item.getView() != null) {	// 添加自定义视图
			if (item.getView().getParent() != null) {
				((ViewGroup)item.getView().getParent()).removeView(item.getView());
			}
			holder.subtitleView.setVisibility(View.GONE);
			((ViewGroup)convertView).addView(item.getView());
		} else {
			holder.subtitleView.setText(item.getTitle());
			holder.subtitleView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are told apart by their label icon, and every screen opens with request code 4097
		// through the fragment.
		switch (getItemViewType(position)) {
		case 0:
			if (((PageItem)getItem(position)).getLabelResId() == iconResIds[1]) {
				SurveyManager.onLocationVisited(context, "MQ21");
				EventTracker.trackEvent(context,"Click Book Appointments at my Examplecar");
				Intent intent = new Intent(context, ActivityNewAppointment.class);
				fragment.startActivityForResult(intent, 4097);
			} else if (((PageItem)getItem(position)).getLabelResId() == iconResIds[0]) {
				SurveyManager.onLocationVisited(context, "MQ22");
				Intent intent = new Intent(context, ActivityMaintenanceDetail.class);
				// currentRecord is set whenever the in-progress row exists, because setResponse
				// adds that row only after assigning it.
				intent.putExtra("maintenanceId", currentRecord.getMaintenanceId());
				fragment.startActivityForResult(intent, 4097);
			} else if (((PageItem)getItem(position)).getLabelResId() == iconResIds[2]) {
				SurveyManager.onLocationVisited(context, "MQ23");
				Intent intent = new Intent(context, ActivityMaintenanceHistory.class);
				fragment.startActivityForResult(intent, 4097);
			}
			break;
		// The footer scrolls back to the top; when AppUtils.isOldAndroid() is true, the list jumps
		// instead of scrolling smoothly.
		case 1:
			if(AppUtils.isOldAndroid()){
				((AbsListView)parent).scrollTo(0, 0);
			} else {
				((AbsListView)parent).smoothScrollToPositionFromTop(0, 0);
			}
			break;
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer gets no popup.
		if(getItemViewType(position) == 1){
			return false;
		}
		// The popup takes the pressed row's height.
		ActionPopupWindow p = new ActionPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, view.getHeight());
		p.clearButtons();
		if(((PageItem)items.get(position)).getLabelResId() == iconResIds[0]){
			addCurrentMenuItems(p);
		}

		// The new-appointment row has no popup, and returning false leaves the long press
		// unhandled.
		if(((PageItem)items.get(position)).getLabelResId() == iconResIds[1]){
			return false;
		}
		if(((PageItem)items.get(position)).getLabelResId() == iconResIds[2]){
			addHistoryMenuItems(p);
		}
		p.showAtItem(parent, view, position);
		return true;
	}
}
