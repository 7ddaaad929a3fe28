/*
 * Stand-in for the AMap SDK's LatLng (the SDK itself can't load on a JVM): a point on the
 * earth, latitude and longitude in degrees.
 */
package com.amap.api.maps.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
