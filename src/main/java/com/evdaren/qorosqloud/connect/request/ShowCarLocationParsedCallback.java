/*
 * Parses a show-car-location result into a ShowCarLocationResponse that also carries a second
 * value from the result array, then passes it to a ResponseCallback. It is the ResultListener that
 * ShowCarLocationRequest creates in setParsedCallback and returns from getObjectHandler.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ShowCarLocationParsedCallback implements ResultListener {
    final ShowCarLocationRequest request;
    private final ResponseCallback callback;

    ShowCarLocationParsedCallback(ShowCarLocationRequest request, ResponseCallback responseCallback) {
        this.request = request;
        this.callback = responseCallback;
    }

    @Override
    public void onResult(String[] result) {
        // Null or zero-length results carry no body, so the caller gets null.
        if (result == null || result.length == 0) {
            callback.onResponse(null);
        } else {
            if (TextUtils.isEmpty(result[0])) {
                callback.onResponse(null);
            } else {
                JSONObject json;
                try {
                    json = new JSONObject(result[0]);
                    // result[1] is parsed as a long for the constructor, so this path expects at
                    // least two elements. For example, {body, "1700"} gives 1700.
                    ShowCarLocationResponse response = new ShowCarLocationResponse(Long.parseLong(result[1]));
                    response.parseResponse(request.context, json, request.getDataObjectName());
                    // Exceptions from the caller's callback are printed and not turned into a
                    // second, null callback.
                    try {
                        callback.onResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        }
    }
}
