/*
 * Parses a single vehicle-information result into a VehicleInfoResponse for a ResponseCallback.
 * The first string is the JSON text and the second is parsed as a long for the response
 * constructor. Context and data object name come from the owning request.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

class CarInfoHandler implements ResultListener {

    final CarInfoRequest owner;
    private final ResponseCallback callback;

    CarInfoHandler(CarInfoRequest request, ResponseCallback callback) {
        this.owner = request;
        this.callback = callback;
    }

    @Override
    public void onResult(String[] strings) {
        // A null or empty array, or an empty first string, reaches the callback as null.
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
                VehicleInfoResponse response = new VehicleInfoResponse(Long.parseLong(strings[1]));
                response.parse(owner.context, jsonObject, owner.getDataObjectName());
                // Callback exceptions are printed here rather than rethrown, so the JSONException
                // handler never calls the callback a second time.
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
