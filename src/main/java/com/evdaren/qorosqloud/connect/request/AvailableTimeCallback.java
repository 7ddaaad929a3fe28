/*
 * Turns the raw response of the available-time request into a TimeListResponse and hands it to the
 * caller's ResultCallback, reporting null for a missing, empty or unparsable payload.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.TimeListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class AvailableTimeCallback implements ResponseListener {
    final AvailableTimeRequest request;
    private final ResultCallback callback;

    AvailableTimeCallback(AvailableTimeRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Only results[0] is read. A null or empty array, an empty first string, or malformed JSON
     * each lead to callback.onResponse(null). Otherwise the JSON is parsed with the request's
     * context and data object name.
     */
    @Override
    public void onResponse(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    TimeListResponse response = new TimeListResponse();
                    response.parse(request.context, data, request.getDataObjectName());
                    // Exceptions thrown by the caller's callback are caught here, so they cannot
                    // reach the outer catch and cause a second onResponse(null).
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
