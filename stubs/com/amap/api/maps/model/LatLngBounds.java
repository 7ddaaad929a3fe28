/*
 * Stand-in for the AMap SDK's LatLngBounds: the box between a south-west and a north-east
 * corner, which the stand-in map fits its camera to.
 */
package com.amap.api.maps.model;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
