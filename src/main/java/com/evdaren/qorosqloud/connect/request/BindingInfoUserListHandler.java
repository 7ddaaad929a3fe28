/*
 * Parses a user-binding list result into a UserBindingListResponse for a ResultCallback. Only the
 * first string is read, and the response is built with its no-argument constructor. The owning
 * request supplies the context and data object name used while parsing.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.UserBindingListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class BindingInfoUserListHandler implements ResponseListener {

    final BindingInfoUserRequest owner;
    private final ResultCallback callback;

    BindingInfoUserListHandler(BindingInfoUserRequest request, ResultCallback callback) {
        this.owner = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] strings) {
        // A null or empty array, or an empty first string, reaches the callback as null.
        if (strings == null || strings.length == 0) {
            callback.onResponse(null);
        } else {
            if (TextUtils.isEmpty(strings[0])) {
                callback.onResponse(null);
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strings[0]);
                UserBindingListResponse response = new UserBindingListResponse();
                response.parse(owner.context, jsonObject, owner.getDataObjectName());
                // Swallowing callback exceptions keeps them out of the JSONException handler, so
                // the callback is not called again with null.
                try {
                    callback.onResponse(response);
                } catch (Exception e) {
                    // errors thrown by the callback are ignored
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResponse(null);
            }
        }
    }
}
