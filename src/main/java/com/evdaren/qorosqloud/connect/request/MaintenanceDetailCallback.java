/*
 * Parses the reply of a MaintenanceDetailRequest into a new MaintenanceOrder, using the request's
 * context and data object name, and passes it to the ResultCallback. A missing, empty or non-JSON
 * first element gives the listener null instead.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.MaintenanceOrder;

import org.json.JSONException;
import org.json.JSONObject;

class MaintenanceDetailCallback implements ResponseListener {

    private final ResultCallback listener;
    final MaintenanceDetailRequest request;

    MaintenanceDetailCallback(MaintenanceDetailRequest request, ResultCallback listener) {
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
                MaintenanceOrder response = new MaintenanceOrder();
                response.parse(request.context, rootObject, request.getDataObjectName());
                // A throwing listener is caught and ignored, which keeps the JSONException branch
                // from calling the listener again with null.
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
