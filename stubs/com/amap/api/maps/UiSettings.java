/*
 * Stand-in for the AMap SDK's UiSettings: the stand-in map's switches; with gestures off a
 * drag no longer moves the map (taps on markers still count).
 */
package com.amap.api.maps;

public class UiSettings {

	boolean gesturesEnabled = true;
	boolean zoomControlsEnabled = true;
	boolean myLocationButtonEnabled;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		this.gesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}
}
