/*
 * Plans a trip on an AMap map, from the phone's current position via the car's position and
 * optional waypoints to a destination, then shows the route and can send it to the car.
 * onMapLoaded2 creates the shared point objects, reads the destination from the launching intent
 * and starts a network location request. The first good fix fills startPoint and calls locateCar,
 * which fills carPoint from cached settings or asks the server, and then requestRouteByCar. The
 * request classes deliver their responses to callback objects that are given this activity.
 * showRouteResult then fills the top pager, the plan panel and the parking markers from a
 * RouteResponse. The methods share the startPoint, carPoint, targetPoint, points, routeParks and
 * markers fields, so onMapLoaded2 must run before any method that reads them.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.AddDepartureAlertRequest;
import com.evdaren.qorosqloud.connect.request.CarLocationRequest;
import com.evdaren.qorosqloud.connect.request.MyPoiDetailWithParkingRequest;
import com.evdaren.qorosqloud.connect.request.RegeoRequest;
import com.evdaren.qorosqloud.connect.request.RouteRequest;
import com.evdaren.qorosqloud.connect.request.SendToCarRequest;
import com.evdaren.qorosqloud.connect.request.ServiceOrderRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ParkingInfo;
import com.evdaren.qorosqloud.response.PoiInfo2;
import com.evdaren.qorosqloud.response.RouteInfo;
import com.evdaren.qorosqloud.response.RouteResponse;
import com.evdaren.qorosqloud.response.ServiceRecord;
import com.evdaren.qorosqloud.ui.adapter2.RouteLineAdapter;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;
import com.evdaren.qorosqloud.ui.utils.RouteOverlay;
import com.evdaren.qorosqloud.ui.utils.UiUtils;
import com.evdaren.qorosqloud.ui.views.navigation.PointView;
import com.evdaren.qorosqloud.ui.views.navigation.RouateLineView;
import com.evdaren.qorosqloud.ui.views.navigation.RouteDragListController;
import com.evdaren.qorosqloud.ui.views.navigation.RouteLineInfoPanel;

import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the location listener, info-window click listener, map-loaded listener and
 * marker click listener, and onMapReady hooks it onto the map.
 */
public class ActivityRouateLine extends ActivityNavigationBase implements
		AMapLocationListener, AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

	/**
	 * The list adapter owned by bottomPanel; it is assigned in initTopViews and is null before
	 * that.
	 */
	RouteLineAdapter routePanel;
	private LocationManagerProxy locationManager;
	/**
	 * Holds PoiInfo objects rather than maps. parsePoints gives waypoints level 1 and the
	 * destination level 3, and updateDetails adds a placeholder row for level 2.
	 */
	private List points;
	/**
	 * The destination. It stays null when the intent carries "mypoiid", until a later step sets
	 * it.
	 */
	PoiInfo targetPoint;
	/**
	 * The car position; locateCar sets its coordinates and name.
	 */
	PoiInfo carPoint;
	/**
	 * The phone's position, filled by the first successful location fix; route requests wait until
	 * it has coordinates.
	 */
	private PoiInfo startPoint;
	
	private View rootView;
	private RouateLineView routeLineView;
	private TextView lineTitle;
	private TextView lineTitleInfo;
	private TextView overTitle;
	private TextView overContent;
	private RouteDragListController bottomPanel;
	private RouteLinePagerAdapter topPagerAdapter;
	PointView pointView;
	ViewPager pointViewPager;
	
	private RouteLinePagerAdapter bottomPagerAdapter;
	RouteLineInfoPanel planPanel;

	private int mapPadding = 200;
	/**
	 * Route length in kilometres from the last showRouteResult, reused for the text on the share
	 * image.
	 */
	private double distanceKm = 0.0;

	/**
	 * Formats with the 24-hour pattern HH:mm in the default time zone and appends a suffix chosen
	 * from the hour: 9:30 gives "09:30 AM" and any hour from 12 on gets " PM".
	 */
	public String formatTime(long milliSeconds) {
		Date date = new Date(milliSeconds);
		int hours = date.getHours();
		String symbol = (hours >= 12) ? " PM" : " AM";
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date) + symbol;
	}

	public String formatDate(long milliSeconds, String format) {
		Date date = new Date(milliSeconds);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	
	/**
	 * Keeps only level-1 entries (waypoints), in their original order; an empty input gives an
	 * empty list.
	 */
	public List filterPoints(List pointList){
		List list = new ArrayList();
		for(int i = 0; i < pointList.size(); i++){
			if(((PoiInfo)pointList.get(i)).getLevel() == 1){
				list.add((PoiInfo)pointList.get(i));
			}
		}
		return list;
	}

	/**
	 * Sets the level on the passed PoiInfo itself, so the shared start, car or target object is
	 * changed. The "pointItem" key is the one updatePoints reads back.
	 */
	public Map buildMarkerMap(int level, PoiInfo poiInfo, int state, int type) {
		Map map = new HashMap();
		poiInfo.setLevel(level);
		map.put("pointItem", poiInfo);
		map.put("state", state);
		return map;
	}
	/**
	 * Forces level 1 on the passed object, so any entry given here is treated as a waypoint
	 * afterwards.
	 */
	public Map buildPointMap(PoiInfo poiInfo) {
		Map map = new HashMap();
		poiInfo.setLevel(1);
		map.put("pointItem", poiInfo);
		map.put("state", 3);
		return map;
	}
	/**
	 * Reads rootView, so onDragViewReady must inflate it before this runs. The top pager gets two
	 * pages (route line, arrival info) and the bottom pager gets two (editable point list, plan
	 * details).
	 */
	public void initTopViews(ViewGroup parent) {
		overTitle = (TextView) rootView.findViewById(R.id.over_titile);
		overContent = (TextView) rootView.findViewById(R.id.over_content);
		overTitleLayout = (ViewGroup) rootView.findViewById(R.id.over_title_layout);
		overTitleLayout.setVisibility(View.VISIBLE);

		pointViewPager = (ViewPager) rootView.findViewById(R.id.pointViewPager);

		topPagerAdapter = new RouteLinePagerAdapter(this);

		View view1 = getLayoutInflater().inflate(
				R.layout.item_rouate_line_layout, null);
		routeLineView = (RouateLineView) view1
				.findViewById(R.id.rouate_line_view);
		lineTitle = (TextView) view1.findViewById(R.id.line_titile);

		View view2 = getLayoutInflater().inflate(
				R.layout.item2_rouate_line_layout, null);
		lineTitleInfo = (TextView) view2.findViewById(R.id.line_title_info);
		// Shows the no-service arrival text until showRouteResult replaces it.
		lineTitleInfo.setText(Html.fromHtml(getResources().getString(
				R.string.route_line_arrivel_time_no_service)));

		topPagerAdapter.addView(view1);
		topPagerAdapter.addView(view2);

		pointViewPager.setAdapter(topPagerAdapter);

		pointView = (PointView) findViewById(R.id.pointView);
		// Keeps the page indicator count equal to the two top pages.
		pointView.setPageCount(topPagerAdapter.getCount());
		pointView.setCurrentIndex(0);
		 
		bottomPanel = new RouteDragListController(this, getLayoutInflater(),
				parent, null);
		routePanel = bottomPanel.getAdapter();
		routePanel.setRouteChangeListener(new RouteLineRefreshListener(this));
		routePanel.setItemClickListener(new RouteLineClickListener(this));
		routePanel.setPointsChangeListener(new RouteListListener(this));
		// The bottom pager is looked up in parent rather than rootView; sendToCar later reads its
		// current page to choose where the alarm settings come from.
		bottomListPager = (ViewPager)parent.findViewById(R.id.bottomListPager);
		
		bottomPagerAdapter = new RouteLinePagerAdapter(this);
		bottomPagerAdapter.addView(bottomPanel.getView());
		planPanel = new RouteLineInfoPanel(this, getLayoutInflater());
		planPanel.setListener(new RouteSwitchListener(this));
		bottomPagerAdapter.addView(planPanel.getRootView());
		bottomListPager.setAdapter(bottomPagerAdapter);
		
		// Page listeners are attached only after both adapters are in place.
		pointViewPager.setOnPageChangeListener(new RoutePagerListener(this)); 
		bottomListPager.setOnPageChangeListener(new RoutePagerStateListener(this));
	}

	@Override
	public void onOverLayoutReady(FrameLayout parent) {
		// Replaces the overlay with the send-to-car progress layout. sendToCar and setBackButtons
		// use the views stored here, so this must run before either of them.
		parent.removeAllViews();
		View rootView = getLayoutInflater().inflate(
				R.layout.dialog_send_car_success_layout, null);
		progressImage = (ImageView) rootView.findViewById(R.id.image_progress);
		sendBottomLayout = (ViewGroup) rootView.findViewById(R.id.send_bottom_btn_layout);
		lookRouteButton = (Button) rootView.findViewById(R.id.look_route_btn);
		backRouteButton = (Button) rootView.findViewById(R.id.back_route_btn);
		backPlanButton = (Button) rootView.findViewById(R.id.back_plan_btn);
		progressText = (TextView) rootView.findViewById(R.id.progress_text);

		lookRouteButton.setOnClickListener(this);
		backPlanButton.setOnClickListener(this);
		backRouteButton.setOnClickListener(this);
		parent.addView(rootView);
	}

	@Override
	public void onDragViewReady(LinearLayout parent) {
		// rootView is inflated first because initTopViews looks up its views in it.
		rootView = getLayoutInflater().inflate(
				R.layout.activity_route_line_layout, null);
		parent.removeAllViews();
		parent.addView(rootView);
		setTitleText(getResources().getString(R.string.plan_trip));

		setMapImage((ImageView) rootView.findViewById(R.id.up_down_icon));

		initTopViews(parent);
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// 1001 is the request code used by openSearchInput. The extras use the same keys ("rd",
		// "info", "lat", "lng", "id") that onMapLoaded2 reads from the launching intent, and
		// missing coordinates default to 0.
		if(requestCode == 1001){
			if(resultCode == RESULT_OK){
				String name = data.getStringExtra("rd");
				String city = data.getStringExtra("info");
				double latitude = data.getDoubleExtra("lat", 0);
				double longitude = data.getDoubleExtra("lng", 0);
				PoiInfo poiInfo = new PoiInfo();
				poiInfo.setAddress(city);
				poiInfo.setName(name);
				poiInfo.setLatLng(new LatLng(latitude, longitude));
				// The "id" extra is stored in the phone field, and sendToCar later sends that
				// field as the point identifier.
				poiInfo.setPhone(data.getStringExtra("id"));
				routePanel.appendDestination(poiInfo);
			}else if (resultCode == RESULT_CANCELED) {
				showToast(getResources().getString(R.string.cancel));
			} else if (resultCode == 1) {
				showToast(getResources().getString(R.string.fail));
			}
		}
	}

	@Override
	public void onMapReady(AMap map) {
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setOnMapLoadedListener(this);
	}

	public void moveCamera(LatLng latLng){
		// Zoom 16 is a street-level close-up around the given point.
		moveCameraDefault(CameraUpdateFactory.newLatLngZoom(latLng, 16), null, true);
	}
	
	public void updateRouteInfo(LatLng startLatLng, LatLng endLatLng, List points, String title, String info,
			boolean hasCongestion) {

		// Returns quietly if the top pager views are not built yet; overTitle, overContent and
		// targetPoint are not checked and must already exist.
		if (routeLineView == null || lineTitle == null || lineTitleInfo == null) {
			return;
		}
		lineTitle.setText(title);
		lineTitleInfo.setText(Html.fromHtml(info));
		overTitle.setText(title);
		overContent.setText(targetPoint.getName());
	}
	public void drawRoute(RouteResponse route){
		// All three point objects must exist. Drawing is skipped when any of them still has no
		// coordinates.
		if(carPoint.toLatLng() == null || startPoint.toLatLng() == null || targetPoint.toLatLng() == null){
			return;
		}
		RouteOverlay routeLine = new RouteOverlay(this, getAMap(),
				route, startPoint, carPoint, targetPoint);
		
		routeLine.setPoints(points);
		
		routeLine.drawRoutes();
	}

	public void showRouteResult(RouteResponse response) {
		// The route line view is only updated when legs are present, so an empty response keeps
		// the previous drawing.
		if (response.getRoutes() != null && !response.getRoutes().isEmpty()) {
			routeLineView.setRouteData(response);
		}
		// Converts metres to kilometres, for example 12500 gives 12.5. Duration and arrival time
		// are in seconds, so a duration of 1500 shows as 25 minutes.
		distanceKm = response.getDistance() / 1000.0;
		String title = response.isValid()
				? getResources().getString(R.string.route_line_time_and_distance, distanceKm,
						response.getDuration() / 60)
				: getResources().getString(R.string.route_line_distance, distanceKm);
		String info = getResources().getString(R.string.route_line_arrivel_time,
				formatTime(response.getArriveTime() * 1000L));
		updateRouteInfo(carPoint.toLatLng(), targetPoint.toLatLng(), filterPoints(points), title, info, false);
		// An invalid response keeps the distance title but replaces the arrival line with the
		// no-service text.
		if (!response.isValid()) {
			lineTitleInfo.setText(Html.fromHtml(getResources().getString(
					R.string.route_line_arrivel_time_no_service)));
		}
		updateParking(response);
		updateDetails(response);
		dismissLoading();
	}

	public void updateParking(RouteResponse response) {
		// The isMapPark setting decides whether the response's parking spots are drawn or the
		// existing markers are hidden.
		if (targetPoint != null) {
			boolean hasParking = AppSettings.isMapPark(this);
			updateParkMarkers(response.getParkingInfos(), hasParking);
		}
	}

	public void updateRouteList(List list) {
		routePanel.setPoints(list);
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Error code 0 is a good fix. It fills startPoint and starts car location, and updates are
		// removed so only one fix drives the flow. Code 30 is reported as a connection error.
		// Other failures only show a toast and leave the loading indicator up.
		if (loc != null && loc.getAMapException().getErrorCode() == 0) {
			double dlatitude = loc.getLatitude();
			double dlongtitude = loc.getLongitude();
			LatLng latLng =new LatLng(dlatitude, dlongtitude);
			startPoint.setLatLng(latLng);
			startPoint.setName(loc.getAddress());
			startPoint.setAddress(loc.getCity()+loc.getDistrict());
			locateCar();
			
			locationManager.removeUpdates(this);
			AppSettings.updateCityFromAddress(this, loc.getCity(), loc.getCityCode());
			AppSettings.setCachedLocation(this, dlatitude, dlongtitude);
		} else if (loc != null && loc.getAMapException().getErrorCode() == 30) {
			dismissLoading();
			showConnectError();
		} else {
			showToast(getResources().getString(R.string.location_fail));
		}
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

	/**
	 * Expects maps in the buildPointList format, keyed by "pointItem". It replaces the contents of
	 * points in place, and the last level-3 entry becomes targetPoint. A null list keeps the
	 * current points but still marks the plan reserved and asks for a new route.
	 */
	public void updatePoints(List points, boolean hasChanged){
		if(points != null){
			this.points.clear();
			for(int i = 0; i < points.size(); i++){
				PoiInfo poi = (PoiInfo)((Map)points.get(i)).get("pointItem");
				this.points.add(poi);
				if(poi.getLevel() == 3){
					targetPoint = poi;
				}
			}
		}
		planPanel.setReserved(true);
		requestRouteByCar(false);
	}
	
	/**
	 * Nothing is sent until startPoint has coordinates; poiMode is only handed on to the callback.
	 */
	public void requestRouteByCar(boolean poiMode) {
		if(startPoint.toLatLng() != null){
		ServiceOrderRequest request = new ServiceOrderRequest(this);
		request.setChinese(NetUtils.isChineseLocale());
		request.setListener(new RouteNearbyCallback(this, poiMode));
		request.send();
		}
	}
	
	/**
	 * Only builds the request; the caller must send it.
	 */
	RegeoRequest requestRegeo(LatLng position){
		RegeoRequest rq = new RegeoRequest(this);
		rq.setLatitude(position.latitude);
		rq.setLongitude(position.longitude);
		rq.setCallback(new RouteAddressCallback(this));
		return rq;
	}

	void addDepartureAlert(String routeId, int leadTime, long arriveTime) {
		AddDepartureAlertRequest request = new AddDepartureAlertRequest(this);
		request.setLeadTime(leadTime);
		request.setRouteId(routeId);
		request.setArriveTime(arriveTime);
		request.setListener(new RouteLineSyncStatusCallback(this));
		request.send();
	}

	// The last entry becomes the destination, the others are numbered waypoints.
	void parsePoints(PoiInfo2[] poiInfos) {
		// Replaces points with a new list. For three entries the first two become waypoints
		// numbered 1 and 2 and the third becomes the destination. An empty array leaves
		// targetPoint unchanged.
		points = new ArrayList();
		for (int i = 0; i < poiInfos.length; i++) {
			PoiInfo2 info = poiInfos[i];
			if (i == poiInfos.length - 1) {
				targetPoint = new PoiInfo();
				targetPoint.setLatLng(new LatLng(info.getLat(), info.getLng()));
				targetPoint.setName(info.getName());
				targetPoint.setPhone(info.getPoiId());
				targetPoint.setLevel(3);
				points.add(targetPoint);
			} else {
				PoiInfo poi = new PoiInfo();
				poi.setLatLng(new LatLng(info.getLat(), info.getLng()));
				poi.setName(info.getName());
				poi.setPhone(info.getPoiId());
				poi.setLevel(1);
				poi.setIndex(i + 1);
				points.add(poi);
			}
		}
	}

	/**
	 * Returns true if any record has service id 2 or 4; an empty list gives false.
	 */
	boolean containsServiceType(ArrayList list) {
		boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			switch (((ServiceRecord) list.get(i)).getServiceId()) {
			case 2:
				found = true;
				break;
			case 4:
				found = true;
				break;
			default:
				break;
			}
		}
		return found;
	}
	
	/**
	 * With a saved place id and noParking set, it asks for that place's details instead. Otherwise
	 * it builds a route from startPoint through level-1 waypoints to targetPoint, which both need
	 * coordinates.
	 */
	public void requestRouteCost(boolean noParking,boolean fromPoi){
		if(poiId != null && !poiId.equals("") && noParking){
			requestPlan(poiId, noParking,fromPoi);
		}else{
			RouteRequest request = new RouteRequest(ActivityRouateLine.this);
			request.setLatitude(startPoint.toLatLng().latitude);
			request.setLongitude(startPoint.toLatLng().longitude);
			
			request.clearPoints();
			if(points != null){
				for(int i = 0; i < points.size(); i++){
					// Level-3 entries are skipped here because targetPoint is appended once after
					// the loop.
					if(((PoiInfo)points.get(i)).getLevel() == 1){
						request.addPoint(((PoiInfo)points.get(i)).toLatLng());
					}
				}
			}
			request.addPoint(targetPoint.toLatLng());
			request.setSingleListener(new RouteResultCallback2(ActivityRouateLine.this, fromPoi, noParking));
            request.send();
		}
	}
	private void requestPlan(String poiId,boolean noParking,boolean fromPoi){
		// Asks for the saved place's details with its points included, measured from the current
		// position.
		MyPoiDetailWithParkingRequest request = new MyPoiDetailWithParkingRequest(ActivityRouateLine.this);
		request.setMyPoiId(poiId);
		request.setLatitude(startPoint.toLatLng().latitude);
		request.setLongitude(startPoint.toLatLng().longitude);
		request.setIncludePoints(true);
		request.setListener(new RouteDataCallback(ActivityRouateLine.this, fromPoi));
		request.send();
	}

	private void showAddServiceDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessageResource(R.string.route_add_service);
		dialog.setConfirmButton(R.string.ok, new RouteLineDismissListener(this));
		dialog.show();
	}

	private void collectPoints() {
		ArrayList list = new ArrayList();
		list.add(startPoint);
		list.add(carPoint);
		if (points != null && !points.isEmpty()) {
			list.addAll(filterPoints(points));
		}
		list.add(targetPoint);
	}

	/**
	 * The activity's toString is both the "dtus" extra and the HashtableCache key, so the search
	 * screen can read the three points stored here. Request code 1001 returns to onActivityResult.
	 */
	final void openSearchInput() {
		Intent intent = new Intent(this, ActivitySearchInput.class);
		intent.putExtra("stat_name", 1);
		intent.putExtra("dtus", toString());
		HashtableCache.put(toString(), "starte_position", startPoint);
		HashtableCache.put(toString(), "car_position", carPoint);
		HashtableCache.put(toString(), "target_position", targetPoint);
		startActivityForResult(intent, 1001);
		overridePendingTransition(R.anim.fly_bottom_to_top, R.anim.hold);
	}

	/**
	 * Only the first parking spot is shown, as the plan panel's pending item.
	 */
	private void showParkInfo() {
		if (planPanel != null && routeParks != null && routeParks.length > 0) {
			ParkingInfo park = routeParks[0];
			planPanel.setPendingItem("", park.getName(), "", park.getDescription(), -1);
		}
	}

	/**
	 * Builds the plan rows leg by leg, with offset pointing at the next unused leg. For legs
	 * start→car, car→waypoint and waypoint→target with a valid response: the start row uses leg 0
	 * and offset becomes 1. The car row uses leg 1's distance and arrives at now plus leg 0's
	 * duration, and offset becomes 2. The waypoint uses leg 2's distance and leg 1's arrival, and
	 * offset becomes 3. The destination falls back to the last leg's arrival.
	 */
	public void updateDetails(RouteResponse response){
		boolean hasParking = AppSettings.isMapPark(this);
		if(routePanel != null){
			routePanel.setDepartureMode(response.isValid());
		}
		if(planPanel != null){
			planPanel.setListShown(response.isValid());
		}
		
		List<RouteInfo> routeInfos = response.getRoutes();
		// Rows are rebuilt from scratch on every response.
		planPanel.clearItems();
		
		// Index of the next route leg to show
		int offset = 0;
		if(routeInfos.size() >= 2){
			RouteInfo firstRoute = routeInfos.get(0);
			if(carPoint != null){
				if(startPoint != null){
					// Only a valid response with route points gives the start row a distance and
					// consumes a leg; otherwise the car row takes leg 0.
					if(response.isValid() && response.getRoutePoints() != null)
					{
						planPanel.addRouteItem(0, 0, startPoint.getName(), getString(R.string.km_float,((routeInfos.get(0).getDistance()/1000f))), null, null, 0, 0);
						offset = 1;
					}else{
						planPanel.addRouteItem(0, 0, startPoint.getName(), "", null, null, 0, 0);
					}
				}
				String distance2 = getString(R.string.km_float, ((routeInfos.get(offset).getDistance()/1000f)));
				// Leg durations are seconds, hence ×1000; the car row has an arrival time only
				// after the start leg has been consumed.
				String arrivelTime2 = offset > 0?(""+formatTime(System.currentTimeMillis() + ((routeInfos.get(offset -1).getDuration() * 1000)))):"";
				planPanel.addRouteItem(2, 2, carPoint.getName(),distance2,arrivelTime2, null, 0,0);
				offset++;
			}
			
			if(points != null && points.size() > 0){
				for(int i = 0; i < points.size(); i++){
					String distance = "";
					String arrivelTime = "";
					// Once the legs run out, distance stays empty and the arrival time falls back
					// to the last leg.
					if(offset < routeInfos.size()){
						distance += getString(R.string.km_float, ((routeInfos.get(offset).getDistance()/1000f)));
						arrivelTime += formatTime((routeInfos.get(offset -1)).getArriveTime() * 1000L);
					}else{
						arrivelTime += formatTime((routeInfos.get(routeInfos.size()-1)).getArriveTime() * 1000L);
					}
					if(((PoiInfo)points.get(i)).getLevel() == 1){
						planPanel.addRouteItem(2, 3, ((PoiInfo)points.get(i)).getName(), distance, arrivelTime, null, 0,((PoiInfo)points.get(i)).getCategory());
						offset ++;
					}else if(((PoiInfo)points.get(i)).getLevel() == 2){
						// Level-2 entries get a type-3 row with no text and do not consume a leg.
						planPanel.addRouteItem(3, 3, null, null, null, null, 0,0);
					}else if(((PoiInfo)points.get(i)).getLevel() == 3){
						if(hasParking){
							showParkInfo();
						}
						planPanel.addRouteItem(2, 4, targetPoint.getName(), null, arrivelTime, null, 0,0);
						offset++;
					}
				}
			}else{
				// With no waypoints the destination's arrival comes from the last leg consumed
				// (offset − 1).
				String	arrivelTime2 = formatTime((routeInfos.get(offset -1)).getArriveTime() * 1000L);
				
				planPanel.addRouteItem(3, 3, null, null, null, null, 0,0);
				if(hasParking){
					showParkInfo();
				}
				planPanel.addRouteItem(2, 4, targetPoint.getName(), null, arrivelTime2, null, 0,0);
			}
		}else if(routeInfos.size() == 1){
			planPanel.addRouteItem(0, 0, startPoint.getName(), "", null, null, 0,0);
		
			String distance = "" + getString(R.string.km_float, ((routeInfos.get(0).getDistance()/1000f)));
			String arrivelTime =  "";
			planPanel.addRouteItem(2, 2, carPoint.getName(),distance,arrivelTime, null, 0,0);
			
			String	arrivelTime2 = formatTime((routeInfos.get(0)).getArriveTime() * 1000L);
		
			if(hasParking){
				showParkInfo();
			}
			planPanel.addRouteItem(2, 4, targetPoint.getName(), null, arrivelTime2, null, 0,0);
		}
		// The closing row and the route panel both show the overall arrival time, together with
		// the stored notify time.
		String arriveTime2 = formatDate(response.getArriveTime() * 1000L,"M/d/yyyy   HH:mm");
		int notifyTime = AppSettings.getNotifyTime(this);
		planPanel.addRouteItem(1, 0, null, null, null, arriveTime2, notifyTime,0);
		
		if(routePanel != null){
			routePanel.setArriveTimeText(arriveTime2);
		}
	}

	@Override
	public void onCarLocationClicked() {
		moveCamera(carPoint.toLatLng());
	}

	@Override
	public void onPanelCollapsed() {
	}

	@Override
	public void onLocationState(boolean expanded) {
		// Hides the overlay title while the panel is expanded and shows it again when collapsed.
		if (overTitleLayout != null) {
			if (expanded) {
				overTitleLayout.setVisibility(View.GONE);
			} else {
				overTitleLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNetworkState(boolean show) {
		super.onNetworkState(show);
		// Passing show as the update flag hides and clears markers when false, and redraws the
		// cached routeParks when true, because null keeps the cached array.
		updateParkMarkers(null, show);
		if (show) {
			showParkInfo();
			planPanel.getAdapter().notifyDataSetChanged();
		} else if (planPanel != null) {
			planPanel.removePendingItem();
			planPanel.getAdapter().notifyDataSetChanged();
		}
	}
	
	/**
	 * A non-null array replaces the cached routeParks. When update is false, existing markers are
	 * hidden and the list is emptied; otherwise markers are appended for the cached spots.
	 */
	public void updateParkMarkers(ParkingInfo[] parkingInfo,boolean update){		
		
		if(parkingInfo != null){
			routeParks = parkingInfo;
		}
		if(update == false){
			if(markers != null){
				for(Marker marker:(List<Marker>) markers){
					marker.setVisible(false);
				}
				markers.clear();
			}else{
				markers = new ArrayList();
			}
			
			return;
		}if(routeParks != null){
			if(markers == null){
				markers = new ArrayList();
			}
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.np_icon_park); 
			for(int i = 0; i < routeParks.length; i++){
				// Stops at markerLimit, so with 5 spots only indices 0 to 2 get markers.
				if(i + 1 > markerLimit){
					return;
				}
				double latitude = routeParks[i].getLatitude();
				double longitude = routeParks[i].getLongitude();
				LatLng latLng = new LatLng(latitude, longitude);
				String title =routeParks[i].getName();
				String address = routeParks[i].getDescription();
				
				markers.add(addMarker(latLng, address, title, bitmap));
			}
		}
		
	}
	/**
	 * Markers added by updateParkMarkers, kept so that they can be hidden later.
	 */
	private List markers;
	
	/**
	 * Latest parking spots from a route response; they survive calls that pass null.
	 */
	private ParkingInfo[] routeParks;
	
	private int markerLimit = 3;
	
/**
 * Produces maps in the order start (only when both flags are true), car (state 2), every
 * non-destination point (set to level 1, state 3) and target (level 3, state 4). Start and car
 * objects are set to level 0 on the shared instances.
 */
public List buildPointList(boolean hasStart, boolean notEnoughTime){
	List pointsList = new ArrayList();
	if(startPoint != null && hasStart && notEnoughTime){
		pointsList.add(buildMarkerMap(0, startPoint, 0, 0));
	}
	if(carPoint != null){	
		pointsList.add(buildMarkerMap(0, carPoint, 2, 0));
	}
	if(points != null && !points.isEmpty()){
		Iterator it = points.iterator();
		while(it.hasNext()){
			PoiInfo poi = (PoiInfo)it.next();
			if(poi.getLevel() == 3){
				continue;
			}
			pointsList.add(buildPointMap(poi));
		}
	}
	if(targetPoint != null){
		pointsList.add(buildMarkerMap(3, targetPoint, 4, 0));
	}
	
	return pointsList;
}

	@Override
	public void onBottomViewReady(LinearLayout bottomView) {
		// Builds the save-and-send button and the add-service button. The add-service button
		// starts hidden and the send button starts disabled.
		bottomView.removeAllViews();
		
		NavigationViewHolder holder = createBottomButton(R.id.save_and_send_btn, R.string.save_and_send_to_car);
		saveSendButton = holder.button;
		saveSendButton.setOnClickListener(this);
		saveSendLayout = holder.view;
		bottomView.addView(saveSendLayout);
		
		holder = createBottomButton(R.id.add_service_route, R.string.get_add_service);
		holder.button.setOnClickListener(this);
		addServiceLayout = holder.view;
		
		bottomView.addView(addServiceLayout);
		addServiceLayout.setVisibility(View.GONE);
		setBottomLayoutVisible(true);
		
		saveSendButton.setEnabled(false);
	}

	public void showLoading() {
		showLoading(getResources().getString(R.string.loading_data));
	}

	@Override
	public void onMapLoaded2(AMap aMap) {
		// Starts with a fixed camera at zoom 18, then creates fresh points, carPoint and
		// startPoint, which must happen before any location or route callback reads them.
		shareHelper  = new WxShareHelper(this);
		shareBtn.setOnClickListener(new RouteShareClickListener(this));
		CameraPosition cameraPos = new CameraPosition(new LatLng(31.22, 121.48), 18.0F, 0.0F, 0.0F);
		moveToPosition(cameraPos, true);
		points = new ArrayList();
		carPoint = new PoiInfo();
		startPoint = new PoiInfo();
		
		poiId = getIntent().getStringExtra("mypoiid");
		// The intent destination is only read when there is no saved place id and no target yet.
		if((poiId == null || poiId.equals("")) && targetPoint == null){
			targetPoint = new PoiInfo();
			double lat = getIntent().getDoubleExtra("lat", 0);
			double lng = getIntent().getDoubleExtra("lng", 0);
			LatLng latLng = new LatLng(lat, lng);
			targetPoint.setLatLng(latLng);
			targetPoint.setName(getIntent().getStringExtra("rd"));
			targetPoint.setAddress(getIntent().getStringExtra("info"));
			targetPoint.setPhone(getIntent().getStringExtra("id"));
		}
		
		locationManager = LocationManagerProxy.getInstance(this);
		// Network location with a 60-second interval and a 15-metre minimum distance;
		// onLocationChanged removes these updates after the first good fix.
		locationManager.requestLocationData(
				LocationProviderProxy.AMapNetwork, 60 * 1000, 15, this);
		// The loading indicator stays up until showRouteResult or an error path dismisses it.
		showLoading();
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	protected void onDestroy() {
		// Updates may already be removed by onLocationChanged; this covers the case where no good
		// fix arrived.
		if(locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) 
	{
		// Toggles the info window; returning false leaves the map's default marker handling in
		// place.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;
	}

	/**
	 * Platform location callbacks required by the listener interface; only the AMapLocation
	 * overload is used.
	 */
	@Override
	public void onLocationChanged(Location location) {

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
	 * Set by sendToCar from whichever bottom page is shown when sending.
	 */
	boolean hasAlarm = false;
	
	@Override
	public void onButtonClick(View v) {
		switch(v.getId()){
		case R.id.add_service_route:
			showAddServiceDialog();
			break;
		case R.id.save_and_send_btn:
			// Shows the progress overlay before sending so the request can drive its animation.
			setOverLayoutVisible(true);
			sendToCar();
			break;
		case R.id.look_route_btn:
			setOverLayoutVisible(false);
			collectPoints();
			
			break;
		case R.id.back_plan_btn:
			// Returns to the search screen, clearing activities above it, and closes this one.
			Intent intent = new Intent(ActivityRouateLine.this,	ActivitySearchInput.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.back_route_btn:
			setOverLayoutVisible(false);
			
			break;
		}
	}
	
	/**
	 * Sends waypoint ids in order with the destination id last, so the array has one slot per
	 * waypoint plus one. The name joins the names with "-": waypoints A and B with destination C
	 * give "A-B-C". Alarm settings come from routePanel on bottom page 0 and from planPanel
	 * otherwise.
	 */
	public void sendToCar() {
		
			SendToCarRequest request = new SendToCarRequest(this);
			List list = filterPoints(points);
			
			int size = 0;
			if(list != null && !list.isEmpty()){
				size += list.size();
			}
			if(targetPoint != null){
				size ++;
			}
			String[] pointPhones = new String[size];
			String name = "";
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					pointPhones[i] = ((PoiInfo)list.get(i)).getPhone();
					name += (((PoiInfo)list.get(i)).getName() + "-");
				}
			}
			pointPhones[pointPhones.length - 1] = targetPoint.getPhone();
			name+= targetPoint.getName();
			request.setPoints(pointPhones);
			
			request.setComment("");
			request.setName(name);
			int pageSelected = bottomListPager.getCurrentItem();
			long arriveTime = 0;
			long targetTime = 0;
			request.setArriveTime(0);
			request.setLeadTime(0);
			if(pageSelected == 0){			
				 hasAlarm = routePanel.isTurnSelected();
				 
				 if(hasAlarm){
					 // The request takes the arrival time in seconds and the lead time in minutes;
					 // the local copies are milliseconds for the check below.
					 request.setArriveTime(routePanel.getArriveTimeMillis()/1000);
					 request.setLeadTime(routePanel.getNotifyMinutes());
					 
					 arriveTime = routePanel.getArriveTimeMillis();
					 targetTime = routePanel.getNotifyMinutes()*60*1000;
					
				 }
				
			}else{
				hasAlarm = planPanel.isFlagEnabled();
				if(hasAlarm){
					 request.setArriveTime(planPanel.getArriveTime()/1000);
					 request.setLeadTime(planPanel.getLastNotify());
					 arriveTime = planPanel.getArriveTime();
					 targetTime = planPanel.getLastNotify()*60*1000;
				}
			}
	
			if(hasAlarm){
				long currentTime = System.currentTimeMillis();
			
			// The departure reminder would fire before now, so warn instead of sending
			if( currentTime+targetTime+60 > arriveTime ){
					ConfirmDialog dialog = new ConfirmDialog(ActivityRouateLine.this);
					dialog.setTitleResource(R.string.dialog_tips);
					dialog.setMessageResource(R.string.notify_time_small);
					dialog.setConfirmButton(R.string.ok, new RouteLineDismissListener2(ActivityRouateLine.this));
					dialog.show();
					setOverLayoutVisible(false);
			}else{
				if(hasAlarm){
					EventTracker.trackEvent(ActivityRouateLine.this, "Click Depart alert at plantrip");
				}
				request.setDepartureAlert(hasAlarm);
				// Hides the overlay's buttons and starts the sync animation before sending;
				// RouteLineSyncCallback receives the result.
				request.setListener(new RouteLineSyncCallback(this));
				sendBottomLayout.setVisibility(View.GONE);
				setBackButtons(false);
				progressImage.setImageResource(R.drawable.send_to_car_anim);
				progressText.setText(R.string.qoros_synchronous);
				AnimationDrawable animation = (AnimationDrawable) progressImage.getDrawable();
				animation.start();
				request.send();
			}}
			else{
				// Without an alarm the send goes ahead with no time check; hasAlarm is false here,
				// so no event is tracked.
				if(hasAlarm){
					EventTracker.trackEvent(ActivityRouateLine.this, "Click Depart alert at plantrip");
				}
				request.setDepartureAlert(hasAlarm);
				request.setListener(new RouteLineSyncCallback(this));
				sendBottomLayout.setVisibility(View.GONE);
				setBackButtons(false);
				progressImage.setImageResource(R.drawable.send_to_car_anim);
				progressText.setText(R.string.qoros_synchronous);
				AnimationDrawable animation = (AnimationDrawable) progressImage.getDrawable();
				animation.start();
				request.send();
			}
	}

	/**
	 * Does nothing until startPoint has coordinates.
	 */
	public void locateCar(){
		if(startPoint.toLatLng() != null){
		// Use the cached car position when available, otherwise ask the server
		if(!(AppSettings.getLatitude(ActivityRouateLine.this) >= 0 && AppSettings.getAccountName() != null && !AppSettings.getAccountName().equals(""))){
			
			CarLocationRequest request = new CarLocationRequest(this);
			request.setLatitude(startPoint.toLatLng().latitude);
			request.setLongitude(startPoint.toLatLng().longitude);
			request.setCallback(new RouteLocationCallback(this));
			request.send();
		}else{	
			// The cached car coordinates and the account name fill carPoint, and then the route
			// request starts directly.
			LatLng latLng = new LatLng(AppSettings.getLatitude(ActivityRouateLine.this), AppSettings.getLongitude(ActivityRouateLine.this));
			carPoint.setLatLng(latLng);
			carPoint.setName(AppSettings.getAccountName());
			requestRouteByCar(true);
		}
		}
	}
	
	ImageView progressImage;
	ViewGroup sendBottomLayout;
	private Button lookRouteButton;
	private Button backRouteButton;
	private Button backPlanButton;
	TextView progressText;
	ViewPager bottomListPager;
	/**
	 * Replaced in onMapLoaded2 by the "mypoiid" extra, which may be null.
	 */
	private String poiId = "";
	private ViewGroup overTitleLayout;
	Button saveSendButton;
	View saveSendLayout;
	View addServiceLayout;
	
	/**
	 * true shows the back-to-route button and hides look-route; false does the reverse.
	 */
	public void setBackButtons(boolean hide){
		if(hide){
			backRouteButton.setVisibility(View.VISIBLE);
			lookRouteButton.setVisibility(View.GONE);
			
		}else{
			backRouteButton.setVisibility(View.GONE);
			lookRouteButton.setVisibility(View.VISIBLE);
		}
	}

	public void showConnectError() {
		dismissLoading();
		Toast.makeText(this, R.string.conncet_error, Toast.LENGTH_SHORT).show();
	}
	WxShareHelper shareHelper;
	
	int shareImageWidth;
	File shareImageFile;
	Bitmap shareBitmap;
	/**
	 * If a share image already exists, it decodes the bitmap once if needed and shows the share
	 * dialog. Otherwise it disables the share button and zooms the map to fit the points.
	 * shareImageWidth is screen width minus the padding on both sides, for example 1080 − 2×40 =
	 * 1000.
	 */
	void share(Context context) {
		if (shareListener == null) {
			shareListener = new RouteShareItemClickListener(this, context);
		}

		if (shareImageFile != null) {
			if (shareBitmap == null) {
				shareBitmap = BitmapFactory.decodeFile(
						shareImageFile.getPath());
			}
			showShareDialog(shareListener, true, true);
			return;
		}

		shareBtn.setEnabled(false);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		shareImageWidth = displayMetrics.widthPixels
				- 2
				* context.getResources().getDimensionPixelSize(
						R.dimen.share_image_padding);
		zoomToPoints(shareImageWidth, new PoiInfo[] { startPoint, carPoint,
				targetPoint });
	}

	AdapterView.OnItemClickListener shareListener;

	private void showShareDialog(AdapterView.OnItemClickListener listener,
			boolean onCancelable, boolean onOutsideCancelable) {
		BottomListDialog dialog = new BottomListDialog(ActivityRouateLine.this,
				getResources().getStringArray(R.array.share_array), listener);
		dialog.setCancelable(onCancelable);
		dialog.setCanceledOnTouchOutside(onOutsideCancelable);
		dialog.show();
	}
	
	/**
	 * Bounds cover this.points plus the given points. The two size arguments are two thirds of the
	 * value (1000 gives 666), with 100 as the edge padding and a 10 ms animation.
	 */
	private void zoomToPoints(int padding, PoiInfo... points) {
		LatLngBounds bounds = RouteOverlay.computeBounds(this.points, points);
		AMap aMap = getAMap();
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 2*padding/3 ,2*padding/3, 100), 10, new MapCancelableCallback(this));
	}
	
		/**
		 * Runs only while no share file exists. It composes a square image of side padding: the
		 * map bitmap centred, a ring of radius padding/3, a tint outside the ring, the logo
		 * top-left, and the location icon with the destination name and distance at the
		 * bottom-left. The result is written as PNG to the app's external files directory.
		 */
		void createShareImage(int padding, Bitmap bitmap,
				AdapterView.OnItemClickListener listener) {
			
			if (shareImageFile == null) {

				shareImageFile = new File(getExternalFilesDir(null)
						.getPath()
						+ "/share_poi_loc_image.png");
				if (shareImageFile.exists()) {
					shareImageFile.delete();
				}

				try {
					shareBitmap = Bitmap.createBitmap(padding, padding,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(shareBitmap);
					// Centres the bitmap. A 1080-wide bitmap in a 1000 square is drawn at x = −40,
					// so it is cropped equally on both sides.
					canvas.drawBitmap(bitmap, (padding - bitmap.getWidth()) >> 1,
							(padding - bitmap.getHeight()) >> 1, null);
					
					Paint paint = new Paint();
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(getResources().getDimensionPixelSize(
							R.dimen.car_maintenance_bar_height));
					// Masking the alpha to 0x7f makes the ring colour about half transparent.
					paint.setColor(0x7fffffff & getResources().getColor(R.color.silver));
					canvas.drawCircle(padding >> 1, padding >> 1, padding/3, paint);
					
					// Tint everything outside the circle
					canvas.save();
	                Path path = new Path();
	                path.addCircle(padding >> 1, padding >> 1, padding/3,
	                        Path.Direction.CW);
	                // DIFFERENCE limits drawing to outside the circle; save and restore undo the
	                // clip for the later drawing.
	                canvas.clipPath(path, Region.Op.DIFFERENCE);
	                canvas.drawColor(0xf8ffffff & getResources().getColor(R.color.silver));
	                canvas.restore();

					Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share_w);
					int margin = getResources().getDimensionPixelSize(R.dimen.list_padding);
					canvas.drawBitmap(logo, margin, margin, null);
					Paint distanceTextPaint = new Paint();
					distanceTextPaint.setTextAlign(Paint.Align.RIGHT);  
					distanceTextPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 25));
					distanceTextPaint.setColor(getResources().getColor(R.color.white));
					
					TextPaint textPaint = new TextPaint();  
					textPaint.setColor(getResources().getColor(R.color.white));
					textPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 14));
					
					String addressText = targetPoint.getName();
					// Falls back to the no-address text when the destination has no name.
					if(addressText == null){
						addressText = getString(R.string.no_local_address);
					}
				
					textPaint.setTypeface(Typeface.DEFAULT_BOLD);
					
					String distanceText = getString(R.string.route_line_distance, distanceKm);
					
					Bitmap locationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_location);
					canvas.drawBitmap(locationIcon, margin, padding - margin - locationIcon.getHeight(), null);
					
					// Wraps the name and distance onto separate lines within the image width.
					StaticLayout addressLayout = new StaticLayout( addressText+"\n"+distanceText, textPaint, padding,  
				            Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					canvas.save();
					// Places the text just right of the location icon, aligned with the icon's
					// top.
					canvas.translate(margin*3/2+locationIcon.getWidth(), padding - margin - locationIcon.getHeight());  
					addressLayout.draw(canvas);
					canvas.restore();
					
					if (shareBitmap != null) {
						shareImageFile.createNewFile();
						
						shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(shareImageFile));
						showShareDialog(listener, true, true);
					} else {
						shareImageFile = null;
					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Re-enables the share button that share disabled, whether writing succeeded
					// or not.
					shareBtn.setEnabled(true);
				}
			}
		
		}
	
	AMap.OnMapScreenShotListener screenShotListener = new RouteScreenShotListener(this);

}
