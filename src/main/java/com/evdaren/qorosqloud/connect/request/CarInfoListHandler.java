/*
 * Parses a vehicle-information list result into a VehicleInfoResponse for a ResultCallback. Only
 * the first string is read, and the response is built with its no-argument constructor. Context
 * and data object name come from the owning request.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

class CarInfoListHandler implements ResponseListener {

    final CarInfoRequest owner;
    private final ResultCallback callback;

    CarInfoListHandler(CarInfoRequest request, ResultCallback callback) {
        this.owner = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] strings) {
        // A null or empty array, or an empty first string, is passed to the callback as null.
        if (strings == null || strings.length == 0) {
            callback.onResponse(null);
        } else {
            if (TextUtils.isEmpty(strings[0])) {
                callback.onResponse(null);
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strings[0]);
                VehicleInfoResponse response = new VehicleInfoResponse();
                response.parse(owner.context, jsonObject, owner.getDataObjectName());
                // Callback exceptions are only printed, which keeps them out of the outer catch
                // and prevents a second, null callback.
                try {
                    callback.onResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResponse(null);
            }
        }
    }
}
