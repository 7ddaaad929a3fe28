/*
 * Stand-in for the AMap SDK's Projection: maps a LatLng to a pixel of the stand-in map's
 * view and back, by a plain linear projection around the camera target at the view's centre
 * (256 * 2^zoom pixels per 360 degrees, as on a tiled map).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

	private final double centerLat;
	private final double centerLng;
	private final double pixelsPerDegree;
	private final int centerX;
	private final int centerY;

	Projection(CameraPosition camera, int width, int height) {
		this.centerLat = camera.target.latitude;
		this.centerLng = camera.target.longitude;
		this.pixelsPerDegree = pixelsPerDegree(camera.zoom);
		this.centerX = width / 2;
		this.centerY = height / 2;
	}

	static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(centerX + (latLng.longitude - centerLng) * pixelsPerDegree),
				(int) Math.round(centerY - (latLng.latitude - centerLat) * pixelsPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(centerLat - (point.y - centerY) / pixelsPerDegree,
				centerLng + (point.x - centerX) / pixelsPerDegree);
	}
}
