/*
 * Shows a walking route on an AMap map from the user's position to a destination passed through
 * HashtableCache, and marks where the car is. onCreate shows a loading dialog and makes this
 * activity the map's location source. The first valid location fix then starts two requests: a
 * server car-location request whose callback places the car marker, and an asynchronous
 * walking-route search that onWalkRouteSearched draws. The cache entry named by the intent's key
 * is removed when the activity finishes.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.CarLocationRequest;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;
import com.evdaren.qorosqloud.ui.utils.WalkRouteOverlay;

public class WalkNavigation extends ActivityBase implements OnClickListener,LocationSource, AMapLocationListener, OnRouteSearchListener{

	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy locationManager;
	/**
	 * Handed in by the map through activate and cleared in deactivate; fixes are forwarded to the
	 * map only while it is set.
	 */
	private OnLocationChangedListener locationChangedListener;
	private RouteSearch routeSearch;
	
	private Button backButton;
	ToastDialog loadingDialog;
	
	/**
	 * Set once, from the first valid fix; while it is null, each fix starts the car request and
	 * route planning.
	 */
	private PoiInfo currentLocation;
	/**
	 * Package-visible so WalkLocationCallback can fill it before calling showCarMarker.
	 */
	PoiInfo carLocation;
	/**
	 * Stays null when the intent carries no key, and then no walking route is planned.
	 */
	private PoiInfo destination;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walk_navigation_layout);
		
		mapView = (MapView)findViewById(R.id.map);
		backButton = (Button)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		// The MapView gets its onCreate with the saved state before initData asks it for the map.
		mapView.onCreate(savedInstanceState);
		
		// The dialog stays up until planWalkRoute runs on the first valid fix.
		loadingDialog = new ToastDialog(this);
		loadingDialog.setMessage(R.string.loading_data);
		loadingDialog.setProgressMode(1);
		loadingDialog.show();
		
		initData();
	}
	private void initData(){
		// The intent extra is the cache key; finish removes the same key from the cache.
		String key =  this.getIntent().getStringExtra("dtus");
		if (key != null) {
			destination = (PoiInfo)HashtableCache.get(key,"target_point");
		}
		// The guard sets the map up only once, even if initData runs again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap();
		}
	}
	
	private void setupMap(){
		aMap.setLocationSource(this);
		UiSettings ui = aMap.getUiSettings();
		ui.setZoomControlsEnabled(false);
		ui.setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(3);
		
		// Results of searches started here arrive in onWalkRouteSearched through this listener.
		routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			backToMain();
			break;

		default:
			break;
		}
	}
	
	private void backToMain(){
		Intent intent = new Intent(this,ActivityMain.class);
		// CLEAR_TOP goes back to an ActivityMain already on the stack by closing the activities
		// above it; finish also clears this screen's cache entry.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	private void requestCarLocation(){
		// The request needs the user's position, so it is sent only after a fix has set
		// currentLocation.
		if (currentLocation != null && currentLocation.toLatLng() != null) {
			CarLocationRequest request =new  CarLocationRequest(this);
			request.setLatitude(currentLocation.toLatLng().latitude);
			request.setLongitude(currentLocation.toLatLng().longitude);
			request.setCallback(new WalkLocationCallback(this));
			request.send();
		}
	}
	
	final void showCarMarker(){
		// Does nothing until WalkLocationCallback has set carLocation.
		if (null != carLocation) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.np_pin_car);
	    	BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
	    	addMarker(carLocation.toLatLng(), "", "", bd);
		}
	}
	
	private void planWalkRoute(){
		// The dialog is dismissed before the null check, so it closes even when no destination is
		// known.
		loadingDialog.dismiss();
		if (currentLocation != null && destination != null) {
			// Both PoiInfo points are turned into LatLonPoint, the type the route search takes.
			final FromAndTo fromAndTo = new FromAndTo(
	                new LatLonPoint(
	                		currentLocation.toLatLng().latitude, 
	                		currentLocation.toLatLng().longitude), 
	                new LatLonPoint(
	                		destination.toLatLng().latitude, 
	                		destination.toLatLng().longitude));
	        WalkRouteQuery query = new WalkRouteQuery(fromAndTo, 0);
	        routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}
	
	/**
	 * A null or empty title or snippet is left off the marker. A custom icon is anchored at (0.5,
	 * 1), so the bottom centre of the image sits on the point.
	 */
	public Marker addMarker(LatLng latLng,String title,String snippet,BitmapDescriptor bitmapDescriptor){
    	MarkerOptions options = new MarkerOptions();
    	options.position(latLng);
    	if (title != null && !title.equals("")) {
    		options.title(title);
		}
    	if (snippet != null && !snippet.equals("")) {
    		options.snippet(snippet);
		}
        if (bitmapDescriptor != null) {
        	options.icon(bitmapDescriptor);
        	options.anchor(0.5f, 1);
		}
        return aMap.addMarker(options);
    }
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationChangedListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData(
            		"lbs", 30000, 10, this);
        }
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
	}

	/**
	 * Platform Location callbacks the listener interface requires; fixes are handled in the
	 * AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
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

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getAMapException().getErrorCode() == 0) {
            	if (currentLocation == null) {
            		currentLocation = new PoiInfo();
            		currentLocation.setLatLng(new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude()));
            		requestCarLocation();
            		planWalkRoute();
				}
                locationChangedListener.onLocationChanged(amapLocation);
            }
        }
	}
	
	@Override
    public void onResume() {
        // The MapView's lifecycle calls are forwarded from each matching activity callback.
        mapView.onResume();
        super.onResume();
    }
	@Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
	
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
	@Override
	public void finish() {
		// Removes the destination cached under the intent key, so it is not kept after this screen
		// closes.
		HashtableCache.remove(this.getIntent().getStringExtra("dtus"));
		super.finish();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int error) {}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int error) {}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int error) {
		if (error == 0 && result != null && result.getPaths() != null
				&& result.getPaths().size() > 0) {
			final WalkPath drivePath = result.getPaths().get(0);

			WalkRouteOverlay overlay = new WalkRouteOverlay(
					this, aMap, drivePath,
					result.getStartPos(),
					result.getTargetPos());
			overlay.clearMarkers();
			overlay.drawRoute();
			overlay.zoomToBounds();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
