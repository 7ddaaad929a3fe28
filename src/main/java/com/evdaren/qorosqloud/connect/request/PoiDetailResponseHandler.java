/*
 * Turns the POI detail reply into a StoreDetailResponse for the caller's callback; only the first
 * string of the reply is read, and a null, empty or unparsable reply is delivered as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PoiDetailResponseHandler implements com.evdaren.qorosqloud.connect.ResponseListener {

    final PoiDetailRequest request;
    private final ResultCallback callback;

    PoiDetailResponseHandler(PoiDetailRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] result) {
        if (result == null || result.length == 0) {
            callback.onResponse(null);
        } else if (TextUtils.isEmpty(result[0])) {
            callback.onResponse(null);
        } else {
            try {
                JSONObject json = new JSONObject(result[0]);
                com.evdaren.qorosqloud.response.StoreDetailResponse response = new com.evdaren.qorosqloud.response.StoreDetailResponse();
                // Parsed with the originating request's context and its data object name.
                response.parse(request.context, json, request.getDataObjectName());
                // An exception thrown by the callback is swallowed here, so it never escapes
                // onResponse into the code delivering the reply.
                try {
                    callback.onResponse(response);
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                callback.onResponse(null);
                e.printStackTrace();
            }
        }
    }
}
