/*
 * Converts a raw safe-point reply into a DrivingScoreResponse2 for a ResultCallback. A null or
 * empty array, an empty first string, or unparsable JSON each yield one null callback. Otherwise
 * the response parses the part named by the owning request's data object name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class SafePointParser implements ResponseListener {
    /**
     * Supplies the context and data object name used in parsing.
     */
    final SafePointRequest parent;
    private final ResultCallback callback;

    SafePointParser(SafePointRequest parent, ResultCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] result) {
        // 执行失败
        if (result == null || result.length == 0) {
            callback.onResponse(null);
            return;
        }

        // 执行结果
        String responseString = result[0];
        if (TextUtils.isEmpty(responseString)) {
            callback.onResponse(null);
            return;
        }

        // 转结果
        try {
            JSONObject response = new JSONObject(responseString);
            DrivingScoreResponse2 res = new DrivingScoreResponse2();
            res.parse(parent.context, response, parent.getDataObjectName());

            try {
                // Exceptions thrown by the callback are swallowed, so they never leave onResponse.
                callback.onResponse(res);
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();

            callback.onResponse(null);
        }
    }
}
