/*
 * Handles the parsed-result path of the safe-drive-summary request. The first string is the JSON
 * reply; the second is read as a long and passed to the DrivingReportResponse2 constructor before
 * parsing. The finished response goes to a ResponseCallback, and a missing or empty reply or bad
 * JSON gives null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class SafeDriveSummaryParser implements ResultListener {
    final SafeDriveSummaryRequest parent;
    private final ResponseCallback callback;

    SafeDriveSummaryParser(SafeDriveSummaryRequest parent, ResponseCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResult(String[] result) {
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

        try {
            JSONObject response = new JSONObject(responseString);
            // result[1] must hold a decimal long; a one-element array or a non-numeric value
            // throws out of onResult, since only JSONException is caught.
            DrivingReportResponse2 res = new DrivingReportResponse2(Long.parseLong(result[1]));
            res.parse(parent.context, response, parent.getDataObjectName());

            try {
                // Callback failures are printed and do not leave onResult.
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
