/*
 * Turns a raw reset-password reply into a ResultResponse for a ResultCallback. A null or empty
 * array, an empty first string, or unparsable JSON each give the callback a single null. Otherwise
 * ResultResponse.parse reads the part named by the owning request's data object name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.ResultResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback implements ResponseListener {
    /**
     * Supplies the context and data object name used in parsing.
     */
    final ResetPasswordRequest parent;
    private final ResultCallback callback;

    ResetPasswordCallback(ResetPasswordRequest parent, ResultCallback callback) {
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
            ResultResponse res = new ResultResponse();
            res.parse(parent.context, response, parent.getDataObjectName());

            try {
                // Exceptions from the callback are swallowed here, so a failing callback does not
                // propagate out of onResponse.
                callback.onResponse(res);
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();

            callback.onResponse(null);
        }
    }
}
