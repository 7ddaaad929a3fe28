/*
 * Stand-in for the AMap SDK's CameraUpdateFactory: the camera changes the app asks of the
 * stand-in map (move, zoom, fit a box), each computed against the current camera and the
 * view size.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

	public static CameraUpdate changeLatLng(final LatLng latLng) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition camera, int width, int height) {
				return new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing);
			}
		};
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition camera, int width, int height) {
				return position;
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition camera, int width, int height) {
				return new CameraPosition(latLng, zoom, camera.tilt, camera.bearing);
			}
		};
	}

	public static CameraUpdate zoomIn() {
		return zoomBy(1);
	}

	public static CameraUpdate zoomOut() {
		return zoomBy(-1);
	}

	private static CameraUpdate zoomBy(final float amount) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition camera, int width, int height) {
				return new CameraPosition(camera.target, camera.zoom + amount, camera.tilt,
						camera.bearing);
			}
		};
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition camera, int width, int height) {
				return new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
			}
		};
	}

	/**
	 * Fits the box into the map view, keeping padding pixels free on each side.
	 */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition camera, int width, int height) {
				return fit(bounds, width - 2 * padding, height - 2 * padding, camera);
			}
		};
	}

	/**
	 * Fits the box into an area of the given size, keeping padding pixels free on each side.
	 */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width,
			final int height, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition camera, int viewWidth, int viewHeight) {
				return fit(bounds, width - 2 * padding, height - 2 * padding, camera);
			}
		};
	}

	/**
	 * The camera on the box's centre at the highest zoom that shows all of it in width x height
	 * pixels (at least one pixel each way).
	 */
	private static CameraPosition fit(LatLngBounds bounds, int width, int height,
			CameraPosition camera) {
		double latSpan = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
		double lngSpan = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);
		LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
				(bounds.northeast.longitude + bounds.southwest.longitude) / 2);
		double pixelsPerDegree = Math.min(Math.max(1, width) / lngSpan, Math.max(1, height) / latSpan);
		// A box of one point has no span: the zoom goes to the map's highest.
		float zoom = (float) (Math.log(pixelsPerDegree * 360 / 256) / Math.log(2));
		return new CameraPosition(center, zoom, camera.tilt, camera.bearing);
	}
}
