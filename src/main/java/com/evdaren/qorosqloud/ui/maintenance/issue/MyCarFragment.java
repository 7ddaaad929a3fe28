/*
 * Runs a two-tab "my car" screen. Each tab has a cover view in pageViews (index 0 is monitor,
 * index 1 is maintenance) and a tab fragment (CarMonitorFragment, then TabListFragment). Requests
 * are grouped in RequestAssembler batches. When a callback in this package gets a successful
 * response, it writes the result into this fragment's package fields, draws it on the cover view,
 * and forwards it to the matching tab fragment by index. The firstLoad flag decides whether the
 * extra first-load callbacks and batch listener are attached. initTabs must run first, because
 * every show method reads pageViews by index. Pull-to-refresh is handled by RefreshListener, which
 * reloads everything with firstLoad false.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.CarInfoRequest;
import com.evdaren.qorosqloud.connect.request.CarStatusRequest;
import com.evdaren.qorosqloud.connect.request.GeofencingInfoRequest;
import com.evdaren.qorosqloud.connect.request.MaintenanceListRequest;
import com.evdaren.qorosqloud.connect.request.MaintenanceSuggestionRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;
import com.evdaren.qorosqloud.response.MileageResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.dialog.HowToDialog;
import com.evdaren.qorosqloud.ui.fragment.BaseTabFragment;
import com.evdaren.qorosqloud.ui.utils.LandingPrefs;
import com.evdaren.qorosqloud.ui.views.PullRefreshState;
import com.evdaren.qorosqloud.ui.views.myCar.CarMaintenanceDiagram;
import com.vinayrraj.flipdigit.lib.Flipmeter;

public class MyCarFragment extends BaseTabFragment implements SlidingMenu.OnClosedListener {

	/**
	 * The three monitor arrays are parallel: index i of the titles, contents and images together
	 * describe tutorial page i. All three must keep the same length, which is 4 here.
	 */
	private int[] monitorTitles = { R.string.ht_mc_title_1, R.string.ht_mc_title_2, R.string.ht_mc_title_3,
			R.string.ht_mc_title_4 };

	private int[] monitorContents = { R.string.ht_mc_content_1, R.string.ht_mc_content_2, R.string.ht_mc_content_3,
			R.string.ht_mc_content_4 };

	private int[] monitorImages = { R.drawable.ht_monitoring1_content, R.drawable.ht_monitoring2_content,
			R.drawable.ht_monitoring3_content, R.drawable.ht_monitoring4_content };

	/**
	 * These are the parallel arrays for the maintenance tutorial pages, with the same length rule
	 * as the monitor arrays.
	 */
	private int[] maintenanceTitles = { R.string.ht_mc_title_5, R.string.ht_mc_title_6, R.string.ht_mc_title_7,
			R.string.ht_mc_title_8 };

	private int[] maintenanceContents = { R.string.ht_mc_content_5, R.string.ht_mc_content_6, R.string.ht_mc_content_7,
			R.string.ht_mc_content_8 };

	private int[] maintenanceImages = { R.drawable.ht_m1_content, R.drawable.ht_m2_content, R.drawable.ht_m3_content,
			R.drawable.ht_m4_content };

	/**
	 * Time of the newest known data in milliseconds. It only moves forward through
	 * updateLastRefreshTime, and RefreshListener formats it into the header text.
	 */
	long lastRefreshTime;
	/**
	 * Non-null while the refresh icon is spinning. RefreshListener sets it in onConfirm, and
	 * RefreshTimer clears it when it finishes.
	 */
	EasedViewAnimator refreshTimer;
	ImageView refreshIcon;
	TextView refreshText;
	/**
	 * The header fade-out currently in use. RefreshAnimationListener sets it back to null when the
	 * fade ends.
	 */
	Animation refreshAnimation;
	
	/**
	 * These responses are package-private so the callback classes can write them directly, and
	 * CarMonitorFragment can be refilled from them.
	 */
	MaintenanceListResponse serviceInfo;
	VehicleStatus carStatus;
	MileageResponse monitorData;
	VehicleInfoResponse maintenance;
	GeofenceResponse carProfile;
	ShowCarLocationResponse carDetails;

	PullRefreshState refreshListener = new RefreshListener(this);

	/**
	 * An older time never moves the value back. For example, with 5000 stored, passing 3000 leaves
	 * 5000.
	 */
	void updateLastRefreshTime(long time) {
		lastRefreshTime = Math.max(time, lastRefreshTime);
	}

	/**
	 * Draws the maintenance cover page, pageViews index 1. The overdue alert and counter are only
	 * updated when the diagram view is found.
	 */
	void showMonitorData(MileageResponse mileage) {
		View view = (View) pageViews.get(1);
		CarMaintenanceDiagram diagram = (CarMaintenanceDiagram) view.findViewById(R.id.car_mainten_digram);
		if (diagram != null) {
			diagram.setMaintenance(mileage);
			// The lastMaintenance terms cancel out, so the test is suggested minus current <= 0.
			// For example, with suggested 15000: current 14800 gives 200 and hides the alert,
			// while current 15200 gives -200 and shows it.
			if (mileage.getSuggestedNextMileage() - mileage.getLastMaintenanceMileage()
					- (mileage.getCurrentMileage() - mileage.getLastMaintenanceMileage()) <= 0.0F) {
				view.findViewById(R.id.over_alert_text).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.over_alert_text).setVisibility(View.INVISIBLE);
			}
			Flipmeter flipmeter = (Flipmeter) view.findViewById(R.id.Flipmeter);
			// The counter shows the distance left, clamped at 0. A cached value is set without
			// animation. A fresh value is first reset to 0 and then animated up.
			if (mileage.isFromCache()) {
				flipmeter.setValue(Math.max(0, mileage.getSuggestedNextMileage() - mileage.getCurrentMileage()), false);
			} else {
				flipmeter.setValue(0, false);
				flipmeter.setValue(Math.max(0, mileage.getSuggestedNextMileage() - mileage.getCurrentMileage()), true);
			}
		}
	}

	void showMaintenanceData(VehicleInfoResponse info) {
		View view = (View) pageViews.get(0);
		// whole days since the purchase time (given in seconds), split into years, months and days
		long days = (System.currentTimeMillis() - info.getInvoiceDate() * 1000L) / 1000L / 60L / 60L / 24L;
		// Uses 365-day years and 30-day months. For example, 800 days gives 2 years; the remaining
		// 70 days give 2 months and 10 days. Each value is shown as a tens digit and a ones digit.
		int years = (int) (days / 365L);
		int months = (int) (days % 365L / 30L);
		int restDays = (int) (days % 365L % 30L);
		((TextView) view.findViewById(R.id.tv_got_year10)).setText("" + years / 10);
		((TextView) view.findViewById(R.id.tv_got_year1)).setText("" + years % 10);
		((TextView) view.findViewById(R.id.tv_got_month10)).setText("" + months / 10);
		((TextView) view.findViewById(R.id.tv_got_month1)).setText("" + months % 10);
		((TextView) view.findViewById(R.id.tv_got_day10)).setText("" + restDays / 10);
		((TextView) view.findViewById(R.id.tv_got_day1)).setText("" + restDays % 10);
	}

	/**
	 * Shows the mileage on the counter of cover page 0, using the same rule as showMonitorData:
	 * cached values without animation, fresh values animated from 0.
	 */
	void showCarStatus(VehicleStatus status) {
		Flipmeter flipmeter = (Flipmeter) ((View) pageViews.get(0)).findViewById(R.id.Flipmeter);
		if (status.isFromCache()) {
			flipmeter.setValue(status.getMileage(), false);
		} else {
			flipmeter.setValue(0, false);
			flipmeter.setValue(status.getMileage(), true);
		}
	}

	/**
	 * Reloads only the four monitor-tab requests in one batch. onActivityResult calls it with
	 * false after car settings change.
	 */
	private void showMonitorMenu(boolean firstLoad) {
		RequestAssembler assembler = new RequestAssembler(getActivity());
		assembler.addRequest(createCarInfoRequest(firstLoad));
		assembler.addRequest(createCarStatusRequest(firstLoad));
		assembler.addRequest(createGeofencingInfoRequest(firstLoad));
		assembler.addRequest(createShowCarLocationRequest(firstLoad));
		// The batch listener is attached only on a first load. The callback is set on every call.
		if (firstLoad) {
			assembler.setListener(new ItemsRefreshCallback(this));
		}
		assembler.setCallback(new ItemsReloadCallback(this));
		assembler.execute();
	}

	/**
	 * Reloads only the two maintenance-tab requests. onActivityResult calls it with false after a
	 * new appointment is added.
	 */
	private void showMaintenanceMenu(boolean firstLoad) {
		RequestAssembler assembler = new RequestAssembler(getActivity());
		assembler.addRequest(createMaintenanceSuggestionRequest(firstLoad));
		assembler.addRequest(createAppointmentItem(firstLoad));
		if (firstLoad) {
			assembler.setListener(new PartsRefreshCallback(this));
		}
		assembler.setCallback(new PartsReloadCallback(this));
		assembler.execute();
	}

	/**
	 * Each factory below follows the same rule: the first-load callback is attached only when
	 * firstLoad is true, and the second callback is always attached.
	 */
	private MaintenanceSuggestionRequest createMaintenanceSuggestionRequest(boolean firstLoad) {
		MaintenanceSuggestionRequest request = new MaintenanceSuggestionRequest(getActivity());
		if (firstLoad) {
			request.setModelListener(new MonitorDataCallback(this));
		}
		request.setSingleListener(new MonitorDataCallbackAlt(this));
		return request;
	}

	private CarInfoRequest createCarInfoRequest(boolean firstLoad) {
		CarInfoRequest request = new CarInfoRequest(getActivity());
		if (firstLoad) {
			request.setObjectCallback(new MaintenanceCallback(this));
		}
		request.setListCallback(new MaintenanceCallbackAlt(this));
		return request;
	}

	private CarStatusRequest createCarStatusRequest(boolean firstLoad) {
		CarStatusRequest request = new CarStatusRequest(getActivity());
		if (firstLoad) {
			request.setTimedCallback(new CarStatusCallback(this));
		}
		request.setResultCallback(new DetailRefreshCallback(this));
		return request;
	}

	/**
	 * The dialog is cancelable exactly when isLandingUnseen reports false for the key. The key is
	 * marked every time the dialog is shown. It must match the key checked in initTabs and
	 * onTabSelected.
	 */
	final void showMonitorTutorial() {
		HowToDialog dialog = HowToDialog.create(getActivity(), monitorTitles, monitorContents, monitorImages, null, -1);
		dialog.setCancelable(!LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_1_0"));
		if (!dialog.isShowing()) {
			dialog.show();
			LandingPrefs.markLandingSeen(getActivity(), "how_to_frist_1_0");
		}
	}

	private GeofencingInfoRequest createGeofencingInfoRequest(boolean firstLoad) {
		GeofencingInfoRequest request = new GeofencingInfoRequest(getActivity());
		request.setCallback(new DetailInfoCallback(this));
		return request;
	}

	/**
	 * Same as showMonitorTutorial but for the maintenance pages. It uses its own key, which
	 * onTabSelected checks for position 1.
	 */
	final void showMaintenanceTutorial() {
		HowToDialog dialog = HowToDialog.create(getActivity(), maintenanceTitles, maintenanceContents,
				maintenanceImages, null, -1);
		dialog.setCancelable(!LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_1_1"));
		if (!dialog.isShowing()) {
			dialog.show();
			LandingPrefs.markLandingSeen(getActivity(), "how_to_frist_1_1");
		}
	}

	private ShowCarLocationRequest createShowCarLocationRequest(boolean firstLoad) {
		ShowCarLocationRequest request = new ShowCarLocationRequest(getActivity());
		if (firstLoad) {
			request.setParsedCallback(new ItemCallback(this));
		}
		request.setResultCallback(new ItemRefreshCallback(this));
		return request;
	}

	/**
	 * Asks for the first page (index 0) of six maintenance-list items.
	 */
	private MaintenanceListRequest createAppointmentItem(boolean firstLoad) {
		MaintenanceListRequest request = new MaintenanceListRequest(getActivity());
		request.setPageSize(6);
		request.setPageIndex(0);
		if (firstLoad) {
			request.setModelListener(new SecondListCallback(this));
		}
		request.setSingleListener(new PartListCallback(this));
		return request;
	}

	/**
	 * Records a survey visit for tab 0 or 1 and rebinds the how-to button to the selected
	 * position. The tutorial opens automatically only when isLandingUnseen returns true.
	 */
	@Override
	public void onTabSelected(int position) {
		if (position == 0) {
			SurveyManager.onLocationVisited(getActivity(), "MQ1");
		} else if (position == 1) {
			SurveyManager.onLocationVisited(getActivity(), "MQ2");
		}
		View rightView = getActivity().findViewById(R.id.iv_howto);
		rightView.setVisibility(View.VISIBLE);
		// This replaces the FetchClickListener that initTabs bound. The how-to button then carries
		// the selected position.
		rightView.setOnClickListener(new ActionClickListener(this, position));
		if (position == 0) {
			if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_1_0")) {
				showMonitorTutorial();
			}
		} else if (position == 1) {
			if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_1_1")) {
				showMaintenanceTutorial();
			}
		}
	}

	/**
	 * The listener removes itself first, so a close triggers the full first-load batch once per
	 * registration.
	 */
	@Override
	public void onClosed(CustomViewAbove view) {
		view.setOnClosedListener(null);
		showAllMenus(true);
	}

	/**
	 * Loads all six requests in a single batch. It runs with true from onClosed and with false
	 * from a pull refresh.
	 */
	public void showAllMenus(boolean firstLoad) {
		RequestAssembler assembler = new RequestAssembler(getActivity());
		assembler.addRequest(createCarInfoRequest(firstLoad));
		assembler.addRequest(createCarStatusRequest(firstLoad));
		assembler.addRequest(createGeofencingInfoRequest(firstLoad));
		assembler.addRequest(createMaintenanceSuggestionRequest(firstLoad));
		assembler.addRequest(createAppointmentItem(firstLoad));
		assembler.addRequest(createShowCarLocationRequest(firstLoad));
		if (firstLoad) {
			assembler.setListener(new ListsRefreshCallback(this));
		}
		assembler.setCallback(new ReloadCallback(this));
		assembler.execute();
	}

	@Override
	public void initTabs() {
		// Header views are looked up only once and reused on later calls.
		if (refreshText == null) {
			refreshText = (TextView) getActivity().findViewById(R.id.tv_refresh_text);
		}
		if (refreshIcon == null) {
			refreshIcon = (ImageView) getActivity().findViewById(R.id.iv_refresh_icon);
		}
		getActivity().findViewById(R.id.refreshView).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_more).setVisibility(View.GONE);
		getActivity().findViewById(R.id.mb_edit_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.canel_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.msg_select_btn).setVisibility(View.GONE);
		View rightView = getActivity().findViewById(R.id.iv_howto);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(new FetchClickListener(this));
		// This key must stay the same as the one showMonitorTutorial marks, or the tutorial would
		// open on every call.
		if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_1_0")) {
			showMonitorTutorial();
		}
		refreshText.setTextColor(getActivity().getResources().getColor(R.color.dimgray));
		refreshIcon.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.dimgray),
				PorterDuff.Mode.SRC_ATOP);
		flipScrollView.setBackgroundResource(R.drawable.my_carbg);

		// The order matters: index 0 must be the monitor cover and index 1 the maintenance cover.
		// The show methods and the tab order below both rely on it.
		pageViews.add(createMonitorView());
		pageViews.add(createMaintenanceView());

		// Tab indices follow the order added here. The callbacks cast getFragment(0) to
		// CarMonitorFragment and getFragment(1) to TabListFragment.
		tabManager.addTab(
				tabHost.newTabSpec("car1").setIndicator(
						createTabView(R.drawable.selector_my_car_monitor_icon,
								getActivity().getString(R.string.mycar_tab1))), CarMonitorFragment.class,
				null);
		tabManager.addTab(
				tabHost.newTabSpec("car2").setIndicator(
						createTabView(R.drawable.selector_my_car_maintenance_icon,
								getActivity().getString(R.string.mycar_tab2))), TabListFragment.class,
				null);
		tabManager.setFragmentListener(new FragmentBinder(this));
	}

	public View createMonitorView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.mycar_carmonitor_coverview, null);
		return view;
	}

	public View createMaintenanceView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.mycar_maintenance_coverview, null);
		Flipmeter flipmeter = (Flipmeter) view.findViewById(R.id.Flipmeter);
		// The maintenance counter is fixed at four digits. The monitor cover keeps whatever its
		// layout defines.
		flipmeter.setNumberOfDigits(4);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 4096 is a car-settings result. The "dtus" extra is a cache key for an updated
		// location, and that entry is read and then removed so it is used only once.
		if (requestCode == 4096) {
			if (resultCode == Activity.RESULT_OK) {
				boolean isCarSettingChanged = data.getBooleanExtra("car_setting_changed", false);
				if (isCarSettingChanged) {
					String id = data.getStringExtra("dtus");
					ShowCarLocationResponse tmpDetails = null;
					if (id != null) {
						tmpDetails = (ShowCarLocationResponse) HashtableCache.get(id,
								getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION));
						HashtableCache.remove(id);
					}
					if (tmpDetails != null) {
						carDetails = tmpDetails;
						// If the monitor tab cannot be reached, the error is ignored. carDetails
						// is still stored and the monitor batch below still runs.
						try {
							((CarMonitorFragment) tabManager.getFragment(0)).setCarDetails(carDetails);
						} catch (NullPointerException npe) {
						} catch (IndexOutOfBoundsException ioe) {
						}
					}
					// This reload runs whenever the settings flag is true, even when no cached
					// location was found.
					showMonitorMenu(false);
				}
			}
		} else if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
			// Request 4097 reloads the maintenance tab only when the result reports a new
			// appointment.
			boolean addNewItem = data.getBooleanExtra("new_appointment", false);
			if (addNewItem) {
				showMaintenanceMenu(false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored email is cleared after sending, so the appointment list is fetched once per
		// email set. It uses a single request without a batch.
		if (AppSettings.getUserEmail() != null) {
			createAppointmentItem(false).send();
			AppSettings.setUserEmail(null);
		}
	}
}
