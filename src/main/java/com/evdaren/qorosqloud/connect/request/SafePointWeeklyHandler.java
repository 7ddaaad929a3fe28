/*
 * Parses a single weekly safe-point result into a DrivingScoreResponse2 for a ResponseCallback.
 * The first string is the JSON text and the second is parsed as a long for the response
 * constructor. The request supplies the context and data object name used for parsing.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class SafePointWeeklyHandler implements ResultListener {

    final SafePointWeeklyRequest request;
    private final ResponseCallback callback;

    SafePointWeeklyHandler(SafePointWeeklyRequest request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResult(String[] strings) {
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
                DrivingScoreResponse2 response = new DrivingScoreResponse2(Long.parseLong(strings[1]));
                response.parse(request.context, jsonObject, request.getDataObjectName());
                // Callback exceptions are swallowed, so a JSONException from the callback cannot
                // reach the outer catch and cause a second call with null.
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
