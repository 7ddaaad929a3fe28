/*
 * Backs the badge section of the achievement screen with three fixed rows (closest badge, badges
 * earned, badges overview) and a final back-to-top row. setBadgeData and onResult store the latest
 * badge lists and totals and only rewrite row titles. Richer content views are built lazily by
 * prepareItemView whenever getItem runs, and stay cached on each PageItem until resetViews clears
 * them. getView shows a cached content view in place of the plain title text. Clicks open detail
 * activities with the data handed over through HashtableCache, and long clicks on the first two
 * rows open a pin and expand popup.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.response.ProductInfo2;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.response.callback.ListenerMarker;
import com.evdaren.qorosqloud.response.callback.ResultCallback;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityBadgetDetails;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityBadgetOverview;
import com.evdaren.qorosqloud.ui.adapter.PageItem;
import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;

import java.util.ArrayList;

public class BadgeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultCallback, ListenerMarker {

	private PagedListResponse badgeData;
	private TotalsResponse summary;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Parallel arrays indexed by row. Rows are identified later by comparing their label resource
	 * id with entries of badgeIcons, not by their position.
	 */
	private static final int[] badgeIcons = { R.drawable.badge1, R.drawable.badge2, R.drawable.badge3 };
	private static final int[] badgeTitles = { R.string.closest_badge, R.string.badges_got, R.string.badges_overview };
	/**
	 * Holds the PageItem objects for the three content rows only; the back-to-top row has no entry
	 * here.
	 */
	private ArrayList items;
	
	/**
	 * Builds the popup for the badges-earned row: a pin button bound to landing code A010 and an
	 * expand button bound to the row's item.
	 */
	private void addSecondItemMenu(ActionPopupWindow popup) {
		SelectablePageItem expandableItem = (SelectablePageItem) getItem(1);
		// If the manager has no entry for this code yet, a new one is created with 0 and added to
		// its list, so the pin button always has a shared LandingItem to change.
		LandingItem landingItem = LandingManager.getInstance().findLanding("A010");
		if(landingItem == null) {
			landingItem = new LandingItem("A010", 0);
			LandingManager.getInstance().getLandingList().add(landingItem);
		}
		// The pin icon follows the current state: un_pin while the landing item is active, ion_pin
		// otherwise.
		popup.addButton(landingItem.isActive() ? R.drawable.un_pin : R.drawable.ion_pin, new SettingClickListener(this, landingItem));
		popup.addButton(expandableItem.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify, new ExpandToggleAltListener(this, expandableItem));
	}
	
	/**
	 * Same as addSecondItemMenu, but for the closest-badge row, using landing code A009 and its
	 * own listener classes.
	 */
	private void addFirstItemMenu(ActionPopupWindow popup) {
		SelectablePageItem expandableItem = (SelectablePageItem) getItem(0);
		LandingItem landingItem = LandingManager.getInstance().findLanding("A009");
		if(landingItem == null) {
			landingItem = new LandingItem("A009", 0);
			LandingManager.getInstance().getLandingList().add(landingItem);
		}
		popup.addButton(landingItem.isActive() ? R.drawable.un_pin : R.drawable.ion_pin, new SwitchClickListener(this, landingItem));
		popup.addButton(expandableItem.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify, new ExpandToggleListener(this, expandableItem));
	}

    /**
     * The drawable goes into labelResId and the title string into iconResId, which matches how
     * getView reads them. setOrder carries the arrow drawable shown at the right of each row.
     */
    private void loadItems() {
        items = new ArrayList();
        
        SelectablePageItem pageItem_closest = new SelectablePageItem();
        pageItem_closest.setLabelResId(badgeIcons[0]);
        pageItem_closest.setIconResId(badgeTitles[0]);
		pageItem_closest.setOrder(R.drawable.arr);	      
        // Only the first row gets a title up front. It stays visible whenever no content view can
        // be built, for example when the to-get list is empty.
        pageItem_closest.setTitle(context.getString(R.string.no_next_badge));
        pageItem_closest.setSelected(true);
        items.add(pageItem_closest);
        
        SelectablePageItem pageItem_got = new SelectablePageItem();        
        pageItem_got.setLabelResId(badgeIcons[1]);
        pageItem_got.setIconResId(badgeTitles[1]);		
		pageItem_got.setOrder(R.drawable.arr);	      
        pageItem_got.setSelected(true);
        items.add(pageItem_got);
        
        // The overview row is a plain PageItem whose label matches neither badgeIcons[0] nor
        // badgeIcons[1], so prepareItemView never builds a content view for it and it always shows
        // its title.
        PageItem pageItem_overview = new PageItem();
        pageItem_overview.setLabelResId(badgeIcons[2]);
        pageItem_overview.setIconResId(badgeTitles[2]);
		pageItem_overview.setOrder(R.drawable.arr);	      
        items.add(pageItem_overview);
        
        
    }

   
	@Override
	public int getCount() {
		// Adds one for the back-to-top row at position items.size(), giving 4 rows in all.
		return items.size() + 1;
	}
	
	/**
	 * Returns the first badge with the strictly highest progress in the to-get list, or null if
	 * that list is empty. For progress values 40, 70, 70, it returns the badge at index 1.
	 */
	private ProductInfo2 findHighestProgressBadge(){
		ProductInfo2 highestBadge = null;
		for (int i = 0; i < badgeData.getToGetList().size(); i++) {			
			
			if (highestBadge == null) {
				highestBadge = (ProductInfo2) badgeData.getToGetList().get(i);
				continue;
			}else {
				if (highestBadge.getProgress() < ((ProductInfo2) badgeData.getToGetList().get(i)).getProgress()) {
					highestBadge = (ProductInfo2) badgeData.getToGetList().get(i);
					continue;
				}				
			}			
		}
		return highestBadge;
	}
	
	/**
	 * Tallies earned badges by type into slots 0 to 3 for types 1 to 4; any other type is not
	 * counted. For types 3, 3, 1, 5 the result is {1, 0, 2, 0}.
	 */
	private int[] countBadgesByType(){
		int count[] = new int[4];
		for (int i = 0; i < badgeData.getGetList().size(); i++) {					
			
			if (((ProductInfo2) badgeData.getGetList().get(i)).getType() == 3) {
				count[2]++;
			} else if (((ProductInfo2) badgeData.getGetList().get(i)).getType() == 4) {
				count[3]++;
			} else if (((ProductInfo2) badgeData.getGetList().get(i)).getType() == 2) {
				count[1]++;
			} else if (((ProductInfo2) badgeData.getGetList().get(i)).getType() == 1) {
				count[0]++;
			}
		}
      return count;		
	}

	/**
	 * Drops every cached content view so the next getItem rebuilds it from the current badgeData.
	 * New data only reaches built views after this is called.
	 */
	public void resetViews(){		
		for (int i = 0; i < this.items.size(); i++) {
			((PageItem)this.items.get(i)).setView(null);
		}
		notifyDataSetChanged();
	}
	public void prepareItemView(int position) {
		// Works only for rows that have no cached view and implement Dismissible. A row whose view
		// is already built is never refreshed here.
		if (((PageItem)items.get(position)).getView() == null && items.get(position) instanceof Dismissible) {
			if (((PageItem)items.get(position)).getLabelResId() == badgeIcons[0]) {
				
				// Returning leaves the view null, so getView falls back to the row's title text.
				if (this.badgeData == null) {
					
					return;
				}
				
		        ProductInfo2 closestBadge = findHighestProgressBadge();
		        if (null == closestBadge) {
							return;
						}
		        
		        // When isDismissible is false, the compact layout shows only the name and
		        // percentage. Otherwise the full layout also loads the progress image and the grey
		        // badge image.
		        if (!((Dismissible)items.get(position)).isDismissible()) {
		        	View view =  inflater.inflate(R.layout.achievement_badge_to_get_strink, null);
					((TextView)view.findViewById(R.id.tv_badge_name)).setText(NetUtils.isChineseLocale() ? closestBadge.getName() : closestBadge.getNameEn());
					((TextView)view.findViewById(R.id.tv_percentage)).setText(String.valueOf(closestBadge.getProgress()) + "%");
					((PageItem)items.get(position)).setView(view);
		        }else {
		        	View view =  inflater.inflate(R.layout.achievement_badge_to_get, null);
					((TextView)view.findViewById(R.id.tv_badge_name)).setText(NetUtils.isChineseLocale() ? closestBadge.getName() : closestBadge.getNameEn());
					((TextView)view.findViewById(R.id.tv_complete_percentage)).setText(String.valueOf(closestBadge.getProgress()) + "%");
					AsyncImageViewReload asyncImageViewReload = (AsyncImageViewReload)view.findViewById(R.id.iv_badge_progress);
					AppUtils.loadImageSized(context, closestBadge.getProgressImageId(), asyncImageViewReload, asyncImageViewReload.getWidth(), asyncImageViewReload.getHeight());
					asyncImageViewReload = (AsyncImageViewReload)view.findViewById(R.id.iv_badge);
					AppUtils.loadImageSized(context, closestBadge.getSGrayImageId(), asyncImageViewReload, asyncImageViewReload.getWidth(), asyncImageViewReload.getHeight());
					
					((PageItem)items.get(position)).setView(view);
				}
			}
			if (((PageItem)items.get(position)).getLabelResId() == badgeIcons[1]) {
				
				if (this.badgeData == null) {
					return;
				}
				
				// The earned row gets a content view only in its full state. In the compact state
				// it keeps the count title written by setBadgeData.
				if (((Dismissible)items.get(position)).isDismissible()) {
					View view = inflater.inflate(R.layout.achievement_badge_got, null);
					
					((TextView)view.findViewById(R.id.tv_badge_count)).setText(String.format(context.getString(R.string.badges_got_count), badgeData.getTotalGet()));
					// Slots map to the labels as follows: type 3 is eco, type 4 is safe, type 2 is
					// car, and type 1 is user.
					int badgeCounts[] = countBadgesByType();
					((TextView)view.findViewById(R.id.tv_eco_count)).setText(badgeCounts[2] + "");
					((TextView)view.findViewById(R.id.tv_safe_count)).setText(badgeCounts[3] + "");
					((TextView)view.findViewById(R.id.tv_car_count)).setText(badgeCounts[1] + "");
					((TextView)view.findViewById(R.id.tv_user_count)).setText(badgeCounts[0] + "");
					
					((PageItem)items.get(position)).setView(view);
				
				}

			}
		}
	}
	/**
	 * A null argument is ignored. The title of the earned row is rewritten at once, but cached
	 * content views keep their old numbers until resetViews.
	 */
	public void setBadgeData(PagedListResponse theData) {
		if (theData == null) {
			return;
		}
        
        // A cached response is accepted only when no data is held yet, so it never replaces data
        // already received.
        if ((this.badgeData != null) && theData.isCached()) {			
			return;
		}
        
		this.badgeData = theData;
		
		for (int i = 0; i < this.items.size(); i++) {
			if (((PageItem)this.items.get(i)).getLabelResId() == badgeIcons[1]) {
				((PageItem)this.items.get(i)).setTitle(String.format(context.getString(R.string.badges_got_count), this.badgeData.getTotalGet()));		
			}			
		}		
	}	
	
	/**
	 * Items are built here, so getCount and getView work before any data arrives.
	 */
	public BadgeListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		loadItems();
	
	}
	/**
	 * Receives the overall badge totals. It applies the same null and cached rules as
	 * setBadgeData, and it updates only the overview row's title.
	 */
	@Override
	public void onResult(TotalsResponse totalsResponse) {
		if (totalsResponse == null) {
			return;
		}
        
		if ((this.summary != null) && totalsResponse.isCached()) {
			return;
		}
		  
		this.summary = totalsResponse;
	
		for (int i = 0; i < this.items.size(); i++) {
		  if (((PageItem)this.items.get(i)).getLabelResId() == badgeIcons[2]) {
			((PageItem)this.items.get(i)).setTitle(String.format(context.getString(R.string.all_badges_count), this.summary.getTotalCount()));
		  }			
		}
	}
	

	
	@Override
	public int getViewTypeCount() {
		// Type 0 is a content row and type 1 is the back-to-top row.
		return 2;
	}
	@Override
	public Object getItem(int position) {
		try {
			// Building the view here means every getItem call, including the one in getView,
			// prepares content lazily. A NullPointerException is ignored, so the row simply shows
			// its title.
			prepareItemView(position);
		} catch (NullPointerException e) {
		}
        return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// Only the last position, index 3, is the back-to-top row.
		if(position == getCount() - 1){
			return 1;
		}else {
			return 0;
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SafeDriveHolder holder = null;
		int type = getItemViewType(position);
		if(convertView == null){
			switch (type) {
			case 0:
				holder = new SafeDriveHolder(this);
				view = inflater.inflate(R.layout.tab_content_list_item, null);
				holder.icon = (ImageView)view.findViewById(R.id.image_title);
				holder.titleText = (TextView)view.findViewById(R.id.textView_title);
				holder.percentText = (TextView)view.findViewById(R.id.view_content);
				holder.arrowIcon = (ImageView)view.findViewById(R.id.iv_info_btn);	
				holder.mileageText = (TextView)view.findViewById(R.id.tv_right);
				view.setTag(holder);
			
				break;
			case 1:
				// The back-to-top row is inflated without a holder, and a recycled one is returned
				// unchanged. No item lookup is made for it.
				return inflater.inflate(R.layout.list_item_backtotop, null);
	
			default:
				view = convertView;
				break;
			}			
			
		}else {
			if(1 == type){
				return convertView;
			}
			view = convertView;
			holder = (SafeDriveHolder)convertView.getTag();
		}
		
		// 只保留布局自带的前三个子视图，去掉上次添加的内容视图
		while (((ViewGroup)view).getChildCount() > 3) {
			((ViewGroup)view).removeViewAt(((ViewGroup)view).getChildCount() - 1);
		}
		// Fetched after the old content views are trimmed, so a freshly prepared view can be
		// appended.
		PageItem item = (PageItem) getItem(position);
		
		
		holder.icon.setImageResource(item.getLabelResId());
		// Title resource text is shown in upper case.
		holder.titleText.setText(context.getString(item.getIconResId()).toUpperCase(), TextView.BufferType.NORMAL);
		

		// An order of -1 means the row has no arrow icon.
		if (item.getOrder() == -1) {			
			((ImageView) holder.arrowIcon).setVisibility(View.GONE);
		} else {	
			((ImageView) holder.arrowIcon).setImageResource(item.getOrder());
			((ImageView) holder.arrowIcon).setVisibility(View.VISIBLE);

		}
		
		// TextHolder items show on or off text depending on isLoading. Other items hide the
		// right-hand text.
		if (item instanceof TextHolder) {
			if (((TextHolder) item).isLoading()) {
				holder.mileageText.setText(R.string.on);
			} else {
				holder.mileageText.setText(R.string.off);
			}
		} else {
			holder.mileageText.setVisibility(View.GONE);			
		}
		
		if (item.getView() != null) {
			// A view can have only one parent, so the cached view is detached from any earlier row
			// before it is added here.
			if (item.getView().getParent() != null) {
				((ViewGroup) item.getView().getParent()).removeView(item.getView());
			}							
			holder.percentText.setVisibility(View.GONE);
			((ViewGroup)view).addView(item.getView());
		}else {
			holder.percentText.setText(item.getTitle());
			holder.percentText.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Each detail screen gets the adapter's toString as a key in the dtus extra, and the
		// matching list is stored in HashtableCache under that key. Nothing happens until the
		// needed data has arrived.
		switch (getItemViewType(position)) {
		case 0:
			if (position == 0) {
				if (this.badgeData == null) {
					return;
				}
				SurveyManager.onLocationVisited(context, "MAB1");
				Intent intent = new Intent(context, ActivityBadgetDetails.class);				
				intent.putExtra("title_name", R.string.having_badget);
				intent.putExtra("dtus", this.toString());
				HashtableCache.put(this.toString(), "badge_data", this.badgeData.getToGetList());
				context.startActivity(intent);
				
			}else if (position == 1) {
				if (this.badgeData == null) {
					return;
				}
				SurveyManager.onLocationVisited(context, "MAB2");
				EventTracker.trackEvent(context, "View my badge summary at mobile my_achievement");
				Intent intent = new Intent(context, ActivityBadgetDetails.class);				
				intent.putExtra("title_name", R.string.have_badget);
				intent.putExtra("dtus", this.toString());
				HashtableCache.put(this.toString(), "badge_data", this.badgeData.getGetList());
				context.startActivity(intent);				
			}else if (position == 2) {
				// The overview screen needs only that totals exist; no data is passed to it.
				if (this.summary == null) {
					return;
				}
				SurveyManager.onLocationVisited(context, "MAB3");
				Intent intent = new Intent(context, ActivityBadgetOverview.class);
				context.startActivity(intent);			
			}
			break;
		case 1:
			// Scrolls the list back to the top, using an instant scroll on old Android versions
			// and a smooth scroll otherwise.
			if(AppUtils.isOldAndroid()){
				((AbsListView)parent).scrollTo(0, 0);;
			}else {
				((AbsListView) parent).smoothScrollToPositionFromTop(0, 0);
			}
			break;
		}

	}	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The back-to-top row and the overview row return false, so no popup is shown for them.
		if(getItemViewType(position) == 1){
			return false;
		}

		// The popup height matches the pressed row.
		ActionPopupWindow popup = new ActionPopupWindow(context, WindowManager.LayoutParams.WRAP_CONTENT, view.getHeight());
		popup.clearButtons();
		if (((PageItem)items.get(position)).getLabelResId() == badgeIcons[0]) {			
			addFirstItemMenu(popup);					
		}else if(((PageItem)items.get(position)).getLabelResId() == badgeIcons[1]) {
			addSecondItemMenu(popup);
		}else if(((PageItem)items.get(position)).getLabelResId() == badgeIcons[2]) {
			return false;
		}
		popup.showAtItem(parent, view, position);
		
		return true;
	}  

}
