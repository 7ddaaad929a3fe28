/*
 * Converts a raw safe-drive-summary reply into a DrivingReportResponse2 for a ResultCallback. A
 * null or empty array, an empty first string, or JSON that fails to parse each produce a single
 * null callback. Parsing uses the owning request's context and data object name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class SafeDriveSummaryListener implements ResponseListener {
    /**
     * Gives access to the request's context and data object name for parsing.
     */
    final SafeDriveSummaryRequest parent;
    private final ResultCallback callback;

    SafeDriveSummaryListener(SafeDriveSummaryRequest parent, ResultCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] responses) {
        if (responses == null || responses.length == 0) {
            callback.onResponse(null);
            return;
        }
        // 执行结果
        String responseString = responses[0];
        if (TextUtils.isEmpty(responseString)) {
            callback.onResponse(null);
            return;
        }

        try {
            JSONObject response = new JSONObject(responseString);
            DrivingReportResponse2 res = new DrivingReportResponse2();
            res.parse(parent.context, response, parent.getDataObjectName());

            try {
                // Callback failures are printed and stopped here, so they do not propagate out of
                // onResponse.
                callback.onResponse(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();

            callback.onResponse(null);
        }
    }
}
