/*
 * Turns the POI search reply into a DestinationListResponse for the caller's callback; only the
 * first string is read, and a null, empty or unparsable reply is delivered as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PoiSearchResponseHandler implements com.evdaren.qorosqloud.connect.ResponseListener {

    final PoiSearchRequest poiRequest;
    private final ResultCallback callback;

    PoiSearchResponseHandler(PoiSearchRequest request, ResultCallback callback) {
        this.poiRequest = request;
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
                com.evdaren.qorosqloud.response.DestinationListResponse list = new com.evdaren.qorosqloud.response.DestinationListResponse();
                // The parser is given the originating request's context and its data object name.
                list.parse(poiRequest.context, json, poiRequest.getDataObjectName());
                // An exception thrown by the callback is swallowed here, so it does not escape
                // onResponse.
                try {
                    callback.onResponse(list);
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResponse(null);
            }
        }
    }
}
