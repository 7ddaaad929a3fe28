/*
 * Applies choices from the map settings dialog to the fragment's map and keeps the fragment's
 * flags in step, so the dialog opens with the same state next time. The parking toggle only
 * records its flag and changes nothing on the map. The first item opens the city chooser for a
 * result, which the fragment forwards back to the dialog.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityChooseCity;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsListener;

class MapSettingCallback implements MapSettingsListener{
	
	final ChooseDealerFragment2 dealerFragment;

	MapSettingCallback(ChooseDealerFragment2 dealerFragment) {
		this.dealerFragment = dealerFragment;
	}

	@Override
	public void onSatelliteSelected() {
		dealerFragment.map.setMapType(AMap.MAP_TYPE_SATELLITE);
		dealerFragment.normalMapType = false;
	}

	@Override
	public void onTrafficToggled(boolean isChecked) {
		dealerFragment.map.setTrafficEnabled(isChecked);
		dealerFragment.trafficEnabled = isChecked;
	}

	@Override
	public void onNormalMapSelected() {
		dealerFragment.map.setMapType(AMap.MAP_TYPE_NORMAL);
		dealerFragment.normalMapType = true;
	}

	@Override
	public void onParkingToggled(boolean isChecked) {
		dealerFragment.mapLabelEnabled = isChecked;
	}

	@Override
	public void onFirstItemSelected() {
		Intent intent = new Intent(dealerFragment.getActivity(), ActivityChooseCity.class);
		dealerFragment.startActivityForResult(intent, ActivityChooseCity.requestCode);
	}

}
