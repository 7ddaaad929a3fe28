/*
 * Stand-in for the AMap SDK's CameraPosition: where the stand-in map looks (target), how
 * close (zoom level, 3 to 20), and its tilt and bearing in degrees.
 */
package com.amap.api.maps.model;

public class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Collects a target and a zoom; tilt and bearing stay 0.
	 */
	public static class Builder {

		private LatLng target;
		private float zoom;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom, 0, 0);
		}
	}
}
