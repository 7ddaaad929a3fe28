/*
 * Hosts an AMap map screen under a sliding-up panel that subclasses fill in through hook methods.
 * onCreate wires the title bar, drag view, over layout and bottom layout. initViews then calls
 * onDragViewReady, onOverLayoutReady and onBottomViewReady, and only after that does initMap set
 * aMap from the stored map settings and call onMapReady, then onMapLoaded2, so aMap is still null
 * inside the three view hooks. Camera moves, markers, loading dialogs and the visibility of the
 * over and bottom layouts are offered as helpers for subclasses. Back presses and the back button
 * share handleBack, and the MapView gets the activity's lifecycle calls forwarded.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsFragment;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsListener;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.views.StatusBtn;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class ActivityNavigationBase extends ActivityBase implements
		View.OnClickListener {

	private MapView mapView;
	ImageView mapImage;
	AMap aMap;
	private UiSettings uiSettings;
	private SlidingUpPanelLayout slidingPanel;
	ViewGroup mainView;
	private ViewGroup titleLayout;
	LinearLayout dragView;
	private LinearLayout bottomLayout;
	private FrameLayout overLayout;

	private Button backBtn;
	private TextView titleText;
	protected StatusBtn shareBtn;

	private ImageButton objectBtn;
	private ImageButton carBtn;
	private ImageButton zoomAddBtn;
	private ImageButton zoomReduceBtn;

	private final int MODE_MAP = 0;
	private final int MODE_LIST = 1;
	private final int MODE_SEARCH = 3;

	/**
	 * Collapsed panel height in pixels; the 200 start value is replaced from R.dimen.drag_height
	 * in onCreate before the panel uses it.
	 */
	private int dragHeight = 200;

	// map params
	boolean isDayMap = true;
	/**
	 * Like isDayMap above, these are loaded from AppSettings in initMap and handed to the map
	 * settings dialog when object_btn is clicked.
	 */
	boolean trafficEnabled = false;
	boolean isSatelliteMap = false;

	private MapSettingsFragment mapSettingDialog;
	/**
	 * Receives the map settings dialog's callbacks; it is set on the dialog created in onCreate.
	 */
	private MapSettingsListener mapStateListener = new NavigationMapCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_base_layout);
		dragHeight = getResources().getDimensionPixelSize(R.dimen.drag_height);

		this.titleLayout = (ViewGroup) findViewById(R.id.title_layout);
		this.mainView = (ViewGroup) findViewById(R.id.main_view);
		this.dragView = (LinearLayout) findViewById(R.id.dragView);
		this.overLayout = (FrameLayout) this.findViewById(R.id.over_layout);
		this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		
		this.mapSettingDialog = new MapSettingsFragment();
		this.mapSettingDialog.setListener(this.mapStateListener);
		
		int panelTopMargin = getResources().getDimensionPixelSize(
				R.dimen.title_heigt);
		this.dragView.setPadding(0, 0, 0, panelTopMargin);
		// Both layouts start hidden; subclasses reveal them with setOverLayoutVisible and
		// setBottomLayoutVisible.
		overLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);

		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		slidingPanel.setPanelHeight(dragHeight);
		slidingPanel.setSlidingEnabled(true);
		slidingPanel.setDragView(findViewById(R.id.dragView));
		slidingPanel.setPanelSlideListener(new SlidingPanelListener(this));

		mapView = (MapView) findViewById(R.id.map);
		// MapView must get onCreate with the saved state before getMap is used in initMap; its
		// other lifecycle calls are forwarded in onResume, onPause, onDestroy and
		// onSaveInstanceState.
		mapView.onCreate(savedInstanceState);

		initViews();

		initMap();
	}

	void initMap() {
		aMap = mapView.getMap();
		uiSettings = aMap.getUiSettings();
		// The built-in zoom controls are off because zoom_add_btn and zoom_reduce_btn drive zoom
		// through onClick.
		uiSettings.setZoomControlsEnabled(false);

		isDayMap = AppSettings.isMapMode(this);
		isSatelliteMap = AppSettings.isMapPark(this);
		trafficEnabled = AppSettings.isMapTraffic(this);

		aMap.setTrafficEnabled(trafficEnabled);

		if (isDayMap) {
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else {
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}

		// Both hooks run synchronously here, right after the stored settings are applied, and in
		// this order.
		onMapReady(aMap);
		onMapLoaded2(aMap);
	}

	private ToastDialog loadingDialog;

	private void initViews() {
		backBtn = (Button) findViewById(R.id.back_btn);
		shareBtn = (StatusBtn) findViewById(R.id.share_btn);
		objectBtn = (ImageButton) findViewById(R.id.object_btn);
		carBtn = (ImageButton) findViewById(R.id.car_btn);
		
		zoomAddBtn = (ImageButton) findViewById(R.id.zoom_add_btn);
		zoomReduceBtn = (ImageButton)findViewById(R.id.zoom_reduce_btn);

		zoomAddBtn.setOnClickListener(this);
		zoomReduceBtn.setOnClickListener(this);
		
		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		objectBtn.setOnClickListener(this);
		carBtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);

		onDragViewReady(dragView);
		onOverLayoutReady(overLayout);
		onBottomViewReady(bottomLayout);

	}

	/**
	 * 设置tab view的高度
	 * 
	 * @param height
	 */
	public void setPanelHeight(int height) {
		this.slidingPanel.setPanelHeight(height);
	}

	/**
	 * 设置标题文字
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		titleText.setText(title);
	}

	/**
	 * 
	 * 滑动布局当前滑动的偏移率
	 * 
	 * @param slideOffset
	 * 
	 *            子类可以根据该偏移率对底部布局进行缩放
	 */
	protected void onDragOffset(float slideOffset) {

	}

	/**
	 * 子类根据该方法去获取map实例
	 * 
	 * @param map
	 */
	public void onMapReady(AMap map) {

	}

	public void onMapLoaded2(AMap map) {

	}

	/**
	 * 实际调用高德的地图api实现镜头移动
	 * 
	 * @param update
	 *            要移动的镜头的
	 * @param callback
	 *            完成后的callback
	 * @param durriation
	 *            移动的duration动画时间
	 * @param anim
	 *            true使用动画的方式移动
	 */
	public void moveCameraWithDuration(CameraUpdate update,
			CancelableCallback callback, long durriation, boolean anim) {
		// With anim false the move is instant and both the duration and the callback are ignored,
		// so a caller waiting on the callback gets no call.
		if (anim) {
			aMap.animateCamera(update, durriation, callback);
		} else {
			aMap.moveCamera(update);
		}
	}

	public void moveCameraDefault(CameraUpdate update,
			CancelableCallback callback, boolean anim) {
		// Example: moveToPosition(pos, true) ends here as a 1000 ms animated move with no
		// callback.
		moveCameraWithDuration(update, callback, 1000, anim);
	}

	public void moveToPosition(CameraPosition pos, boolean anim) {
		moveCameraDefault(CameraUpdateFactory.newCameraPosition(pos), null,
				anim);
	}

	public ImageView getMapImage() {
		return this.mapImage;
	}

	public AMap getAMap() {
		return this.aMap;
	}

	/**
	 * 添加地图图片
	 * 
	 * @param imageView
	 */
	public void setMapImage(ImageView imageView) {
		this.mapImage = imageView;
	}

	public void onLocationState(boolean success) {

	}
	
	/**
	 * 添加地图标记
	 * 
	 * @param lastLocation
	 * @param addressContent
	 * @param subTxt
	 * @param bitmapDescriptor
	 * @return
	 */
	public Marker addMarker(LatLng lastLocation, String addressContent,
			String subTxt, BitmapDescriptor bitmapDescriptor) {
		MarkerOptions options = new MarkerOptions();
		options.position(lastLocation);
		// Null and empty text both leave the title or snippet unset rather than set to an empty
		// string.
		if (addressContent != null && !addressContent.equals("")) {
			options.title(addressContent);
		}
		if (subTxt != null && !subTxt.equals("")) {
			options.snippet(subTxt);
		}

		if (null != bitmapDescriptor) {
			options.icon(bitmapDescriptor);
			// Anchor (0.5, 1.0) puts the bottom centre of the icon on the position; without a
			// custom icon the default anchor is kept.
			options.anchor(0.5f, 1.0f);
		}
		return this.aMap.addMarker(options);
	}

	/**
	 * Inflates the bottom layout with the custom button shown (given id and text)
	 * and the search button hidden.
	 */
	public NavigationViewHolder createBottomButton(int buttonId, int textRes) {
		// The view is inflated without a parent and not attached; the caller adds holder.view to a
		// layout, for example in onBottomViewReady.
		View view = getLayoutInflater().inflate(R.layout.map_bottom_layout, null);
		Button tempBtn = (Button) view.findViewById(R.id.tmep_btn);
		Button searchBtn = (Button) view.findViewById(R.id.search_btn);
		tempBtn.setText(textRes);
		// Replacing the id lets clicks on this button be told apart; an id not matched in
		// onClick's switch falls through to onButtonClick.
		tempBtn.setId(buttonId);
		searchBtn.setVisibility(View.GONE);
		NavigationViewHolder holder = new NavigationViewHolder(this);
		holder.button = tempBtn;
		holder.view = view;
		return holder;
	}

	/**
	 * Inflates the bottom layout with only the search button shown.
	 */
	public NavigationViewHolder createSearchButton() {
		View view = getLayoutInflater().inflate(R.layout.map_bottom_layout, null);
		Button tempBtn = (Button) view.findViewById(R.id.tmep_btn);
		Button searchBtn = (Button) view.findViewById(R.id.search_btn);
		tempBtn.setVisibility(View.GONE);
		NavigationViewHolder holder = new NavigationViewHolder(this);
		// Here the holder's button is the search button, which keeps its layout id.
		holder.button = searchBtn;
		holder.view = view;
		return holder;
	}

	/**
	 * 子类可以初始化自定义的drag view
	 * 
	 * @param layout
	 */
	public void onDragViewReady(LinearLayout layout) {

	}

	public int getOverLayoutVisibility() {
		return this.overLayout.getVisibility();
	}

	public void setOverLayoutVisible(boolean visible) {
		if(visible){
			overLayout.setVisibility(View.VISIBLE);
		}else{
			overLayout.setVisibility(View.GONE);
		}
	}
	
	public void setBottomLayoutVisible(boolean visible){
		if(visible){
			this.bottomLayout.setVisibility(View.VISIBLE);
		}else{
			this.bottomLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 子类可以添加自己想要的layout到over layout中
	 * 
	 * @param overLayout
	 */
	public void onOverLayoutReady(FrameLayout overLayout) {

	}

	/**
	 * 子类可以在bottom layout上添加view
	 * 
	 * @param bottomView
	 */
	public void onBottomViewReady(LinearLayout bottomView) {

	}

	/**
	 * 子类可以自定义button的事件
	 * 
	 * @param v
	 */
	public void onButtonClick(View v) {
		// Default action for any clicked view that onClick does not match, share_btn included:
		// opens the search input screen sliding up from the bottom.
		startActivity(new Intent(this, ActivitySearchInput.class));
		overridePendingTransition(R.anim.fly_bottom_to_top, R.anim.hold);
	}


	/**
	 * Runs instead of any other back handling while the over layout is visible; by default it does
	 * nothing, so back is swallowed until a subclass hides that layout.
	 */
	protected void onPanelCollapsed() {

	}

	protected void handleBack() {

		if (getOverLayoutVisibility() == View.VISIBLE) {
			onPanelCollapsed();
		} else if (this.slidingPanel != null && this.slidingPanel.isPanelExpanded()
				|| slidingPanel.isPanelAnchored()) {
			slidingPanel.collapsePanel();
		} else {
			if(!this.isPanelBackHandled()){
				// super.onBackPressed is called directly because this class's onBackPressed routes
				// back into handleBack and would loop.
				super.onBackPressed();
			}
		}
	}

	/**
	 * Subclasses return true to keep the activity open when back reaches the last step of
	 * handleBack.
	 */
	public boolean isPanelBackHandled() {
		return false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		mapView.onSaveInstanceState(outState);
		// Stores the result of slidingPanel.isPanelExpanded() under this key.
		outState.putBoolean("saved_state_action_bar_hidden", slidingPanel.isPanelExpanded());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the map settings dialog before the base class sees it.
		mapSettingDialog.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			handleBack();
			break;

		case R.id.object_btn:
			if(mapSettingDialog == null){
				mapSettingDialog = new MapSettingsFragment();
			}
			// Opens the dialog with the current day, traffic and satellite flags under the tag
			// setMapDialog.
			this.mapSettingDialog.showIfNotAdded(getSupportFragmentManager(), "setMapDialog", isDayMap, trafficEnabled, isSatelliteMap);
			break;
		case R.id.car_btn:
			EventTracker.trackEvent(this, "Click car loacation button at plan trip");
			onCarLocationClicked();
			break;
		case R.id.zoom_reduce_btn:
			// The zoom buttons animate one zoom step over 500 ms, half the default duration used
			// by moveCameraDefault.
			moveCameraWithDuration(CameraUpdateFactory.zoomOut(), null, 500, true);
			break;
		case R.id.zoom_add_btn:
			moveCameraWithDuration(CameraUpdateFactory.zoomIn(), null, 500, true);
			break;
		default:
			onButtonClick(v);
			break;
		}
	}


	/**
	 * 子类可以自定义自己想要的行为
	 */
	public void onCarLocationClicked() {

	}


	public void onNetworkState(boolean networkState) {

	}

	public void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	public void showLoading(String txt) {
		// One ToastDialog is made lazily and reused; each call resets it to a progress dialog that
		// a touch outside cannot dismiss, showing the new text.
		if (loadingDialog == null) {
			loadingDialog = new ToastDialog(this);
		}
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setProgressMode(1);
		loadingDialog.setMessage(txt);
		loadingDialog.show();
	}

	public void dismissLoading() {
		// Does nothing if showLoading has never been called.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onPause() {
		// The MapView is paused before the activity and resumed after it, and destroyed before the
		// activity's own teardown.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
