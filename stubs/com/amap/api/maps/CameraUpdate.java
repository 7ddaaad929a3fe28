/*
 * Stand-in for the AMap SDK's CameraUpdate: a change of the stand-in map's camera, made by
 * CameraUpdateFactory and applied by AMap.moveCamera / animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

	CameraUpdate() {
	}

	/**
	 * The camera after this change, from the camera before it and the size of the map view.
	 */
	abstract CameraPosition apply(CameraPosition camera, int width, int height);
}
