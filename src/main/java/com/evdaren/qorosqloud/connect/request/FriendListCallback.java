/*
 * Turns the raw friend-list response into a FriendListResponse for the caller's ResultCallback,
 * with null standing for an absent, empty or unparsable payload.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.FriendListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListCallback implements ResponseListener {
    final FriendListRequest request;
    private final ResultCallback callback;

    FriendListCallback(FriendListRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Only results[0] is used; it is parsed with the owning request's context and data object
     * name, which matches the key the request body was wrapped under.
     */
    @Override
    public void onResponse(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    FriendListResponse response = new FriendListResponse();
                    response.parse(request.context, data, request.getDataObjectName());
                    // Exceptions from the caller's callback are printed rather than rethrown, so a
                    // failure there is never followed by an extra onResponse(null).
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
