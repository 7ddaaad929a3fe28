/*
 * Turns the badge-detail reply into a ProfileResponse for the caller's callback. Only the first
 * string of the reply is read, and a null, empty or unparsable reply reaches the callback as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BadgeDetailResponseHandler implements com.evdaren.qorosqloud.connect.ResponseListener {

    final BadgeDetailRequest request;
    private final ResultCallback callback;

    BadgeDetailResponseHandler(BadgeDetailRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] response) {
        if (response == null || response.length == 0) {
            callback.onResponse(null);
        } else {
            // An empty first string is treated the same as no reply at all.
            if (TextUtils.isEmpty(response[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject json = new JSONObject(response[0]);
                    com.evdaren.qorosqloud.response.ProfileResponse profile = new com.evdaren.qorosqloud.response.ProfileResponse();
                    // The parser is given the originating request's context and its data object
                    // name.
                    profile.parse(request.context, json, request.getDataObjectName());
                    // An exception thrown by the callback is swallowed here, so it does not escape
                    // onResponse into the code delivering the reply.
                    try {
                        callback.onResponse(profile);
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        }
    }
}
