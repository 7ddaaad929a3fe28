/*
 * Handles the reply of a MaintenanceListRequest sent with a model listener. It builds a
 * MaintenanceListResponse from the second array element read as a long, parses the first element's
 * JSON into it, and passes it to the ResponseCallback. A null or empty array, an empty first
 * element, or invalid JSON gives the listener null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MaintenanceListStoreCallback implements ResultListener {

    final MaintenanceListRequest request;
    private final ResponseCallback listener;

    MaintenanceListStoreCallback(MaintenanceListRequest request, ResponseCallback listener) {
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
                // Long.parseLong needs the second element to be present and a decimal number. A
                // failure there is not caught by this method, so the listener is not called.
                MaintenanceListResponse response =
                        new MaintenanceListResponse(Long.parseLong(responses[1]));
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
