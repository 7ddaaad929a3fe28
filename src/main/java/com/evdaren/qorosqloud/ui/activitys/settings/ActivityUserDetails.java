/*
 * Shows and edits the signed-in user's account settings as one list of rows. Each row is keyed by
 * an entry of fieldKeys, and the rows are first filled from a UserResponse that HashtableCache
 * holds under the "dtus" intent extra. Values kept in three SharedPreferences stores (user info,
 * dealer, navigation switches) are then drawn over those rows and resent, and a combined request
 * fetches the switch and service data. The request and dialog callbacks are all built with this
 * activity, so their results come back through its non-private methods. Field edits go out to
 * sub-activities via startActivityForResult and return in onActivityResult. finish() drops the
 * cache entry and reports whether anything was changed.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.request.DefaultDealerRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.ServiceOrderRequest;
import com.evdaren.qorosqloud.connect.request.SetUserSmartSettingRequest;
import com.evdaren.qorosqloud.connect.request.SmartSettingRequest;
import com.evdaren.qorosqloud.connect.request.UserUpdateRequest;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ServiceRecord;
import com.evdaren.qorosqloud.response.UserResponse;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityChooseDealers;
import com.evdaren.qorosqloud.ui.dialog.TitledListDialog;
import com.evdaren.qorosqloud.ui.friend.GenderListAdapter;
import com.evdaren.qorosqloud.ui.friend.OnItemActionListener;
import com.evdaren.qorosqloud.ui.friend.SettingItem;
import com.evdaren.qorosqloud.ui.friend.SettingListAdapter;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.utils.MaskUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ActivityUserDetails extends ActivityBase implements View.OnClickListener {
	private Button backButton;
	/**
	 * Set only in populateSettingsList from the cached entry; its getters are called there without
	 * a null check, so the activity must be started with a "dtus" extra that points at a cached
	 * UserResponse.
	 */
	private UserResponse userInfo;
	/**
	 * Comes from the cache at start and from the dealer chooser's result; openDealerChooser does
	 * nothing while it is null.
	 */
	DealerInfo dealer;
	private ListView settingsListView;
	SettingListAdapter settingsAdapter;
	/**
	 * Set by every edit path in onActivityResult and createUserInfoUpdate, and read once in
	 * finish() to decide whether to return RESULT_OK.
	 */
	private boolean userSettingChanged;
	
	/**
	 * Row ids, which also serve as preference keys and request action keys; code throughout uses
	 * fixed indices (0 gender, 1 birthday, 2 and 3 emergency contact, 4 master switch, 5 dealer, 6
	 * name, 7 password, 8 mobile, 9 to 12 category switches, 13 nickname), so reordering breaks
	 * every lookup.
	 */
	String[] fieldKeys = new String[] {"Gender", "Birthday", "EmergencyContact", 
			"EmergencyContactNumber", "point_of_interest", "defualt_dearer",
			"Name", "safe_password", "safe_mobile", "nv_restaurant", "nv_hotel",
			"nv_entertainment", "nv_SHOPPING", "Nickname"
			};
	
	/**
	 * Paired by index with serviceNameResIds; the entry at index 2 (type 3) is shown as a
	 * remaining count, while the others show an expiry.
	 */
	private int[] serviceTypes = new int[] {2, 4, 3};
	private int[] serviceNameResIds = new int[] {R.string.service_name1, R.string.service_name2, R.string.service_name3};
	/**
	 * Same pairing for the second service block, with one entry.
	 */
	private int[] safeServiceTypes = new int[] {5};
	private int[] safeServiceNameResIds = new int[] {R.string.service_name4};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackEvent(this, "Click account setting at mobile");
		setContentView(R.layout.activity_setting_user_details);
		backButton = (Button) findViewById(R.id.back_btn);
		settingsListView = (ListView) findViewById(R.id.listView);
		
		backButton.setOnClickListener(this);
		// Must run after settingsListView is found, because the adapter is built with it and
		// attached to it.
		populateSettingsList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Linear search that returns the first record with a matching id, or null when none matches;
	 * each element is cast to ServiceRecord.
	 */
	private ServiceRecord findServiceById(int serviceId, ArrayList services) {
		for (int i=0; i<services.size(); i++) {
			if ((((ServiceRecord)services.get(i)).getServiceId() == serviceId)) {
				return (ServiceRecord) services.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Ignores a null list; otherwise builds one row per serviceTypes entry, bought or not, all
	 * under the key "service_add". A later call therefore replaces the whole block in place
	 * instead of adding a second one. Example: a list holding id 2 and id 3 with count 5 gives an
	 * expiry row, a count row, and a "now_buy" row for the missing id 4.
	 */
	public void updateValueServices(ArrayList services) {
		if (services != null) {
			// 处理保养服务的数据
			List serviceItemList = new ArrayList();
			SettingItem sItem = null;
			for (int index = 0; index < serviceTypes.length; index ++) {
				// 查找某项服务记录
				ServiceRecord serviceRecord = findServiceById(serviceTypes[index], services);
				sItem = new SettingItem();
				if (serviceRecord != null) {
					// 服务已购买
					sItem.setType(2);
					sItem.setKey("service_add");
					sItem.setGroup(getString(R.string.set_safe_service));
					sItem.setTitle(getString(serviceNameResIds[index]));
					if (index == 2) {
						sItem.setValue(getString(R.string.serviceAvilableCount, serviceRecord.getCount()));
					} else {
						// Server end times are in seconds, so they are scaled to milliseconds
						// before formatting; an end of 1000 becomes 1,000,000 ms, which is in the
						// past, so the row reads service_times_up.
						sItem.setValue(formatServiceExpiry(serviceRecord.getEnd() * 1000L));
					}
					sItem.setChecked(false);
					sItem.setHighlighted(false);
					sItem.setVisible(false);
					serviceItemList.add(sItem);
				} else {
					// 服务未购买
					sItem.setType(2);
					sItem.setKey("service_add");
					sItem.setGroup(getString(R.string.set_safe_service));
					sItem.setTitle(getString(serviceNameResIds[index]));
					sItem.setValue(getString(R.string.now_buy));
					sItem.setChecked(false);
					sItem.setHighlighted(false);
					sItem.setVisible(false);
					serviceItemList.add(sItem);
				}
			}
			if (!serviceItemList.isEmpty()) {
				// The adapter may already hold these rows from an earlier refresh, so look them up
				// before inserting.
				boolean exists = settingsAdapter != null && settingsAdapter.findPositionById("service_add") >= 0;
				if (exists) {
					settingsAdapter.replaceItemsById(serviceItemList, "service_add");
				} else {
					// On the first call the block is inserted at the position the adapter reports
					// for the dealer row.
					int index = settingsAdapter.findPositionById(fieldKeys[5]);
					settingsAdapter.insertItems(serviceItemList, index);
				}
				// Scroll state 2 targets the service group, so the scroll waits until those rows
				// exist.
				int scrollState = getIntent().getIntExtra("scroll_state", 0);
				if (scrollState == 2) {
					scrollToSection();
				}
			}
		}
		
	}
	
	/**
	 * Mirrors updateValueServices for safeServiceTypes, using the key "service_safe" and its own
	 * group title, so the two blocks can be replaced independently.
	 */
	public void updateSafeServices(ArrayList services) {
		if (services != null) {
			List serviceItemList = new ArrayList();
			SettingItem sItem = null;
			for (int index = 0; index < safeServiceTypes.length; index ++) {
				// 查找某项服务记录
				ServiceRecord serviceRecord = findServiceById(safeServiceTypes[index], services);
				sItem = new SettingItem();
				if (serviceRecord != null) {
					// 服务已购买
					sItem.setType(2);
					sItem.setKey("service_safe");
					sItem.setGroup(getString(R.string.service_name4));
					sItem.setTitle(getString(safeServiceNameResIds[index]));
					if (index == 2) {
						sItem.setValue(getString(R.string.serviceAvilableCount, serviceRecord.getCount()));
					} else {
						sItem.setValue(formatServiceExpiry(serviceRecord.getEnd() * 1000L));
					}
					sItem.setChecked(false);
					sItem.setHighlighted(false);
					sItem.setVisible(false);
					serviceItemList.add(sItem);
				} else {
					// 服务未购买
					sItem.setType(2);
					sItem.setKey("service_safe");
					sItem.setGroup(getString(R.string.service_name4));
					sItem.setTitle(getString(safeServiceNameResIds[index]));
					sItem.setValue(getString(R.string.now_buy));
					sItem.setChecked(false);
					sItem.setHighlighted(false);
					sItem.setVisible(false);
					serviceItemList.add(sItem);
				}
			}
			if (!serviceItemList.isEmpty()) {
				boolean exists = settingsAdapter != null && settingsAdapter.findPositionById("service_safe") >= 0;
				if (exists) {
					settingsAdapter.replaceItemsById(serviceItemList, "service_safe");
				} else {
					int index = settingsAdapter.findPositionById(fieldKeys[5]);
					settingsAdapter.insertItems(serviceItemList, index);
				}
				int scrollState = getIntent().getIntExtra("scroll_state", 0);
				if (scrollState == 2) {
					scrollToSection();
				}
			}
		}
	}
	
	/**
	 * Takes milliseconds. Any time earlier than now yields the expired text; otherwise the date is
	 * formatted as yyyy-MM-dd in the default time zone and inserted into R.string.to.
	 */
	public String formatServiceExpiry(long endTime) {
		String value = null;
		if (endTime < System.currentTimeMillis()) {
			value = getString(R.string.service_times_up);
		} else {
			Date endDate = new Date(endTime);
			String endDateValue = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
			value = getString(R.string.to, endDateValue);
		}
		return value;
	}
	
	/**
	 * All text editors share request code 1100; the edited field is identified on return by the
	 * data_key extra and not by the code.
	 */
	final void openNickNameEditor(String nickName) {
		Intent intent = new Intent(this, ActivityChangeInfo.class);
		intent.putExtra("data_key", fieldKeys[13]);
		intent.putExtra("data_value", nickName);
		intent.putExtra("input_type", InputType.TYPE_CLASS_TEXT);
		intent.putExtra("data_title", getResources().getString(R.string.set_nick_name));
		
		startActivityForResult(intent, 1100);
	}
	
	/**
	 * Unlike the other text editors, this one passes no input_type extra.
	 */
	final void openRealNameEditor(String name) {
		Intent intent = new Intent(this, ActivityChangeInfo.class);
		intent.putExtra("data_key", fieldKeys[6]);
		intent.putExtra("data_value", name);
		intent.putExtra("data_title", getResources().getString(R.string.set_real_name));
		
		startActivityForResult(intent, 1100);
	}
	
	public void openEmergencyContactEditor(String name) {
		Intent intent = new Intent(this, ActivityChangeInfo.class);
		intent.putExtra("data_key", fieldKeys[2]);
		intent.putExtra("data_value", name);
		intent.putExtra("input_type", InputType.TYPE_CLASS_TEXT);
		intent.putExtra("data_title", getResources().getString(R.string.ec_name));
		
		startActivityForResult(intent, 1100);
	}
	
	public void openEmergencyPhoneEditor(String phoneNumber) {
		Intent intent = new Intent(this, ActivityChangeInfo.class);
		intent.putExtra("data_key", fieldKeys[3]);
		intent.putExtra("data_value", phoneNumber);
		intent.putExtra("input_type", InputType.TYPE_CLASS_PHONE);
		intent.putExtra("data_title", getResources().getString(R.string.ec_number));
		
		startActivityForResult(intent, 1100);
	}
	
	/**
	 * Uses request code 1101; the result carries the new number under the JSO_ATT_MOBILE key.
	 */
	public void openMobileEditor() {
		Intent intent = new Intent(this, ActivityChangeMobile.class);
		intent.putExtra(getString(R.string.JSO_ATT_MOBILE), userInfo.getMobile());
		intent.putExtra(getString(R.string.JSO_ATT_MAIL), userInfo.getEmail());
		startActivityForResult(intent, 1101);
	}
	
	/**
	 * Started without a result, so a password change never sets userSettingChanged.
	 */
	public void openPasswordEditor() {
		startActivity(new Intent(this, ActivityChangePassword.class));
	}
	
	/**
	 * Request code 1; the chosen dealer comes back through a new cache key in the result.
	 */
	final void openDealerChooser() {
		if(dealer!=null){
			Intent intent = new Intent(this, ActivityChooseDealers.class);
			startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Text that cannot be parsed as yyyy-MM-dd, such as the "optional" placeholder, gives null,
	 * and the picker opens on today. Calendar.MONTH is zero-based, which is what DatePickerDialog
	 * expects.
	 */
	public void showBirthdayPicker(String value) {
		Date date = AppUtils.parseDate(value, "yyyy-MM-dd");
		
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
	    int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH);
	    int day = c.get(Calendar.DAY_OF_MONTH);

	    DatePickerDialog datePickerDialog = new DatePickerDialog(this, new UserDetailsDateSetListener(this), year, month, day);
	    
	    datePickerDialog.show();
	}
	
	/**
	 * Female is added at index 0 and male at index 1, so the index from AppUtils.parseGender has
	 * to follow that order.
	 */
	public void showGenderDialog(String value) {
		TitledListDialog dialog = new TitledListDialog(this, R.style.share_dialog_style);
		GenderListAdapter adapter = new GenderListAdapter(this, getLayoutInflater());
		adapter.addItem(getResources().getString(R.string.famale));
		adapter.addItem(getResources().getString(R.string.male));
		adapter.setSelectedIndex(AppUtils.parseGender(value, this));
		
		dialog.setAdapter(adapter);
		dialog.setTitle(R.string.set_gender);
		dialog.setOnItemClickListener(new UserDetailsOptionClickListener(this, adapter, dialog));
		dialog.show();
	}
	
	private void closeScreen() {
		finish();
	}

	/**
	 * Back goes through finish(), so the cache cleanup and result reporting there also run on the
	 * hardware back key.
	 */
	@Override
	public void onBackPressed() {
		closeScreen();
	}
	
	/**
	 * Builds every row, then overlays cached edits and the cached dealer, then requests fresh
	 * data. The overlay must come after the rows exist because it writes into them by id.
	 */
	public void populateSettingsList() {
		String dtus = getIntent().getStringExtra("dtus");
		if (dtus != null) {
			userInfo = (UserResponse) HashtableCache.get(dtus, getString(R.string.DATA_OBJ_FULL_USER_INFO));
		}
		
		String userName = userInfo.getLoginName();
		String displayName = userInfo.getName();
		String nickname = userInfo.getNickname();
		String gender = getString(AppUtils.genderToStringRes(userInfo.getGender()));
		String birthday = getString(R.string.optional);
		// A birthday of 0 counts as unset and keeps the "optional" text; otherwise the seconds are
		// scaled to milliseconds.
		if (userInfo.getBirthday() != 0) {
			birthday = AppUtils.formatDate(userInfo.getBirthday() * 1000L, "yyyy-MM-dd");
		}
		String emergencyContact = userInfo.getEmergencyContact();
		String emergencyPhone = userInfo.getEmergencyContactNumber();
		String mobileNumber = MaskUtils.maskPhone(userInfo.getMobile());
		if (dtus != null) {
			dealer = (DealerInfo) HashtableCache.get(dtus, getString(R.string.JSO_ATT_DEALER));
		}
		String dealerName = null;
		if(dealer!=null){
			// The locale picks between the Chinese and English dealer names; with no dealer the
			// row value stays null.
			dealerName = NetUtils.isChineseLocale() ? dealer.getName(): dealer.getNameEn();
		}
		
		
		
		settingsAdapter = new SettingListAdapter(this, getLayoutInflater(), settingsListView, null);
		// The login-name row has an empty key, so no id lookup ever reaches it.
		settingsAdapter.addItem(0, "", getString(R.string.set_user_data), 
				getString(R.string.set_user_name), userName, "", false, false);
		settingsAdapter.addItem(2, fieldKeys[6], getString(R.string.set_user_data), 
				getString(R.string.set_real_name), displayName, getString(R.string.mandatory), true, false);
		settingsAdapter.addItem(2, fieldKeys[13], getString(R.string.set_user_data), 
				getString(R.string.set_nick_name), nickname, getString(R.string.optional), true, false);
		settingsAdapter.addItem(2, fieldKeys[0], getString(R.string.set_user_data), 
				getString(R.string.set_gender), gender, getString(R.string.optional), true, false);
		settingsAdapter.addItem(2, fieldKeys[1], getString(R.string.set_user_data), 
				getString(R.string.set_birthday), birthday, getString(R.string.optional), true, false);
		settingsAdapter.addItem(2, fieldKeys[2], getString(R.string.set_emergency_contact), 
				getString(R.string.set_contact_name), emergencyContact, getString(R.string.optional), true, false);
		settingsAdapter.addItem(2, fieldKeys[3], getString(R.string.set_emergency_contact), 
				getString(R.string.set_phone_number), emergencyPhone, getString(R.string.optional), true, false);
		// The password row shows a fixed string rather than any field of userInfo.
		settingsAdapter.addItem(2, fieldKeys[7], getString(R.string.set_safety_information), 
				getString(R.string.set_password), "8888888888", getString(R.string.mandatory), true, true);
		settingsAdapter.addItem(2, fieldKeys[8], getString(R.string.set_safety_information), 
				getString(R.string.set_mobile), mobileNumber, getString(R.string.mandatory), true, false);
		settingsAdapter.addItem(2, fieldKeys[5], getString(R.string.set_default_dealer), 
				getString(R.string.set_dealer), dealerName, getString(R.string.mandatory), true, false);
		
		// All switches start off; updateSmartInterestItems sets them once the switch data or the
		// cached navigation preferences arrive.
		settingsAdapter.addSwitchItem(1, fieldKeys[4], getString(R.string.set_smart_interest), 
				getString(R.string.set_show_smart_interest), false, false);
		settingsAdapter.addSwitchItem(3, fieldKeys[9], getString(R.string.set_smart_interest), 
				getString(R.string.navigation_restaurant), false, true);
		settingsAdapter.addSwitchItem(3, fieldKeys[10], getString(R.string.set_smart_interest), 
				getString(R.string.navigation_hotel), false, true);
		settingsAdapter.addSwitchItem(3, fieldKeys[11], getString(R.string.set_smart_interest), 
				getString(R.string.navigation_entertainment_places), false, true);
		settingsAdapter.addSwitchItem(3, fieldKeys[12], getString(R.string.set_smart_interest), 
				getString(R.string.navigation_shopping_places), false, true);
		
		settingsListView.setAdapter(settingsAdapter);
		settingsAdapter.setOnItemActionListener(settingItemListener);
		
		// 读取缓存的用户数据
		loadUserInfo();
		// 读取缓存的经销商
		loadDealerSetting();
		
		// 请求最新的数据
		runInitialRequests(true);
	}
	
	/**
	 * A non-empty user-info store means edited values were saved locally. They are shown in the
	 * rows and resent as one UserUpdateRequest.
	 */
	private void loadUserInfo() {
		// 从偏好中读取
		SharedPreferences prefs = getSharedPreferences(getString(R.string.DATA_OBJ_FULL_USER_INFO), 0);
		Map prefMap = prefs.getAll();
		if (!prefMap.isEmpty()) {
			UserUpdateRequest req = loadUserInfoFromPrefs(prefs);
			req.send();
		}
		
	}
	
	private void loadDealerSetting(){
		// 从偏好中读取
		SharedPreferences dealerPrefs = getSharedPreferences(getString(R.string.JSO_ATT_DEALER), 0);
		Map prefMap = dealerPrefs.getAll();
		if (!prefMap.isEmpty()) {
			// Missing names fall back to "", and so does a missing dealer number in the request
			// below.
			String dealerName = NetUtils.isChineseLocale() ?
					dealerPrefs.getString(getString(R.string.JSO_ATT_DEALER_NAME), ""):
					dealerPrefs.getString(getString(R.string.JSO_ATT_DEALER_NAME_EN), "");
			settingsAdapter.updateValueById(fieldKeys[5], dealerName);
			DefaultDealerRequest req = createDealerRequest(dealerPrefs.getString(
					getString(R.string.JSO_ATT_DEALER_NO), ""));
			req.send();
		}
	}
	
	/**
	 * Sends both fetches through one RequestAssembler with a single completion callback;
	 * withCallback decides whether each request also gets its refresh handler.
	 */
	private void runInitialRequests(boolean withCallback) {
		RequestAssembler container = new RequestAssembler(this);
		// 获取自动导航信息
		ServiceOrderRequest smartSetting = createSmartInterestRequest(withCallback);
		container.addRequest(smartSetting);
		// 获取服务信息
		SmartSettingRequest serviceReq = createServiceRequest(withCallback);
		container.addRequest(serviceReq );
		// 启动请求
		container.setCallback(new UserDetailsEmptyCallback(this));
		container.execute();
	}
	
	/**
	 * The refresh listener is attached only when asked for, but the data callback is always
	 * attached.
	 */
	public ServiceOrderRequest createSmartInterestRequest(boolean refresh) {
		ServiceOrderRequest req = new ServiceOrderRequest(this);
		req.setChinese(NetUtils.isChineseLocale());
		// 需要刷新时设置数据回调
		if (refresh) {
			req.setListener(new UserDetailsSettingsRefreshCallback(this));
		}
		req.setDataCallback(new UserDetailsSettingsCallback(this));
		return req;
	}
	
	/**
	 * The array layout is [master, restaurant, hotel, entertainment, shopping], the same order
	 * used by getNavigationSwitchStates, saveNavigationPrefs and createNavigationRequest. Example:
	 * {true, false, true, false, false} flags the master row and the hotel row only. Fewer than
	 * five entries throws.
	 */
	void updateSmartInterestItems(boolean[] settings) {
		if (settings[0]) {
			settingsAdapter.setGroupHidden(getString(R.string.set_smart_interest), fieldKeys[4], true);
			settingsAdapter.setFlagById(fieldKeys[4], true);
		} else {
			settingsAdapter.setGroupHidden(getString(R.string.set_smart_interest), fieldKeys[4], false);
			settingsAdapter.setFlagById(fieldKeys[4], false);
		}
		settingsAdapter.setFlagById(fieldKeys[9], settings[1]);
		settingsAdapter.setFlagById(fieldKeys[10], settings[2]);
		settingsAdapter.setFlagById(fieldKeys[11], settings[3]);
		settingsAdapter.setFlagById(fieldKeys[12], settings[4]);
	}
	
	/**
	 * Any failure, such as an id with no row, counts as switched off.
	 */
	private boolean isItemEnabled(String id) {
		try {
			int index = settingsAdapter.findPositionById(id);
			return ((SettingItem) settingsAdapter.getRawItem(index)).isFlagged();
		} catch (Exception e) {
			// Ignore
		}
		return false;
	}
	
	/**
	 * Reads the rows in any order but packs them in the fixed five-slot layout.
	 */
	final boolean[] getNavigationSwitchStates() {
		boolean hotel = isItemEnabled(fieldKeys[10]);
		boolean entertainment = isItemEnabled(fieldKeys[11]);
		boolean shopping = isItemEnabled(fieldKeys[12]);
		boolean restaurant = isItemEnabled(fieldKeys[9]);
		boolean smartInterest = isItemEnabled(fieldKeys[4]);
		boolean[] settings = new boolean[] {
				smartInterest, restaurant, hotel, entertainment, shopping
		};
		
		return settings;
	}
	
	public SmartSettingRequest createServiceRequest(boolean refresh) {
		SmartSettingRequest serviceReq = new SmartSettingRequest(this);
		if (refresh) {
			serviceReq.setParser(new UserDetailsSwitchStatusCallback(this));
		}
		serviceReq.setCallback(new UserDetailsSwitchStatusListener(this));
		return serviceReq;
	}
	
	SetUserSmartSettingRequest createNavigationRequest(boolean[] settings) {
		SetUserSmartSettingRequest smartSetting = new SetUserSmartSettingRequest(this);
		smartSetting.setSmartFlag(settings[0]);
		smartSetting.setRestaurantFlag(settings[1]);
		smartSetting.setHotelFlag(settings[2]);
		smartSetting.setEntertainmentFlag(settings[3]);
		smartSetting.setShoppingFlag(settings[4]);
		// The callback receives the same array, so it has the values that were sent.
		smartSetting.setCallback(new UserDetailsRetryFlagsCallback(this, settings));
		return smartSetting;
	}

	final void clearNavigationPrefsNow() {
		clearNavigationPrefs(this);
	}
	
	/**
	 * NAVIGATION1 to NAVIGATION5 map to slots 0 to 4; commit writes synchronously.
	 */
	void saveNavigationPrefs(boolean[] settings) {
		SharedPreferences navigationPrefs = getSharedPreferences(getString(R.string.JSO_NAME_NAVIGATION), 0);
		SharedPreferences.Editor edit = navigationPrefs.edit();
		edit.putBoolean(getString(R.string.JSO_VALUE_NAVIGATION1), settings[0]);
		edit.putBoolean(getString(R.string.JSO_VALUE_NAVIGATION2), settings[1]);
		edit.putBoolean(getString(R.string.JSO_VALUE_NAVIGATION3), settings[2]);
		edit.putBoolean(getString(R.string.JSO_VALUE_NAVIGATION4), settings[3]);
		edit.putBoolean(getString(R.string.JSO_VALUE_NAVIGATION5), settings[4]);
		edit.commit();
	}
	
	/**
	 * Runs only when something was stored; missing keys read as false. The switches are updated
	 * before the settings are sent again.
	 */
	final void loadNavigationPrefs() {
		SharedPreferences navigationPrefs = getSharedPreferences(getString(R.string.JSO_NAME_NAVIGATION), 0);
		Map allPrefs = (Map) navigationPrefs.getAll();
		if(!allPrefs.isEmpty()){
			boolean smartInterest = navigationPrefs.getBoolean(getString(R.string.JSO_VALUE_NAVIGATION1), false);
			boolean restaurant = navigationPrefs.getBoolean(getString(R.string.JSO_VALUE_NAVIGATION2), false);
			boolean hotel = navigationPrefs.getBoolean(getString(R.string.JSO_VALUE_NAVIGATION3), false);
			boolean entertainment = navigationPrefs.getBoolean(getString(R.string.JSO_VALUE_NAVIGATION4), false);
			boolean shopping = navigationPrefs.getBoolean(getString(R.string.JSO_VALUE_NAVIGATION5), false);
			boolean[] settings = new boolean[] {
					smartInterest, restaurant, hotel, entertainment, shopping
			};
			updateSmartInterestItems(settings);
			SetUserSmartSettingRequest smartSetting = createNavigationRequest(settings);
			smartSetting.execute();
		}
	}
	
	/**
	 * The static clear helpers take a Context so callers can use them without an instance of this
	 * activity.
	 */
	public static void clearNavigationPrefs(Context context) {
		SharedPreferences navigationPrefs = context.getSharedPreferences(
				context.getString(R.string.JSO_NAME_NAVIGATION), Context.MODE_PRIVATE);
		navigationPrefs.edit().clear().commit();
	}
	
	public static void clearDealerPrefs(Context context) {
		SharedPreferences dealerPrefs = context.getSharedPreferences(
				context.getString(R.string.JSO_ATT_DEALER), Context.MODE_PRIVATE);
		dealerPrefs.edit().clear().commit();
	}
	
	/**
	 * The icon check has to come before the user-info store is cleared, because it reads the icon
	 * id key from that store.
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences infoPrefs = context.getSharedPreferences(
				context.getString(R.string.DATA_OBJ_FULL_USER_INFO), Context.MODE_PRIVATE);
		// 这里手动删除头像表
		if (infoPrefs.contains(context.getString(R.string.JSO_ATT_USER_ICON_ID))) {
			SharedPreferences iconPrefs = context.getSharedPreferences(
					context.getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS), Context.MODE_PRIVATE);
			iconPrefs.edit().clear().commit();
		}
		infoPrefs.edit().clear().commit();
	}

	/**
	 * Unlike clearUserInfo, this leaves the upload-address store alone.
	 */
	public void clearUserInfoPrefs() {
		SharedPreferences prefs = getSharedPreferences(getString(R.string.DATA_OBJ_FULL_USER_INFO), 0);
		prefs.edit().clear().commit();
	}
	
	/**
	 * Stores strings only; every reader uses getString, so putting another type under these keys
	 * would make those reads throw.
	 */
	void saveUserInfoPref(String key, String value) {
		SharedPreferences prefs = getSharedPreferences(getString(R.string.DATA_OBJ_FULL_USER_INFO), 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Each stored key becomes both a request action and a row value. Birthday is stored as an
	 * epoch-seconds string and gender as an integer string, so a malformed value throws
	 * NumberFormatException. The rows are set one by one and the list is redrawn once at the end.
	 */
	private UserUpdateRequest loadUserInfoFromPrefs(SharedPreferences prefs) {
		UserUpdateRequest req = new UserUpdateRequest(this);
		Map prefMap = prefs.getAll();
		for (Object mapKeyObj : prefMap.keySet()) {
			String mapKey = (String) mapKeyObj;

			String dbValue = prefs.getString(mapKey, "");
			req.addAction(mapKey, dbValue);
			if (mapKey.equals(fieldKeys[1])) {
				settingsAdapter.setValueById(mapKey, AppUtils.formatDate(Long.parseLong(dbValue)*1000, "yyyy-MM-dd"));
			} else if (mapKey.equals(fieldKeys[0])) {
				settingsAdapter.setValueById(mapKey, getString(AppUtils.genderToStringRes(Integer.parseInt(dbValue))));
			} else {
				settingsAdapter.setValueById(mapKey, dbValue);
			}
		}
		settingsAdapter.notifyDataSetChanged();
		req.setCallback(new UserDetailsRefreshCallback(this));
		
		return req;
	}
	
	private DefaultDealerRequest createDealerRequest(String dealerNo) {
		DefaultDealerRequest req = new DefaultDealerRequest(this);
		req.setDealerNo(dealerNo);
		req.setCallback(new UserDetailsRetryFieldCallback(this));
		return req;
	}
	
	/**
	 * Both names are stored alongside the number so loadDealerSetting can show either one,
	 * whatever the locale.
	 */
	void saveDealerPrefs(DealerInfo dealer) {
		SharedPreferences prefs = getSharedPreferences(getString(R.string.JSO_ATT_DEALER), 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(getString(R.string.JSO_ATT_DEALER_NO), dealer.getDealerNo());
		edit.putString(getString(R.string.JSO_ATT_DEALER_NAME), dealer.getName());
		edit.putString(getString(R.string.JSO_ATT_DEALER_NAME_EN), dealer.getNameEn());
		edit.commit();
	}
	
	/**
	 * Builds up to three requests, each only if its store is non-empty: user info, then dealer,
	 * then navigation. It uses context-based callbacks, so it works without this activity; the
	 * caller runs the returned list.
	 */
	public static ArrayList loadPendingRequests(Context context) {
		ArrayList list = new ArrayList();
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.DATA_OBJ_FULL_USER_INFO), 0);
		Map prefMap = prefs.getAll();
		if (!prefMap.isEmpty()) {
			UserUpdateRequest req = new UserUpdateRequest(context);
			for (Object mapKeyObj : prefMap.keySet()) {
				String mapKey = (String) mapKeyObj;
				
				String dbValue = prefs.getString(mapKey, "");
				req.addAction(mapKey, dbValue);
			}
			req.setCallback(new UserDetailsBroadcastCallback(context));
			list.add(req);
		}
		
		prefs = context.getSharedPreferences(context.getString(R.string.JSO_ATT_DEALER), 0);
		if (!prefs.getAll().isEmpty()) {
			DefaultDealerRequest req = new DefaultDealerRequest(context);
			req.setDealerNo(prefs.getString(context.getString(R.string.JSO_ATT_DEALER_NO), ""));
			req.setCallback(new UserDetailsSyncCallback(context));
			list.add(req);
		}
		
		prefs = context.getSharedPreferences(context.getString(R.string.JSO_NAME_NAVIGATION), 0);
		if (!prefs.getAll().isEmpty()) {
			SetUserSmartSettingRequest req = new SetUserSmartSettingRequest(context);
			req.setSmartFlag(prefs.getBoolean(context.getString(R.string.JSO_VALUE_NAVIGATION1), false));
			req.setRestaurantFlag(prefs.getBoolean(context.getString(R.string.JSO_VALUE_NAVIGATION2), false));
			req.setHotelFlag(prefs.getBoolean(context.getString(R.string.JSO_VALUE_NAVIGATION3), false));
			req.setEntertainmentFlag(prefs.getBoolean(context.getString(R.string.JSO_VALUE_NAVIGATION4), false));
			req.setShoppingFlag(prefs.getBoolean(context.getString(R.string.JSO_VALUE_NAVIGATION5), false));
			req.setCallback(new UserDetailsUpdateCallback(context));
			list.add(req);
		}
		return list;
	}
	
	/**
	 * Scroll states 0 to 4 pick a group; any other value scrolls to position 0.
	 */
	public void scrollToSection() {
		int position = 0;
		switch (getIntent().getIntExtra("scroll_state", 0)) {
		case 0:
			position = settingsAdapter.findPositionByGroup(getString(R.string.set_user_data));
			break;
		case 1:
			position = settingsAdapter.findPositionByGroup(getString(R.string.set_safety_information));
			break;
		case 2:
			position = settingsAdapter.findPositionByGroup(getString(R.string.set_safe_service));
			break;
		case 3:
			position = settingsAdapter.findPositionByGroup(getString(R.string.set_default_dealer));
			break;
		case 4:
			position = settingsAdapter.findPositionByGroup(getString(R.string.set_smart_interest));
			break;
		}
		settingsAdapter.scrollToPosition(position);
	}

	/**
	 * Marks the screen as changed, adds the edited field, updates its row, then appends every
	 * value from the user-info store. Birthday must be epoch seconds and gender an integer, both
	 * as text.
	 */
	final UserUpdateRequest createUserInfoUpdate(String key, String value) {
		UserUpdateRequest req = new UserUpdateRequest(this);
		
		// 设置标志该个人信息对象已手工修改过
		userSettingChanged = true;
		
		req.addAction(key, value);
		if (key.equals(fieldKeys[1])) {
			settingsAdapter.updateValueById(key, AppUtils.formatDate(Long.parseLong(value)*1000, "yyyy-MM-dd"));
		} else if (key.equals(fieldKeys[0])) {
			settingsAdapter.updateValueById(key, getString(AppUtils.genderToStringRes(Integer.parseInt(value))));
		} else {
			settingsAdapter.updateValueById(key, value);
		}
		fillUserInfoRequest(req);
		// The callback keeps the key and value so it can act on this exact edit.
		req.setCallback(new UserDetailsRetryCallback(this, key, value));
		return req;
	}
	
	private void fillUserInfoRequest(UserUpdateRequest req) {
		SharedPreferences prefs = getSharedPreferences(getString(R.string.DATA_OBJ_FULL_USER_INFO), 0);
		Map prefMap = prefs.getAll();
		if (!prefMap.isEmpty()) {
			for (Object mapKeyObj : prefMap.keySet()) {
				String mapKey = (String) mapKeyObj;
				String dbValue = prefs.getString(mapKey, "");
				req.addAction(mapKey, dbValue);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed sub-activities change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1100) {
				String key = data.getStringExtra("data_key");
				String value = data.getStringExtra("data_value");
				UserUpdateRequest req = createUserInfoUpdate(key, value);
				req.send();
			}
			else if (requestCode == 1101) {
				// 从返回结果中取出更新后的手机号码，显示即可
				String userKey = getString(R.string.JSO_ATT_MOBILE);
				String newMobile = data.getStringExtra(userKey);
				settingsAdapter.updateValueById(fieldKeys[8], MaskUtils.maskPhone(newMobile));
				userSettingChanged = true;
			} else if (requestCode == 1) {
				String dtus = data.getStringExtra("dtus");
				dealer = (DealerInfo) HashtableCache.get(dtus, getString(R.string.JSO_ATT_DEALER));
				// The chooser's cache entry is read and then removed at once, so it is read only
				// once.
				HashtableCache.remove(dtus);
				settingsAdapter.updateValueById(fieldKeys[5],
						NetUtils.isChineseLocale() ?
						dealer.getName(): dealer.getNameEn()); // 首先更新显示内容
				// 发送经销商设置请求
				DefaultDealerRequest req = createDealerRequest(dealer.getDealerNo());
				req.send();
				userSettingChanged = true;
			}
		}
		// Always forwarded to the superclass, whatever the result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Field initializers run before onCreate, so the listener exists when populateSettingsList
	 * attaches it.
	 */
	private OnItemActionListener settingItemListener = new UserDetailsItemActionListener(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			closeScreen();
			break;
		}
	}

	@Override
	public void finish() {
		String key = getIntent().getStringExtra("dtus");
		// Drops the entry this screen was started with; the chooser's entries are removed in
		// onActivityResult.
		HashtableCache.remove(key);
		// Without an edit no result is set, so the caller gets Android's default RESULT_CANCELED.
		if (userSettingChanged) {
			Intent intent = new Intent();
			intent.putExtra("user_setting_changed", true);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * Instance wrapper over the static helper, like clearNavigationPrefsNow.
	 */
	public void clearDealerPrefsNow() {
		clearDealerPrefs(this);
	}

}
