/*
 * Turns a friend-list result that carries an id into a FriendListResponse for the caller's
 * ResponseCallback. The JSON is read from results[0] and the id from results[1].
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.FriendListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListWithIdCallback implements ResultListener {
    final FriendListRequest request;
    private final ResponseCallback callback;

    FriendListWithIdCallback(FriendListRequest request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * A null or zero-length array and an empty results[0] each give callback.onResponse(null).
     * Otherwise results[1] is parsed as a long, "5" becoming 5L, and passed to the response
     * constructor, then the JSON is parsed with the request's context and data object name.
     */
    @Override
    public void onResult(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    FriendListResponse response = new FriendListResponse(Long.parseLong(results[1]));
                    response.parse(request.context, data, request.getDataObjectName());
                    // Exceptions from the caller are printed and kept here, so parse-failure
                    // handling sends null at most once.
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
