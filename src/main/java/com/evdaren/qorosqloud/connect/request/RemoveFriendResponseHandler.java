/*
 * Turns the remove-friend reply into an OrderResponse for the caller's callback; only the first
 * string is read, and a null, empty or unparsable reply is delivered as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveFriendResponseHandler implements com.evdaren.qorosqloud.connect.ResponseListener {

    final RemoveFriendRequest request;
    private final ResultCallback callback;

    RemoveFriendResponseHandler(RemoveFriendRequest request, ResultCallback callback) {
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
                com.evdaren.qorosqloud.response.OrderResponse order = new com.evdaren.qorosqloud.response.OrderResponse();
                // Parsed with the originating request's context and data object name.
                order.parse(request.context, json, request.getDataObjectName());
                // An exception thrown by the callback is swallowed, so it does not escape
                // onResponse.
                try {
                    callback.onResponse(order);
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResponse(null);
            }
        }
    }
}
