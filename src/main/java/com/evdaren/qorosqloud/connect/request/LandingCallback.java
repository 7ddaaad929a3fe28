/*
 * Turns the raw reply of a GeoNotificationRequest into a NotificationResponse and hands it to a
 * ResultCallback. The first array element carries the JSON text. A null or empty array, an empty
 * first element, or text that is not valid JSON all end in listener.onResponse(null). The request
 * is kept to supply its context and data object name to the parser.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.NotificationResponse;

import org.json.JSONException;
import org.json.JSONObject;

class LandingCallback implements ResponseListener {

    private final ResultCallback listener;
    final GeoNotificationRequest request;

    LandingCallback(GeoNotificationRequest request, ResultCallback listener) {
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
                NotificationResponse response = new NotificationResponse();
                response.parse(request.context, rootObject, request.getDataObjectName());
                // The listener call has its own catch, so an exception it throws is only printed
                // here and never reaches the JSONException handler below, which would otherwise
                // call the listener a second time with null.
                try {
                    listener.onResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResponse(null);
            }
        }
    }
}
