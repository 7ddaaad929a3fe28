/*
 * Turns the raw strings of a car-binding list result into a CarBindingListResponse and passes it
 * to a ResultCallback. Only the first string, the JSON text, is read, and the response is built
 * with its no-argument constructor. Parsing uses the owning request's context and data object
 * name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.CarBindingListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class BindingInfoCarListHandler implements ResponseListener {

    final BindingInfoCarRequest owner;
    private final ResultCallback callback;

    BindingInfoCarListHandler(BindingInfoCarRequest request, ResultCallback callback) {
        this.owner = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] strings) {
        // A null or empty array, or an empty first string, reaches the callback as a null
        // response.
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
                CarBindingListResponse response = new CarBindingListResponse();
                response.parse(owner.context, jsonObject, owner.getDataObjectName());
                // Callback exceptions stop here, so a JSONException raised by the callback does
                // not reach the outer catch and trigger a second, null callback.
                try {
                    callback.onResponse(response);
                } catch (Exception e) {
                    // errors thrown by the callback are ignored
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResponse(null);
            }
        }
    }
}
