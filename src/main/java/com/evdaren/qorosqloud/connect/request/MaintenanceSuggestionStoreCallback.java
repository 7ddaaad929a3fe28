/*
 * Handles the model-listener reply of a MaintenanceSuggestionRequest. It builds a MileageResponse
 * from the second array element read as a long, parses the first element's JSON into it, and
 * passes it to the ResponseCallback. A null or empty array, an empty first element, or invalid
 * JSON leads to onResponse(null).
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.MileageResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MaintenanceSuggestionStoreCallback implements ResultListener {

    final MaintenanceSuggestionRequest request;
    private final ResponseCallback listener;

    MaintenanceSuggestionStoreCallback(MaintenanceSuggestionRequest request, ResponseCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResult(String[] responses) {
        if (responses == null || responses.length == 0) {
            listener.onResponse(null);
        } else if (TextUtils.isEmpty(responses[0])) {
            listener.onResponse(null);
        } else {
            try {
                JSONObject rootObject = new JSONObject(responses[0]);
                // The second element must be present and hold a decimal long. An exception from
                // reading it leaves this method without calling the listener.
                MileageResponse response =
                        new MileageResponse(Long.parseLong(responses[1]));
                response.parse(request.context, rootObject, request.getDataObjectName());
                try {
                    listener.onResponse(response);
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResponse(null);
            }
        }
    }
}
