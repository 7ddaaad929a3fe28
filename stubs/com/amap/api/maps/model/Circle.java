/*
 * Stand-in for the AMap SDK's Circle: a circle the stand-in map keeps and draws, as its
 * CircleOptions said when it was added.
 */
package com.amap.api.maps.model;

public final class Circle {

	final CircleOptions options;

	Circle(CircleOptions options) {
		this.options = options;
	}
}
