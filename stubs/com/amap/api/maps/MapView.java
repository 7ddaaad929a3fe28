/*
 * Stand-in for the AMap SDK's MapView: a plain View (usable in a layout) that holds an AMap,
 * draws its overlays, turns taps, long presses and drags into the map's listeners and camera,
 * and keeps the camera across a saved instance state.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.MapOverlays;
import com.amap.api.maps.model.Marker;

public class MapView extends View {

	private final AMap map;
	private final GestureDetector gestures;
	private boolean loaded;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap(this);
		gestures = new GestureDetector(context, new Gestures());
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		map.restoreCamera(savedInstanceState);
	}

	/**
	 * Nothing to resume: the map draws whenever it is invalidated.
	 */
	public void onResume() {
	}

	/**
	 * Nothing to pause: the map draws whenever it is invalidated.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		map.destroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		map.saveCamera(outState);
	}

	/**
	 * The map counts as loaded once it first has a size; the loaded listener hears of it then.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!loaded && w > 0 && h > 0) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					map.onLoaded();
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		map.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		/**
		 * A tap on a shown info window goes to the info window listener; a tap on a marker to
		 * the marker listener, and if that does not handle it, the marker shows its info window.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Projection projection = map.getProjection();
			Marker marker;
			synchronized (map.markers) {
				marker = MapOverlays.infoWindowAt(map.markers, projection, getResources(),
						e.getX(), e.getY());
			}
			if (marker != null) {
				if (map.infoWindowClickListener != null) {
					map.infoWindowClickListener.onInfoWindowClick(marker);
				}
				return true;
			}
			synchronized (map.markers) {
				marker = MapOverlays.markerAt(map.markers, projection, getResources(), e.getX(),
						e.getY());
			}
			if (marker != null) {
				if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (map.mapLongClickListener != null) {
				map.mapLongClickListener.onMapLongClick(map.getProjection().fromScreenLocation(
						new Point(Math.round(e.getX()), Math.round(e.getY()))));
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			map.scrollBy(distanceX, distanceY);
			return true;
		}
	}
}
