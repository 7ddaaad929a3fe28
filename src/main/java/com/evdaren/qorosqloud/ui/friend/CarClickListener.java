/*
 * Makes the tapped car the selected one: the row's position gives its VIN, which is saved through
 * AppSettings, and the redraw moves the radio check.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.view.View;

import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.VehicleBinding;

class CarClickListener implements View.OnClickListener {
	final CarListAdapter owner;

	CarClickListener(CarListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		// CarListAdapter.getView tags each row container with its position.
		int pos = (Integer) view.getTag();
		VehicleBinding bindingItem = (VehicleBinding) owner.cars.get(pos);
		AppSettings.saveVin(owner.context, bindingItem.getVin());
		owner.notifyDataSetChanged();
	}

}
