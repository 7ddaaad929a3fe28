/*
 * Converts the invite-friend reply into a StatusResponse2 for the caller's ResultCallback. A
 * missing, empty or unparsable reply is reported as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.StatusResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将返回的邀请好友信息和Url结果关联起来
 */
class InviteFriendCallback implements ResponseListener {

    private final ResultCallback listener;
    /**
     * Kept package-visible so parsing can use the request's context and data object name.
     */
    final InviteFriendRequest request;

    InviteFriendCallback(InviteFriendRequest request, ResultCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResponse(String[] results) {
        // A null or zero-length array is treated the same as an empty reply string.
        if (results != null && results.length != 0){
            if (TextUtils.isEmpty(results[0])){
                listener.onResponse(null);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(results[0]);
                    StatusResponse2 response = new StatusResponse2();
                    response.parse(request.context, jsonObject, request.getDataObjectName());
                    try {
                        // Listener exceptions are caught and dropped without logging, so a failure
                        // in the handler leaves no trace here.
                        listener.onResponse(response);
                    } catch (Exception e) { }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResponse(null);
                }

            }
        } else {
            listener.onResponse(null);
        }

    }
}
