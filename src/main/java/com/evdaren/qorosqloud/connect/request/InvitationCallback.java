/*
 * Parses the single-string reply of the invitation list call into an InvitationListResponse for a
 * ResultCallback. It reports null when the results array is missing or empty, the first entry is
 * empty, or the JSON fails to parse. InvitationListCallback is the counterpart that also reads a
 * numeric second entry.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.InvitationListResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将返回的个人邀请信息和Url结果关联起来
 */
class InvitationCallback implements ResponseListener {

    private final ResultCallback listener;
    final InvitationListRequest request;

    InvitationCallback(InvitationListRequest request, ResultCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResponse(String[] results) {
        if (results != null && results.length != 0){
            if (TextUtils.isEmpty(results[0])){
                listener.onResponse(null);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(results[0]);
                    InvitationListResponse profileResponse = new InvitationListResponse();
                    // Only results[0] is read; any further entries are ignored.
                    profileResponse.parse(request.context, jsonObject, request.getDataObjectName());

                    try {
                        // Listener exceptions are printed and swallowed rather than passed back to
                        // whoever called onResponse.
                        listener.onResponse(profileResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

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
