/*
 * Finishes a save of the car-location setting. On a null response or a non-zero code, it calls
 * saveShowLocation. On success, it copies carLocationSetting into carLocationResult, writes that
 * to cache and calls clearShowLocationPref. The loading dialog is dismissed in the finally block
 * on every path.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;

import org.json.JSONException;

class CarDetailsSaveCallback implements ResultCallback {

    final ActivityCarDetails carDetails;
    private final ToastDialog loadingDialog;

    CarDetailsSaveCallback(ActivityCarDetails details, ToastDialog dialog) {
        carDetails = details;
        loadingDialog = dialog;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            if (response == null) {
                carDetails.saveShowLocation();
                return;
            }
            if (response.getCode() != 0) {
                carDetails.saveShowLocation();
                return;
            }
            carDetails.carLocationResult = carDetails.carLocationSetting;
            try {
                carDetails.carLocationResult.saveToCache(carDetails);
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            carDetails.clearShowLocationPref();
            return;
        } finally {
            loadingDialog.dismiss();
        }
    }
}
