/*
 * Lists the user settings page: five fixed entries built once from the icon and title tables, plus
 * a final back-to-top row. Each call to getItem refreshes an entry's text from the stored user and
 * dealer data, and getView draws the entry from that result. Tapping an entry caches the user
 * data, and the dealer data when present, under this adapter's string form. It then passes that
 * key and the entry's index to the user details screen, which it starts through the stored
 * fragment. Tapping the last row scrolls back to the top.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.UserResponse;
import com.evdaren.qorosqloud.ui.adapter.PageItem;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityUserDetails;
import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.connect.NetUtils;

import java.util.ArrayList;

public class UserSettingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Drawables of the five entries; refreshItem and onItemClick also use them to tell entries
	 * apart, so each must stay distinct.
	 */
	private static final int[] icons = {
		R.drawable.ps_icon_my_info,
		R.drawable.ps_icon_umbrella,
		R.drawable.ps_icon_buy,
		R.drawable.ps_icon_dealer,
		R.drawable.ps_icon_interest
	};
	
	/**
	 * String resources that match icons by index.
	 */
	private static final int[] titles = {
		R.string.setting_user_info,
		R.string.setting_user_safe,
		R.string.setting_user_service,
		R.string.setting_user_dealer,
		R.string.setting_user_smart_poi
	};

	private LayoutInflater inflater;
	private Context context;
	private ArrayList items;
	private Fragment fragment;
	private UserResponse userInfo;
	private DealerInfo dealerInfo;

	public UserSettingAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buildItems();
	}

	/**
	 * Each entry stores its drawable through setLabelResId and its title string through
	 * setIconResId, and getView reads them back the same way; the arrow drawable goes in the order
	 * field for the info button.
	 */
	private void buildItems() {
		this.items = new ArrayList();
		PageItem item;

		item = new PageItem();
		item.setLabelResId(icons[0]);
		item.setIconResId(titles[0]);
		item.setOrder(R.drawable.arr);
		items.add(item);
		
		item = new PageItem();
		item.setLabelResId(icons[1]);
		item.setIconResId(titles[1]);
		item.setOrder(R.drawable.arr);
		items.add(item);

		item = new PageItem();
		item.setLabelResId(icons[2]);
		item.setIconResId(titles[2]);
		item.setOrder(R.drawable.arr);
		// Entries three and five get fixed texts here; the others get theirs in refreshItem.
		item.setTitle(context.getString(R.string.setting_user_service_des));
		items.add(item);

		item = new PageItem();
		item.setLabelResId(icons[3]);
		item.setIconResId(titles[3]);
		item.setOrder(R.drawable.arr);
		items.add(item);
		
		item = new PageItem();
		item.setLabelResId(icons[4]);
		item.setIconResId(titles[4]);
		item.setOrder(R.drawable.arr);
		item.setTitle(Html.fromHtml(context.getString(R.string.set_smart_interest_hint)));
		items.add(item);
	}
	
	//计算个人信息完整度
	private int computeCompletePercent(){
		// Counts six profile fields, where gender counts only as 0 or 1 and birthday only when
		// nonzero. Integer division rounds down, so 4 filled fields give 400/6 = 66. userInfo must
		// be set, or the call throws NullPointerException, which getItem catches.
		int completeCount = 0;
		int totalCount = 6;
		if (!TextUtils.isEmpty(userInfo.getName())){
			completeCount++;
		}
		if (!TextUtils.isEmpty(userInfo.getNickname())){
			completeCount++;
		}
		if (userInfo.getGender() == 0 || userInfo.getGender() == 1){
			completeCount++;
		}
		if (userInfo.getBirthday() != 0){
			completeCount++;
		}
		if (!TextUtils.isEmpty(userInfo.getEmergencyContact())){
			completeCount++;
		}
		if (!TextUtils.isEmpty(userInfo.getEmergencyContactNumber())){
			completeCount++;
		}
		return completeCount*100/totalCount;
	}
	
	//刷新各个条目的UI显示
	public void refreshItem(int position){
		// Entries with an attached view are left as they are. The first entry shows the completion
		// percent and gets the green mark at 100.
		if (((PageItem) items.get(position)).getView() == null) {
			if (((PageItem) items.get(position)).getLabelResId() == icons[0]){
				int percent = computeCompletePercent();
				((PageItem) items.get(position)).setTitle(String.format(context.getString(R.string.setting_user_showing_complete),percent));
				if (percent == 100){
					((PageItem) items.get(position)).setIndex(R.drawable.green_mark);
				}
			}
			
			if (((PageItem) items.get(position)).getLabelResId() == icons[1]){
				//密码信息
				String value = context.getString(R.string.setting_user_showing_password);
				if (userInfo != null){
					if (userInfo.getPasswordStrength() == 1){
						value = String.format(context.getString(R.string.setting_user_showing_password), context.getString(R.string.weak));
						((PageItem) items.get(position)).setIndex(R.drawable.ps_state3);
					} else if (userInfo.getPasswordStrength() == 2){
						value = String.format(context.getString(R.string.setting_user_showing_password), context.getString(R.string.middle));
						((PageItem) items.get(position)).setIndex(R.drawable.ps_state2);
					} else if (userInfo.getPasswordStrength() == 3) {
						value = String.format(context.getString(R.string.setting_user_showing_password), context.getString(R.string.strong));
						((PageItem) items.get(position)).setIndex(R.drawable.ps_state1);
					}
				}
				((PageItem) items.get(position)).setTitle(value);
			}
			
			// The dealer entry changes only once dealer data exists, and it uses the Chinese or
			// English name and address to match the locale.
			if (((PageItem) items.get(position)).getLabelResId() == icons[3]){
				//4S店信息显示
				if (dealerInfo != null){
					((PageItem) items.get(position)).setTitle(Html.fromHtml(String.format(context.getString(R.string.setting_user_showing_dealer), 
							NetUtils.isChineseLocale() ? dealerInfo.getName() : dealerInfo.getNameEn(), 
									NetUtils.isChineseLocale() ? dealerInfo.getAddress() : dealerInfo.getAddressEn())));
				}
			}
			
			if (items.get(position) instanceof Dismissible) {
				if (!((Dismissible) items.get(position)).isDismissible()) {
				}
			}
		}
	}
	
	public void setFragment(Fragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * The first non-null response is kept; after that, only a response not from cache replaces it,
	 * so a cached copy never overwrites fresher data.
	 */
	public void setUserInfo(UserResponse rep){
		if (rep != null){
			if (this.userInfo == null) {
				this.userInfo = rep;
			} else if (!rep.isFromCache()) {
				this.userInfo = rep;
			}
		}
	}
	
	public void setDealerInfo(DealerInfo rep){
		if (rep != null){
			this.dealerInfo = rep;
		}
	}
	
	@Override
	public int getCount() {
		// One more than the entries, to make room for the back-to-top row at the end.
		return items.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Refreshes the entry's text before returning it. The back-to-top position has no entry,
		// and getView and onItemClick do not call this for it.
		try{
			refreshItem(position);
		} catch (NullPointerException e){}
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == getCount() - 1)
			return 1;
		else
			return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserSettingViewHolder viewHolder = null;

		int viewTypeCount = getItemViewType(position);
		View view = convertView;

		// Entries get a cached holder; the back-to-top row needs no binding and is returned as
		// inflated or recycled.
		if (view == null) {
			switch (viewTypeCount) {
			case 0:
				viewHolder = new UserSettingViewHolder(this);
				view = inflater.inflate(R.layout.tab_content_setting_list_item, null);
				viewHolder.iconView = (ImageView) view.findViewById(R.id.image_title);
				viewHolder.titleView = (TextView) view.findViewById(R.id.textView_title);
				viewHolder.contentView = (TextView) view.findViewById(R.id.view_content);
				viewHolder.infoButton = (ImageView) view.findViewById(R.id.iv_info_btn);
				viewHolder.rightText = (TextView) view.findViewById(R.id.tv_right);
				viewHolder.apView = (ImageView) view.findViewById(R.id.iv_ap);
				view.setTag(viewHolder);
				break;
			case 1:
				view = inflater.inflate(R.layout.list_item_backtotop, null);
				return view;
			default:
				break;
			}
		} else {
			if (1 == viewTypeCount)
				return view;
			else
				viewHolder = (UserSettingViewHolder) view.getTag();
		}
		// remove the views added to the row beyond its first three children
		while (((ViewGroup) view).getChildCount() > 3) {
			((ViewGroup) view).removeViewAt(((ViewGroup) view).getChildCount() - 1);
		}
		// Goes through getItem so the entry text is refreshed before it is drawn.
		PageItem item = (PageItem) getItem(position);
		viewHolder.iconView.setImageResource(item.getLabelResId());
		viewHolder.titleView.setText(context.getString(item.getIconResId()).toUpperCase(), TextView.BufferType.NORMAL);
		// A value of -1 in the order or index field hides the matching image.
		if (item.getOrder() == -1)
			((ImageView) viewHolder.infoButton).setVisibility(View.GONE);
		else {
			((ImageView) viewHolder.infoButton).setImageResource(item.getOrder());
			((ImageView) viewHolder.infoButton).setVisibility(View.VISIBLE);
		}
		if (item.getIndex() == -1)
			((ImageView) viewHolder.apView).setVisibility(View.GONE);
		else {
		((ImageView) viewHolder.apView).setImageResource(item.getIndex());
			((ImageView) viewHolder.apView).setVisibility(View.VISIBLE);
		}
		// TextHolder entries show on or off from their loading flag; other entries hide the right
		// text.
		if (item instanceof TextHolder) {
			if (((TextHolder) item).isLoading())
				((TextView) viewHolder.rightText).setText(R.string.on);
			else
				((TextView) viewHolder.rightText).setText(R.string.off);
		} else {
			((TextView) ((UserSettingViewHolder) viewHolder).rightText).setVisibility(View.GONE);
		}
		// A custom view replaces the text line; it is first detached from any earlier parent,
		// since a view can have only one parent.
		if (item.getView() != null) {
			if (item.getView().getParent() != null)
				((ViewGroup) item.getView().getParent()).removeView(item.getView());
			viewHolder.contentView.setVisibility(View.GONE);
			((ViewGroup) view).addView(item.getView());
		} else {
			viewHolder.contentView.setText(item.getTitle());
			viewHolder.contentView.setVisibility(View.VISIBLE);
		}

		return view;

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Entries need user data to open the details screen; without it the tap is ignored.
		switch (getItemViewType(position)) {
		case 0:
			if (userInfo == null){
				return;
			}
			Intent int2user = new Intent(context, ActivityUserDetails.class);
			//传递用户信息
			String userDataKey = context.getResources().getString(R.string.DATA_OBJ_FULL_USER_INFO);
			// The adapter's string form serves both as the dtus extra and as the cache key, so the
			// receiver gets the key under which the user data, and the dealer data when present,
			// are stored.
			int2user.putExtra("dtus", toString());
			HashtableCache.put(toString(), userDataKey, this.userInfo);
			// The entry's drawable picks a survey label and a scroll_state value from 0 to 4; an
			// unknown drawable returns without starting anything, though the user data is already
			// cached.
			if (((PageItem) getItem(position)).getLabelResId() == icons[0]){
				SurveyManager.onLocationVisited(context, "PSU1");
				int2user.putExtra("scroll_state", 0);
			} else if (((PageItem) getItem(position)).getLabelResId() == icons[1]){
				SurveyManager.onLocationVisited(context, "PSU2");
				int2user.putExtra("scroll_state", 1);
			} else if (((PageItem) getItem(position)).getLabelResId() == icons[2]){
				SurveyManager.onLocationVisited(context, "PSU3");
				int2user.putExtra("scroll_state", 2);
			} else if (((PageItem) getItem(position)).getLabelResId() == icons[3]){
				SurveyManager.onLocationVisited(context, "PSU4");
				int2user.putExtra("scroll_state", 3);
			} else if (((PageItem) getItem(position)).getLabelResId() == icons[4]) {
				SurveyManager.onLocationVisited(context, "PSU5");
				int2user.putExtra("scroll_state", 4);
			} else {
				return;
			}
			//4S店信息
			if (dealerInfo != null){
				int2user.putExtra("dtus", toString());
				HashtableCache.put(toString(), context.getString(R.string.JSO_ATT_DEALER), dealerInfo);
			}
			// Requires setFragment to have been called first; request code 4096 identifies this
			// request.
			fragment.startActivityForResult(int2user, 4096);
			break;
		case 1:
			// Older Android versions jump to the top, and newer ones scroll there smoothly.
			if (AppUtils.isOldAndroid())
				((AbsListView) parent).scrollTo(0, 0);
			else
				((AbsListView) parent).smoothScrollToPositionFromTop(0, 0);
			break;
		}

	}

}
