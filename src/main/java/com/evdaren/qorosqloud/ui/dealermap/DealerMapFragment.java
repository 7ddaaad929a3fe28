/*
 * Shows dealers on an AMap map, one numbered marker per dealer, with a sliding bottom panel whose
 * pager has one page per dealer. setDealers copies the list, then refreshMarkers draws the markers
 * and refreshPager fills the adapter with null placeholders. Each page change calls
 * loadDealerStatus, which fetches details only on demand and fills the bottom texts. The same
 * index links the dealers list, the markers list and the pager pages, so all three must stay in
 * step. In mode 0 the bottom button opens the route screen. In any other mode the start, car and
 * target positions come from HashtableCache under the "dtus" intent extra, a route is requested,
 * and the chosen dealer is returned to the calling activity.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.PoiInfo;
import com.evdaren.qorosqloud.response.StoreDetailResponse;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.CarLocationRequest;
import com.evdaren.qorosqloud.connect.request.CreatePinRequest;
import com.evdaren.qorosqloud.connect.request.PoiDetailRequest;
import com.evdaren.qorosqloud.connect.request.RegeoRequest;
import com.evdaren.qorosqloud.connect.request.RouteRequest;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityRouateLine;
import com.evdaren.qorosqloud.ui.adapter2.HeaderPagerAdapter;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsFragment;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsListener;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.utils.NumberedMarkers;
import com.evdaren.qorosqloud.ui.views.StatusBtn;
import com.evdaren.qorosqloud.ui.views.UnTouchableViewPager;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click, long-press, marker-click and location listener, so all of these
 * callbacks arrive on the main thread into this one object.
 */
public class DealerMapFragment extends Fragment implements View.OnClickListener,
		OnMapLongClickListener, OnMarkerClickListener, AMapLocationListener {
	Context context;

	private View rootView;
	private SlidingUpPanelLayout slidingPanel;
	LinearLayout dragView;
	ViewGroup mainView;
	HeaderPagerAdapter pagerAdapter;
	private UnTouchableViewPager viewPager;
	private ImageButton leftButton;
	private ImageButton rightButton;

	private ImageButton carButton;
	private ImageButton objectButton;
	MapView mapView;
	AMap aMap;
	private UiSettings uiSettings;
	private MapSettingsFragment mapDialog;

	private ViewGroup bottomLayout;
	private Button tempButton;

	private Marker startMarker;
	private Paint textPaint;
	private Marker longPressMarker;

	/**
	 * Holds response PoiInfo items. Position i here is also page i in the pager and, after
	 * refreshMarkers, the numbered marker at markers index i.
	 */
	ArrayList dealers;
	/**
	 * Markers in the order they were added. onMarkerClick turns a clicked marker into a pager page
	 * by its position in this list.
	 */
	List markers;
	/**
	 * Sentinel for markerIndex that means no slot in dealers has been reserved for a dropped pin
	 * yet.
	 */
	private final int noIndex = -1;
	private LocationManagerProxy locationManager;

	private Marker carMarker;

	private View searchResultView;
	private View overBgLayout;
	ImageView upDownIcon;
	private int dragHeight = 0;
	private int titleHeight = 0;

	/**
	 * Set only by the constructor. 0 selects the destination flow, and 1 selects the stopover flow
	 * in setupStopoverButton. loadDestinationData runs for every value except 0.
	 */
	private int mode = 0;
	/**
	 * Slot in dealers that holds the user's dropped pin. It stays -1 until the first
	 * addDealerMarker appends the pin, and later calls overwrite that same slot.
	 */
	private int markerIndex = -1;
	private int lastIndex = -1;
	/**
	 * These three are filled only by loadDestinationData (mode other than 0). computeBounds reads
	 * all three, so they must be non-null before fitBounds runs.
	 */
	com.evdaren.qorosqloud.ui.utils.PoiInfo startPosition;
	com.evdaren.qorosqloud.ui.utils.PoiInfo carPosition;
	com.evdaren.qorosqloud.ui.utils.PoiInfo targetPosition;
	private ImageButton callPhoneButton;
	StatusBtn shareButton;
	private ImageButton zoomAddButton;
	private ImageButton zoomReduceButton;
	private RatingBar ratingBar;
	private TextView ratingText;
	private TextView bottomAddressText;
	private TextView bottomInfoText;
	/**
	 * These three flags mirror AppSettings. They are reloaded in each onResume and passed to the
	 * settings dialog so it opens with the current state.
	 */
	boolean isNormalMap = true;
	boolean trafficEnabled = false;
	boolean isNightMode = false;

	/**
	 * Share image for the current dealer. showItem resets it to null so the next share downloads
	 * the map image for the newly shown dealer.
	 */
	File shareFile;
	Bitmap shareBitmap;
	WxShareHelper wxApi;
	private ViewGroup infoScrollView;

	public DealerMapFragment(int mode) {
		this.mode = mode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters here. The panel and drag view must be found before setupSlidingPanel.
		// mapView.onCreate must run before getMap. initPager must run before markers are added.
		// loadDestinationData goes last because its callback may touch the pager and the map.
		context = getActivity();
		rootView = inflater.inflate(
				R.layout.fragment_mycar_maintenance_choose_dearler_map, null);
		dragHeight = getResources().getDimensionPixelSize(
				R.dimen.drag_height) ;
		mainView = (ViewGroup) rootView.findViewById(R.id.main_view);
		dragView = (LinearLayout) rootView.findViewById(R.id.dragView);
		// The drag view's bottom padding keeps its content clear of the title.
		titleHeight = getResources().getDimensionPixelSize(R.dimen.title_heigt) ;
		dragView.setPadding(0, 0, 0, titleHeight);
		bottomLayout = (ViewGroup) rootView.findViewById(R.id.bottom_layout);
		tempButton = (Button) rootView.findViewById(R.id.tmep_btn);
		carButton = (ImageButton) rootView.findViewById(R.id.car_btn);
		objectButton = (ImageButton) rootView.findViewById(R.id.object_btn);
		slidingPanel = (SlidingUpPanelLayout) rootView
				.findViewById(R.id.sliding_layout);
		carButton.setOnClickListener(this);
		objectButton.setOnClickListener(this);

		setupSlidingPanel();

		mapView = (MapView) rootView.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		aMap = mapView.getMap();
		initMap();
		mapDialog = new MapSettingsFragment();
		mapDialog.setListener(dialogListener);

		setupStopoverButton();
		initPager();
		// Created here because refreshMarkers appends to this list and onMarkerClick reads it;
		// setDealers must not run before this line.
		markers = new ArrayList();
		
		bottomAddressText = (TextView) rootView.findViewById(R.id.bottom_adress_text);
		bottomInfoText = (TextView) rootView.findViewById(R.id.bottom_info_text);
		callPhoneButton = (ImageButton) rootView.findViewById(R.id.call_phone_btn);
		shareButton = (StatusBtn) rootView.findViewById(R.id.share_btn);
		ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar1);
		ratingText = (TextView) rootView.findViewById(R.id.ratingString);
		infoScrollView = (ViewGroup) rootView.findViewById(R.id.inSerScrollView1);
		// With the bar disabled and a maximum of 5 it only displays a value. setLoadingState sets
		// its progress to the integer part of the rating.
		ratingBar.setMax(5);
		ratingBar.setEnabled(false);
		
		callPhoneButton.setOnClickListener(this);
		shareButton.setOnClickListener(new ActionClickListener(this));
		zoomAddButton = (ImageButton) rootView.findViewById(R.id.zoom_add_btn);
		zoomReduceButton = (ImageButton) rootView.findViewById(R.id.zoom_reduce_btn);
		zoomAddButton.setOnClickListener(this);
		zoomReduceButton.setOnClickListener(this);
		loadDestinationData();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The settings dialog receives the result before the base class handles it.
		mapDialog.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Stops location updates if the one-shot city lookup in onLocationChanged has not already
		// stopped them.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		mapView.onDestroy();
		// Drops the cached start, car and target positions under the "dtus" key, so that cache
		// entry lasts only as long as this fragment.
		HashtableCache.remove(getActivity().getIntent().getStringExtra("dtus"));
		super.onDestroy();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// 必须要写 地图管理类才会起作用
		mapView.onResume();
		// Settings are read again on every resume, so changes made in the settings dialog take
		// effect when the map returns to the screen.
		isNormalMap = AppSettings.isMapMode(getActivity());
		isNightMode = AppSettings.isMapPark(getActivity());
		trafficEnabled = AppSettings.isMapTraffic(getActivity());

		aMap.setTrafficEnabled(trafficEnabled);

		if (isNormalMap) {
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else {
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}

		refreshSelection();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 必须重写 储存地图状态
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Parses the marker title as an integer, has NumberedMarkers draw that number, then scales the
	 * bitmap. For example, a 40x50 bitmap at scale 1.3 becomes 52x65. A title that is empty or not
	 * numeric throws inside the try, and the method returns null.
	 */
	private BitmapDescriptor createMarkerIcon(Marker marker, float scale) {
		// 显示序号Marker
		NumberedMarkers nm = new NumberedMarkers(getActivity(), aMap, null);
		// 获取Marker title, 中间标记序号
		String label = marker.getTitle();
		// 根据序号创建编号图片，供图钉标注使用
		try {
			int position = Integer.valueOf(label).intValue();
			Bitmap b = nm.createNumberedBitmap(position);
			int width = (int) ((float) b.getWidth() * scale);
			int height = (int) ((float) b.getHeight() * scale);
			Bitmap b2 = Bitmap.createScaledBitmap(b, width, height, true);
			return BitmapDescriptorFactory.fromBitmap(b2);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Created on the first share and reused on later shares.
	 */
	AdapterView.OnItemClickListener shareListener;

	/**
	 * If an image file already exists, the bitmap is decoded once and the share dialog opens at
	 * once. Otherwise the share button is disabled and a static map centred on the current dealer
	 * is downloaded at zoom 15. Its side length is the screen width minus twice the padding (1080
	 * - 2*24 = 1032), multiplied by the factor from AppUtils.calcScale. SharePoiImageTask receives
	 * the loaded image.
	 */
	void loadShareImage(final Context context) {
		if (shareListener == null) {
			shareListener = new ShareItemClickListener(this, context);
		}
		if (shareFile != null) {
			if (shareBitmap == null) {
				shareBitmap = BitmapFactory.decodeFile(shareFile.getPath());
			}
			showShareDialog(shareListener, true, true);
		} else {
			shareButton.setEnabled(false);

			PoiInfo item = (PoiInfo) dealers.get(viewPager.getCurrentItem());
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int actualWidth = dm.widthPixels
					- context.getResources().getDimensionPixelSize(
							R.dimen.share_image_padding) * 2;
			double scale = AppUtils.calcScale(actualWidth, actualWidth,
					NetUtils.kilo, NetUtils.mega);
			String url = String.format(
					context.getString(R.string.STATIC_CARLOCATION_MAP_URL),
					item.getLng(), item.getLat(), 15,
					(int) ((double) actualWidth * scale),
					(int) ((double) actualWidth * scale),
					NetUtils.getAppKey(context));

			ImageRequest request = new ImageRequest(url);
			ImageLoader imageLoader = new ImageLoader();
			imageLoader.load(context, request, new SharePoiImageTask(this, context,
					actualWidth, imageLoader, item));
		}
	}

	/**
	 * Builds a bottom list from the share_array strings. Taps go to the given listener, and the
	 * dialog's cancel behaviour comes from the two flags.
	 */
	void showShareDialog(AdapterView.OnItemClickListener shareListener,
			boolean cancelable, boolean canceledOnTouchOutside) {
		BottomListDialog dialog = new BottomListDialog(context,
				getResources().getStringArray(R.array.share_array), shareListener);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	/**
	 * Enlarges the given marker to 1.3x and brings it to the front, and sets the previously
	 * selected marker back to 1x. Only markers currently on screen are checked, so if the given
	 * marker is not on screen, selectedMarkerId becomes "".
	 */
	void highlightMarker(Marker marker) {
		String markerId = "";
		String id = marker.getId();
		marker.setToTop();
		List mapMarkers = aMap.getMapScreenMarkers();
		for (int i = 0; i < mapMarkers.size(); i++) {
			Marker tmp = (Marker) mapMarkers.get(i);
			if (tmp.getId().equals(id)) {
				tmp.setIcon(createMarkerIcon(tmp, 1.3f));
				markerId = tmp.getId();
			} else if (tmp.getId().equals(selectedMarkerId)) {
				tmp.setIcon(createMarkerIcon(tmp, 1));
			}

		}
		selectedMarkerId = markerId;
	}

	/**
	 * When isLoading is true, the texts, the phone tag and the rating are cleared. When it is
	 * false, they are filled from the adapter's cached detail for the current page, and nothing
	 * changes if that page has no detail yet.
	 */
	void setLoadingState(boolean isLoading) {
		if (isLoading) {
			bottomAddressText.setText("");
			bottomInfoText.setText("");
			callPhoneButton.setTag(null);
			callPhoneButton.setVisibility(View.GONE);
			ratingBar.setProgress(0);
			ratingText.setVisibility(View.GONE);
			ratingBar.setVisibility(View.VISIBLE);
		} else {
			StoreDetailResponse item = pagerAdapter.getItem(viewPager.getCurrentItem());
			if (item != null) {
				bottomAddressText.setText(item.getAddress());
				String description = item.getDescription();
				// A description that arrives as the literal text "null" is treated the same as a
				// missing one.
				if (description == null || description.equals("") || description.equals("null")) {
					bottomInfoText.setText(R.string.no_description);
				} else {
					bottomInfoText.setText(description);
				}
				String tels = item.getTels();
				if (tels == null || tels.equals("")) {
					callPhoneButton.setVisibility(View.GONE);
				} else {
					// Only the first group before ";" is kept as the button tag. onClick then
					// splits that group on ",".
					String[] allphone = tels.split(";");
					callPhoneButton.setTag(allphone[0]);
					callPhoneButton.setVisibility(View.VISIBLE);
				}
				if (item.getRating() == null || item.getRating().equals("")) {
					ratingText.setVisibility(View.GONE);
					ratingBar.setVisibility(View.VISIBLE);
					ratingBar.setProgress(0);
				} else if (isNumeric(item.getRating())) {
					float rating = Float.valueOf(item.getRating());
					ratingBar.setProgress((int)rating);
					ratingText.setVisibility(View.GONE);
					ratingBar.setVisibility(View.VISIBLE);
				} else {
					ratingText.setVisibility(View.VISIBLE);
					ratingBar.setVisibility(View.GONE);
					ratingText.setText(item.getRating());
				}
			}
		}
	}

	/**
	 * Draws the drawable with the label centred on it. The Paint is built on the first call and
	 * cached, so text size and colour come from that first call. The baseline is (textSize/2 +
	 * height)/2 using integer division. For example, textSize 20 and height 60 give (10+60)/2 =
	 * 35.
	 */
	private Bitmap createLabelBitmap(String label, int drawableRes) {
		int textSize = getResources().getDimensionPixelSize(R.dimen.icon_text_size);
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(getResources().getColor(R.color.qoros_purple));
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(textSize);
		}
		Bitmap dot = BitmapFactory.decodeResource(getResources(), drawableRes);
		int width = dot.getWidth();
		int height = dot.getHeight();
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		Canvas c = new Canvas(image);
		c.drawBitmap(dot, 0, 0, textPaint);
		c.drawText("" + label, width / 2, (textSize / 2 + height) / 2, textPaint);
		return image;
	}

	/**
	 * Builds a reverse-geocoding request for the point. PoiSaveCallback receives the same LatLng.
	 * The caller must execute the request.
	 */
	private RegeoRequest buildPickerOverlay(LatLng latLng) {
		RegeoRequest request = new RegeoRequest(context);
		request.setLatitude(latLng.latitude);
		request.setLongitude(latLng.longitude);
		request.setCallback(new PoiSaveCallback(this, latLng));
		return request;
	}

	/**
	 * The left arrow is hidden on the first page and the right arrow on the last page. INVISIBLE
	 * keeps their layout space. With 3 pages, index 0 hides the left arrow and index 2 hides the
	 * right arrow. With 1 page, both are hidden.
	 */
	void updateArrows(int index) {
		if (index <= 0) {
			leftButton.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}

		if (index >= (pagerAdapter.getCount() - 1)) {
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A stored latitude of 0 or more counts as a known car position. Otherwise the position is
	 * requested from the server, and SettingsCallback handles the reply.
	 */
	private void locateCar() {
		if (AppSettings.getLatitude(getActivity()) >= 0) {
			moveToCarOrStart();
		} else {
			// get from server
			CarLocationRequest request = new CarLocationRequest(getActivity());
			request.setLatitude(0);
			request.setLongitude(0);
			request.setCallback(new SettingsCallback(this));
			request.send();
		}
	}

	/**
	 * carPosition is set only outside mode 0. Otherwise a point is built from the stored account
	 * name and coordinates, and showCarMarker draws it.
	 */
	final void moveToCarOrStart() {
		if (carPosition != null) {
			centerCamera(carPosition.toLatLng());
		} else {
			PoiInfo item = new PoiInfo();
			item.setName(AppSettings.getAccountName());
			item.setLat(AppSettings.getLatitude(getActivity()));
			item.setLng(AppSettings.getLongitude(getActivity()));
			showCarMarker(item);
		}
	}

	/**
	 * Takes the minimum and maximum over start, target and car. For example, start (31.2,121.4),
	 * target (31.3,121.5) and car (31.1,121.45) give a south-west corner of (31.1,121.4) and a
	 * north-east corner of (31.3,121.5).
	 */
	private LatLngBounds computeBounds() {
		double minimumLatitude;
		double minimumLongitude;
		double maximumLatitude;
		double maximumLongitude;

		minimumLatitude = startPosition.toLatLng().latitude;
		minimumLongitude = startPosition.toLatLng().longitude;
		maximumLatitude = startPosition.toLatLng().latitude;
		maximumLongitude = startPosition.toLatLng().longitude;

		minimumLatitude = Math.min(minimumLatitude, targetPosition.toLatLng().latitude);
		minimumLongitude = Math.min(minimumLongitude, targetPosition.toLatLng().longitude);
		maximumLatitude = Math.max(maximumLatitude, targetPosition.toLatLng().latitude);
		maximumLongitude = Math.max(maximumLongitude, targetPosition.toLatLng().longitude);

		minimumLatitude = Math.min(minimumLatitude, carPosition.toLatLng().latitude);
		minimumLongitude = Math.min(minimumLongitude, carPosition.toLatLng().longitude);
		maximumLatitude = Math.max(maximumLatitude, carPosition.toLatLng().latitude);
		maximumLongitude = Math.max(maximumLongitude, carPosition.toLatLng().longitude);

		return new LatLngBounds(new LatLng(minimumLatitude, minimumLongitude),
				new LatLng(maximumLatitude, maximumLongitude));
	}

	protected BitmapDescriptor createBitmapDescriptor(String label, int drawableRes) {
		return BitmapDescriptorFactory.fromBitmap(createLabelBitmap(label, drawableRes));
	}

	/**
	 * Empty title and snippet are left off the options. The anchor (0.5,1) puts the bottom centre
	 * of the icon on the position, and it is set only when a custom icon is given.
	 */
	public Marker addInfoMarker(LatLng latLng, String title, String snippet,
			BitmapDescriptor icon) {
		MarkerOptions mo = new MarkerOptions();
		mo.position(latLng);
		if (title != null && !title.equals("")) {
			mo.title(title);
		}
		if (snippet != null && !snippet.equals("")) {
			mo.snippet(snippet);
		}
		if (icon != null) {
			mo.icon(icon);
			mo.anchor(0.5f, 1f);
		}

		return aMap.addMarker(mo);
	}

	/**
	 * Reads the three positions cached by the caller under the "dtus" extra. The cache must hold
	 * start and target entries, or toLatLng fails. It then requests a route from start to the
	 * single target point and hands the reply to DetailResultCallback.
	 */
	public void loadDestinationData() {
		if (mode != 0) {
			// key of the positions cached by the calling activity
			String cacheArgsKey = getActivity().getIntent().getStringExtra("dtus");

			startPosition = (com.evdaren.qorosqloud.ui.utils.PoiInfo) HashtableCache
					.get(cacheArgsKey, "starte_position");
			carPosition = (com.evdaren.qorosqloud.ui.utils.PoiInfo) HashtableCache
					.get(cacheArgsKey, "car_position");
			targetPosition = (com.evdaren.qorosqloud.ui.utils.PoiInfo) HashtableCache
					.get(cacheArgsKey, "target_position");

			RouteRequest request = new RouteRequest(getActivity());
			request.setLatitude(startPosition.toLatLng().latitude);
			request.setLongitude(startPosition.toLatLng().longitude);
			request.clearPoints();
			request.addPoint(targetPosition.toLatLng());
			request.setSingleListener(new DetailResultCallback(this));
			request.send();
		}
	}

	/**
	 * Moves the overlay and the arrow icon up by offset times the overlay's height. For example,
	 * height 80 and offset 0.5 give -40 px. API 11 and later use View translation, and older
	 * versions go through NineOldAndroids' AnimatorProxy. Nothing happens before initPager has set
	 * overBgLayout.
	 */
	public void setPanelOffset(float slideOffset) {
		if (overBgLayout != null) {

			float offset = -overBgLayout.getMeasuredHeight() * slideOffset;
			if (Build.VERSION.SDK_INT >= 11) {
				overBgLayout.setTranslationY(offset);
				upDownIcon.setTranslationY(offset);
			} else {
				AnimatorProxy.wrap(overBgLayout).setTranslationY(offset);
				AnimatorProxy.wrap(upDownIcon).setTranslationY(offset);
			}

		}

	}

	/**
	 * Calls showItem directly after switching the page, so arrows, details and camera update even
	 * without a page-change event.
	 */
	public void goToPage(int index) {
		if (viewPager != null) {
			viewPager.setCurrentItem(index, true);
			showItem(index);
		}
	}

	/**
	 * The callback and duration are used only for an animated move. An instant move ignores both.
	 */
	public void moveCameraWithDuration(CameraUpdate update,
			CancelableCallback callback, long duration, boolean isAmin) {
		if (isAmin) {
			aMap.animateCamera(update, duration, callback);
		} else {
			aMap.moveCamera(update);
		}

	}

	public void moveCamera(CameraUpdate update, CancelableCallback callback,
			boolean isAmin) {

		moveCameraWithDuration(update, callback, 1000, isAmin);
	}

	/**
	 * Pans to the point at the current zoom with a one-second animation.
	 */
	public void centerCamera(LatLng centerLatLng) {
		moveCamera(CameraUpdateFactory.changeLatLng(centerLatLng), null, true);
	}

	/**
	 * Places the start point 100 screen pixels above the target and converts it back to a LatLng.
	 * MarkerMoveTask then runs on this thread's Handler, timed from uptimeMillis, to drop the
	 * marker with a bounce.
	 */
	public void bounceMarker(final Marker m, final LatLng toLatLng) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();

		final Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(toLatLng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);

		final BounceInterpolator interpolator = new BounceInterpolator();

		handler.post(new MarkerMoveTask(this, start, interpolator, toLatLng,
				startLatLng, m, handler));
	}

	/**
	 * Sends a create-pin request for the point with an empty comment. StringResultCallback
	 * receives both the reply and the PoiInfo.
	 */
	public void queryDealerInfo(PoiInfo poiInfo) {

		CreatePinRequest request = new CreatePinRequest(getActivity());
		request.setName(poiInfo.getName());
		request.setLat(poiInfo.getLat());
		request.setLng(poiInfo.getLng());
		request.setComment("");

		request.setListener(new StringResultCallback(this, poiInfo));
		request.execute();
	}

	/**
	 * Copies the list, so later appends by addDealerMarker leave the caller's list unchanged.
	 * Markers are built before the pager is filled.
	 */
	public void setDealers(List list) {
		dealers = new ArrayList();
		dealers.addAll(list);
		refreshMarkers();
		refreshPager();
	}

	/**
	 * "4", "-3.5" and ".5" match, while "4." and "abc" do not.
	 */
	public boolean isNumeric(String str) {
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	/**
	 * Fits start, target and car into view with 100 px padding and no animation. It requires the
	 * three positions from loadDestinationData.
	 */
	public void fitBounds() {
		LatLngBounds bounds = computeBounds();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
	}

	/**
	 * A cached detail is shown immediately. Otherwise the panel is cleared and details are
	 * requested by POI id in the current language, and ItemSelectCallback receives the page index.
	 * A dealer with no POI id stays in the cleared state and nothing is requested.
	 */
	public void loadDealerStatus(final int index) {
		if (pagerAdapter != null && pagerAdapter.getItem(index) != null) {
			setLoadingState(false);
		} else {
			setLoadingState(true);
			PoiInfo item = (PoiInfo) dealers.get(index);
			String poiId = item.getPoiId();
			if (poiId != null) {
				PoiDetailRequest request = new PoiDetailRequest(getActivity());
				request.setPoiId(poiId);
				request.setChinese(NetUtils.isChineseLocale());
				request.setCallback(new ItemSelectCallback(this, index));
				request.send();
			}
		}
	}

	/**
	 * Id of the enlarged marker. "" means none is selected.
	 */
	private String selectedMarkerId = "";

	public void refreshSelection() {
		if (dealers != null && viewPager != null) {
			PoiInfo info = (PoiInfo) dealers.get(viewPager.getCurrentItem());
		}
	}

	/**
	 * Removes any long-press pin and then shows the start marker, creating it on the first call
	 * and moving it on later calls. The first call appends the point to dealers and remembers its
	 * slot. Later calls overwrite that slot and reload its status. A page item with rating "0" is
	 * then added to the adapter, and the pager jumps to that slot.
	 */
	public synchronized void addDealerMarker(PoiInfo poiInfo) {
		if (longPressMarker != null) {
			longPressMarker.remove();
			longPressMarker = null;
		}

		if (startMarker == null) {
			startMarker = addInfoMarker(
					new LatLng(poiInfo.getLat(), poiInfo.getLng()),
					poiInfo.getName(), poiInfo.getAddress(),
					createBitmapDescriptor("", R.drawable.p_start));
			// The start marker joins markers only when it is created, so moving it later does not
			// add it again.
			markers.add(startMarker);
		} else {
			startMarker.setPosition(new LatLng(poiInfo.getLat(), poiInfo
					.getLng()));
			startMarker.setVisible(true);
		}

		if (markerIndex <= noIndex) {
			Log.e("", "***new marker ****");
			markerIndex = dealers.size();
			dealers.add(poiInfo);
		} else {
			Log.e("", "***updata marker ****");
			dealers.set(markerIndex, poiInfo);
			loadDealerStatus(markerIndex);
		}
		// update UI
		StoreDetailResponse newStore = new StoreDetailResponse();
		newStore.setAddress(poiInfo.getAddress());
		newStore.setName(poiInfo.getName());
		newStore.setRating("0");
		pagerAdapter.addItem(newStore);
		pagerAdapter.setStartPosition(markerIndex);
		viewPager.setCurrentItem(markerIndex, true);
	}

	/**
	 * Puts one null placeholder per dealer so the adapter's count matches dealers and
	 * loadDealerStatus treats every page as not yet loaded. An empty or missing list still gets
	 * one null page.
	 */
	public void refreshPager() {
		List<StoreDetailResponse> items = new ArrayList<StoreDetailResponse>();
		if (dealers != null && dealers.size() > 0) {

			for (int i = 0; i < dealers.size(); i++) {
				items.add(null);
			}
			pagerAdapter.setItems(items);
			updateArrows(viewPager.getCurrentItem());

			loadDealerStatus(viewPager.getCurrentItem());
			dealers.size();
		} else {
			items.add(null);
			pagerAdapter.setItems(items);
		}
	}

	/**
	 * These listener objects wrap this fragment. The map-settings one is passed to the dialog in
	 * onCreateView, and the page one is attached to the pager in initPager.
	 */
	private MapSettingsListener dialogListener = new MapStateListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	/**
	 * 显示车辆图钉并将地图中心移到该位置.
	 * 
	 * @param poi 车辆位置
	 */
	public synchronized void showCarMarker(PoiInfo poi) {
		// The marker is created only once. Later calls ignore the given point and just recentre on
		// the existing marker.
		if (carMarker == null) {
			carMarker = addInfoMarker(new LatLng(poi.getLat(), poi.getLng()),
					poi.getName(), poi.getAddress(),
					createBitmapDescriptor("", R.drawable.np_pin_car));
		}
		centerCamera(carMarker.getPosition());
	}

	/**
	 * Built-in zoom controls are turned off because the zoom buttons in the layout handle zooming.
	 * Location updates are registered only once, since locationManager is checked first.
	 */
	public void initMap() {
		wxApi = new WxShareHelper(getActivity());
		uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapLongClickListener(this);
		if (locationManager == null) {
			// 获取LocationManagerProxy对象
			locationManager = LocationManagerProxy.getInstance(getActivity());
			// 注册监听器,一分钟定位一次，15米以内不再更新坐标
			locationManager.requestLocationData(
					"lbs", 60 * 1000, 15, this);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.hideInfoWindow();
		centerCamera(marker.getPosition());
		for (int i = 0; i < markers.size(); i++) {
			Marker m = (Marker) markers.get(i);
			LatLng latLng1 = m.getPosition();
			LatLng latLng2 = marker.getPosition();
			if (latLng1.latitude == latLng2.latitude
					&& (latLng1.longitude == latLng2.longitude)) {

				if (viewPager != null) {
					viewPager.setCurrentItem(i, true);
				}
				break;
			}
		}
		highlightMarker(marker);
		return true;
	}

	/**
	 * The button's id is changed to match the mode, and this is what routes its clicks to the
	 * right onClick case. Mode 0 shows the label in upper case.
	 */
	public void setupStopoverButton() {
		bottomLayout.setVisibility(View.VISIBLE);
		if (mode == 0) {
			tempButton.setText(getString(R.string.set_destination).toUpperCase());
			tempButton.setId(R.id.set_detination_btn);
		} else if (mode == 1) {
			tempButton.setText(R.string.add_stoppover);
			tempButton.setId(R.id.add_stopover_btn);
		}
		tempButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.set_detination_btn:
			// Only dealers with a POI id open the route screen. The "info" extra is the city name
			// joined directly to the address.
			if (dealers != null && !dealers.isEmpty()) {
				Intent ri = new Intent(getActivity(),
						ActivityRouateLine.class);
				PoiInfo info = (PoiInfo) dealers.get(viewPager.getCurrentItem());
				if (info.getPoiId() != null) {
					ri.putExtra("lat", info.getLat());
					ri.putExtra("lng", info.getLng());
					ri.putExtra("rd", info.getName());
					ri.putExtra("info", info.getCityName() + info.getAddress());
					ri.putExtra("id", info.getPoiId());
					startActivity(ri);
				}
			}
			break;
		case R.id.add_stopover_btn:
			Intent data = new Intent();
			// Returns the chosen dealer as RESULT_OK and closes the activity. With no dealers,
			// result code 1 is set and the activity stays open.
			if (dealers != null && !dealers.isEmpty()) {
				PoiInfo info = (PoiInfo) dealers.get(viewPager.getCurrentItem());
				if (info.getPoiId() != null) {
					data.putExtra("lat", info.getLat());
					data.putExtra("lng", info.getLng());
					data.putExtra("rd", info.getName());
					data.putExtra("info", info.getCityName() + info.getAddress());
					data.putExtra("id", info.getPoiId());
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			} else {
				getActivity().setResult(1, data);
			}
			break;
		case R.id.left_btn:
			// Stepping is bounded to pages 0 through count-1.
			final int leftIndex = viewPager.getCurrentItem() - 1;
			if (leftIndex >= 0) {
				viewPager.setCurrentItem(leftIndex, true);
			}
			break;
		case R.id.right_btn:
			final int rightIndex = viewPager.getCurrentItem() + 1;
			if (rightIndex < pagerAdapter.getCount()) {
				viewPager.setCurrentItem(rightIndex, true);
			}
			break;
		case R.id.call_phone_btn:
			// The tag is the first ";" group saved by setLoadingState. ACTION_DIAL opens the
			// dialer with the number filled in.
			Object tag = v.getTag();
			if (tag instanceof String) {
				String numAll = (String) tag;
				String[] phoneNums = numAll.split(",");
				int index = (int) Math.random() * phoneNums.length;
				Uri telUri = Uri.parse("tel:" + phoneNums[index].trim());
				Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.object_btn:
			// show map option fragment
			if (mapDialog == null) {
				mapDialog = new MapSettingsFragment();
			}
			// Opens the dialog with the current map type, traffic and night flags, using the
			// "setMapDialog" tag.
			mapDialog.showIfNotAdded(getFragmentManager(), "setMapDialog",
					isNormalMap, trafficEnabled, isNightMode);
			break;
		case R.id.car_btn:
			locateCar();
			break;
		case R.id.zoom_reduce_btn:
			// Both zoom buttons zoom one step with a 500 ms animation.
			moveCameraWithDuration(CameraUpdateFactory.zoomOut(), null, 500, true);
			break;
		case R.id.zoom_add_btn:
			moveCameraWithDuration(CameraUpdateFactory.zoomIn(), null, 500, true);
			break;
		}
	}

	/**
	 * Replaces the drag view's contents with the result layout. Swiping is turned off, so pages
	 * change only through the arrows, marker clicks and goToPage. The adapter starts with no
	 * items, which is why the arrows are updated right away.
	 */
	public void initPager() {

		searchResultView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_search_result_layout, null);

		dragView.removeAllViews();
		dragView.addView(searchResultView); // add pager to dragview ..
		overBgLayout = searchResultView.findViewById(R.id.over_bg_layout);
		upDownIcon = (ImageView) searchResultView.findViewById(R.id.up_down_icon);

		viewPager = (UnTouchableViewPager) searchResultView
				.findViewById(R.id.inSerPagerView1);
		viewPager.setSwipeable(false);
		pagerAdapter = new HeaderPagerAdapter(getActivity(), null);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		leftButton = (ImageButton) searchResultView.findViewById(R.id.left_btn);
		rightButton = (ImageButton) searchResultView.findViewById(R.id.right_btn);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		updateArrows(viewPager.getCurrentItem());

	}

	/**
	 * The panel's visible height is a base height, depending on whether the device has a hardware
	 * menu key, plus the height of the title overlay. Only dragView acts as the drag handle.
	 * PanelSlideListener receives the slide offset.
	 */
	public void setupSlidingPanel() {
		if (AppUtils.hasHardwareMenuKey(getActivity())) {
			dragHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.drag_height);
		} else {
			dragHeight = getResources().getDimensionPixelSize(R.dimen.drag_height_hasPermanentMenuKey);
		}
		dragHeight += getActivity().getResources().getDimensionPixelSize(R.dimen.drag_title_over_height);
		slidingPanel.setPanelHeight(dragHeight);
		slidingPanel.setSlidingEnabled(true);

		slidingPanel.setDragView(dragView);

		slidingPanel.setPanelSlideListener(new PanelSlideListener(this));
	}

	/**
	 * Clearing shareFile makes the next share download the map image for this dealer. The page's
	 * arrows and details are updated, and the camera pans to the dealer.
	 */
	private void showItem(int position) {
		shareFile = null;
		updateArrows(position);
		loadDealerStatus(position);
		PoiInfo item = (PoiInfo) dealers.get(position);
		centerCamera(new LatLng(item.getLat(), item.getLng()));
	}

	/**
	 * Clears everything from the map, builds numbered markers for all dealers, then frames them.
	 * Mode 0 uses NumberedMarkers' own bounds, and other modes use start, target and car. The
	 * first marker is enlarged.
	 */
	public void refreshMarkers() {
		if (dealers != null) {
			NumberedMarkers mMarker = new NumberedMarkers(getActivity(), aMap,
					dealers);
			aMap.clear();
			mMarker.clearMarkers();

			mMarker.buildMarkers();
			if (mode == 0) {
				mMarker.moveCameraToBounds();
			} else {
				fitBounds();
			}
			markers.addAll(mMarker.getMarkers());
			if (markers.size() > 0) {
				highlightMarker((Marker) markers.get(0));
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// On the first fix with error code 0, the city is saved and updates stop, so the city is
		// set only once per registration.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			AppSettings.updateCityFromAddress(context, location.getCity(),
					location.getCityCode());
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Hides the start marker and replaces any earlier long-press pin with a new one that bounces
	 * in. The point is then reverse-geocoded, and PoiSaveCallback handles the result.
	 */
	@Override
	public void onMapLongClick(LatLng latLng) {
		centerCamera(latLng);
		if (startMarker != null) {
			startMarker.setVisible(false);
			mapView.invalidate();
		}
		if (longPressMarker != null) {
			longPressMarker.remove();
		}
		longPressMarker = addInfoMarker(latLng, "", "",
				createBitmapDescriptor("", R.drawable.p_start));
		bounceMarker(longPressMarker, latLng);
		RegeoRequest request = buildPickerOverlay(new LatLng(latLng.latitude,
				latLng.longitude));
		request.execute();
	}
}
