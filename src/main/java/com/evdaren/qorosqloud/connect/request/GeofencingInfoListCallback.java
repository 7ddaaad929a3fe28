/*
 * Turns the raw geofence-information response into a GeofenceResponse for the caller's
 * ResultCallback, passing null when the payload is missing, empty or not valid JSON.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.GeofenceResponse;

import org.json.JSONException;
import org.json.JSONObject;

class GeofencingInfoListCallback implements ResponseListener  {
    final GeofencingInfoRequest request;
    private final ResultCallback callback;

    GeofencingInfoListCallback(GeofencingInfoRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Reads only results[0]; a parsed payload goes through GeofenceResponse.parse with the
     * request's context and data object name before being passed on.
     */
    @Override
    public void onResponse(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    GeofenceResponse response = new GeofenceResponse();
                    response.parse(request.context, data, request.getDataObjectName());
                    // Exceptions from the caller's callback are caught here, so a caller failure
                    // is not treated as a parse error that would add a second onResponse(null).
                    try{
                        callback.onResponse(response);
                    }catch (Exception ex){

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
