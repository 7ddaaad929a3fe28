/*
 * Parses the reply of a MaintenanceListRequest sent with a single listener into a new
 * MaintenanceListResponse and passes it to the ResultCallback. A null or empty array, an empty
 * first element, and invalid JSON all reach the listener as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MaintenanceListCallback implements ResponseListener {

    private final ResultCallback listener;
    final MaintenanceListRequest request;

    MaintenanceListCallback(MaintenanceListRequest request, ResultCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResponse(String[] responses) {
        if (responses == null || responses.length == 0) {
            listener.onResponse(null);
        } else if (TextUtils.isEmpty(responses[0])) {
            listener.onResponse(null);
        } else {
            try {
                JSONObject rootObject = new JSONObject (responses[0]);
                MaintenanceListResponse response = new MaintenanceListResponse();
                response.parse(request.context, rootObject, request.getDataObjectName());
                // The inner catch swallows listener failures, so the outer JSONException handler
                // cannot deliver a second, null result.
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
