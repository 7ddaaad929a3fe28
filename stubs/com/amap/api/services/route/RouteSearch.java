/*
 * Stand-in for the AMap search SDK's RouteSearch: route planning is its server's work. A walk
 * query is answered from the query itself: one path, straight from start to target, cut into
 * steps of at most STEP_LENGTH metres, its distance the great-circle distance and its duration
 * that distance at walking speed. The result reaches the listener on the main thread.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {

	// Walking speed, in metres per second.
	private static final double WALKING_SPEED = 1.2;
	// Longest step of a walking path, in metres.
	private static final double STEP_LENGTH = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from;
		LatLonPoint to = query.fromAndTo.to;
		float[] result = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(),
				to.getLongitude(), result);
		float distance = result[0];
		int count = Math.max(1, (int) Math.ceil(distance / STEP_LENGTH));
		List<WalkStep> steps = new ArrayList<WalkStep>();
		for (int i = 0; i < count; i++) {
			List<LatLonPoint> points = new ArrayList<LatLonPoint>();
			points.add(between(from, to, (double) i / count));
			points.add(between(from, to, (double) (i + 1) / count));
			steps.add(new WalkStep(distance / count, points));
		}
		List<WalkPath> paths = new ArrayList<WalkPath>();
		paths.add(new WalkPath(distance, Math.round(distance / WALKING_SPEED), steps));
		final WalkRouteResult route = new WalkRouteResult(paths, from, to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onWalkRouteSearched(route, 0);
				}
			}
		});
	}

	private static LatLonPoint between(LatLonPoint from, LatLonPoint to, double fraction) {
		return new LatLonPoint(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * fraction,
				from.getLongitude() + (to.getLongitude() - from.getLongitude()) * fraction);
	}

	public interface OnRouteSearchListener {

		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}

	/**
	 * The start and the target of a route.
	 */
	public static class FromAndTo {

		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	/**
	 * A walking route query; the stand-in plans every mode the same way.
	 */
	public static class WalkRouteQuery {

		final FromAndTo fromAndTo;
		final int mode;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}
	}
}
