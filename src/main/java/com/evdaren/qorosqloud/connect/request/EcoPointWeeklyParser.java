/*
 * Turns a raw weekly eco point result into a PointsResponse and hands it to the ResponseCallback
 * given to EcoPointWeeklyRequest.setParser. Unlike EcoPointWeeklyListener, it builds the response
 * from a number passed in the second array element.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.PointsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class EcoPointWeeklyParser implements ResultListener {

    final EcoPointWeeklyRequest owner;

    private final ResponseCallback callback;

    EcoPointWeeklyParser(EcoPointWeeklyRequest owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(String[] values) {
        // A null or empty array, an empty first string and a JSONException each send null to the
        // callback.
        if (values != null && values.length != 0) {
            if (TextUtils.isEmpty(values[0])) {
                callback.onResponse(null);
            } else {

                try {
                    JSONObject json = new JSONObject(values[0]);
                    // values[1] is parsed as a long and passed to the PointsResponse constructor.
                    // A non-empty reply therefore needs a second element that holds a decimal
                    // number.
                    PointsResponse response = new PointsResponse(Long.parseLong((values[1])));
                    response.parse(owner.context, json, owner.getDataObjectName());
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
        } else {
            callback.onResponse(null);
        }

    }
}
