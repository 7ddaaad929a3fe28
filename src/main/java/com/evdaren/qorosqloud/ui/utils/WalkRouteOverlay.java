/*
 * Draws a walking route from an AMap WalkPath onto an AMap map. drawRoute adds one polyline per
 * step, each starting at the previous step's last point and the final one ending at endPoint, then
 * places a flag marker at endPoint. While drawing it records as midpoint the middle vertex of the
 * step where the walked distance first reaches half the total. zoomToBounds moves the camera to
 * frame the start and end points and does not depend on drawRoute.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.evdaren.qorosqloud.R;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay {
	private Context context;
	private AMap map;
	private WalkPath walkPath;
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	/**
	 * Raw list whose elements clearMarkers casts to Marker.
	 */
	private List markers;
	private float totalDuration = 0;// 总时间
	private float totalDistance = 0;

	/**
	 * Carries the final point of the previous step so each step's line starts where the last one
	 * ended.
	 */
	private LatLonPoint lastPoint;
	private float walkedDistance = 0;

	/**
	 * midpointSet makes only the first step reaching half the distance record midpoint.
	 */
	private LatLng midpoint;
	private boolean midpointSet = false;

	public WalkRouteOverlay(Context context, AMap map, WalkPath walkPath,
			LatLonPoint startPoint, LatLonPoint endPoint) {
		this.context = context;
		this.map = map;
		this.walkPath = walkPath;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		markers = new ArrayList();
	}

	/**
	 * 根据所给的参数，在地图上显示与图片底部中心对齐的mark点。
	 * 
	 * @param position
	 *            地图上代表该点指定的经纬度值。
	 * @param title
	 *            mark点的标题
	 * @param snippet
	 *            mark点的内容
	 * @param icon
	 *            mark点的图标
	 * @return Marker返回生成的mark点。
	 */
	private Marker addMarker(LatLng position, String title, String snippet,
			BitmapDescriptor icon) {
		return addAnchoredMarker(position, title, snippet, icon, 0.5f, 1.0f);
	}

	/**
	 * 根据所给的参数和锚点，在地图上显示mark点。
	 * 
	 * @param position
	 *            地图上代表该点指定的经纬度值。
	 * @param title
	 *            mark点的标题
	 * @param snippet
	 *            mark点的内容
	 * @param icon
	 *            mark点的图标
	 * @param anchorU
	 *            锚点的水平位置
	 * @param anchorV
	 *            锚点的垂直位置
	 * @return Marker返回生成的mark点。
	 */
	private Marker addAnchoredMarker(LatLng position, String title,
			String snippet, BitmapDescriptor icon, float anchorU, float anchorV) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(position);
		markerOptions.title(title);
		markerOptions.snippet(snippet);
		markerOptions.icon(icon);
		markerOptions.anchor(anchorU, anchorV);
		return map.addMarker(markerOptions);
	}

	private PolylineOptions buildPolylineOptions(List points,
			boolean setMidpoint) {
		List latlng = new ArrayList();
		for (int i = 0; i < points.size(); i++) {
			LatLng latLng = new LatLng(
					((LatLonPoint) (points.get(i))).getLatitude(),
					((LatLonPoint) (points.get(i))).getLongitude());
			latlng.add(latLng);
			// The middle vertex is at index size/2, e.g. index 2 of 5 points or index 3 of 6.
			if ((i == points.size() / 2) && setMidpoint) {
				midpoint = latLng;
			}
		}
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.addAll(latlng);
		polylineOptions.color(getLineColor());
		polylineOptions.width(context.getResources().getDimensionPixelOffset(
				R.dimen.map_roate_line_width));
		return polylineOptions;
	}

	private void addEndMarker() {
		addMarker(
				new LatLng(endPoint.getLatitude(), endPoint.getLongitude()),
				"", "", createEndIcon());
	}

	/**
	 * Opaque ARGB color used for every route segment; subclasses may override it.
	 */
	protected int getLineColor() {
		return 0xff01d000;
	}

	/**
	 * 获取两点显示的范围和比例。
	 * 
	 * @return LatLngBounds返回包含出发点和目的点范围和比例的对象。
	 */
	private LatLngBounds computeBounds() {
		double lat1, lat2, lng1, lng2;
		lat1 = startPoint.getLatitude();
		lng1 = startPoint.getLongitude();
		lat2 = endPoint.getLatitude();
		lng2 = endPoint.getLongitude();
		// Ordering the pairs puts the smaller latitude and longitude in the southwest corner and
		// the larger in the northeast, whatever the direction of travel.
		if (lat1 > lat2) {
			lat1 = endPoint.getLatitude();
			lat2 = startPoint.getLatitude();
		}
		if (lng1 > lng2) {
			lng1 = endPoint.getLongitude();
			lng2 = startPoint.getLongitude();
		}
		LatLng pointLT = new LatLng(lat1, lng1);
		LatLng pointRB = new LatLng(lat2, lng2);
		
		return new LatLngBounds(pointLT, pointRB);
	}

	/**
	 * 移动地图，使得地图显示出起点与终点
	 */
	public void zoomToBounds() {
		// 100 is padding in pixels around the bounds; only the start and end points are framed,
		// not the route's inner points.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(computeBounds(), 100));
	}

	public void drawRoute() {
		// Resetting the running state lets each call chain again from startPoint and recompute the
		// midpoint.
		lastPoint = startPoint;
		totalDuration = walkPath.getDuration();// 总时间
		totalDistance = walkPath.getDistance();
		walkedDistance = 0;
		midpointSet = false;
		for (int i = 0; i < walkPath.getSteps().size(); i++) {
			WalkStep walkStep = walkPath.getSteps().get(i);
			List<LatLonPoint> pathPoints = walkStep.getPolyline();
			// This inserts into the list returned by getPolyline, joining this step's line to the
			// previous one.
			pathPoints.add(0, lastPoint);
			if (i == walkPath.getSteps().size() - 1) {
				// Only the final step is extended to endPoint, so the line reaches the flag
				// marker.
				pathPoints.add(endPoint);
			}
			lastPoint = pathPoints.get(pathPoints.size() - 1);
			walkedDistance += walkStep.getDistance();
			// With total 1000 and steps of 300, 300 and 400, the sums are 300, 600 and 1000; the
			// second step first reaches 500, so its middle vertex becomes midpoint.
			if (walkedDistance >= totalDistance / 2) {
				if (!midpointSet) {
					map.addPolyline(buildPolylineOptions(pathPoints, true));
					midpointSet = true;
				} else {
					map.addPolyline(buildPolylineOptions(pathPoints, false));
				}
			} else {
				map.addPolyline(buildPolylineOptions(pathPoints, false));
			}
			LatLonPoint latLonPoint = walkStep.getPolyline().get(0);
		}
		addEndMarker();
	}

	public void clearMarkers() {
		// Calls destroy on every stored marker, then empties the list so a second call finds
		// nothing to destroy.
		for (int i = 0; i < markers.size(); i++) {
			Marker marker = (Marker) markers.get(i);
			marker.destroy();
		}
		markers.clear();
	}

	/**
	 * 自定义的标记。
	 * 
	 * @return BitmapDescriptor返回包含标记图片的对象。
	 * 
	 */
	protected BitmapDescriptor createEndIcon() {
		// addMarker anchors this flag at its bottom center, so the flag's base sits on endPoint.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.np_pin_flag);
		BitmapDescriptorFactory descriptorFactory = new BitmapDescriptorFactory();
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
