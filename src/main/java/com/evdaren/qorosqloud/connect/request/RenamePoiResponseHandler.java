/*
 * Bridges the rename request's reply to the caller's ResultCallback, reading only the first string
 * of the reply and parsing it with the request's context and data object name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the rename reply into a StatusResponse3. Null, empty or unparsable replies reach the
 * callback as null.
 */
class RenamePoiResponseHandler implements com.evdaren.qorosqloud.connect.ResponseListener {

    final RenamePoiRequest request;
    private final ResultCallback callback;

    RenamePoiResponseHandler(RenamePoiRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] response) {
        if (response == null || response.length == 0) {
            callback.onResponse(null);
        } else if (TextUtils.isEmpty(response[0])) {
            callback.onResponse(null);
        } else {
            try {
                JSONObject json = new JSONObject(response[0]);
                com.evdaren.qorosqloud.response.StatusResponse3 status = new com.evdaren.qorosqloud.response.StatusResponse3();
                status.parse(request.context, json, request.getDataObjectName());
                // An exception thrown by the callback is swallowed, so it does not escape
                // onResponse into the code delivering the reply.
                try {
                    callback.onResponse(status);
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResponse(null);
            }
        }
    }
}
