/*
 * Stand-in for the AMap SDK's CircleOptions: a circle (centre, radius in metres, colours,
 * stroke width in pixels) for the stand-in map to draw.
 */
package com.amap.api.maps.model;

public class CircleOptions {

	LatLng center;
	double radius;
	int fillColor = 0x00000000;
	int strokeColor = 0xff000000;
	float strokeWidth = 10;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
