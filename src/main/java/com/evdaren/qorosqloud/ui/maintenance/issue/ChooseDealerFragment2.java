/*
 * Shows dealers as numbered markers on an AMap map, with a sliding bottom panel whose pager holds
 * one card per dealer. setData fills the dealers list, rebuilds the markers, fits the camera
 * around them and selects a dealer. Arrow taps and marker taps end in viewPager.setCurrentItem,
 * whose page listener calls selectDealer to enlarge the marker, update texts and arrows and pan
 * the camera. The helper listener classes in this package share the package-private fields.
 * onCreateView must run before setData, since it creates the dealers list, pager adapter, paint
 * and map.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.CarLocationRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.BaseResponse;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.DealerListResponse;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsFragment;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsListener;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.UnTouchableViewPager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseDealerFragment2 extends DealerBaseFragment implements View.OnClickListener, AMap.OnMarkerClickListener {

	/**
	 * Used for both the base image and the number text; it is created in onCreateView, so no
	 * marker can be drawn before that.
	 */
	private Paint textPaint;
	private MapView mapView;
	AMap map;
	/**
	 * One Map per dealer, keyed name, name_en, distance, phone, address, address_en, lat, lng,
	 * default, last and checked; a dealer's index is also its page and marker index, and its shown
	 * number is index + 1.
	 */
	List dealers;
	/**
	 * Kept in the same order as dealers so one index addresses both; refreshMarkers rebuilds it.
	 */
	private List markers = new ArrayList();
	/**
	 * These three flags mirror the map's current settings and are handed to the settings dialog
	 * each time it opens.
	 */
	boolean normalMapType = true;
	boolean trafficEnabled = false;
	boolean mapLabelEnabled = false;
	ImageButton leftButton, rightButton;
	private TextView addressText, dealerNameText;
	TextView phoneText;
	UnTouchableViewPager viewPager;
	private SlidingUpPanelLayout slidingLayout;
	private View rootView;
	ViewGroup dragView;
	ViewGroup mainView;
	private ViewGroup overBgLayout;
	ImageView upDownIcon;
	private DealerPagerAdapter pagerAdapter;

	private ImageButton carButton, objectButton, zoomAddButton, zoomReduceButton;

	private MapSettingsFragment mapSettingDialog;
	private MapSettingsListener mapSettingListener = new MapSettingCallback(this);

	private View.OnClickListener buttonClickListener = new ArrowClickListener(this);
	private OnPageChangeListener pageChangeListener = new DealerPageChangeListener(this);

	/**
	 * Index of the marker drawn enlarged, or -1 for none, so selectDealer knows which one to
	 * shrink back.
	 */
	private int selectedIndex = -1;
	/**
	 * Added on the first showCarLocation call; later calls reuse it and only move the camera.
	 */
	Marker carMarker = null;

	/**
	 * Copies the image resource into a new bitmap of the same size and writes the text over it.
	 */
	private Bitmap createMarkerBitmap(int resId, String text) {
		int textSize = getResources().getDimensionPixelSize(R.dimen.icon_text_size);

		Bitmap base = BitmapFactory.decodeResource(getActivity().getResources(), resId);
		int width = base.getWidth();
		int height = base.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(base, 0, 0, textPaint);
		// The paint's CENTER alignment centres the text on width / 2; the baseline uses integer
		// division, so a 60 px tall image and 20 px text give (10 + 60) / 2 = 35.
		canvas.drawText("" + text, width / 2, ((textSize / 2) + height) / 2, textPaint);
		return bitmap;
	}

	/**
	 * Inflates the panel contents into dragView, wires the pager to its adapter and page listener,
	 * and hooks the arrows and the phone text to their listeners.
	 */
	private void initDragView(final LayoutInflater inflater) {
		final View child = inflater.inflate(R.layout.choose_dearler_drag_layout, null);
		viewPager = (UnTouchableViewPager) child.findViewById(R.id.dearler_map_viewpager);
		leftButton = (ImageButton) child.findViewById(R.id.left_btn);
		rightButton = (ImageButton) child.findViewById(R.id.right_btn);
		addressText = (TextView) child.findViewById(R.id.info_address_text);
		phoneText = (TextView) child.findViewById(R.id.phone_num_text);
		dealerNameText = (TextView) child.findViewById(R.id.info_dear_name_text);
		addressText.setText("");
		phoneText.setText("");

		dragView.addView(child);
		pagerAdapter = new DealerPagerAdapter(this, inflater);

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setEnabled(false);
		leftButton.setOnClickListener(buttonClickListener);
		rightButton.setOnClickListener(buttonClickListener);

		overBgLayout = (ViewGroup) child.findViewById(R.id.over_bg_layout);
		upDownIcon = (ImageView) child.findViewById(R.id.up_down_icon);
		phoneText.setOnClickListener(new DialClickListener(this));
	}

	private Bitmap createNumberIcon(int number) {
		return createMarkerBitmap(R.drawable.p1, number + "");
	}

	/**
	 * The selected dealer's icon, enlarged by 1.3 in each dimension: 40 x 50 px becomes 52 x 65
	 * px.
	 */
	private Bitmap createScaledNumberIcon(int number) {
		Bitmap bitmap = createNumberIcon(number);
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 1.3f),
				(int) (bitmap.getHeight() * 1.3f), true);
		return bitmap;
	}

	/**
	 * The collapsed height is a base height chosen by the hardware menu key check plus the title
	 * overlap height; dragView becomes the handle whose slides go to DealerSlidingPanelListener.
	 */
	private void initSlidingPanel() {

		int dragHeight;
		boolean hasPermanentMenuKey = AppUtils.hasHardwareMenuKey(getActivity());
		if (hasPermanentMenuKey) {
			dragHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.drag_height);
		} else {
			dragHeight = getResources().getDimensionPixelSize(R.dimen.drag_height_hasPermanentMenuKey);
		}
		dragHeight += getActivity().getResources().getDimensionPixelSize(R.dimen.drag_title_over_height);
		final int bottomHeight = getResources().getDimensionPixelSize(R.dimen.title_heigt) * 2;
		slidingLayout.setPanelHeight(dragHeight);
		slidingLayout.setSlidingEnabled(true);
		slidingLayout.setDragView(dragView);
		slidingLayout.setPanelSlideListener(new DealerSlidingPanelListener(this));
	}

	private void initMap() {
		map = mapView.getMap();
		map.getUiSettings().setZoomControlsEnabled(false);
		map.setOnMarkerClickListener(this);
		normalMapType = AppSettings.isMapMode(getActivity());
		mapLabelEnabled = AppSettings.isMapPark(getActivity());
		trafficEnabled = AppSettings.isMapTraffic(getActivity());
		map.setTrafficEnabled(trafficEnabled);
		if (normalMapType) {
			map.setMapType(AMap.MAP_TYPE_NORMAL);
		} else {
			map.setMapType(AMap.MAP_TYPE_SATELLITE);
		}
	}

	/**
	 * Used before checking one dealer so that it becomes the only checked one.
	 */
	final void uncheckAllDealers() {
		for (int i = 0; i < dealers.size(); i++) {
			setDealerChecked(false, i);
		}
	}

	/**
	 * A saved latitude of zero or more is used directly; otherwise the car location is requested
	 * and shown once the callback gets a successful reply.
	 */
	private void onCarButtonClick() {
		if (AppSettings.getLatitude(getActivity()) >= 0) {
			showCarLocation();
		} else {
			CarLocationRequest carLocationRequest = new CarLocationRequest(getActivity());
			carLocationRequest.setLatitude(0);
			carLocationRequest.setLongitude(0);
			carLocationRequest.setCallback(new DealerListCallback(this));
			carLocationRequest.send();
		}
	}

	@Override
	public int getCheckedIndex() {
		return pagerAdapter.getCheckedPosition();
	}

	public Marker addNumberedMarker(LatLng latLng, String title, String snippet, int number) {
		return addMarker(latLng, title, snippet, BitmapDescriptorFactory.fromBitmap(createNumberIcon(number)));
	}

	public Marker addMarker(LatLng latLng, String title, String snippet, BitmapDescriptor icon) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.title(title);
		markerOptions.snippet(snippet);
		markerOptions.icon(icon);
		return map.addMarker(markerOptions);
	}

	public void moveCameraTo(double lat, double lng) {
		animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)), null, true);
	}

	/**
	 * Moves the overlay background and the up/down icon up in step with the panel: a 120 px
	 * overlay at offset 0.5 moves both by -60 px. Before the drag view is inflated nothing
	 * happens.
	 */
	public void translateOverlays(final float slideOffset) {
		if (overBgLayout != null) {
			final float height = -overBgLayout.getMeasuredHeight();
			final float translationY = height * slideOffset;
			// Below API 11 View has no translation property, so the NineOldAndroids proxy does it.
			if (Build.VERSION.SDK_INT >= 11) {
				overBgLayout.setTranslationY(translationY);
				upDownIcon.setTranslationY(translationY);
			} else {
				com.nineoldandroids.view.animation.AnimatorProxy.wrap(overBgLayout).setTranslationY(translationY);
				com.nineoldandroids.view.animation.AnimatorProxy.wrap(upDownIcon).setTranslationY(translationY);
			}
		}
	}

	/**
	 * Does nothing with an empty list; otherwise it also fills address and phone, pans the camera,
	 * and shows the name only for a default or fastest dealer, in Chinese or English by locale.
	 */
	public void selectDealer(int position) {
		if (dealers == null || dealers.isEmpty()) {
			return;
		}
		if (markers != null && !markers.isEmpty()) {
			Marker marker = (Marker) markers.get(position);
			// The previous selection gets its normal icon back before the new one is enlarged;
			// setToTop draws the enlarged marker above overlapping ones.
			if (selectedIndex >= 0) {
				((Marker) markers.get(selectedIndex)).setIcon(BitmapDescriptorFactory
						.fromBitmap(createNumberIcon(selectedIndex + 1)));
			}
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(createScaledNumberIcon(position + 1)));
			marker.setToTop();
			selectedIndex = position;
		}

		// With 3 dealers, position 0 hides the left arrow, position 2 hides the right, and
		// position 1 shows both.
		if (position <= 0) {
			leftButton.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}
		if (position >= dealers.size() - 1) {
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		addressText.setText(((Map) dealers.get(position)).get("address").toString());
		phoneText.setText(((Map) dealers.get(position)).get("phone").toString());
		moveCameraTo((Double) ((Map) dealers.get(position)).get("lat"),
				(Double) ((Map) dealers.get(position)).get("lng"));

		boolean isDefault = (Boolean) ((Map) dealers.get(position)).get("default");
		boolean isLast = (Boolean) ((Map) dealers.get(position)).get("last");
		dealerNameText.setVisibility(View.GONE);

		if (isDefault || isLast) {
			dealerNameText.setVisibility(View.VISIBLE);
			if (NetUtils.isChineseLocale()) {
				dealerNameText.setText(((Map) dealers.get(position)).get("name").toString());
			} else {
				dealerNameText.setText(((Map) dealers.get(position)).get("name_en").toString());

			}
		}
	}

	/**
	 * Animates for duration milliseconds with the callback, or jumps at once when animate is
	 * false, leaving the callback unused.
	 */
	public void animateOrMoveCamera(CameraUpdate update, AMap.CancelableCallback animateCallback, long duration,
			boolean animate) {
		if (animate) {
			map.animateCamera(update, duration, animateCallback);
		} else {
			map.moveCamera(update);
		}
	}

	public void animateCamera(CameraUpdate update, AMap.CancelableCallback animateCallback, boolean animate) {
		animateOrMoveCamera(update, animateCallback, 1000, animate);
	}

	public void moveCameraToLatLng(LatLng latLng) {
		animateCamera(CameraUpdateFactory.changeLatLng(latLng), null, true);
	}

	/**
	 * Builds one dealer map per DealerInfo in response order, then refreshes the pager and markers
	 * and selects one dealer.
	 */
	public void populateDealers(DealerListResponse response, int dealerId) {
		int index = 0;
		for (DealerInfo info : response.getDealers()) {
			Map map = new HashMap();
			map.put("name", info.getName());
			map.put("name_en", info.getNameEn());
			map.put("distance", info.getDistance());
			map.put("phone", info.getTel());
			map.put("address", info.getAddress());
			map.put("address_en", info.getAddressEn());
			map.put("lat", info.getLat());
			map.put("lng", info.getLng());
			map.put("default", info.isDefault());
			map.put("last", info.isFastest());
			// A negative dealerId checks every default dealer; otherwise only index dealerId is
			// checked, and an index outside the list checks none.
			if (dealerId < 0) {
				if (info.isDefault()) {
					map.put("checked", true);
				} else {
					map.put("checked", false);
				}
			} else {
				if (dealerId == index) {
					map.put("checked", true);
				} else {
					map.put("checked", false);
				}
			}

			dealers.add(map);
			index++;
		}
		pagerAdapter.notifyDataSetChanged();
		refreshMarkers();
		// A dealerId of 0 or less selects the first page; dealerId 2 selects the third dealer.
		// selectDealer is called directly too, so the view updates even if the pager is already on
		// that page.
		if (dealerId <= 0) {
			selectDealer(0);
			viewPager.setCurrentItem(0);
		} else {
			selectDealer(dealerId);
			viewPager.setCurrentItem(dealerId);
		}
	}

	@Override
	public void setData(Object data, int dealerId) {
		if (data != null) {
			dealers.clear();
			if (data instanceof DealerListResponse) {
				populateDealers((DealerListResponse) data, dealerId);
				return;
			} else if (!(data instanceof BaseResponse)) {
				return;
			}
			refreshMarkers();
		}
	}

	/**
	 * Updates the existing map and puts it back at the same index, so order and size stay the
	 * same.
	 */
	public void setDealerChecked(boolean checked, int position) {
		Map map = (Map) dealers.get(position);
		map.put("checked", checked);
		dealers.remove(position);
		dealers.add(position, map);
	}

	/**
	 * Exact comparison of both coordinates, with no tolerance.
	 */
	public boolean isSameLocation(LatLng latLng1, LatLng latLng2) {
		return (latLng1.latitude == latLng2.latitude && latLng1.longitude == latLng2.longitude);
	}

	/**
	 * Hides all old markers and forgets the selection, then adds a numbered marker per dealer and
	 * jumps the camera to the box around them with 100 px padding. With no dealers it stops after
	 * hiding.
	 */
	public void refreshMarkers() {
		if (markers == null) {
			markers = new ArrayList();
		}
		Iterator iterator = markers.iterator();
		while (iterator.hasNext()) {
			Marker m = (Marker) iterator.next();
			m.setVisible(false);
		}
		markers.clear();
		selectedIndex = -1;

		// The bounds start from the first dealer, not from these zeros, so latitudes 31.2 and 31.3
		// give a box from 31.2 to 31.3.
		double maxLat = 0, minLat = 0, maxLng = 0, minLng = 0;
		if (dealers == null || dealers.isEmpty()) {
			return;
		}
		for (int i = 0; i < dealers.size(); i++) {
			Map map = (Map) dealers.get(i);
			LatLng latlng = new LatLng((Double) map.get("lat"), (Double) map.get("lng"));
			Marker marker = addNumberedMarker(latlng, map.get("name").toString(), map.get("address").toString(), i + 1);
			markers.add(marker);
			if (i == 0) {
				minLat = maxLat = latlng.latitude;
				minLng = maxLng = latlng.longitude;
			} else {
				minLat = Math.min(latlng.latitude, minLat);
				minLng = Math.min(latlng.longitude, minLng);
				maxLat = Math.max(latlng.latitude, maxLat);
				maxLng = Math.max(latlng.longitude, maxLng);
			}
		}
		LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
	}

	public void showCarLocation() {
		LatLng latlng = new LatLng(AppSettings.getLatitude(getActivity()), AppSettings.getLongitude(getActivity()));
		if (carMarker == null) {
			carMarker = addMarker(latlng, "", "", BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(
					R.drawable.np_icon_car, "")));
		}
		moveCameraToLatLng(latlng);
	}

	/**
	 * Results go to the settings dialog first, which is how a city picked from its first item
	 * comes back; the dialog exists from onCreateView on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mapSettingDialog.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Zoom buttons change the zoom by one level with a half-second animation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_btn:
			onCarButtonClick();
			break;
		case R.id.object_btn:
			if (mapSettingDialog == null) {
				mapSettingDialog = new MapSettingsFragment();
			}
			mapSettingDialog.showIfNotAdded(getFragmentManager(), "setMapDialog0", normalMapType, trafficEnabled,
					mapLabelEnabled);
			break;
		case R.id.zoom_add_btn:
			animateOrMoveCamera(CameraUpdateFactory.zoomIn(), null, 500, true);
			break;
		case R.id.zoom_reduce_btn:
			animateOrMoveCamera(CameraUpdateFactory.zoomOut(), null, 500, true);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * The paint, the list and the buttons must exist before any dealer code runs; MapView.onCreate
	 * comes before initMap reads the map, and initDragView creates the pager adapter that
	 * selectDealer and getCheckedIndex use.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(getActivity().getResources().getColor(R.color.qoros_purple));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.icon_text_size));
		rootView = inflater.inflate(R.layout.fragment_mycar_maintenance_choose_dearler_map, null);
		slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
		dragView = (ViewGroup) rootView.findViewById(R.id.dragView);
		mapView = (MapView) rootView.findViewById(R.id.map);
		mainView = (ViewGroup) rootView.findViewById(R.id.main_view);
		dealers = new ArrayList();
		carButton = (ImageButton) rootView.findViewById(R.id.car_btn);
		objectButton = (ImageButton) rootView.findViewById(R.id.object_btn);
		zoomAddButton = (ImageButton) rootView.findViewById(R.id.zoom_add_btn);
		zoomReduceButton = (ImageButton) rootView.findViewById(R.id.zoom_reduce_btn);
		carButton.setOnClickListener(this);
		objectButton.setOnClickListener(this);
		zoomAddButton.setOnClickListener(this);
		zoomReduceButton.setOnClickListener(this);
		mapSettingDialog = new MapSettingsFragment();
		mapSettingDialog.setListener(mapSettingListener);
		initSlidingPanel();
		mapView.onCreate(savedInstanceState);
		initMap();
		initDragView(inflater);
		return rootView;
	}

	/**
	 * Each lifecycle callback here is forwarded to the MapView, which AMap needs in order to draw
	 * and release the map.
	 */
	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Matches the tapped marker to a dealer marker by position and turns the pager to it, which
	 * selects it through the page listener. Returns false when no dealer matched, as for the car
	 * marker unless it sits on a dealer.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean isMark = false;
		for (int i = 0; i < markers.size(); i++) {
			Marker current = (Marker) markers.get(i);

			if (isSameLocation(current.getPosition(), marker.getPosition())) {
				viewPager.setCurrentItem(i);
				isMark = true;
				break;
			}

		}
		return isMark;
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

}
