/*
 * Parses the reply of a RouteRequest into a new RouteResponse through parseResponse, using the
 * request's context and data object name, and gives it to the ResultCallback. A null or empty
 * array, an empty first element, and invalid JSON all yield a null result.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.RouteResponse;

import org.json.JSONException;
import org.json.JSONObject;

class RouteCallback implements ResponseListener {

    private final ResultCallback listener;
    final RouteRequest request;

    RouteCallback(RouteRequest request, ResultCallback listener) {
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
                RouteResponse response = new RouteResponse ();
                response.parseResponse(request.context, rootObject, request.getDataObjectName());
                // A throwing listener is ignored, so the JSONException branch never calls it a
                // second time.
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
