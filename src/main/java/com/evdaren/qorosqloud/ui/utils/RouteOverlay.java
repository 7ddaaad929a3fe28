/*
 * Draws a planned trip on an AMap and fits the camera to it. drawRoutes adds a dotted line from
 * the start point through the route's step points to the car, then a solid line from the car
 * through each car route segment and its matching waypoint to the destination. It also adds
 * numbered waypoint pins and pins for the destination and car. setPoints, setStage and
 * setShowUserLine must come before drawRoutes, which reads their values. Camera fitting goes
 * through the static computeBounds, which merges the given points with level-1 waypoints.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.RouteResponse;

import java.util.ArrayList;
import java.util.List;

/** 
 * 路线规划图层类
 * */
public class RouteOverlay {

	private PoiInfo endPoint;
	private PoiInfo currentPoint;
	private PoiInfo startPoint;
	
	private List<Marker> markers;
	private Context context;
	private AMap map;
	private RouteResponse route;
	/**
	 * Level-1 waypoints only, in list order; null until setPoints receives a non-null list.
	 */
	private List<PoiInfo> points;
	/**
	 * 0 or less picks the flag pin for the destination; a positive value is used directly as a
	 * drawable resource id.
	 */
	private int stage = 0;
	private Paint paint;
	private boolean showUserLine = false;

	public RouteOverlay(Context context, AMap overlay, RouteResponse route, PoiInfo s, PoiInfo c, PoiInfo e) {
		this.context = context;
		map = overlay;
		this.route = route;
		this.startPoint = s;
		this.currentPoint = c;
		this.endPoint = e;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.icon_text_size)); 
        markers = new ArrayList<Marker>();
	}

	private Marker createMarker(LatLng position, String title, String snippet, BitmapDescriptor bitmap, float anchorX, float anchorY) {
		MarkerOptions option = new MarkerOptions();
		option.position(position);
		option.title(title);
		option.snippet(snippet);
		option.icon(bitmap);
		option.anchor(anchorX, anchorY);
		return map.addMarker(option);
	}
	
	private Marker createMarker(LatLng position, String title, String snippet, BitmapDescriptor bitmap) {
		return createMarker(position, title, snippet, bitmap, 0.5f, 1.0f);
	}
	
	public static LatLngBounds computeBounds(List<PoiInfo> waypoints, PoiInfo... points) {
		LatLngBounds bounds = null;
		LatLng point = null;
		// east and west end up as the smallest and largest latitude, north and south as the
		// smallest and largest longitude; -360 marks "not yet set", which the waypoint loop tests
		// with east < 0.
		double east = -360D, north = -360D, west = -360D, south = -360D;
		int p = 0;
		if (points != null && points.length > 0) {
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null && points[i].toLatLng() != null) {
					// The first non-null point seeds all four values and later ones widen them:
					// points (31.2, 121.4) and (31.0, 121.6) give corners (31.0, 121.4) and (31.2,
					// 121.6).
					if (p++ == 0) {
						east = points[i].toLatLng().latitude;
						north = points[i].toLatLng().longitude;
						west = points[i].toLatLng().latitude;
						south = points[i].toLatLng().longitude;
					} else {
						east = Math.min(east, points[i].toLatLng().latitude);
						north = Math.min(north, points[i].toLatLng().longitude);
						west = Math.max(west, points[i].toLatLng().latitude);
						south = Math.max(south, points[i].toLatLng().longitude);
					}
				}
			}
		}

		int i = 0;
		if (waypoints != null && !waypoints.isEmpty()) {
			for (PoiInfo po : waypoints) {
				// Only level-1 waypoints with a position count; the first one seeds the box only
				// if no explicit point did.
				if (po.getLevel() == 1 && (point = po.toLatLng()) != null) {
					if (i++ == 0 && east < 0) {
						east = point.latitude;
						north = point.longitude;
						west = point.latitude;
						south = point.longitude;
					} else {
						east = Math.min(east, point.latitude);
						north = Math.min(north, point.longitude);
						west = Math.max(west, point.latitude);
						south = Math.max(south, point.longitude);
					}
				}
			}
		}
		
		bounds = new LatLngBounds(new LatLng(east, north), new LatLng(west, south));
		return bounds;
	}
	
	public void fitCamera() {
		// Fits start, car and destination together with the stored waypoints.
		fitCameraTo(startPoint, currentPoint, endPoint);
	}

	public void setStage(int index) {
		stage=index;
	}

	public void setPoints(List<PoiInfo> list) {
		// A null list leaves earlier waypoints in place; otherwise they are replaced by the
		// level-1 entries of the new list.
		if (list != null) {
			points = new ArrayList<PoiInfo>();
			for (Object o : list) {
				PoiInfo p = (PoiInfo) o;
				if (p.getLevel() == 1) {
					points.add(p);
				}
			}
		}
	}
	
	public void setShowUserLine(boolean show) {
		showUserLine = show;
	}
	
	public void fitCameraTo(PoiInfo... pois) {
		// Uses 100 pixels of padding; passing the stored waypoints means every fit includes them.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(computeBounds(points, pois), 100));
	}
	
	/**
	 * 生成经过点的位置图标
	 * @param index 	点位置标记数字
	 * @return 			构造完成比的图标<code>BitmapDescriptor</code>
	 */
	protected BitmapDescriptor createNumberedIcon(int index) {
		Bitmap mapImage = createNumberedBitmap(index);
		return BitmapDescriptorFactory.fromBitmap(mapImage);
	}
	
	public void drawRoutes() {
		int width = context.getResources().getDimensionPixelOffset(R.dimen.map_roate_line_width);
		LatLng[] stepArray = route.getRoutePoints();

        // Step points feed the second dotted line and the camera choice only when the route is
        // valid.
        boolean b = route.isValid();
        
        // With showUserLine set, a dotted line runs start, step points, car, and the start gets a
        // walking pin; startPoint and currentPoint must be non-null here.
        if (showUserLine && stepArray != null && stepArray.length > 0) {
        	PolylineOptions line = new PolylineOptions();
        	line.add(startPoint.toLatLng());
        	line.add(stepArray);
        	line.add(currentPoint.toLatLng());
        	line.color(getRouteColor());
    		line.width(width);
    		line.setDottedLine(true);
    		map.addPolyline(line);      
    		createMarker(startPoint.toLatLng(), "您当前的位置", startPoint.getName(), getWalkIcon());
        }
		
        // A valid route with step points also adds the dotted line and walking pin, independent of
        // showUserLine.
        if (stepArray != null && stepArray.length > 0 && b) {
    		PolylineOptions line = new PolylineOptions();
    		line.add(startPoint.toLatLng());
    		line.add(stepArray);
    		line.add(currentPoint.toLatLng());
    		line.color(getRouteColor());
    		line.width(width);
    		line.setDottedLine(true);
    		map.addPolyline(line);
    		createMarker(startPoint.toLatLng(), "您当前的位置", startPoint.getName(), getWalkIcon());
        }
        
		ArrayList<LatLng[]> pl = route.getCarRoutes();
		if (pl != null && pl.size() > 0) {
			PolylineOptions line = new PolylineOptions();
			line.add(currentPoint.toLatLng());
			// Segments and waypoints interleave: two segments and one waypoint give car, segment
			// 0, waypoint 0, segment 1, destination.
			for (int i = 0; i < pl.size(); i++) {
				LatLng[] ll = pl.get(i);
				line.add(ll);
				if (points != null && points.size() > i) {
					PoiInfo mpo= points.get(i);
					LatLng latlng=mpo.toLatLng();
					line.add(latlng);
				}
			}
			// endPoint and currentPoint are dereferenced without checks on this path.
			line.add(endPoint.toLatLng());
			line.color(getRouteColor());
			line.width(width);
			line.setDottedLine(false);
			map.addPolyline(line);
		}
		
		addPointMarkers();
		addEndpointMarkers();

        // Without usable step points, the start is left out of the camera fit.
        if (stepArray != null && stepArray.length > 0 && b) {
	        fitCamera();
        } else {
	        fitCameraTo(currentPoint, endPoint);
        }
	}
	
	private void addPointMarkers() {
		if (points != null && !points.isEmpty()) {
			LatLng ll = null;
			for (Object o : points) {
				PoiInfo p = (PoiInfo) o;
				if ((ll = p.toLatLng()) != null) {
					// The waypoint's category, not its position in the list, is the number drawn
					// on its pin.
					markers.add(createMarker(ll, p.getName(), p.getAddress(), createNumberedIcon(p.getCategory())));
				}
			}
		}
	}
	
	public void addEndpointMarkers() {
		if (endPoint != null) {
			// The destination pin's icon comes from stage, via getStageIcon.
			createMarker(endPoint.toLatLng(), "目的地", endPoint.getName(), getStageIcon());
		}
		if (currentPoint != null) {
			createMarker(currentPoint.toLatLng(), "车的位置", currentPoint.getName(), getCarIcon());
		}
	}


	private Bitmap createNumberedBitmap(int index) {
		int textSize = context.getResources().getDimensionPixelSize(R.dimen.icon_text_size);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.np_icon_pin);
		int w=bitmap.getWidth();
		int h=bitmap.getHeight();
		Bitmap userBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(userBitmap);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		// The number is drawn as given, not plus one as in NumberedMarkers, in white on the pin
		// drawable.
		String str = index + "";
	    int x=w/2;
        int y=(textSize/2+h)/2;	        
		canvas.drawText(str,x,y,paint);
		return userBitmap;
	}

	/**
	 *	 获取路线的颜色
	 *	 @return 颜色值
	 */
	protected int getRouteColor() {
		// Protected, like the icon getters below, so a subclass can restyle the route; the ARGB
		// value colours both lines.
		return 0xFF01D000;
	}

	/**
	 *	 Gets the marker for walking to the start position<br>
	 *	 获取指向开始地点的步行标记的Icon
	 *	 @return 标识的图标
	 */
	protected BitmapDescriptor getWalkIcon() {
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.np_pin_walk_s));
	}

	/**
	 * 获取车的位置的图标
	 */
	protected BitmapDescriptor getCarIcon() {
		return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.np_pin_car));
	}
	
	protected BitmapDescriptor getStageIcon() {
		return buildIndexIcon(stage);
	}

	/**
	 * setStage(0) gives the flag pin; any positive stage must be a valid drawable id, because it
	 * is passed to decodeResource.
	 */
	private BitmapDescriptor buildIndexIcon(int index) {
		if (index <= 0) {
			return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.np_pin_flag));
		} else {
			return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), index));
		}
	}
}
