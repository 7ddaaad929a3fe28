/*
 * Stand-in for the AMap SDK's LocationSource: what feeds the stand-in map its own location.
 * The map calls activate once its my-location layer is on, and hands the source a listener
 * for the fixes; deactivate when the layer goes off or the map is destroyed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
