/*
 * Handles the form of the invitation list reply that carries two strings: JSON in results[0] and a
 * number in results[1], which goes to the InvitationListResponse constructor.
 * InvitationListRequest installs it through setListResultListener and then uses the four-argument
 * execute.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.InvitationListResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将返回的个人邀请信息列表和Url结果关联起来
 */
class InvitationListCallback implements ResultListener {

    private final ResponseCallback listener;
    final InvitationListRequest request;

    InvitationListCallback(InvitationListRequest request, ResponseCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResult(String[] results) {
        if (results != null && results.length != 0){
            if (TextUtils.isEmpty(results[0])){
                listener.onResponse(null);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(results[0]);
                    // results[1] must exist and parse as a long. A one-element array throws
                    // ArrayIndexOutOfBoundsException and text like "abc" throws
                    // NumberFormatException. Neither is caught here, so the listener is not called
                    // in those cases.
                    InvitationListResponse profileResponse = new InvitationListResponse(Long.parseLong(results[1]));
                    profileResponse.parse(request.context, jsonObject, request.getDataObjectName());
                    try {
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
