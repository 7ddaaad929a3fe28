/*
 * Turns the raw strings delivered for a single car-binding result into a CarBindingListResponse
 * and hands it to a ResponseCallback. The first string carries the JSON text and the second is
 * parsed as a long for the response constructor. Parsing uses the owning request's context and
 * data object name, which is why the handler keeps a reference to that request.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.CarBindingListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class BindingInfoCarHandler implements ResultListener {

    final BindingInfoCarRequest owner;
    private final ResponseCallback callback;

    BindingInfoCarHandler(BindingInfoCarRequest request, ResponseCallback callback) {
        this.owner = request;
        this.callback = callback;
    }

    @Override
    public void onResult(String[] strings) {
        // A null or empty array, or an empty first string, reaches the callback as a null response
        // instead of raising an exception.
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
                CarBindingListResponse response = new CarBindingListResponse(Long.parseLong(strings[1]));
                response.parse(owner.context, jsonObject, owner.getDataObjectName());
                // Exceptions from the callback are swallowed here. They cannot escape onResult,
                // and a JSONException thrown by the callback cannot fall into the outer catch and
                // cause a second call with null.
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
