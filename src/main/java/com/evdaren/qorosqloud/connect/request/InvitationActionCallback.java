/*
 * Turns the raw reply of an invitation action call into a SimpleResponse2 and passes it to the
 * caller's ResultCallback. On a null or empty results array, an empty first string or unparsable
 * JSON, the caller gets null instead of an exception.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.SimpleResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装邀请成员请求结果的状态码
 */
class InvitationActionCallback implements ResponseListener {

    private final ResultCallback listener;
    /**
     * Package-private so this callback can read the request's context and data object name while
     * parsing.
     */
    final InvitationActionRequest request;

    InvitationActionCallback(InvitationActionRequest request, ResultCallback listener) {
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
                    SimpleResponse2 response = new SimpleResponse2();
                    // Parsed with the same data object name that the request wraps its post body
                    // under.
                    response.parseResponse(request.context, jsonObject, request.getDataObjectName());
                    try {
                        // Any exception from the listener is swallowed, so a failing handler does
                        // not propagate out of onResponse.
                        listener.onResponse(response);
                    } catch (Exception e) { }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResponse(null);
                }

            }
        }  else {
            listener.onResponse(null);
        }

    }
}
