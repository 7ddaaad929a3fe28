/*
 * Stand-in for the AMap SDK's LocationManagerProxy: location is a device, so fixes come from
 * Android's LocationManager (which a Robolectric run can feed through ShadowLocationManager)
 * and go, as AMapLocations, to the listener the app registers.
 */
package com.amap.api.location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, List<LocationListener>> registered =
			new HashMap<AMapLocationListener, List<LocationListener>>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * "lbs" (LocationProviderProxy.AMapNetwork) listens to Android's network and GPS providers;
	 * another name is an Android provider itself. Must be called on a thread with a Looper.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		String[] providers = LocationProviderProxy.AMapNetwork.equals(provider)
				? new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }
				: new String[] { provider };
		List<LocationListener> wrappers = registered.get(listener);
		if (wrappers == null) {
			wrappers = new ArrayList<LocationListener>();
			registered.put(listener, wrappers);
		}
		for (String name : providers) {
			LocationListener wrapper = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(new AMapLocation(location));
				}

				@Override
				public void onProviderEnabled(String name) {
					listener.onProviderEnabled(name);
				}

				@Override
				public void onProviderDisabled(String name) {
					listener.onProviderDisabled(name);
				}

				@Override
				public void onStatusChanged(String name, int status, Bundle extras) {
					listener.onStatusChanged(name, status, extras);
				}
			};
			wrappers.add(wrapper);
			locationManager.requestLocationUpdates(name, minTime, minDistance, wrapper);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> wrappers = registered.remove(listener);
		if (wrappers != null) {
			for (LocationListener wrapper : wrappers) {
				locationManager.removeUpdates(wrapper);
			}
		}
	}

	/**
	 * Stops every update this proxy still delivers.
	 */
	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(registered.keySet())) {
			removeUpdates(listener);
		}
	}
}
