/*
 * Runs when a map camera animation ends. On finish it clears the map, places a star marker at the
 * last entry of the car array and zooms the camera to level 15; a cancelled animation changes
 * nothing.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.PoiInfo2;

class CarMarkerCallback implements AMap.CancelableCallback 
{
	final MapMainFragment fragment;
	private final PoiInfo2[] cars;

	CarMarkerCallback(MapMainFragment fragment, PoiInfo2[] cars) 
	{
		this.fragment = fragment;
		this.cars = cars;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onFinish() 
	{
		// Clearing first removes every earlier marker and overlay, so only this one marker
		// remains.
		fragment.aMap.clear();

		// Only the last element is used, so cars must be non-empty or this throws
		// ArrayIndexOutOfBoundsException.
		MarkerOptions markerOptions = new MarkerOptions()
			.position(new LatLng(cars[cars.length - 1].getLat(), cars[cars.length - 1]
				.getLng()))
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_star2));
		fragment.aMap.addMarker(markerOptions);

		fragment.aMap.animateCamera(CameraUpdateFactory.zoomTo(15));
	}
}
