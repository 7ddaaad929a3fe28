/*
 * Drives a map screen with three tabs (search, saved trips and pick-me-up), each paired with a
 * cover view kept in pageViews at index 0, 1 and 2 in the order initTabs adds them. initTabs
 * restores any stored pickup, builds the covers and tabs, and must run before loadStaticMap,
 * setFavorites, setPickupInfo or clearPickup, which index into pageViews. refreshData batches
 * several server requests through a RequestAssembler; each request gets a callback object holding
 * this fragment, so results flow back into the shared fields such as favorites, currentPlace and
 * carState. setFavorites and showFavorite then redraw the saved-trips cover, the page dots and the
 * camera of the embedded map.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.CarStatusRequest;
import com.evdaren.qorosqloud.connect.request.PickupLinkRequest;
import com.evdaren.qorosqloud.connect.request.PickupStatusRequest;
import com.evdaren.qorosqloud.connect.request.PoiFavInfoRequest;
import com.evdaren.qorosqloud.connect.request.MyDestinationsRequest;
import com.evdaren.qorosqloud.connect.request.RegeoRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.ServiceOrderRequest;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.CarTrackingStatus;
import com.evdaren.qorosqloud.response.LinkResponse;
import com.evdaren.qorosqloud.response.MyPoi;
import com.evdaren.qorosqloud.response.OrdersResponse;
import com.evdaren.qorosqloud.response.PickupResponse;
import com.evdaren.qorosqloud.response.PoiInfo2;
import com.evdaren.qorosqloud.response.PoiListResponse;
import com.evdaren.qorosqloud.response.RouteResponse2;
import com.evdaren.qorosqloud.response.RouteResponse3;
import com.evdaren.qorosqloud.response.ServiceRecord;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.dialog.HowToDialog;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsFragment;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsListener;
import com.evdaren.qorosqloud.ui.fragment.BaseTabFragment;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.utils.LandingPrefs;
import com.evdaren.qorosqloud.ui.views.PullRefreshState;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageView;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoadListener;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;
import com.evdaren.qorosqloud.ui.views.navigation.Map_OverAnimView;
import com.evdaren.qorosqloud.ui.views.navigation.Map_PickupCoverView;
import com.evdaren.qorosqloud.ui.views.navigation.Map_PickupView;

import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * pageViews index 0 is the search cover, 1 the saved-trips cover and 2 the pickup cover, matching
 * the tab order set up in initTabs.
 */
public class MapMainFragment extends BaseTabFragment implements SlidingMenu.OnClosedListener {
	/**
	 * Set through setPickupInfo, which also persists its status and pushes it to the pickup cover
	 * and the tab-2 fragment.
	 */
	private CarTrackingStatus pickupInfo;
	/**
	 * Rebuilt from stored settings in initTabs; when non-null, refreshData adds the pickup status
	 * request, and createPoiTask reads its pickup id.
	 */
	PickupResponse carState;
	VehicleStatus vehicleInfo;
	OrdersResponse currentPlace;
	PoiListResponse favoriteGroup;
	/**
	 * List order matters: entries 0, 1 and 2 map to dot1View, dot2View and dot3View in
	 * showFavorite.
	 */
	ArrayList<RouteResponse2> favorites;
	RouteResponse2 selectedFavorite;
	RouteResponse3 userInfo;
	LinkResponse navigationState;
	EasedViewAnimator maskView;
	/**
	 * Filled lazily by ensureMap; showFavorite calls animateCamera on it without a null check, so
	 * ensureMap must have run first.
	 */
	AMap aMap;
	ImageView dot3View;
	ImageView dot2View;
	ImageView dot1View;
	Animation animation;
	private Bitmap mapBitmap;
	private File cacheFile;
	private double initialDistance = -1;
	/**
	 * Only grows, because updateTimestamp keeps the larger of the old and new values.
	 */
	long lastTimestamp;

	ImageView refreshIcon;
	TextView refreshText;

	private MapSettingsFragment dialogFragment;

	/**
	 * The title, content, image and overlay arrays of each tutorial are parallel, with one dialog
	 * page per index, so all four must keep the same length.
	 */
	private int[] howToTitles1 = { R.string.ht_mn_title_1, R.string.ht_mn_title_2, R.string.ht_mn_title_3,
			R.string.ht_mn_title_4 };
	private int[] howToContents1 = { R.string.ht_mn_content_1, R.string.ht_mn_content_2, R.string.ht_mn_content_3,
			R.string.ht_mn_content_4 };

	private int[] howToImages1 = { R.drawable.ht_pt1_content, R.drawable.ht_pt2_content, R.drawable.ht_pt3_content,
			R.drawable.ht_pt4_content };
	/**
	 * An entry of -1 gives a page with no overlay image; here only the second page has one.
	 */
	private int[] howToOverlays1 = { -1, R.drawable.ht_pt2_over, -1, -1 };

	private int[] howToTitles2 = { R.string.ht_mn_title_5, R.string.ht_mn_title_6, R.string.ht_mn_title_7,
			R.string.ht_mn_title_8 };
	private int[] howToContents2 = { R.string.ht_mn_content_5, R.string.ht_mn_content_6, R.string.ht_mn_content_7,
			R.string.ht_mn_content_8 };

	private int[] howToImages2 = { R.drawable.ht_pmu1_content, R.drawable.ht_pmu2_content, R.drawable.ht_pmu3_content,
			R.drawable.ht_pmu4_content };
	private int[] howToOverlays2 = { R.drawable.ht_pmu1_over, -1, -1, -1 };

	PullRefreshState coverProvider = new RefreshListener(this);

	/**
	 * These three flags are read from AppSettings in createSearchCoverView and passed to the
	 * settings dialog; isPickupAvailable holds the traffic setting and becomes the traffic value
	 * of the static map URL.
	 */
	boolean isNavAvailable = true;
	boolean isPickupAvailable = false;
	boolean isSearchAvailable = false;

	private MapSettingsListener dialogListener = new ChooseCityListener(this);

	private ShowCarLocationRequest createFavoriteTask() {
		ShowCarLocationRequest request = new ShowCarLocationRequest(getActivity());
		request.setResultCallback(new NoopCallback(this));
		return request;
	}

	private PickupLinkRequest createPickupTask() {
		PickupLinkRequest task = new PickupLinkRequest(getActivity());
		task.setCallback(new PickupCallback(this));
		return task;
	}

	/**
	 * Calls carState.getPickupId() directly, so carState must be set before this runs; refreshData
	 * checks it, and refreshPoiData relies on the caller.
	 */
	private PickupStatusRequest createPoiTask() {
		PickupStatusRequest task = new PickupStatusRequest(getActivity());
		task.setPickupId(carState.getPickupId());
		task.setCallback(new PoiDetailCallback(this));
		return task;
	}

	private com.evdaren.qorosqloud.connect.request.BusinessLinksRequest createHistoryTask() {
		com.evdaren.qorosqloud.connect.request.BusinessLinksRequest task = new com.evdaren.qorosqloud.connect.request.BusinessLinksRequest(
				getActivity());
		task.setCallback(new ConfigLoadCallback(this));
		return task;
	}

	private ServiceOrderRequest createNearbyTask() {
		ServiceOrderRequest task = new ServiceOrderRequest(getActivity());
		task.setListener(new CarInfoCallback(this));
		return task;
	}

	private CarStatusRequest createStatusTask() {
		CarStatusRequest task = new CarStatusRequest(getActivity());
		task.setResultCallback(new DistanceCallback(this));
		return task;
	}

	private CarStatusRequest createDefaultStatusTask() {
		CarStatusRequest task = new CarStatusRequest(getActivity());
		task.setResultCallback(new DetailInfoCallback(this));
		return task;
	}

	/**
	 * A cached latitude of -360, outside any valid latitude, marks that no location is stored, and
	 * the method then returns null; refreshData only calls it in its other branch, so the null
	 * never reaches the assembler.
	 */
	private com.evdaren.qorosqloud.connect.request.CarLocationRequest createCarLocationTask() {
		com.evdaren.qorosqloud.connect.request.CarLocationRequest task = null;
		if (AppSettings.getCachedLatitude(getActivity()) == -360) {
			task = null;
		} else {
			task = new com.evdaren.qorosqloud.connect.request.CarLocationRequest(getActivity());
			task.setLatitude(AppSettings.getCachedLatitude(getActivity()));
			task.setLongitude(AppSettings.getCachedLongitude(getActivity()));
			task.setCallback(new TimeInfoCallback(this));
		}
		return task;
	}

	/**
	 * The force flag goes to the route list callback: refreshData passes false and
	 * refreshCarStatus passes true.
	 */
	private MyDestinationsRequest createPromptDialog(boolean force) {
		MyDestinationsRequest prompt = new MyDestinationsRequest(getActivity());
		prompt.setChinese(NetUtils.isChineseLocale());
		prompt.setFavoritePoiFlag(false);
		prompt.setListener(new RouteListCallback(this, force));
		return prompt;
	}

	private RegeoRequest createGeocodeTask(com.amap.api.maps.model.LatLng latLng) {
		RegeoRequest task = new RegeoRequest(getActivity());
		task.setLatitude(latLng.latitude);
		task.setLongitude(latLng.longitude);
		task.setCallback(new AddressCallback(this));
		return task;
	}

	/**
	 * Linear search by getMyPoiId; for example ids [a, b] and id b returns the second route. When
	 * the list is still null it is replaced by an empty list and null is returned, so later calls
	 * can rely on favorites being non-null.
	 */
	private RouteResponse2 findFavorite(String id) {
		if (favorites != null) {
			for (int i = 0; i < favorites.size(); i++) {
				if (((RouteResponse2) favorites.get(i)).getMyPoiId().equals(id)) {
					return (RouteResponse2) favorites.get(i);
				}
			}
			return null;
		} else {
			favorites = new ArrayList();
			return null;
		}
	}

	/**
	 * Searches the group's POIs by id, but stops and returns null at the first element that is not
	 * a MyPoi, even if a matching MyPoi comes later.
	 */
	MyPoi findItem(String id) {
		if (favoriteGroup == null) {
			return null;
		} else {
			if (favoriteGroup.getMyPois() == null || favoriteGroup.getMyPois().isEmpty()) {
				return null;
			} else {
				for (int i = 0; i < favoriteGroup.getMyPois().size(); i++) {
					if (favoriteGroup.getMyPois().get(i) instanceof MyPoi) {
						if (((MyPoi) favoriteGroup.getMyPois().get(i)).getMyPoiId().equals(id)) {
							return (MyPoi) favoriteGroup.getMyPois().get(i);
						}
					} else {
						return null;
					}
				}
				return null;
			}
		}
	}

	/**
	 * Returns true if any service record has id 2 or 4; setting i to the list size ends the loop
	 * early. Example: ids [1, 4, 2] stop at the second record with true, [1, 3] give false. A null
	 * list throws.
	 */
	boolean hasPendingStatus(ArrayList<ServiceRecord> orders) {
		boolean contains = false;
		int i = 0;
		while (i < orders.size()) {
			switch (orders.get(i).getServiceId()) {
			case 2:
				contains = true;
				i = orders.size();
				break;
			case 4:
				contains = true;
				i = orders.size();
				break;
			default:
				i++;
				break;
			}
		}
		return contains;
	}

	/**
	 * Example: after 100 then 50, lastTimestamp stays 100.
	 */
	void updateTimestamp(long timestamp) {
		lastTimestamp = Math.max(timestamp, lastTimestamp);
	}

	/**
	 * 地图初始化: 获取地图比例、地址信息
	 */
	final void setLocation(double latitude, double longitude) {
		// Loads the static map image and starts the reverse-geocode request for the same point;
		// the two run independently.
		loadStaticMap(latitude, longitude);
		createGeocodeTask(new com.amap.api.maps.model.LatLng(latitude, longitude)).execute();
	}

	/**
	 * Sends the trip list, car location display, service orders and business links in one batch,
	 * then picks location requests by the cached position.
	 */
	final void refreshData() {
		RequestAssembler assembler = new RequestAssembler(getActivity());
		assembler.addRequest(createPromptDialog(false));
		assembler.addRequest(createFavoriteTask());
		assembler.addRequest(createNearbyTask());
		assembler.addRequest(createHistoryTask());
		// With no cached position (-360) only the default car status request is added; otherwise
		// the cached-location request and the distance status request are both added.
		if (AppSettings.getCachedLatitude(getActivity()) == -360) {
			assembler.addRequest(createDefaultStatusTask());
		} else {
			assembler.addRequest(createCarLocationTask());
			assembler.addRequest(createStatusTask());
		}
		// The pickup status request is only added when a pickup was restored or received, since
		// createPoiTask needs its id.
		if (carState != null) {
			assembler.addRequest(createPoiTask());
		}
		// The assembler callback runs after the batched requests are handled as one unit.
		assembler.setCallback(new RouteCallback(this));
		assembler.execute();
	}

	/**
	 * Builds the saved-trips cover: the ring and pin placeholder show when no favorites are known,
	 * otherwise the first favorite is shown at once.
	 */
	private View createCoverView() {
		View overlay = LayoutInflater.from(getActivity()).inflate(R.layout.map_poi_cover, null);
		// Page dots stay hidden here; setFavorites shows them once favorites arrive.
		overlay.findViewById(R.id.ll_dots).setVisibility(View.GONE);
		Map_OverAnimView view = ((Map_OverAnimView) overlay.findViewById(R.id.mapOverAnimView1));
		view.setRingBitmap(mapBitmap);
		view.setPinBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_star2));
		// ensureMap must come before showFavorite, which animates the map camera.
		ensureMap();
		if (favorites == null || favorites.isEmpty()) {
			view.showRing();
			view.showPin();
		} else {
			view.hideRing();
			view.hidePin();
			// currentPlace must already hold service orders here, because hasPendingStatus reads
			// its service list.
			showFavorite((RouteResponse2) favorites.get(0), hasPendingStatus(currentPlace.getServices()));
		}

		overlay.findViewById(R.id.iv_left).setOnClickListener(new PrevClickListener(this));
		overlay.findViewById(R.id.iv_right).setOnClickListener(new NextClickListener(this));
		return overlay;
	}

	/**
	 * Builds the search cover and loads the three map settings that feed the settings dialog and
	 * loadStaticMap.
	 */
	private View createSearchCoverView() {
		View overlay = LayoutInflater.from(getActivity()).inflate(R.layout.map_search_cover, null);
		Map_OverAnimView view = ((Map_OverAnimView) overlay.findViewById(R.id.mapOverAnimView1));
		view.setRingBitmap(mapBitmap);
		view.setPinBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_car1));
		view.showRing();
		view.showPin();
		((ImageButton) overlay.findViewById(R.id.show_map_dialog)).setOnClickListener(new RefreshClickListener(this));
		isNavAvailable = AppSettings.isMapMode(getActivity());
		isPickupAvailable = AppSettings.isMapTraffic(getActivity());
		isSearchAvailable = AppSettings.isMapPark(getActivity());
		return overlay;
	}

	/**
	 * The pickup cover gets this fragment as its presenter, so it can call back into methods such
	 * as refreshPickupData or clearPickup.
	 */
	private View createPickupCoverView() {
		Map_PickupCoverView overlay = (Map_PickupCoverView) LayoutInflater.from(getActivity()).inflate(
				R.layout.map_pickup_cover, null);
		Map_PickupView view = (Map_PickupView) overlay.findViewById(R.id.mapOverAnimView1);
		view.setRingBitmap(mapBitmap);
		view.setPinBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_people));
		view.showRing();
		view.showPin();
		overlay.bindPresenter(this);
		return overlay;
	}

	/**
	 * Zoom controls and all gestures are turned off, so the map only moves when showFavorite
	 * animates it.
	 */
	private void ensureMap() {
		if (aMap == null) {
			aMap = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			UiSettings settings = aMap.getUiSettings();
			settings.setZoomControlsEnabled(false);
			settings.setAllGesturesEnabled(false);
		}
	}

	/**
	 * Cancelability is decided before markLandingSeen runs, so the first showing cannot be
	 * dismissed by back press and later ones can.
	 */
	final void showHowToFirst() {
		HowToDialog dialog = HowToDialog.create(getActivity(), howToTitles1, howToContents1, howToImages1,
				howToOverlays1, -1);
		dialog.setCancelable(!LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_2_0"));
		if (!dialog.isShowing()) {
			dialog.show();
			LandingPrefs.markLandingSeen(getActivity(), "how_to_frist_2_0");
		}
	}

	final void showHowToSecond() {
		HowToDialog dialog = HowToDialog.create(getActivity(), howToTitles2, howToContents2, howToImages2,
				howToOverlays2, -1);
		dialog.setCancelable(!LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_2_1"));
		if (!dialog.isShowing()) {
			dialog.show();
			LandingPrefs.markLandingSeen(getActivity(), "how_to_frist_2_1");
		}
	}

	/**
	 * executePendingTransactions runs the replace at once instead of waiting for the next
	 * main-thread pass.
	 */
	final void switchToPage() {
		ErrorInfoFragment errorPage = (ErrorInfoFragment) ErrorInfoFragment.instantiate(getActivity(),
				ErrorInfoFragment.class.getName());
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_page, errorPage).commit();
		getActivity().getSupportFragmentManager().executePendingTransactions();
	}

	private ImageLoadListener imageTask = new MapRefreshTask(this);

	/**
	 * Builds the static map URL from format arguments in this order: longitude, latitude, zoom 15,
	 * traffic flag 0 or 1, scaled width, scaled height and app key. Example: a 720 by 400 view
	 * with factor 0.5 asks for a 360 by 200 image.
	 */
	public void loadStaticMap(double latitude, double longitude) {
		int traffic = isPickupAvailable ? 1 : 0;
		final AsyncImageView imageView = ((AsyncImageView) pageViews.get(0).findViewById(R.id.mapImage));
		double factor = AppUtils.calcScale(imageView.getWidth(), imageView.getHeight(), NetUtils.kilo, NetUtils.mega);
		String content = String.format(
				getActivity().getString(R.string.STATIC_CARLOCATION_SET_MAP_URL),
				longitude,
				latitude,
				15,
				traffic,
				(int) (imageView.getWidth() * factor),
				(int) (imageView.getHeight() * factor),
				NetUtils.getAppKey(getActivity()));
		// The cached image for this exact URL is dropped first, so the same location still loads a
		// fresh picture.
		ImageRequest.clearCache(content);
		imageView.loadImage(content, imageTask);
		// The click listener receives the same scale factor used for the image size.
		imageView.setOnClickListener(new CarLocationClickListener(this, factor));
	}

	@Override
	public void onTabSelected(int index) {
		// Switching tabs drops any cached file reference.
		cacheFile = null;
		if (index == 0) {
			SurveyManager.onLocationVisited(getActivity(), "NA1");
			((TextView) getActivity().findViewById(R.id.tv_title)).setText(R.string.navigation);
		} else if (index == 1) {
			SurveyManager.onLocationVisited(getActivity(), "NA2");
			((TextView) getActivity().findViewById(R.id.tv_title)).setText(R.string.mydestination_tab2);
		} else if (index == 2) {
			SurveyManager.onLocationVisited(getActivity(), "NA3");
			((TextView) getActivity().findViewById(R.id.tv_title)).setText(R.string.mydestination_tab3);
		}

		{
			// The help icon is hidden on tab 1 and shown on tabs 0 and 2.
			View helpInfo = getActivity().findViewById(R.id.iv_howto);
			if (index == 1) {
				helpInfo.setVisibility(View.GONE);
			} else {
				helpInfo.setVisibility(View.VISIBLE);
			}
			// Each tutorial opens by itself only while its landing key is still unseen;
			// showHowToFirst and showHowToSecond mark it seen.
			if (index == 0) {
				if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_2_0")) {
					showHowToFirst();
				}
			} else if (index == 2) {
				if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_2_1")) {
					showHowToSecond();
				}
			}

			// The listener gets the tab index so the help icon can act per tab.
			helpInfo.setOnClickListener(new ModeClickListener(this, index));
		}
	}

	@Override
	public void onClosed(CustomViewAbove viewAbove) {
		// Removing the listener first makes the refresh run once per registration instead of on
		// every later close.
		viewAbove.setOnClosedListener(null);
		refreshData();
	}

	public void setPickupInfo(CarTrackingStatus info) {
		this.pickupInfo = info;
		// info must not be null, because getStatus is called before the try block.
		AppSettings.savePickupStatus(getActivity(), pickupInfo.getStatus());
		((Map_PickupCoverView) pageViews.get(2)).setPickupInfo(pickupInfo);
		// A NullPointerException, for example while the tab-2 fragment does not exist yet, is
		// ignored so the cover update above still stands.
		try {
			((PickMeUpFragment) tabManager.getFragment(2)).updatePickupStatus(pickupInfo);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Asks the server for the favorite ids that were not found locally; the callback handles the
	 * result.
	 */
	private void submitFavorites(ArrayList<String> ids) {
		PoiFavInfoRequest request = new PoiFavInfoRequest(getActivity());
		request.setChinese(NetUtils.isChineseLocale());
		request.setIncludePoints(false);
		request.setPoiIds(ids);
		request.setCallback(new FavoriteListCallback(this));
		request.send();
	}

	/**
	 * With latest true, known routes are moved out of ids in their original order, since the
	 * backward loop inserts at index 0. Example: ids [a, b, c] with a and c known gives favorites
	 * [a, c] and leaves ids [b] for submitFavorites. With latest false favorites becomes empty and
	 * every id is requested. The ids list passed in is changed.
	 */
	public void setFavorites(ArrayList<String> ids, boolean latest) {
		ArrayList<RouteResponse2> reals = new ArrayList<RouteResponse2>();
		if (latest) {
			for (int i = ids.size() - 1; i >= 0; i--) {
				RouteResponse2 route = findFavorite(ids.get(i));
				if (route != null) {
					reals.add(0, route);
					ids.remove(i);
				}
			}
		}
		favorites = reals;
		Map_OverAnimView view = (Map_OverAnimView) pageViews.get(1).findViewById(R.id.mapOverAnimView1);

		// Empty state: selection cleared, placeholder ring and pin, hint texts, and no dots or
		// arrows.
		if (favorites.isEmpty()) {
			selectedFavorite = null;
			view.showRing();
			view.showPin();
			((TextView) pageViews.get(1).findViewById(R.id.place_text)).setText(getString(R.string.no_fav_hint1));
			((TextView) pageViews.get(1).findViewById(R.id.time_text)).setText(getString(R.string.no_fav_hint2));
			pageViews.get(1).findViewById(R.id.ll_dots).setVisibility(View.GONE);
			pageViews.get(1).findViewById(R.id.iv_left).setVisibility(View.GONE);
			pageViews.get(1).findViewById(R.id.iv_right).setVisibility(View.GONE);
		} else {
			View indicator = pageViews.get(1).findViewById(R.id.ll_dots);
			indicator.setVisibility(View.VISIBLE);
			dot3View = (ImageView) indicator.findViewById(R.id.iv_dot3);
			dot2View = (ImageView) indicator.findViewById(R.id.iv_dot2);
			dot1View = (ImageView) indicator.findViewById(R.id.iv_dot1);

			// One favorite shows only dot1, two show dot1 and dot2, three or more show all three.
			if (favorites.size() < 3) {
				dot3View.setVisibility(View.GONE);
			} else {
				dot3View.setVisibility(View.VISIBLE);
			}
			if (favorites.size() < 2) {
				dot2View.setVisibility(View.GONE);
			} else {
				dot2View.setVisibility(View.VISIBLE);
			}
			// A selection still in the new list is kept; otherwise the first favorite is shown.
			if (!favorites.contains(selectedFavorite)) {
				showFavorite(((RouteResponse2) favorites.get(0)), hasPendingStatus(currentPlace.getServices()));
			}
		}

		// Anything left in ids was not known locally and is fetched.
		if (!ids.isEmpty()) {
			submitFavorites(ids);
		}
	}

	/**
	 * Records the selection even when the route is not in favorites; in that case nothing else
	 * changes.
	 */
	void showFavorite(RouteResponse2 route, boolean active) {
		selectedFavorite = route;
		int index = favorites.indexOf(route);
		// The selected index gets a white dot and the others purple; an index of 3 or more leaves
		// all three purple.
		if (index >= 0) {
			if (index != 2) {
				dot3View.setColorFilter(getActivity().getResources().getColor(R.color.qoros_purple),
						PorterDuff.Mode.SRC_ATOP);
			} else {
				dot3View.setColorFilter(getActivity().getResources().getColor(R.color.white),
						PorterDuff.Mode.SRC_ATOP);
			}
			if (index != 1) {
				dot2View.setColorFilter(getActivity().getResources().getColor(R.color.qoros_purple),
						PorterDuff.Mode.SRC_ATOP);
			} else {
				dot2View.setColorFilter(getActivity().getResources().getColor(R.color.white),
						PorterDuff.Mode.SRC_ATOP);
			}
			if (index != 0) {
				dot1View.setColorFilter(getActivity().getResources().getColor(R.color.qoros_purple),
						PorterDuff.Mode.SRC_ATOP);
			} else {
				dot1View.setColorFilter(getActivity().getResources().getColor(R.color.white),
						PorterDuff.Mode.SRC_ATOP);
			}
			// The last destination is the one shown, so the route must have at least one
			// destination.
			PoiInfo2[] routes = route.getDestinations();
			CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(
					routes[routes.length - 1].getLat(),
					routes[routes.length - 1].getLng()));

			// The callback receives all destinations of the route.
			aMap.animateCamera(update, new CarMarkerCallback(this, routes));
			((TextView) pageViews.get(1).findViewById(R.id.place_text)).setText(routes[routes.length - 1].getName());
			// active comes from hasPendingStatus; only then is the duration shown next to the
			// distance.
			if (active) {
				// From 1000 up the distance is divided by 1000 and the duration by 60 with integer
				// division; example: 2500 and 900 give 2.5 and 15.
				if (route.getDistance() >= 1000) {
					((TextView) pageViews.get(1).findViewById(R.id.time_text)).setText(getActivity().getString(
							R.string.away_to_car,
							route.getDistance() / 1000f,
							route.getDuration() / 60));
				} else {
					// Below the threshold the minutes are at least 1: a duration of 30 divides to
					// 0 and is shown as 1.
					int m = route.getDuration() / 60;
					((TextView) pageViews.get(1).findViewById(R.id.time_text)).setText(getActivity().getString(
							R.string.away_to_car1,
							route.getDistance(),
							Math.max(1, m)));
				}
			} else {
				if (route.getDistance() >= 1000) {
					((TextView) pageViews.get(1).findViewById(R.id.time_text)).setText(getActivity().getString(
							R.string.away_to_car_d,
							route.getDistance() / 1000f));
				} else {
					((TextView) pageViews.get(1).findViewById(R.id.time_text)).setText(getActivity().getString(
							R.string.away_to_car1_d,
							route.getDistance()));
				}
			}
		}
	}

	/**
	 * Hides unused toolbar buttons, restores a stored pickup, then builds the covers and tabs in
	 * matching order.
	 */
	@Override
	public void initTabs() {
		if (refreshText == null) {
			refreshText = (TextView) getActivity().findViewById(R.id.tv_refresh_text);
		}
		if (refreshIcon == null) {
			refreshIcon = ((ImageView) getActivity().findViewById(R.id.iv_refresh_icon));
		}

		shareHelper = new WxShareHelper(getActivity());
		getActivity().findViewById(R.id.refreshView).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_more).setVisibility(View.GONE);
		getActivity().findViewById(R.id.mb_edit_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.canel_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.msg_select_btn).setVisibility(View.GONE);
		refreshText.setTextColor(getActivity().getResources().getColor(R.color.white));
		refreshIcon.getDrawable().setColorFilter(
				getActivity().getResources().getColor(R.color.white),
				PorterDuff.Mode.SRC_ATOP);

		// AND with 0xddffffff keeps the color channels and sets alpha 0xdd for an opaque color, so
		// the scroll view is slightly see-through.
		flipScrollView.setBackgroundColor(getActivity().getResources().getColor(R.color.qoros_purple) & 0xddffffff);

		// An empty stored id means no pickup; otherwise it is dropped when older than its expiry
		// time and not complete, or else rebuilt into carState.
		if (!AppSettings.getPickupId(getActivity()).equals("")) {
			// a stored pickup is dropped after two hours
			if (System.currentTimeMillis() - AppSettings.getPickupStart(getActivity()) > 7200000L) {
				AppSettings.savePickup(getActivity(), "", 0, 0);
			} else if (System.currentTimeMillis() - AppSettings.getPickupStart(getActivity()) > AppSettings
					.getPickupExpired(getActivity())
					&& !AppSettings.getPickupStatus(getActivity())
							.equals(getActivity().getString(R.string.pickup_status_complete))) {
				AppSettings.savePickup(getActivity(), "", 0, 0);
			} else {
				carState = new PickupResponse();
				carState.setPickupId(AppSettings.getPickupId(getActivity()));
				carState.setTimestamp(AppSettings.getPickupStart(getActivity()));
				carState.setExpired(AppSettings.getPickupExpired(getActivity()));
			}
		}

		// Decoded before the covers are built, since all three use it as their ring bitmap.
		mapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_image);

		// This order fixes pageViews indexes 0, 1 and 2 used throughout the fragment.
		pageViews.add(createSearchCoverView());
		pageViews.add(createCoverView());
		pageViews.add(createPickupCoverView());

		// Tab order matches pageViews, so tabManager.getFragment(2) is the PickMeUpFragment.
		tabManager.addTab(tabHost.newTabSpec("t1").setIndicator(
				createTabView(R.drawable.mydestination_search_icon,
						getActivity().getString(R.string.mydestination_tab1))), SearchFragment.class,
				null);
		tabManager.addTab(tabHost.newTabSpec("t2").setIndicator(
				createTabView(R.drawable.mydestination_poi_icon,
						getActivity().getString(R.string.mydestination_tab2))), PoiTripListFragment.class, null);
		tabManager.addTab(tabHost.newTabSpec("t3").setIndicator(
				createTabView(R.drawable.mydestination_pmu_icon,
						getActivity().getString(R.string.mydestination_tab3))), PickMeUpFragment.class, null);
		tabManager.setFragmentListener(new FragmentDispatcher(this));

		{
			View helpInfo = getActivity().findViewById(R.id.iv_howto);
			helpInfo.setVisibility(View.VISIBLE);
			// After this, onTabSelected replaces the listener with a per-tab one.
			helpInfo.setOnClickListener(new ResetClickListener(this));

			if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_2_0")) {
				showHowToFirst();
			}
		}
	}

	/**
	 * Clears the stored pickup first; any later exception is swallowed, which skips the remaining
	 * steps.
	 */
	public void clearPickup() {
		try {
			AppSettings.savePickup(getActivity(), "", 0, 0);
			((Map_PickupCoverView) pageViews.get(2)).setPickupOrder(null);
			((PickMeUpFragment) tabManager.getFragment(2)).updatePickupInfo(null);
			((Map_PickupCoverView) pageViews.get(2)).setPickupInfo(null);
			((PickMeUpFragment) tabManager.getFragment(2)).updatePickupStatus(null);
		} catch (Exception e) {

		}
	}

	/**
	 * Sends only the trip list request with force true, outside the assembler batch.
	 */
	public void refreshCarStatus() {
		MyDestinationsRequest prompt = createPromptDialog(true);
		prompt.send();

	}

	/**
	 * Sends the pickup status request alone; carState must be set, as createPoiTask requires.
	 */
	public void refreshPoiData() {
		PickupStatusRequest poi = createPoiTask();
		poi.send();
	}

	/**
	 * 刷新pickup数据
	 */
	public void refreshPickupData() {
		PickupLinkRequest pickup = createPickupTask();
		pickup.send();
	}

	/**
	 * 弹出对话框
	 */
	public void showShareDialog() {
		// Created once and reused, so the listener is set only the first time.
		if (dialogFragment == null) {
			dialogFragment = new MapSettingsFragment();
			dialogFragment.setListener(dialogListener);
		}
		dialogFragment.showIfNotAdded(getFragmentManager(), "MapMainFragment", isNavAvailable, isPickupAvailable,
				isSearchAvailable);
	}

	public PickupResponse getCarState() {
		return carState;
	}

	public CarTrackingStatus getPickupInfo() {
		return pickupInfo;
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// dialogFragment is only created in showShareDialog, so results go to the dialog opened
		// there.
		dialogFragment.onActivityResult(requestCode, responseCode, intent);
		super.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	public void onDestroy() {
		// Removes the embedded map fragment; an IllegalStateException, for example from a commit
		// after the state was saved, is ignored.
		try {
			getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.map)).commit();
		} catch (IllegalStateException e) {
		}
		((Map_PickupCoverView) pageViews.get(2)).stopCountdown();
		super.onDestroy();
	}

	/**
	 * Static, so it holds across instances; onResume consumes it once and runs refreshCarStatus.
	 */
	public static boolean refreshPending;

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The need_reload argument is removed after use so the full reload happens once;
			// missing arguments or key raise an exception that is ignored, and control falls
			// through to the refreshPending check.
			if ((Boolean) getArguments().get("need_reload")) {
				getArguments().remove("need_reload");
				refreshData();
				// Returning here leaves refreshPending untouched until a later resume.
				return;
			}
		} catch (Exception e) {
		}
		if (refreshPending) {
			refreshPending = false;
			refreshCarStatus();
		}
	}

	/**
	 * Created in initTabs.
	 */
	WxShareHelper shareHelper;

}
