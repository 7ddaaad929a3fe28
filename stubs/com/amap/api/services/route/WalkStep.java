/*
 * Stand-in for the AMap search SDK's WalkStep: one leg of a walking path, its distance in
 * metres and its points (a list the caller may change).
 */
package com.amap.api.services.route;

import java.util.List;

import com.amap.api.services.core.LatLonPoint;

public class WalkStep {

	private final float distance;
	private final List<LatLonPoint> polyline;

	WalkStep(float distance, List<LatLonPoint> polyline) {
		this.distance = distance;
		this.polyline = polyline;
	}

	public float getDistance() {
		return distance;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
