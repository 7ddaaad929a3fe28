/*
 * Shows a route on a map. The route points are a list of PoiInfo taken from HashtableCache, under
 * the key passed in the "dtus" extra. onCreate shows a loading dialog, then initMap runs
 * parseRouteData. That method splits the list into start point, second point, waypoints and end
 * point. If the start has no coordinates, it first waits for one location fix and uses it as the
 * start. ensureStartLocation either sends the RouteRequest (with a RouteDetailCallback) right away
 * or first sends a CarStatusRequest with a RouteResultCallback. finish always removes the cache
 * entry, and the MapView gets each lifecycle call forwarded to it.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.CarStatusRequest;
import com.evdaren.qorosqloud.connect.request.RouteRequest;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityCheckRoute extends ActivityBase 
		implements View.OnClickListener, AMapLocationListener{
	
	// 提示框
	ToastDialog loadingDialog;
	
	// 地图组件
	AMap aMap;
	
	// 返回按钮
	private Button backButton;
	private MapView mapView;
	
	// 当前上下文
	Context context;
	
	// 轨迹数据
	private ArrayList routePoints;
	
	// 图标
	int markerIcon;
	
	// 方案类型，为 0 时使用人物图标
	private int routeType;
		
	// 起始位置、目的地、第二个点、途径点
	PoiInfo startPoint = null;
	PoiInfo endPoint = null;
	PoiInfo secondPoint = null;
	List waypoints = null;
		
	// 定位管理器
	private LocationManagerProxy locationManager;
	
	// 初始化地图
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		parseRouteData();
	}

	// 第二个点有经纬度时直接请求路线，否则先读取车辆状态
	private void ensureStartLocation() {
		// The route is requested straight away only when the second point has coordinates.
		// Otherwise the car status request goes first, and its callback gets this activity, so it
		// can call requestRoute.
		if(secondPoint != null && secondPoint.toLatLng() != null) {
			requestRoute();
		} else {
			CarStatusRequest localRequest = new CarStatusRequest(this);
			localRequest.setResultCallback(new RouteResultCallback(this));
			localRequest.send();
		}
	}
	
	// 请求导航路线数据
	final void requestRoute() {
		
		// 设置起点、到达点、途径点
		RouteRequest routeRequest = new RouteRequest(this);
		if(startPoint != null) {
			routeRequest.setLatitude(startPoint.toLatLng().latitude);
			routeRequest.setLongitude(startPoint.toLatLng().longitude);
		}
		// Waypoints are added in list order before the end point, so the end point is always the
		// last point of the request.
		if(waypoints != null) {
			for(int index=0; index<waypoints.size(); index++) {
				PoiInfo pi = (PoiInfo)waypoints.get(index);
				routeRequest.addPoint(pi.toLatLng());
			}
		}
		
		if(endPoint != null) {
			routeRequest.addPoint(endPoint.toLatLng());
		}
		
		// 设置回调函数
		routeRequest.setSingleListener(new RouteDetailCallback(this));
		routeRequest.send();
	}
	
	// 解析数据
	private void parseRouteData() {
		String dtus = getIntent().getStringExtra("dtus");
		if(dtus != null) {
			routePoints = (ArrayList)HashtableCache.get(dtus, "data");
		}
		
		// Defaults to 1. Only 0 selects the person pin; every other value selects the flag.
		routeType = getIntent().getIntExtra("type", 1);
		if(routeType == 0) {
			markerIcon = R.drawable.np_pin_pepole;
		} else {
			markerIcon = R.drawable.np_pin_flag;
		}
		
		// 解析轨迹点
		for(int index=0; index<routePoints.size(); index++) {
			if(index == 0) {
				// 起点
				startPoint = (PoiInfo)routePoints.get(index);
			} else if(index == 1) {
				// 第二个点
				secondPoint = (PoiInfo)routePoints.get(index);
			} else if(index == routePoints.size() - 1) {
				// 终点
				endPoint = (PoiInfo)routePoints.get(index);
			} else {
				if(waypoints == null) {
					waypoints = new ArrayList();
				}
				PoiInfo pi = (PoiInfo)routePoints.get(index);
				waypoints.add(pi);
			}
		}
		
		// 判断起点是否是空
		if(startPoint == null || startPoint.toLatLng() == null) {
			// 设置位置更新监听器
			locationManager = LocationManagerProxy.getInstance(this);
			// Asks the "lbs" provider for updates at least 60 s and 15 m apart. They are removed
			// after the first good fix, or in onDestroy.
			locationManager.requestLocationData(
					"lbs", 60*1000, 15, this);
		} else {
			ensureStartLocation();
		}
	}
	
	// 结束页面
	private void finishPage() {
		finish();
	}
	
	@Override
	public void finish() {
		String dtus = getIntent().getStringExtra("dtus");
		// Every way of closing this screen passes through here, so the cached route data is always
		// dropped.
		HashtableCache.remove(dtus);
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		finishPage();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			finishPage();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_route);
		context = this;
		
		// 初始化地图视图
		mapView = (MapView)findViewById(R.id.map);
		// The MapView needs onCreate with the saved state before getMap is used. The same holds
		// for the pause, resume, save and destroy calls forwarded below.
		mapView.onCreate(savedInstanceState);
		
		backButton = (Button)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		loadingDialog = new ToastDialog(context);
		loadingDialog.setMessage(R.string.loading_data);
		loadingDialog.setProgressMode(1);
		loadingDialog.show();
		
		// Called after the loading dialog is shown. The dialog is not closed in this class.
		initMap();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(locationManager != null) {
			locationManager.removeUpdates(this);
		}
		mapView.onDestroy();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		
	}
	
	/**
	 * 位置更新事件
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only fixes whose error code is 0 are used. Any other update is ignored and the listener
		// keeps waiting.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			double latitude = amapLocation.getLatitude();
			double longitude = amapLocation.getLongitude();
			LatLng latLng = new LatLng(latitude, longitude);
			startPoint = new PoiInfo();
			startPoint.setLatLng(latLng);
			startPoint.setName(amapLocation.getAddress());
			// The address is the city and district joined together with no separator.
			startPoint.setAddress(amapLocation.getCity() + amapLocation.getDistrict());
			
			// 停止位置更新
			locationManager.removeUpdates(this);
			
			ensureStartLocation();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
