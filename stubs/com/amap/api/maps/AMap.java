/*
 * Stand-in for the AMap SDK's AMap (the SDK's map engine is native code that can't load on a
 * JVM): the map of a stand-in MapView. It keeps the markers, circles, lines and camera the
 * app hands it, gives them back when asked (projection, on-screen markers, a screenshot of
 * the view), and calls the app's listeners: marker and info window taps, long presses, the
 * end of a camera animation, the map's first layout, and the fixes of its location source.
 */
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MapOverlays;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class AMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	// The zoom levels the map can show.
	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 20;
	// Length of a camera animation when the app gives none, in ms.
	private static final long DEFAULT_DURATION = 250;
	// My-location type that centres the camera on the first fix only; the others follow.
	private static final int LOCATION_TYPE_LOCATE = 1;

	private static final String KEY_LATITUDE = "amap.camera.latitude";
	private static final String KEY_LONGITUDE = "amap.camera.longitude";
	private static final String KEY_ZOOM = "amap.camera.zoom";

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	// The map opens on Beijing.
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;

	private CancelableCallback pendingCallback;
	private Runnable pendingFinish;

	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean locationActive;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private Location myLocation;

	OnMarkerClickListener markerClickListener;
	OnInfoWindowClickListener infoWindowClickListener;
	OnMapLongClickListener mapLongClickListener;
	private OnMapLoadedListener mapLoadedListener;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		this.mapType = type;
		view.postInvalidate();
	}

	public void setTrafficEnabled(boolean enabled) {
		this.trafficEnabled = enabled;
		view.postInvalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = MapOverlays.newMarker(options, markers, view);
		synchronized (markers) {
			markers.add(marker);
		}
		view.postInvalidate();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = MapOverlays.newCircle(options);
		synchronized (markers) {
			circles.add(circle);
		}
		view.postInvalidate();
		return circle;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = MapOverlays.newPolyline(options);
		synchronized (markers) {
			polylines.add(polyline);
		}
		view.postInvalidate();
		return polyline;
	}

	/**
	 * Removes every marker, circle and line; the own-location dot stays.
	 */
	public void clear() {
		synchronized (markers) {
			markers.clear();
			circles.clear();
			polylines.clear();
		}
		view.postInvalidate();
	}

	/**
	 * The visible markers whose position lies inside the view.
	 */
	public List<Marker> getMapScreenMarkers() {
		Projection projection = getProjection();
		List<Marker> onScreen = new ArrayList<Marker>();
		synchronized (markers) {
			for (Marker marker : markers) {
				if (MapOverlays.isVisible(marker) && marker.getPosition() != null) {
					Point p = projection.toScreenLocation(marker.getPosition());
					if (p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight()) {
						onScreen.add(marker);
					}
				}
			}
		}
		return onScreen;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	/**
	 * Jumps the camera; an animation still running is cancelled first.
	 */
	public void moveCamera(CameraUpdate update) {
		cancelAnimation();
		CameraPosition next = update.apply(camera, view.getWidth(), view.getHeight());
		camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)),
				next.tilt, next.bearing);
		view.postInvalidate();
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, DEFAULT_DURATION, null);
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		animateCamera(update, DEFAULT_DURATION, callback);
	}

	/**
	 * The camera lands at once; the callback hears onFinish when the duration is over, or
	 * onCancel if another camera change comes first.
	 */
	public void animateCamera(CameraUpdate update, long duration, final CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			pendingCallback = callback;
			pendingFinish = new Runnable() {
				@Override
				public void run() {
					pendingFinish = null;
					pendingCallback = null;
					callback.onFinish();
				}
			};
			handler.postDelayed(pendingFinish, duration);
		}
	}

	private void cancelAnimation() {
		if (pendingFinish != null) {
			handler.removeCallbacks(pendingFinish);
			CancelableCallback callback = pendingCallback;
			pendingFinish = null;
			pendingCallback = null;
			callback.onCancel();
		}
	}

	/**
	 * Hands the listener, on the main thread, a bitmap of the view's size with the map drawn
	 * on it.
	 */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
						Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				listener.onMapScreenShot(bitmap);
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.infoWindowClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		this.mapLongClickListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		this.mapLoadedListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		if (locationActive) {
			locationSource.deactivate();
			locationActive = false;
		}
		this.locationSource = source;
		updateLocationSource();
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
		updateLocationSource();
	}

	public void setMyLocationType(int type) {
		this.myLocationType = type;
	}

	/**
	 * Activates the source once the my-location layer is on, and deactivates it when it goes off.
	 */
	private void updateLocationSource() {
		if (myLocationEnabled && locationSource != null && !locationActive) {
			locationActive = true;
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					showMyLocation(location);
				}
			});
		} else if (!myLocationEnabled && locationActive) {
			locationActive = false;
			locationSource.deactivate();
			myLocation = null;
			view.postInvalidate();
		}
	}

	private void showMyLocation(Location location) {
		boolean first = myLocation == null;
		myLocation = location;
		if (location != null && (first || myLocationType != LOCATION_TYPE_LOCATE)) {
			moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(),
					location.getLongitude())));
		}
		view.postInvalidate();
	}

	void onLoaded() {
		if (mapLoadedListener != null) {
			mapLoadedListener.onMapLoaded();
		}
	}

	/**
	 * A drag of the view by dx, dy pixels moves the camera the other way.
	 */
	void scrollBy(float dx, float dy) {
		if (uiSettings.gesturesEnabled) {
			Point center = new Point(view.getWidth() / 2 + Math.round(dx), view.getHeight() / 2
					+ Math.round(dy));
			camera = new CameraPosition(getProjection().fromScreenLocation(center), camera.zoom,
					camera.tilt, camera.bearing);
			view.postInvalidate();
		}
	}

	void draw(Canvas canvas) {
		canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xff3a4a3a : 0xfff2efe9);
		Projection projection = getProjection();
		synchronized (markers) {
			MapOverlays.draw(canvas, projection, view.getResources(), circles, polylines, markers);
		}
		if (myLocation != null) {
			Point p = projection.toScreenLocation(new LatLng(myLocation.getLatitude(),
					myLocation.getLongitude()));
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xff3080ff);
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
	}

	void saveCamera(Bundle outState) {
		outState.putDouble(KEY_LATITUDE, camera.target.latitude);
		outState.putDouble(KEY_LONGITUDE, camera.target.longitude);
		outState.putFloat(KEY_ZOOM, camera.zoom);
	}

	void restoreCamera(Bundle savedState) {
		if (savedState != null && savedState.containsKey(KEY_LATITUDE)) {
			camera = new CameraPosition(new LatLng(savedState.getDouble(KEY_LATITUDE),
					savedState.getDouble(KEY_LONGITUDE)), savedState.getFloat(KEY_ZOOM), 0, 0);
		}
	}

	void destroy() {
		cancelAnimation();
		if (locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
		clear();
	}

	public interface CancelableCallback {

		void onFinish();

		void onCancel();
	}

	public interface OnMarkerClickListener {

		/**
		 * @return true if the click is handled; false lets the map show the info window
		 */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLongClickListener {

		void onMapLongClick(LatLng latLng);
	}

	public interface OnMapLoadedListener {

		void onMapLoaded();
	}

	public interface OnMapScreenShotListener {

		void onMapScreenShot(Bitmap bitmap);
	}
}
