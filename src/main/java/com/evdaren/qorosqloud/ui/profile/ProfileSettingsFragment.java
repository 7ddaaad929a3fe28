/*
 * Profile screen with three tabs (user, car, friends), each with a cover view and a list fragment.
 * The create...Row helpers build server requests, and the build...List methods group them into a
 * RequestAssembler and run it with execute(). The callback objects these methods register write
 * results into the package-private response fields and update whichever tab fragment already
 * exists. TabFragmentBinder hands the same fields to a tab fragment when it is created, so data
 * that arrives first is not lost. A full reload starts when the sliding menu closes, and partial
 * reloads follow results returned to onActivityResult.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.BadgesRequest;
import com.evdaren.qorosqloud.connect.request.BindingInfoCarRequest;
import com.evdaren.qorosqloud.connect.request.CarInfoRequest;
import com.evdaren.qorosqloud.connect.request.CarStatusRequest;
import com.evdaren.qorosqloud.connect.request.DealerRequest;
import com.evdaren.qorosqloud.connect.request.FriendListRequest;
import com.evdaren.qorosqloud.connect.request.FullUserInfoRequest;
import com.evdaren.qorosqloud.connect.request.GeofencingInfoRequest;
import com.evdaren.qorosqloud.connect.request.InvitationListRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.SafeDriveSummaryRequest;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.connect.request.UnreadMessageCountRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.FriendListResponse;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.InvitationListResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.response.UserProfile;
import com.evdaren.qorosqloud.response.UserResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.fragment.PhotoPickFragment;
import com.evdaren.qorosqloud.ui.views.CarImage;
import com.evdaren.qorosqloud.ui.views.FriendTitleIconView;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircleSet;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ProfileSettingsFragment extends PhotoPickFragment implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener {
	/**
	 * The response fields below start out null and are read by TabFragmentBinder, so a tab may
	 * receive null before any response arrives.
	 */
	UserResponse userProfile;
	/**
	 * Avatar on the user cover view, assigned in saveSettings during initTabs; onClosed,
	 * onActivityResult and UserProfileErrorReceiver reload it.
	 */
	IconCircleSet avatarSet;
	/**
	 * Holds the own icon at child 0 and the add button at child 1; showFriendIcons relies on that
	 * layout.
	 */
	private FriendTitleIconView friendIconView;
	VehicleStatus carOwner;
	DealerInfo userSetting;
	GeofenceResponse carInfo;
	VehicleInfoResponse carDevice;
	ShowCarLocationResponse carLocation;
	FriendListResponse friendInfo;
	InvitationListResponse friendSettings;

	/**
	 * Each create...Row helper builds one request for the activity. When addCallback is true it
	 * registers an extra callback, and the other callback is attached in every case. Both
	 * receivers here store the geofencing result in carInfo.
	 */
	private GeofencingInfoRequest createActionRow(boolean addCallback){
		GeofencingInfoRequest req=new GeofencingInfoRequest(getActivity());
		if(addCallback){
			req.setIdCallback(new CarProfileReceiver(this));
		}
		req.setCallback(new CarProfileErrorReceiver(this));
		return req;
	}
	
	/**
	 * Vehicle status request; both receivers store a successful result in carOwner.
	 */
	private CarStatusRequest createPickerRow(boolean addCallback){
		CarStatusRequest req=new CarStatusRequest(getActivity());
		if(addCallback){
			req.setTimedCallback(new CarOwnerReceiver(this));
		}
		req.setResultCallback(new CarOwnerErrorReceiver(this));
		return req;
	}
	
	/**
	 * Full user info request; both receivers fill userProfile, and UserProfileErrorReceiver also
	 * refreshes the cached UserInfo and the avatar.
	 */
	private FullUserInfoRequest createToggleRow(boolean addCallback){
		FullUserInfoRequest req=new FullUserInfoRequest(getActivity());
		if(addCallback){
			req.setIdCallback(new UserProfileReceiver(this));
		}
		req.setCallback(new UserProfileErrorReceiver(this));
		return req;
	}
	
	private DealerRequest createSliderRow(boolean addCallback){
		DealerRequest req=new DealerRequest(getActivity());
		if(addCallback){
			req.setSecondaryCallback(new DefaultCarCallback(this));
		}
		req.setCallback(new DefaultCarSelectCallback(this));
		return req;
	}
	
	private BadgesRequest createDeviceRow(boolean addCallback){
		BadgesRequest req=new BadgesRequest(getActivity());
		if(addCallback){
			req.setDataCallback(new BadgeCountCallback(this));
		}
		req.setListener(new BadgeCountUpdater(this));
		return req;
	}
	
	/**
	 * Unlike the other helpers this one takes no flag, so its single callback is always attached.
	 */
	private UnreadMessageCountRequest createHeaderRow(){
		UnreadMessageCountRequest req=new UnreadMessageCountRequest(getActivity());
		req.setCallback(new MessageCountCallback(this));
		return req;
	}
	
	private CarInfoRequest createPhotoRow(boolean addCallback){
		CarInfoRequest req=new CarInfoRequest(getActivity());
		if(addCallback){
			req.setObjectCallback(new CarAgeCallback(this));
		}
		req.setListCallback(new CarAgeRefreshCallback(this));
		return req;
	}
	
	private SafeDriveSummaryRequest createChoiceRow(boolean addCallback){
		SafeDriveSummaryRequest req=new SafeDriveSummaryRequest(getActivity());
		if(addCallback){
			req.setParsedCallback(new PersonalDriveCallback(this));
		}
		req.setCallback(new PersonalDriveRefreshCallback(this));
		return req;
	}
	
	/**
	 * Asks for page 0 with a page size of 3, the first three friends, which matches the at most
	 * three icons that showFriendIcons adds.
	 */
	private FriendListRequest createCountRow(boolean addCallback){
		FriendListRequest friendReq=new FriendListRequest(getActivity());
		friendReq.setPageIndex(0);
		friendReq.setPageSize(3);
		if(addCallback){
			friendReq.setSecondaryCallback(new FriendListCallback(this));
		}
		friendReq.setCallback(new FriendCountCallback(this));
		return friendReq;
	}
	
	private InvitationListRequest createSpinnerRow(boolean addCallback){
		InvitationListRequest invitationReq=new InvitationListRequest(getActivity());
		if(addCallback){
			invitationReq.setListResultListener(new InvitationCallback(this));
		}
		invitationReq.setResultListener(new InvitationUpdater(this));
		return invitationReq;
	}
	
	private BindingInfoCarRequest createModelRow(boolean addCallback){
		BindingInfoCarRequest carReq=new BindingInfoCarRequest(getActivity());
		if(addCallback){
			carReq.setObjectCallback(new UserBindingCallback(this));
		}
		carReq.setListCallback(new UserBindingUpdater(this));
		return carReq;
	}
	
	/**
	 * Location request; with addCallback the parsed response goes to CarLocationReceiver, which
	 * stores carLocation.
	 */
	private ShowCarLocationRequest createImageRow(boolean addCallback){
		ShowCarLocationRequest locReq=new ShowCarLocationRequest(getActivity());
		if(addCallback){
			locReq.setParsedCallback(new CarLocationReceiver(this));
		}
		locReq.setResultCallback(new CarInfoCallback(this));
		return locReq;
	}
	/**
	 * Full reload that queues all twelve requests in one RequestAssembler and runs them. The
	 * per-request extra callbacks and the assembler listener are added only when addCallbacks is
	 * true, while NotifyAllAdaptersOrErrorCallback is always set.
	 */
	private void buildUserSettingsList(boolean addCallbacks){
		RequestAssembler wrapper = new RequestAssembler(getActivity());
		wrapper.addRequest(createPhotoRow(addCallbacks));
		wrapper.addRequest(createActionRow(addCallbacks));
		wrapper.addRequest(createPickerRow(addCallbacks));
		wrapper.addRequest(createToggleRow(addCallbacks));
		wrapper.addRequest(createImageRow(addCallbacks));
		wrapper.addRequest(createSliderRow(addCallbacks));
		wrapper.addRequest(createDeviceRow(addCallbacks));
		wrapper.addRequest(createHeaderRow());
		wrapper.addRequest(createChoiceRow(addCallbacks));
		wrapper.addRequest(createModelRow(addCallbacks));
		wrapper.addRequest(createCountRow(addCallbacks));
		wrapper.addRequest(createSpinnerRow(addCallbacks));
		if(addCallbacks){
			wrapper.setListener(new NotifyAllAdaptersCallback(this));
		}

		wrapper.setCallback(new NotifyAllAdaptersOrErrorCallback(this));

		wrapper.execute();
	}

	void showListDialog(String[] items, AdapterView.OnItemClickListener listener){
		new BottomListDialog(getActivity(), items, listener).show();
	}
	
	/**
	 * Hides several toolbar views of the host activity and adds the three cover views. It then
	 * registers the tabs so that index 0 is OwnerListFragment, 1 is VehicleListFragment and 2 is
	 * FriendListFragment, the indices the receivers pass to getFragment.
	 */
	@Override
	public void initTabs() {
		// Each findViewById must find its view in the activity layout, or setVisibility throws a
		// NullPointerException.
		getActivity().findViewById(R.id.refreshView).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_more).setVisibility(View.GONE);
		getActivity().findViewById(R.id.mb_edit_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.canel_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.msg_select_btn).setVisibility(View.GONE);
		flipScrollView.setBackgroundResource(R.drawable.ps_bg);
		// Cover views are added in the same order as the tabs below.
		pageViews.add(saveSettings());
		pageViews.add(loadSettings());
		pageViews.add(createFriendCoverView());
		tabManager.addTab(tabHost.newTabSpec("setting1").setIndicator(createTabView(R.drawable.selector_setting_user_icon, getActivity().getString(
				R.string.profile_setting_tab1))),
                OwnerListFragment.class, null);
		tabManager.addTab(tabHost.newTabSpec("setting2").setIndicator(createTabView(R.drawable.selector_setting_car, getActivity().getString(
				R.string.profile_setting_tab2))),
                VehicleListFragment.class, null);
		tabManager.addTab(tabHost.newTabSpec("setting3").setIndicator(createTabView(R.drawable.selector_setting_friend_icon, getActivity().getString(
				R.string.profile_setting_tab3))),
                FriendListFragment.class, null);
        // Installed after the tabs are added; it seeds each tab fragment with the cached
        // responses.
        tabManager.setFragmentListener(new TabFragmentBinder(this));
		getActivity().findViewById(R.id.iv_howto).setVisibility(View.GONE);
		
	}
	
	/**
	 * Reloads only the user info, badge and unread-count requests, with
	 * OwnerAdapterOrErrorCallback as the batch callback; onActivityResult calls it after user
	 * settings or the avatar change.
	 */
	private void buildShortSettingsList(boolean addCallbacks){
		RequestAssembler wrapper = new RequestAssembler(getActivity());
		wrapper.addRequest(createToggleRow(addCallbacks));
		wrapper.addRequest(createDeviceRow(addCallbacks));
		wrapper.addRequest(createHeaderRow());
		if(addCallbacks){
			wrapper.setListener(new OwnerAdapterCallback(this));
		}

		wrapper.setCallback(new OwnerAdapterOrErrorCallback(this));

		wrapper.execute();
	}
	
	/**
	 * Reloads the six car-related requests; the batch result goes to CarAdapterRefresher, which
	 * shows an error or redraws the vehicle tab.
	 */
	private void buildCarSettingsList(boolean addCallbacks){
		RequestAssembler wrapper = new RequestAssembler(getActivity());
		wrapper.addRequest(createPhotoRow(addCallbacks));
		wrapper.addRequest(createActionRow(addCallbacks));
		wrapper.addRequest(createPickerRow(addCallbacks));
		wrapper.addRequest(createImageRow(addCallbacks));
		wrapper.addRequest(createChoiceRow(addCallbacks));
		wrapper.addRequest(createModelRow(addCallbacks));
		if(addCallbacks){
			wrapper.setListener(new VehicleAdapterCallback(this));
		}

		wrapper.setCallback(new CarAdapterRefresher(this));

		wrapper.execute();
	}

	/**
	 * Reloads the friend page and the invitation list; FriendAdapterErrorRefresher handles the
	 * batch result, and FriendAdapterRefresher is the listener only when addCallbacks is true.
	 */
	private void buildInvitationSettingsList(boolean addCallbacks){
		RequestAssembler wrapper = new RequestAssembler(getActivity());
		wrapper.addRequest(createCountRow(addCallbacks));
		wrapper.addRequest(createSpinnerRow(addCallbacks));
		if(addCallbacks){
			wrapper.setListener(new FriendAdapterRefresher(this));
		}

		wrapper.setCallback(new FriendAdapterErrorRefresher(this));

		wrapper.execute();
	}
	
	
	
	/**
	 * Builds the user cover view with the avatar. A stored local icon file path is used when
	 * present; otherwise the icon id of the UserInfo cached under the activity's toString() key is
	 * loaded.
	 */
	private View saveSettings() {
		View coverView=LayoutInflater.from(getActivity()).inflate(
				R.layout.setting_user_coverview, null);

		avatarSet = (IconCircleSet) coverView.findViewById(R.id.icon);
		// The default picture stays until the real one is set or loaded.
		avatarSet.setImageResId(R.drawable.ps_default);
		SharedPreferences shareStore = getActivity().getSharedPreferences(getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS),
                Context.MODE_PRIVATE);
		String url = shareStore.getString(getString(R.string.JSO_ATT_USER_ICON_PATH), null);
		// getString returns null when no icon path has been stored.
		if(url==null){
			UserInfo info = (UserInfo) HashtableCache.get(getActivity().toString(), getActivity().getString(R.string.DATA_OBJ_USERINFO));
			avatarSet.setImageUrl(info.getUserIconId());
			avatarSet.initImageLoader();
		}else{
			avatarSet.setImage(BitmapFactory.decodeFile(url));
		}
		ImageView removePhoto = (ImageView) coverView
				.findViewById(R.id.iv_takephoto);
		avatarSet.setOnClickListener(new ImagePickClickListener(this));
		return coverView;
	}

	/**
	 * Builds the friend cover view with exactly two children, the own icon and then an add button;
	 * showFriendIcons keeps these two first.
	 */
	private View createFriendCoverView(){
		View coverView=LayoutInflater.from(getActivity()).inflate(R.layout.setting_friend_coverview, null);
		friendIconView=(FriendTitleIconView) coverView.findViewById(R.id.friendTitleIconView1);
		
		SharedPreferences shareStore = getActivity().getSharedPreferences(getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS),
                Context.MODE_PRIVATE);
		String url = shareStore.getString(getString(R.string.JSO_ATT_USER_ICON_PATH), null);
		
		friendIconView.removeAllViews();
		IconCircle txtView = new IconCircle(getActivity());
		txtView.setImageResId(R.drawable.ps_default);
		// Same icon source rule as saveSettings: the stored file path, otherwise the cached user's
		// icon id.
		if(url==null){
			UserInfo info = (UserInfo)HashtableCache.get(getActivity().toString(), getActivity().getString(R.string.DATA_OBJ_USERINFO));
			txtView.setImageUrlAndLoad(info.getUserIconId());
		}else{
			txtView.setImage(BitmapFactory.decodeFile(url));
		}
		friendIconView.addIconView(txtView);
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.ps_add1);
		imageView.setClickable(true);
		imageView.setOnClickListener(new OpenFriendListClick(this));
		friendIconView.addView(imageView);
		return coverView;
	}
	/**
	 * Shows up to three friend icons after the two fixed children; a null response or a null or
	 * empty friend list leaves the row unchanged.
	 */
	void showFriendIcons(FriendListResponse parsedResp){
		if(parsedResp!=null){
			ArrayList<UserProfile> friendList = parsedResp.getFriends();
			if(friendList!=null && !friendList.isEmpty()){
				// keep the own icon and the add button, then append up to three friends
				View view1 = friendIconView.getChildAt(0);
				View view2 = friendIconView.getChildAt(1);
				// Removing everything and re-adding the first two children drops icons from an
				// earlier call, so repeated calls do not stack icons.
				friendIconView.removeAllViews();
				friendIconView.addView(view1);
				friendIconView.addView(view2);
				for (int i = 0; i < friendList.size(); i++) {
					String iconId = friendList.get(i).getIcon();
					final int id = friendList.get(i).getUserId();
					IconCircle txtView = new IconCircle(getActivity());
					txtView.setImageResId(R.drawable.ps_default);
					txtView.setImageUrlAndLoad(iconId);
					txtView.setOnClickListener(new OpenFriendInfoClick(this, id));
					// With five friends, indices 0 to 2 are added and the loop stops at index 3,
					// so the row holds the two fixed children plus three icons.
					if (i < 3) {
						friendIconView.addView(txtView);
					} else {
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * Builds the car cover view, whose image is chosen by the VIN stored in AppSettings.
	 */
	private View loadSettings() {
		View coverView=LayoutInflater.from(getActivity()).inflate(
				R.layout.setting_car_coverview, null);
		CarImage carImage=(CarImage) coverView.findViewById(R.id.iv_car_image);
		carImage.setLoadSize(2);
		carImage.setImageUrl(AppSettings.getVin(getActivity()));
		return coverView;
	}

	/**
	 * Reports a visit for the selected tab index to SurveyManager with a short code per tab; any
	 * index other than 0, 1 or 2 reports nothing.
	 */
	@Override
	public void onTabSelected(int p) {
		if(p==0){
			SurveyManager.onLocationVisited(getActivity(), "PSU");
		}else if(p==1){
			SurveyManager.onLocationVisited(getActivity(), "PSC");
		}else if(p==2){
			SurveyManager.onLocationVisited(getActivity(), "PSF");
		}
	}

	/**
	 * Public entry that reloads the friend and invitation requests without the extra callbacks.
	 */
	public void defaultFileName() {
		buildInvitationSettingsList(false);
	}

	/**
	 * Runs when the sliding menu closes. It unregisters itself first so later closes do not
	 * trigger it again, then reloads every request with all callbacks and reloads the avatar.
	 */
	@Override
	public void onClosed(CustomViewAbove above) {
		above.setOnClosedListener(null);
		buildUserSettingsList(true);
		avatarSet.resizeAndLoad();
	}

	// Interprets the millisecond value as a date after the epoch (GMT) and shows it as years/months/days/hours
	void setDriveTimeText(long creationTime, TextView age){
		// Calendar fields read in GMT split the time since the epoch into calendar parts. For
		// example, 400 days in milliseconds is 5 February 1971, which gives years 1, months 1
		// (MONTH is zero-based), days 4 and hours 0.
		int years,months,days,hours;
		Calendar creationCal=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		creationCal.setTimeInMillis(creationTime);
		years=creationCal.get(Calendar.YEAR)-1970;
		months=creationCal.get(Calendar.MONTH);
		days=creationCal.get(Calendar.DATE)-1;	
		hours=creationCal.get(Calendar.HOUR_OF_DAY);
		// The largest non-zero unit picks the format: years with months, else months with days,
		// else days with hours. For example, 25 hours (90,000,000 ms) gives 1 day and 1 hour.
		if(years!=0){
			age.setText(String.format(getActivity().getString(R.string.drive_time_year_short), years,months));
		}else{
			if(months!=0){
				age.setText(String.format(getActivity().getString(R.string.drive_time_month_short), months,days));
			}else{
				age.setText(String.format(getActivity().getString(R.string.drive_time_day_short), days,hours));
			}
		}
	}
	
	/**
	 * Truncates to whole days, then approximates with 365-day years and 30-day months. For
	 * example, 45 days gives 0 years, 1 month and 15 days, and 400 days gives 1 year and 1 month,
	 * with day 5 left out of the year format.
	 */
	final void setElapsedDaysText(long millis, TextView texView){
		long daySeconds = millis / 1000;
		long days=daySeconds/60/60/24;

		int years, months, day;
		years = (int) (days / 365);
		months = (int) ((days % 365) / 30);
		day = (int) ((days % 365) % 30);
		if (years != 0) {
			texView.setText(String.format(getActivity().getString(R.string.drive_time_year_short), years,months));
		} else {
			texView.setText(String.format(getActivity().getString(R.string.drive_time_month_short), months,day));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the settings screen: the first changed-flag found picks the batch to reload,
		// checked in the order car, user, invitation. Each branch calls super and returns, so
		// super runs once.
		if (requestCode == 4096) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.getBooleanExtra("car_setting_changed", false)) {
					// The extra holds a HashtableCache key; the location stored under it is taken
					// and the entry removed so it is not reused.
					final String dataId = data.getStringExtra("dtus");
					ShowCarLocationResponse retrievedLocation = null;
					//this will be null if dataId is, leaving reference as null
					if (dataId != null) {
						retrievedLocation = (ShowCarLocationResponse) HashtableCache.get(dataId,
								ProfileSettingsFragment.this.getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION));
						HashtableCache.remove(dataId);
					}
					// The new location is stored before it is pushed to the vehicle tab, which may
					// not exist yet.
					if(retrievedLocation!=null){
						carLocation=retrievedLocation;
						try{
							VehicleListFragment vListFragment=(VehicleListFragment)tabManager.getFragment(1);
							vListFragment.setMileageInfo(carLocation);
						}catch(NullPointerException | IndexOutOfBoundsException ex){
							
						}
					}
					// Reloads the car requests without extra callbacks, after the cached location
					// above is already shown.
					buildCarSettingsList(false);
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}

				if (data.getBooleanExtra("user_setting_changed", false)) {
					buildShortSettingsList(false);
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
				
				if (data.getBooleanExtra("invitation_setting_changed", false)) {
					buildInvitationSettingsList(false);
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
				

			}
		} else
		if (requestCode == 10001 ||
		    requestCode == 10002 || 
		    requestCode == 10005) {
			// When the user confirmed, image picks for these request codes are handed to startCrop
			// with the same code.
			if (resultCode == Activity.RESULT_OK) {
				startCrop(data, requestCode);
			}
		} else if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
			// Result for request code 10003: an icon id switches the avatar to the server image,
			// and a local path, if present, then replaces it with the decoded file.
			String iconId = null;
			String iconPath = null;
			// getStringExtra on a null Intent throws NullPointerException, which is caught so the
			// id stays null.
			try {
				iconId = data
						.getStringExtra(getString(R.string.JSO_ATT_USER_ICON_ID));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (iconId != null) {
				avatarSet.setImageUrl(iconId);
				// Clears the previous bitmap before loading from the new id.
				avatarSet.setImage((Bitmap)null);
				avatarSet.initImageLoader();
				avatarSet.resizeAndLoad();
			}

			try {
				iconPath = data
						.getStringExtra(getString(R.string.JSO_ATT_USER_ICON_PATH));
			} catch (NullPointerException e) {
			}

			if (iconPath != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
				avatarSet.setImage(bitmap);
			}

			// Reloads the user info, badge and unread-count requests after the icon change.
			buildShortSettingsList(false);
		}
		// Reached for every case not ended by an earlier return, including request 4096 with no
		// known flag set and results that were not RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
