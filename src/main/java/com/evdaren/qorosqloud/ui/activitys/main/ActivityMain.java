/*
 * Hosts the main screen: picks in the sliding side menu call switchSection, which reports each
 * visit to SurveyManager, checks external storage and swaps the fragment in R.id.main_page, or
 * else opens live chat, a navigation check or an exit dialog. onCreate registers push, chooses the
 * first fragment, moves the user info in HashtableCache under this activity's own key and batches
 * the startup requests in loadWidgets. currentFragment is shared state, and activity results and
 * location fixes are routed to it. Location updates run only between onResume and onPause, and
 * each fix is stored in AppSettings.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garvatia.livechat.LiveChatActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ApiRequest;
import com.evdaren.qorosqloud.connect.request.LandingRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.connect.request.SurveyListRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.ui.activitys.ActivityCutPhoto;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityLogin;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityUserDetails;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.fragment.AboutFragment;
import com.evdaren.qorosqloud.ui.fragment.RoadAssistanceFragment;
import com.evdaren.qorosqloud.ui.achievement2.AchievementFragment;
import com.evdaren.qorosqloud.ui.dealermap.MapMainFragment;
import com.evdaren.qorosqloud.ui.mainpage.cover.MainPageFragment;
import com.evdaren.qorosqloud.ui.message.FriendMessageFragment;
import com.evdaren.qorosqloud.ui.message.MessageBoxFragment;
import com.evdaren.qorosqloud.ui.maintenance.issue.MyCarFragment;
import com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Timer;

public class ActivityMain extends ActivityMenuBase implements AMapLocationListener {
	public ActivityMain() {
		super(R.string.dashboard);
	}

	/**
	 * Fragment last placed in, or chosen for, R.id.main_page; onActivityResult forwards to it,
	 * onAddClick starts activities through it, and onLocationChanged checks whether it is a
	 * MainPageFragment.
	 */
	Fragment currentFragment;

	/**
	 * Builds the car-location request used by refreshSlidingMenu; the caller has to send it.
	 */
	private ShowCarLocationRequest createCarRequest(ResponseCallback callback) {
		ShowCarLocationRequest request = new ShowCarLocationRequest(this);
		request.setParsedCallback(callback);
		return request;
	}

	/**
	 * Asks whether to open car details; the confirm listener receives the response, which is null
	 * when reached from the null-model branch of onActivityResult.
	 */
	void showLocationClosedDialog(final ShowCarLocationResponse response) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleResource(R.string.dialog_tips);
		dialog.setMessageResource(R.string.setting_show_location_closed);
		dialog.setConfirmButton(R.string.ok, new CarDetailsClickListener(this, response));
		dialog.setCancelButton(R.string.cancel, new CancelDismissListener(this));
		dialog.show();
	}

	/**
	 * Any Error or Exception from the push library is swallowed, so this fallback in onCreate
	 * cannot itself stop startup.
	 */
	private void stopPush() {
		try {
			JPushInterface.stopPush(getApplicationContext());
		} catch (Error e) {
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unchecked")
	private void loadWidgets(){
		// Queues every startup request in one assembler and runs them with a single execute:
		// landing widgets, user icon upload and survey list, then any saved car-setting and
		// user-detail requests.
		RequestAssembler assembler = new RequestAssembler(this);
		assembler.addRequest(createWidgetRequest());
		assembler.addRequest(ActivityCutPhoto.uploadUserIcon(this));
		assembler.addRequest(createRefreshRequest());
		
		ArrayList<ApiRequest> requests;
		requests = ActivityCarDetails.getSavedSettingRequests(this);
		if (!requests.isEmpty()) {
			for (ApiRequest request : requests) {
				assembler.addRequest(request);
			}
		}
		requests = ActivityUserDetails.loadPendingRequests(this);
		if (!requests.isEmpty()) {
			for (ApiRequest request : requests) {
				assembler.addRequest(request);
			}
		}
		assembler.execute();
	}

	/**
	 * 登出处理
	 */
	final void logout() {
		// The login screen is launched before the session is cleared and this activity finishes;
		// finish also drops this activity's cached user info.
		startActivity(new Intent(this, ActivityLogin.class));
		AppSettings.logout(this);
		finish();
	}

	/**
	 * 启动arvato
	 */
	private void startLiveChat() {
		// When isSuccessCode is true for the stored user id, only a toast is shown and live
		// chat never opens.
		if(NetUtils.isSuccessCode(AppSettings.getUserId(this))){
			Toast.makeText(this, R.string.trial_error, Toast.LENGTH_LONG).show();
		}else {
			Intent liveChat = new Intent(this, LiveChatActivity.class);
			// Read from HashtableCache under the intent's "dtus" key, which onCreate has set to
			// this activity's own key.
			UserInfo userInfo = (UserInfo) HashtableCache.get(getIntent()
					.getStringExtra("dtus"), getString(R.string.DATA_OBJ_USERINFO));
			/** 车辆VIN */
			String vinNumber = AppSettings.getVin(this);
			/** 语言 */
			boolean language = NetUtils.isChineseLocale();
			/** 用户名 */
			String loginId = userInfo.getNickName();
			/** 账号类型 */
			String accountType = String.valueOf(userInfo.getGroup());
			/** 用户ID */
			int qorosGUID = AppSettings.getUserId(this);
			String loginName = userInfo.getUserIconId();
			/** 手机号码 */
			String mobile = userInfo.getMobile();
			/** 经度 */
			double longitude = AppSettings.getLongitude(this);
			/** 纬度 */
			double latitude = AppSettings.getLatitude(this);

			liveChat.putExtra("vinNumber", vinNumber);
			liveChat.putExtra("isChinese", language);
			liveChat.putExtra("appsAccount", loginId);
			liveChat.putExtra("accountType", accountType);
			liveChat.putExtra("customerGUID", qorosGUID);
			liveChat.putExtra("phoneNumber", mobile);
			// Coordinates are sent as strings, not doubles.
			liveChat.putExtra("longitude", String.valueOf(longitude));
			liveChat.putExtra("latitude", String.valueOf(latitude));
			startActivity(liveChat);
		}
	}

	TextView titleView;

	@Override
	public void switchSection(int section, Object arg) {
		// Both title-bar edit buttons are hidden before every section change, whatever the
		// section.
		findViewById(R.id.canel_btn).setVisibility(View.GONE);
		findViewById(R.id.mb_edit_btn).setVisibility(View.GONE);
		// Any exception thrown while switching is caught by the empty catch at the end and
		// ignored.
		try {
			// Section 7 is checked before the same-section test, so live chat opens even when it
			// is already the selected item.
			if (section == 7) {
				SurveyManager.onLocationVisited(this, "LCM");	//上报点击在线客服模块的情况
				startLiveChat();
			} else if ((menuFragment.getSelectedPosition() == section) && section != 10 && section != 3) {
				getSlidingMenu().showContent();
			} else {
				switch (section) {
				case 1:
					SurveyManager.onLocationVisited(this, "HOM");	//上报点击首页模块的情况
					checkSdCard();
					titleView.setText(R.string.dashboard);
					MainPageFragment mainPageFragment = (MainPageFragment) Fragment.instantiate(this,
							MainPageFragment.class.getName(), new Bundle());
					switchFragment(mainPageFragment);
					break;
				case 2: {
					SurveyManager.onLocationVisited(this, "MQM");	//上报点击我的爱车模块的情况
					checkSdCard();
					titleView.setText(R.string.my_car);
					MyCarFragment fragment = (MyCarFragment) Fragment.instantiate(this,
							MyCarFragment.class.getName());
					fragment.setSlidingActivity(this);
					switchFragment(fragment);
				}

				break;
				case 3:
					SurveyManager.onLocationVisited(this, "NAM");	//上报点击导航模块的情况
					checkSdCard();
					// Navigation does not switch fragments here; it sends a car-location request,
					// with detailMode true when section 3 was already selected, and
					// CarInfoCallback handles the outcome.
					refreshSlidingMenu(menuFragment.getSelectedPosition() == section);
					break;
				case 4:
					SurveyManager.onLocationVisited(this, "MAM");	//上报点击我的成就模块的情况
					checkSdCard();
					titleView.setText(R.string.my_achievement);
					AchievementFragment fragment2 = (AchievementFragment) Fragment.instantiate(this,
							AchievementFragment.class.getName());
					fragment2.setSlidingActivity(this);
					switchFragment(fragment2);
					break;
				case 5: {
					SurveyManager.onLocationVisited(this, "PSM");	//上报点击个人设置模块的情况
					checkSdCard();
					titleView.setText(R.string.profile_setting);
					ProfileSettingsFragment fragment3 = (ProfileSettingsFragment) Fragment.instantiate(this,
							ProfileSettingsFragment.class.getName());
					fragment3.setSlidingActivity(this);
					switchFragment(fragment3);
					break;
				}
				case 8:
					SurveyManager.onLocationVisited(this, "LCM");	//上报点击道路救援模块的情况
					checkSdCard();
					titleView.setText(R.string.road_assistance);
					RoadAssistanceFragment fragment4 = new RoadAssistanceFragment();
					fragment4.setSlidingActivity(this);
					switchFragment(fragment4);
					break;
				case 9:
					SurveyManager.onLocationVisited(this, "RAM");	//上报点击关于模块的情况
					
					checkSdCard();
					titleView.setText(R.string.about);
					AboutFragment fragment5 = AboutFragment.newInstance();
					fragment5.setSlidingActivity(this);
					switchFragment(fragment5);
					break;
				case 10:
					// The button labelled yes is wired as the cancel button and logs out; no, on
					// the confirm button, only dismisses.
					final ConfirmDialog dialog = new ConfirmDialog(this);
					dialog.setTitleResource(R.string.exit_qoros);
					dialog.setCancelButton(R.string.yes, new LogoutClickListener(this, dialog));
					dialog.setConfirmButton(R.string.no, new DismissDialogListener(this, dialog));
					dialog.show();
					break;
				case 11:
					SurveyManager.onLocationVisited(this, "MBM");	//上报点击信箱模块的情况
					// Sections 11 and 12 skip the storage check and keep the current title.
					switchFragment(new MessageBoxFragment());
					break;
				case 12:
					SurveyManager.onLocationVisited(this, "RAM");	//上报点击好友推荐模块的情况
					switchFragment(new FriendMessageFragment());
					break;
				// Sections without a case, such as 6, do nothing.
				default:
					break;
				}
			}
		} catch (Exception e) {}
	}

	public void switchFragment(Fragment fragment) {
		// If the fragment does not implement OnClosedListener, the previously registered listener
		// stays on the menu.
		currentFragment = fragment;
		if (currentFragment instanceof SlidingMenu.OnClosedListener) {
			getSlidingMenu().setOnClosedListener((SlidingMenu.OnClosedListener) currentFragment);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_page, fragment).commit();// 无记录
		getSlidingMenu().setTouchModeAbove(1);
		// Closing the menu brings the new fragment into view.
		getSlidingMenu().showContent();
	}

	public void refreshSlidingMenu(final boolean detailMode) {
		// The car-location outcome is handled by CarInfoCallback with this detailMode.
		ShowCarLocationRequest request = createCarRequest(new CarInfoCallback(this, detailMode));
		request.send();
	}

	public void setCurrentFragment(Fragment fragment) {
		this.currentFragment = fragment;
	}

	private LocationManagerProxy locationProxy;

	public void startLocationUpdates() {
		// The null check keeps repeated onResume calls from registering twice; stopLocationUpdates
		// sets it back to null.
		if (locationProxy == null) {
			locationProxy = LocationManagerProxy.getInstance(this);
			// Requests AMap "lbs" updates at most every 60 * 1000 = 60,000 ms (one minute) with a
			// 10 m minimum distance, delivered to onLocationChanged(AMapLocation).
			locationProxy.requestLocationData("lbs", 60 * 1000, 10, this);
		}
	}

	@Override
	public void finish() {
		// After onCreate the "dtus" extra holds this activity's own key, so this removes the user
		// info it cached there.
		HashtableCache.remove(getIntent().getStringExtra("dtus"));
		super.finish();
	}

	public void stopLocationUpdates() {
		if (locationProxy != null) {
			locationProxy.removeUpdates(this);
			locationProxy.destroy();
		}
		// Cleared even when no proxy existed, so the next startLocationUpdates builds a fresh one.
		locationProxy = null;
	}
	
	/**
	 * Landing request whose parsed model goes to MainDataCallback; loadWidgets queues it first.
	 */
	public LandingRequest createWidgetRequest() {
		LandingRequest request = new LandingRequest(this);
		request.setModelListener(new MainDataCallback(this));
		return request;
	}
	
	public LandingRequest createUserRequest(ResultCallback callback) {
		LandingRequest request = new LandingRequest(this);
		request.setSingleListener(callback);
		return request;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current fragment sees every result first, before the activity's own handling of
		// request 4097.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
		// For request 4097 with RESULT_OK, a changed car setting either opens the map or shows the
		// location-closed dialog; any other OK result from 4097 reruns the navigation check with
		// detailMode false.
		if(resultCode == RESULT_OK && requestCode == 4097){
			String DTUS;
			if(data.getBooleanExtra("car_setting_changed", false)){
				ShowCarLocationResponse model = null;
				DTUS = data.getStringExtra("dtus");
				// The returned key is used once: the response is read and its entry removed. With
				// no key, model stays null and the dialog path runs.
				if (DTUS != null) {
					model = (ShowCarLocationResponse) HashtableCache.get(DTUS,
							getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION));
					HashtableCache.remove(DTUS);
				}
				if(model == null){
					showLocationClosedDialog(model);
				}else if (model.isShowCarLocation()) {
					titleView.setText(R.string.navigation);
					MapMainFragment fragment = (MapMainFragment) Fragment.instantiate(this,MapMainFragment.class.getName());
					fragment.setSlidingActivity(this);
					getSupportFragmentManager().beginTransaction().replace(R.id.main_page, fragment).commit();
					// executePendingTransactions runs the replace at once, so the fragment is
					// attached before the menu closes and it becomes the on-closed listener.
					getSupportFragmentManager().executePendingTransactions();
					getSlidingMenu().showContent();
					getSlidingMenu().setOnClosedListener(fragment);
					currentFragment = fragment;
				} else {
					showLocationClosedDialog(model);
				}
			}else{
				refreshSlidingMenu(false);
			}
		}
	}

	public void onAddClick(View v){
		Intent intent = new Intent(this,AddWidgetActivity.class);
		// Started through the current fragment with request code 256 so the result reaches that
		// fragment; AddWidgetActivity sets "changed" only when the order changed.
		currentFragment.startActivityForResult(intent, 256);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A true JSO_ATT_END extra only logs out and returns to login, skipping all other setup.
		if(getIntent().getBooleanExtra(getString(R.string.JSO_ATT_END), false)){
			startActivity(new Intent(this, ActivityLogin.class));
			AppSettings.logout(this);
			finish();
		}else {
			try {
				// JPush uses the device ANDROID_ID as its alias; an Error or Exception here stops
				// push instead of aborting startup.
				JPushInterface.init(getApplicationContext());
				JPushInterface.setAlias(getApplicationContext(), Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID), new AliasResultCallback(this));
			} catch (Error e) {
				stopPush();
			} catch (Exception e) {
				stopPush();
			}

			// Warns at startup when neither GPS nor network location is enabled.
			if(!isGpsEnabled()){
				final ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setTitleResource(R.string.dialog_tips);
				dialog.setMessageResource(R.string.gps_off);
				dialog.setConfirmButton(R.string.ok, new GpsWarningDismissListener(this));
				dialog.show();
			}

			// With TO_PICKUP the map fragment is committed at once with need_reload set; otherwise
			// the fragment comes from saved state under "mContent", or is a new MainPageFragment
			// flagged newInstance.
			if (getIntent().getBooleanExtra("TO_PICKUP", false)) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("need_reload", true);
				MapMainFragment fragment = (MapMainFragment) Fragment.instantiate(this, MapMainFragment.class.getName(),
						bundle);
				fragment.setSlidingActivity(this);
				getSupportFragmentManager().beginTransaction().replace(R.id.main_page, fragment).commit();
				getSupportFragmentManager().executePendingTransactions();
				currentFragment = fragment;
			} else {
				if (savedInstanceState != null) {
					currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
				}
				if (currentFragment == null) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("newInstance", true);
					currentFragment = Fragment.instantiate(this, MainPageFragment.class.getName(), bundle);
				}
			}

			String DTUS = getIntent().getStringExtra("dtus");
			UserInfo userInfo = null;
			// Moves the user info from the caller's cache key to this activity's own key
			// (toString) and rewrites the "dtus" extra to match; startLiveChat and finish depend
			// on that key.
			try {
				userInfo = (UserInfo) HashtableCache.get(DTUS,
						getString(R.string.DATA_OBJ_USERINFO));
				HashtableCache.remove(DTUS);
				getIntent().putExtra("dtus", this.toString());
				HashtableCache.put(this.toString(), getString(R.string.DATA_OBJ_USERINFO), userInfo);
			} catch (NullPointerException e) {

			}
			// If nothing was cached, or a NullPointerException was caught, the stored copy is
			// loaded and cached; otherwise the cached copy is saved to storage.
			if (userInfo == null) {
				userInfo = UserInfo.load(this);
				getIntent().putExtra("dtus", this.toString());
				HashtableCache.put(this.toString(), getString(R.string.DATA_OBJ_USERINFO), userInfo);
			} else {
				UserInfo.save(this, userInfo);
			}

			// titleView can only be found after setContentView; switchSection and onActivityResult
			// write to it.
			setContentView(R.layout.activity_main_page);
			titleView = (TextView) findViewById(R.id.tv_title);
			loadWidgets();
			getSlidingMenu().setTouchModeAbove(1);
			checkSdCard();
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Only fixes with error code 0 update the stored city and location.
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				AppSettings.updateCityFromAddress(ActivityMain.this, amapLocation.getCity(), amapLocation.getCityCode());
				if(currentFragment instanceof MainPageFragment){
					// When the main page is showing and the cached latitude still equals -360, the
					// fix is stored and its adapter refreshed; otherwise the fix is only stored.
					if(AppSettings.getCachedLatitude(this) == -360){
						AppSettings.setCachedLocation(this, amapLocation.getLatitude(), amapLocation.getLongitude());
						((MainPageFragment)currentFragment).refreshAdapter();
					}else{
						AppSettings.setCachedLocation(this, amapLocation.getLatitude(), amapLocation.getLongitude());
					}
				}else{
					AppSettings.setCachedLocation(this, amapLocation.getLatitude(), amapLocation.getLongitude());
				}
			}
		}
	}

	public void onMenuBtn(View view) {
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		} else {
			getSlidingMenu().showMenu();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getSlidingMenu().toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		stopLocationUpdates();
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onResume() {
		super.onResume();
		startLocationUpdates();
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * Static, so the flag is shared by every ActivityMain instance and outlives this one.
	 */
	static Boolean exitPressed = false;

	@Override
	public void onBackPressed() {
		// Back first closes the menu; otherwise the first press sets exitPressed, shows a toast
		// and schedules ResetFlagTask on exitTimer 2000 ms later, and a press while the flag is
		// true runs the default back handling.
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		} else {
			if (!exitPressed) {
				exitPressed = true;
				Toast.makeText(getBaseContext(), R.string.back_press_again, Toast.LENGTH_SHORT).show();
				exitTimer.schedule(new ResetFlagTask(this), 2000);
			} else {
				super.onBackPressed();
			}
		}
	}

	Timer exitTimer = new Timer();

	private boolean isGpsEnabled() {
		LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsOn = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkOn = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Non-short-circuit OR: true when either provider is on; GPS off with network on gives
		// true.
		boolean result = gpsOn | networkOn;
		return result;
	}

	private SurveyListRequest createRefreshRequest() {
		SurveyListRequest request = new SurveyListRequest(this);
		request.setTimeStamp(0);
		request.setResultCallback(new MainInfoCallback(this));
		return request;
	}
	
	private void checkSdCard(){
		// Shows a warning dialog whenever external storage is not mounted; most section switches
		// call this, so the dialog can appear again and again.
		if(!StorageUtils.isExternalStorageMounted()){
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitleResource(R.string.dialog_warning);
			dialog.setMessageResource(R.string.sd_not_available);
			dialog.setConfirmButton(R.string.ok, new SdWarningDismissListener(this));
			dialog.show();
		}
	}
}
