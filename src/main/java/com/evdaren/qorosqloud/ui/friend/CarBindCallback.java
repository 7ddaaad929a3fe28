/*
 * Handles each car-info response for CarListAdapter's fetch queue, whose head is the car being
 * fetched. On success it caches the model name under the head's VIN. On either outcome it drops
 * the head and sends the next queued car, so requests run one at a time.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleBinding;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;

class CarBindCallback implements ResultCallback {
	final CarListAdapter owner;

	CarBindCallback(CarListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onResponse(ApiResponse resp) {
		// A failed or missing response drops the head without caching, so that car is queued again
		// the next time its row is drawn.
		if (resp == null || resp.getCode() != 0) {
			if (owner.pendingCars != null && !owner.pendingCars.isEmpty()) {
				owner.pendingCars.remove(0);
				if (!owner.pendingCars.isEmpty())
					owner.createTask((VehicleBinding) owner.pendingCars.get(0)).send();
			}
			return;
		}
		if (owner.pendingCars == null || owner.pendingCars.isEmpty())
			return;
		
		VehicleInfoResponse car = (VehicleInfoResponse) resp;
		// Picks the Chinese or English model name to match the locale.
		String model = (NetUtils.isChineseLocale()) ? car.getModel() : car.getModelEn();
		owner.prefs.edit().putString(((VehicleBinding) owner.pendingCars.get(0)).getVin(), model).commit();
		owner.pendingCars.remove(0);
		if (!owner.pendingCars.isEmpty())
			owner.createTask((VehicleBinding) owner.pendingCars.get(0)).send();
		// An empty model would only queue the car again when its row is redrawn.
		if (!TextUtils.isEmpty(model))
			owner.notifyDataSetChanged();
	}
}
