/*
 * Parses the reply of a MaintenancePackageRequest into a new PackageNamesResponse, using the
 * request's context and data object name, and delivers it to the ResultCallback. A null or empty
 * array, an empty first element, or text that is not valid JSON produces a null result.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.PackageNamesResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MaintenancePackageCallback implements ResponseListener {

    private final ResultCallback listener;
    final MaintenancePackageRequest request;

    MaintenancePackageCallback(MaintenancePackageRequest request, ResultCallback listener) {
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
                PackageNamesResponse response = new PackageNamesResponse();
                response.parse(request.context, rootObject, request.getDataObjectName());
                // Exceptions from the listener are dropped silently, so they neither surface nor
                // trigger the null delivery below.
                try {
                    listener.onResponse(response);
                } catch (Exception e) {}
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResponse(null);
            }
        }
    }
}
