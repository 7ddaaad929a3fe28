/*
 * Turns a geo-notification result that carries an id into a NotificationResponse for the caller's
 * ResponseCallback. The JSON is taken from results[0] and the id from results[1]; an absent or
 * empty payload and malformed JSON are reported as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.NotificationResponse;

import org.json.JSONException;
import org.json.JSONObject;

class GeoNotificationCallback implements ResultListener {
    final GeoNotificationRequest request;
    private final ResponseCallback callback;

    GeoNotificationCallback(GeoNotificationRequest request,
                            ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * The id string, for example "300", is parsed to 300L before the JSON. The response is built
     * with that id and then parsed using the owning request's context and data object name.
     */
    @Override
    public void onResult(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    NotificationResponse response = new NotificationResponse(Long.parseLong(results[1]));
                    response.parse(request.context, data,
                            request.getDataObjectName());
                    // Caller exceptions are caught and printed here, so they cannot reach the
                    // JSONException handler and trigger a null response after a real one.
                    try{
                        callback.onResponse(response);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        }else{
            callback.onResponse(null);
        }
    }
}
