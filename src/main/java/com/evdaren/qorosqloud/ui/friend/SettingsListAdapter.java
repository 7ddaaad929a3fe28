/*
 * Backs the friends part of a settings list: an invitation status row, a friend count row and one
 * extra last position for a back-to-top row. The owner feeds server data through setFriendStats
 * and setFriendList. getView calls getItem, which runs bindRow to turn that data into a title or a
 * custom View on the PageItem. Accept and decline buttons in the status view send an
 * InvitationActionRequest through createFriendAction, and FriendRequestCallback reports the
 * result. Item clicks open activities, and a long press on the status row offers a popup that
 * switches its display mode.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import com.evdaren.qorosqloud.connect.request.InvitationActionRequest;
import com.evdaren.qorosqloud.response.FriendListResponse;
import com.evdaren.qorosqloud.response.InvitationInfo;
import com.evdaren.qorosqloud.response.InvitationListResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.ui.activitys.messagebox.ActivityFriendMessage;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityMyFriendList;
import com.evdaren.qorosqloud.ui.adapter.LabeledPageItem;
import com.evdaren.qorosqloud.ui.adapter.PageItem;
import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

import java.util.ArrayList;

public class SettingsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Set through setFragment; onItemClick and FriendRequestCallback dereference the fragment, so
	 * it has to be set before clicks or action results arrive.
	 */
	Context context;
	Fragment fragment;
	/**
	 * Last non-null friend counts; while null, bindRow shows zero friends.
	 */
	private FriendListResponse friendStats;
	/**
	 * Last non-null list of pending invitations, read when the status row is bound.
	 */
	private InvitationListResponse friendList;
	
	private LayoutInflater inflater;
	private ArrayList items;
	
	/**
	 * Drawables for the status and friend rows; besides being the row icons, they identify each
	 * row in bindRow, findItemByType and the click handlers.
	 */
	private static final int[] iconIds = new int[] { R.drawable.friend_status, R.drawable.ps_icon_friend};
	private static final int[] titleIds = new int[] { R.string.setting_friend_status, R.string.setting_friend_my_friend};
	
	
	public SettingsListAdapter(Context ctxt) {
		context = ctxt;
		inflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buildItems();
	}
	
	/**
	 * Action 1 accepts and 2 declines the invitation from targetUserId; the caller runs execute().
	 */
	final InvitationActionRequest createFriendAction(final int targetUserId, final boolean accept) {
		InvitationActionRequest post = new InvitationActionRequest(context);
		post.setAction(accept ? 1 : 2);
		post.setTargetUserId(targetUserId);
		post.setResultListener(new FriendRequestCallback(this));
		return post;
	}

	/**
	 * update contents.
	 */
	private void buildItems() {
		// Rebuilt from scratch with two entries, status at index 0, which addMinifyAction relies
		// on.
		items = new ArrayList();

		//状态
		SelectablePageItem statusItem = new SelectablePageItem();
		// labelResId carries the drawable and iconResId the title string, which is how getView
		// reads them.
		statusItem.setIconResId(titleIds[0]);
		statusItem.setLabelResId(iconIds[0]);
		statusItem.setOrder(R.drawable.arr);
		statusItem.setTitle(context.getString(R.string.no_friend_status));
		// Starts selected; ToggleClickListener changes this flag later.
		statusItem.setSelected(true);
		items.add(statusItem);
		
		//好友（数目）
		LabeledPageItem myFriend = new LabeledPageItem();
		myFriend.setLabelResId(iconIds[1]);
		myFriend.setIconResId(titleIds[1]);
		// Shows zero until bindRow sees friend stats.
		myFriend.setText("0");
		myFriend.setOrder(R.drawable.arr);
		items.add(myFriend);
		
	}
	
	/**
	 * The friend row gets a freshly inflated count view on every call. The status row is rebuilt
	 * only while its cached view is null, so setFriendList and ToggleClickListener clear that view
	 * to force a rebuild.
	 */
	private void bindRow(int position) {
		if(((PageItem) items.get(position)).getLabelResId() == iconIds[1]){
			View view = inflater.inflate(R.layout.setting_friend_count, null);
			// Null stats and a total of zero both show the no-friends text with a find-more hint;
			// a total of 5 shows label 5 with the count text and an invite-more hint.
			if(friendStats == null){
				((LabeledPageItem) items.get(position)).setText("0");
				((TextView) view.findViewById(R.id.tv_num_invitation)).setText(R.string.no_friend);
				((TextView) view.findViewById(R.id.tv_hint)).setText(R.string.find_more_friend);
				
			}else if(friendStats.getTotalCount() == 0){
				((LabeledPageItem) items.get(position)).setText("0");
				((TextView) view.findViewById(R.id.tv_num_invitation)).setText(R.string.no_friend);
				((TextView) view.findViewById(R.id.tv_hint)).setText(R.string.find_more_friend);
				
			}else{
				((LabeledPageItem) items.get(position)).setText(""+friendStats.getTotalCount());
				((TextView) view.findViewById(R.id.tv_num_invitation)).setText(context.getString(R.string.setting_num_friend, friendStats.getTotalCount()));	
				((TextView) view.findViewById(R.id.tv_hint)).setText(R.string.invite_more_friend);
			}
			((PageItem) items.get(position)).setView(view);
		}else if(((PageItem) items.get(position)).getView() == null && items.get(position) instanceof Dismissible) {
			if(((PageItem) items.get(position)).getLabelResId() == iconIds[0]){
				// When not dismissible the row keeps a null view and shows only a title; with 4
				// invitations that is the num_friend_status text for 4.
				if(!((Dismissible) items.get(position)).isDismissible()){
					if(friendList == null){
						((PageItem) items.get(position)).setTitle(context.getString(R.string.no_friend_status));
					}else if(friendList.getInvitations().isEmpty()){
						((PageItem) items.get(position)).setTitle(context.getString(R.string.no_friend_status));
					}else{
						((PageItem) items.get(position)).setTitle(context.getString(R.string.num_friend_status, friendList.getInvitations().size()));
					}
				}else{
					// The dismissible mode lists up to three invitations in an inflated view, with
					// the more indicator only above three.
					if(friendList == null){
						((PageItem) items.get(position)).setTitle(context.getString(R.string.no_friend_status));
					}else{
						View view = inflater.inflate(R.layout.setting_friend_invitation, null);
						TextView numInvitaion = (TextView) view.findViewById(R.id.tv_num_invitation);
						// With an empty list the inflated view is dropped and the row stays text
						// only.
						if(friendList.getInvitations().isEmpty()){
							((PageItem) items.get(position)).setTitle(context.getString(R.string.no_friend_status));
						}else{
							numInvitaion.setText(context.getString(R.string.num_invitation, friendList.getInvitations().size()));
							
							if(friendList.getInvitations().size() > 3){
								view.findViewById(R.id.imageView_more).setVisibility(View.VISIBLE);
							}else{
								view.findViewById(R.id.imageView_more).setVisibility(View.GONE);
							}
							
							// The three slots fill by count: slot 3 shows with at least 3
							// invitations, slot 2 with at least 2, slot 1 always, and unused slots
							// are hidden. With 2 invitations, slot 3 is hidden and slots 1 and 2
							// show items 0 and 1.
							if(friendList.getInvitations().size() > 2){
								((TextView) view.findViewById(R.id.textView_name3)).setText(((InvitationInfo) friendList.getInvitations().get(2)).getNickname());
								IconCircle iconCircle = (IconCircle) view.findViewById(R.id.friend_icon3);
								iconCircle.setImageResId(R.drawable.ps_default);
								iconCircle.setImageUrlAndLoad(((InvitationInfo) friendList.getInvitations().get(2)).getIcon());
								
								ImageView reject = (ImageView) view.findViewById(R.id.iv_cancel3);
								// Each button's tag is the InvitationInfo its listener reads back
								// to find the sender.
								reject.setTag(friendList.getInvitations().get(2));
								reject.setOnClickListener(new DeclineThirdClickListener(this));
								
								ImageView approve = (ImageView) view.findViewById(R.id.iv_accept3);
								approve.setTag(friendList.getInvitations().get(2));
								approve.setOnClickListener(new AcceptFirstClickListener(this));
							}else{
								view.findViewById(R.id.ll_strange3).setVisibility(View.GONE);
							}
							
							if(friendList.getInvitations().size() > 1){
								((TextView) view.findViewById(R.id.textView_name2)).setText(((InvitationInfo) friendList.getInvitations().get(1)).getNickname());
								IconCircle iconCircle = (IconCircle) view.findViewById(R.id.friend_icon2);
								iconCircle.setImageResId(R.drawable.ps_default);
								iconCircle.setImageUrlAndLoad(((InvitationInfo) friendList.getInvitations().get(1)).getIcon());
								
								ImageView reject = (ImageView) view.findViewById(R.id.iv_cancel2);
								reject.setTag(friendList.getInvitations().get(1));
								reject.setOnClickListener(new DeclineFirstClickListener(this));
								
								ImageView approve = (ImageView) view.findViewById(R.id.iv_accept2);
								approve.setTag(friendList.getInvitations().get(1));
								approve.setOnClickListener(new AcceptSecondClickListener(this));
							}else{
								view.findViewById(R.id.ll_strange2).setVisibility(View.GONE);
							}
							
							((TextView) view.findViewById(R.id.textView_name1)).setText(((InvitationInfo) friendList.getInvitations().get(0)).getNickname());
							IconCircle iconCircle = (IconCircle) view.findViewById(R.id.friend_icon1);
							iconCircle.setImageResId(R.drawable.ps_default);
							iconCircle.setImageUrlAndLoad(((InvitationInfo) friendList.getInvitations().get(0)).getIcon());
							
							ImageView reject = (ImageView) view.findViewById(R.id.iv_cancel1);
							reject.setTag(friendList.getInvitations().get(0));
							reject.setOnClickListener(new DeclineFirstClickListener(this));
							
							ImageView approve = (ImageView) view.findViewById(R.id.iv_accept1);
							approve.setTag(friendList.getInvitations().get(0));
							approve.setOnClickListener(new AcceptFirstClickListener(this));
							
							((PageItem) items.get(position)).setView(view);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows the magnify button while the status row isn't dismissible and the minify button when
	 * it is; either one runs ToggleClickListener.
	 */
	private void addMinifyAction(ActionPopupWindow popup) {
		SelectablePageItem item = (SelectablePageItem) (getItem(0));
		if (!item.isDismissible())
			popup.addButton(R.drawable.ico_magnify, new ToggleClickListener(this, item));
		else
			popup.addButton(R.drawable.ico_minify, new ToggleClickListener(this, item));
	}
	
	/**
	 * Returns the first item whose labelResId matches, or null when none does.
	 */
	private PageItem findItemByType(int labelResId) {
		PageItem item = null;
		for (int i = 0; i < items.size(); i++) {
			if (((PageItem) items.get(i)).getLabelResId() == labelResId) {
				item = (PageItem) items.get(i);
				break;
			}
		}
		return item;
	}

	public void setFragment(Fragment f) {
		fragment = f;
	}
	
	/**
	 * Null responses are ignored, so earlier data stays shown; new stats appear on the next bind
	 * because the friend row is rebuilt each time.
	 */
	public void setFriendStats(FriendListResponse response){
		if(response != null){
			friendStats = response;
		}
	}
	
	public void setFriendList(InvitationListResponse response){
		if(response != null){
			friendList = response;
			
			// Clears the status row's cached view so the next bindRow rebuilds it from the new
			// invitations; this method doesn't redraw the list itself.
			PageItem item = findItemByType(iconIds[0]);
			if (item != null) {
				item.setView(null);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// One more than items, for the back-to-top row at the end; two items give a count of 3,
		// with position 2 as that row.
		return items.size()+1;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		try {
			// Binding here lets every getView pick up fresh data; a NullPointerException while
			// binding is ignored and the item is returned as it stands.
			bindRow(position);
		} catch (NullPointerException e) {}
		return items.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the back-to-top row at the last position, and type 0 is a normal item.
		return (position == getCount()-1) ? 1 : 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int type = getItemViewType(position);
		ContactViewHolder holder = null;
		
		// Back-to-top rows return before getItem runs, since their position has no entry in items.
		if (view == null) {
			switch (type) {
				case 0:
					//如果是常规的ListItem
					holder = new ContactViewHolder(this);
					view = inflater.inflate(R.layout.tab_content_list_item, null);
					holder.icon = ((ImageView) view.findViewById(R.id.image_title));
					holder.title = ((TextView) view.findViewById(R.id.textView_title));
					holder.subtitle = ((TextView) view.findViewById(R.id.view_content));
					holder.badge = (ImageView) view.findViewById(R.id.iv_info_btn);
					holder.detail = ((TextView) view.findViewById(R.id.tv_right));
					view.setTag(holder);
					break;
				case 1:
					view = inflater.inflate(R.layout.list_item_backtotop, null);
					return view;
			}
		} else {
			if (1 == type) {
				return view;
			}
			holder = (ContactViewHolder) view.getTag();
		}
		
		// A recycled row keeps any item view that an earlier bind appended, so children past the
		// first three are removed before binding.
		while (((ViewGroup) view).getChildCount() > 3)
			((ViewGroup) view).removeViewAt(((ViewGroup) view).getChildCount() - 1);
		
		//这一条Item
		PageItem item = (PageItem) getItem(position);
		holder.icon.setImageResource(item.getLabelResId());
		// The title string comes from iconResId and is shown upper-cased.
		holder.title.setText(context.getString(item.getIconResId()).toUpperCase(), TextView.BufferType.NORMAL);
		//右侧按钮
		if (item.getOrder() == -1) {
			holder.badge.setVisibility(View.GONE);
		} else {
			holder.badge.setImageResource(item.getOrder());
			holder.badge.setVisibility(View.VISIBLE);
			
			
		}
		//若为普通Text（Para）
		if (item instanceof TextHolder) {
			// Empty text falls back to on or off, chosen by isLoading.
			if (!TextUtils.isEmpty(((TextHolder) item).getText())) {
				holder.detail.setText(((TextHolder) item).getText());
			} else {
				if (((TextHolder) item).isLoading())
					holder.detail.setText(R.string.on);
				else
					holder.detail.setText(R.string.off);
			}
		} else {
			holder.detail.setVisibility(View.GONE);
		}
		if (item.getView() != null) {
			// A View can have only one parent, so the cached view is detached from its previous
			// row before being added here.
			if (item.getView().getParent() != null)
				((ViewGroup) item.getView().getParent()).removeView(item.getView());
			holder.subtitle.setVisibility(View.GONE);
			((ViewGroup) view).addView(item.getView());
		} else {
			holder.subtitle.setText(item.getTitle());
			holder.subtitle.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each item row records a survey visit and then starts its activity with request code
		// 0x1000 from the fragment.
		switch (getItemViewType(position)) {
			case 0:
					if(((PageItem) getItem(position)).getLabelResId() == iconIds[1]){
						
						SurveyManager.onLocationVisited(context, "PSF1");
						Intent i = new Intent(context, ActivityMyFriendList.class);
						i.putExtra("mode", 0);
						fragment.startActivityForResult(i, 0x1000);
						
					}else if(((PageItem) getItem(position)).getLabelResId() == iconIds[0]){
						
						SurveyManager.onLocationVisited(context, "PSF2");
						Intent i = new Intent(context, ActivityFriendMessage.class);
						fragment.startActivityForResult(i, 0x1000);
						
					}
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

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning false leaves long presses on the back-to-top and friend rows unconsumed, so no
		// popup shows.
		if (getItemViewType(position) == 1)
			return false;
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[1])
			return false;
		// The popup height matches the pressed row.
		ActionPopupWindow popup = new ActionPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, view.getHeight());
		popup.clearButtons();

		// Only the status row reaches this point, and it gets the mode toggle button.
		if (((PageItem) items.get(position)).getLabelResId() == iconIds[0])
			addMinifyAction(popup);
		popup.showAtItem(parent, view, position);
		return true;
	}

}
