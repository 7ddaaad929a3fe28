/*
 * Stand-in for the AMap SDK's Polyline: a line the stand-in map keeps and draws, as its
 * PolylineOptions said when it was added.
 */
package com.amap.api.maps.model;

public final class Polyline {

	final PolylineOptions options;

	Polyline(PolylineOptions options) {
		this.options = options;
	}
}
