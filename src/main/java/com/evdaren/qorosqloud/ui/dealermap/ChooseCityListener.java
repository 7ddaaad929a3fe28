/*
 * Maps choices from the map settings dialog onto MapMainFragment. The first item opens city
 * selection for a result, and the other choices set the fragment's search, nav and pickup flags;
 * the traffic toggle also reloads the static map.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.content.Intent;

import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityChooseCity;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsListener;

class ChooseCityListener implements MapSettingsListener 
{
	final MapMainFragment fragment;

	ChooseCityListener(MapMainFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onFirstItemSelected() 
	{
		Intent intent = new Intent(fragment.getActivity(), ActivityChooseCity.class);
		// The chosen city comes back to the fragment's onActivityResult under
		// ActivityChooseCity.requestCode.
		fragment.startActivityForResult(intent, ActivityChooseCity.requestCode);
	}

	@Override
	public void onParkingToggled(boolean isOn) 
	{
		fragment.isSearchAvailable = isOn;
	}

	@Override
	public void onNormalMapSelected() 
	{
		fragment.isNavAvailable = true;
	}

	@Override
	public void onSatelliteSelected() 
	{
		fragment.isNavAvailable = false;
	}

	@Override
	public void onTrafficToggled(boolean isOn) 
	{
		fragment.isPickupAvailable = isOn;
		// The static map is reloaded only once userInfo has been set, as TimeInfoCallback does;
		// before that only the flag changes.
		if (fragment.userInfo != null) 
		{
			fragment.loadStaticMap(fragment.userInfo.getLatitude(), fragment.userInfo.getLongitude());
		}
	}
}
