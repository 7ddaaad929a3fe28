/*
 * Stand-in for the AMap SDK's AMapLocationListener: an Android LocationListener that the
 * stand-in LocationManagerProxy hands each fix to, as an AMapLocation.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
