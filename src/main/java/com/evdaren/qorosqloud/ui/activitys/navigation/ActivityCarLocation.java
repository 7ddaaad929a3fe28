/*
 * Shows the car's saved position on an AMap map inside the navigation base screen, with a drag
 * panel for place name and address, a search button and sharing of a map image. The base class
 * calls the hooks. onDragViewReady inflates the panel, onBottomViewReady adds the search button
 * and onMapReady registers the marker listeners. onMapLoaded2 reads the saved latitude and
 * longitude from AppSettings, centers the camera, drops the car pin and starts a RegeoRequest
 * whose CarLocationInfoCallback gets this activity. Sharing goes through prepareShare: it
 * downloads a static map image when shareImageFile is not set, or otherwise decodes that file once
 * and opens the share dialog.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.RegeoRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;
import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;

public class ActivityCarLocation extends ActivityNavigationBase 
		implements AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {
	
	 
	private View locationView;
	
	private Button actionButton;
	
	/**
	 * Panel height in pixels, read from the drag_height dimension and passed to setPanelHeight.
	 */
	private int dragHeight2;
	
	// 车的位置
	private double carLatitude;
	private double carLongitude;
	
	private View overBgLayout;
	
	// 地点名称
	TextView nameText;
	// 地址名称
	TextView addressText;
	
	WxShareHelper shareHelper;
	AdapterView.OnItemClickListener shareListener;
	File shareImageFile;
	Bitmap shareBitmap;
	
	@SuppressLint("NewApi")
	@Override
	protected void onDragOffset(float offset) {
		if(overBgLayout != null) {
			// The offset is scaled by the overlay's measured height and negated, so a positive
			// offset moves content up. For example, an offset of 0.5 with a 200 px layout gives
			// -100 px, and the overlay and arrow icon shift up by that amount.
			float offsetY = -offset * (overBgLayout.getMeasuredHeight());
			// View.setTranslationY only exists from Honeycomb on. Older devices get the same shift
			// through the nineoldandroids AnimatorProxy wrapper.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				overBgLayout.setTranslationY(offsetY);
				getMapImage().setTranslationY(offsetY);
			} else {
				com.nineoldandroids.view.animation.AnimatorProxy.wrap(overBgLayout).setTranslationY(offsetY);
				com.nineoldandroids.view.animation.AnimatorProxy.wrap(getMapImage()).setTranslationY(offsetY);
			}
		}
	}

	@Override
	public void onDragViewReady(LinearLayout dragContainer) {
		locationView = getLayoutInflater().inflate(R.layout.car_location_layout, null);
		dragContainer.removeAllViews();
		dragContainer.addView(locationView);
		
		setTitleText(getString(R.string.car_location));
		
		dragHeight2 = getResources().getDimensionPixelSize(R.dimen.drag_height);
		setPanelHeight(dragHeight2);
		
		overBgLayout = locationView.findViewById(R.id.over_bg_layout);
		setMapImage((ImageView) locationView.findViewById(R.id.up_down_icon));
		
		nameText = (TextView)locationView.findViewById(R.id.name_text);
		addressText = (TextView)locationView.findViewById(R.id.address_text);
		
	}

	@Override
	public void onMapReady(AMap aMap) {
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
	}
	
	public void moveCameraTo(LatLng latLng) {
		// Recentering always uses zoom 16, unlike the first camera move in onMapLoaded2, which
		// defaults to 15.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16f);
		moveCameraDefault(cameraUpdate, null, true);
	}

	@Override
	public void onBottomViewReady(LinearLayout bottomLayout) {
		bottomLayout.removeAllViews();
		NavigationViewHolder holder = createSearchButton();
		actionButton = holder.button;
		actionButton.setOnClickListener(this);
		bottomLayout.addView(holder.view);
		setBottomLayoutVisible(true);
	}
	
	@Override
	public void onMapLoaded2(AMap aMap) {
		shareHelper = new WxShareHelper(this);
		// shareBtn is a field of the base class. Its click listener is built on this activity, so
		// it can call prepareShare.
		shareBtn.setOnClickListener(new CarLocationShareClickListener(this));
		
		carLatitude = AppSettings.getLatitude(this);
		carLongitude = AppSettings.getLongitude(this);
		
		// 默认缩放级别
		double zoom = getIntent().getDoubleExtra("zoom", 15);
		LatLng latLng = new LatLng(carLatitude, carLongitude);
		
		moveToPosition(CameraPosition.builder()
				.zoom((float)zoom)
				.target(latLng)
				.build(), false);
		
		addMarker(latLng,  null, null, 
				BitmapDescriptorFactory.fromResource(R.drawable.pin_car1));
		
		// The request is built with its callback attached and sent right away.
		createLocationRequest(latLng).execute();
	}
	
	// 执行逆地址解析请求
	private RegeoRequest createLocationRequest(LatLng latLng) {
		RegeoRequest request = new RegeoRequest(this);
		request.setLatitude(latLng.latitude);
		request.setLongitude(latLng.longitude);
		request.setCallback(new CarLocationInfoCallback(this));
		return request;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		// Returns false, so the click is not reported as consumed after the info window is
		// toggled.
		return false;
	}
	
	@Override
	protected void handleBack() {
		super.handleBack();
		// Runs the base back handling first, then replaces the exit animation with hold and
		// fade_out.
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}
	
	// 移动到车辆位置
	@Override
	public void onCarLocationClicked() {
		// Uses the coordinates stored in onMapLoaded2; before that method runs, both fields are
		// still 0.0.
		LatLng latLng = new LatLng(carLatitude, carLongitude);
		moveCameraTo(latLng);
	}
	
	void prepareShare(final Context context){
		// Created once and then reused for every later share dialog.
		if(shareListener==null){
			shareListener = new CarLocationItemClickListener(this);
		}
		
		if(shareImageFile != null){
			if(shareBitmap == null){
				// Decoded only once. Later taps reuse the bitmap as long as the file field stays
				// set.
				shareBitmap = BitmapFactory.decodeFile(shareImageFile.getPath());
			}
			showShareDialog(shareListener,true,true);
		}else{
			// Disabled while the image is downloaded, so repeated taps cannot start more
			// downloads.
			shareBtn.setEnabled(false);
			
			// The context is cast to Activity to read the display size, so callers must pass an
			// Activity.
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			// 获取分享图片的宽度
			int width = metrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.share_image_padding) * 2;
			// The scale comes from AppUtils.calcScale for a square of width by width, bounded by
			// the NetUtils.kilo and NetUtils.mega values. It is applied to both sides below.
			double scale = AppUtils.calcScale(width,width,NetUtils.kilo,NetUtils.mega);
			
			int realWidth = (int)(width * scale);
			// The height is also derived from width, so the requested image is square.
			int realHeight = (int)(width * scale);
			
			//url地址
			String url = String.format(context.getString(R.string.STATIC_CARLOCATION_MAP_URL), 
					AppSettings.getLongitude(context),
					AppSettings.getLatitude(context),
					15,
					realWidth,
					realHeight,
					NetUtils.getAppKey(context));
			
			// The URL format receives longitude before latitude, then zoom 15, the scaled size and
			// the app key, and this order must match the placeholders in
			// STATIC_CARLOCATION_MAP_URL. The coordinates are read again from AppSettings, not
			// taken from the fields.
			ImageRequest request = new ImageRequest(url);
			//开始下载图片
			ImageLoader loader = new ImageLoader();
			// The task gets the unscaled width and the loader along with this activity, so it can
			// finish the share flow once the image arrives.
			loader.load(context, request, new CarLocationShareImageTask(this,context,width,loader));
		}
	}
	
	void showShareDialog(AdapterView.OnItemClickListener listener,boolean cancelable,boolean canceledOnTouchOutside){
		// The dialog rows come from the share_array resource, and a tap on a row goes to the given
		// listener.
		BottomListDialog shareDialog = new BottomListDialog(this,getResources().getStringArray(R.array.share_array),listener);
		shareDialog.setCancelable(cancelable);
		shareDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		shareDialog.show();
	}
	
	@Override
	public void onButtonClick(View v) {
		// Only the search button is handled. It opens ActivitySearchInput, which slides in from
		// the bottom while this screen holds still.
		switch(v.getId()) {
		case R.id.search_btn:
			Intent intent = new Intent(this, ActivitySearchInput.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fly_bottom_to_top, R.anim.hold);
			break;
		}
	}
}
