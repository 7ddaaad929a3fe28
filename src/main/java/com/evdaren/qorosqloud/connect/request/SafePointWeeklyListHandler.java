/*
 * Parses a weekly safe-point list result into a DrivingScoreResponse2 for a ResultCallback. Only
 * the first string is read, and the response is built with its no-argument constructor. The
 * request supplies the parsing context and data object name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class SafePointWeeklyListHandler implements ResponseListener {

    final SafePointWeeklyRequest request;
    private final ResultCallback callback;

    SafePointWeeklyListHandler(SafePointWeeklyRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] strings) {
        // A null or empty array, or an empty first string, is passed to the callback as null.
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
                DrivingScoreResponse2 response = new DrivingScoreResponse2();
                response.parse(request.context, jsonObject, request.getDataObjectName());
                // Swallowing callback exceptions keeps them from reaching the JSONException
                // handler and producing a second, null callback.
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
