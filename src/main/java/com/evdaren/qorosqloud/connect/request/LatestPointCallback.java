/*
 * Turns the single-string reply of the daily latest-point call into a DrivingScoreResponse built
 * with its no-argument constructor. The ResultCallback gets null on a null or empty array, an
 * empty first string or bad JSON.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将返回的一天内最新的驾驶评分信息和Url结果关联起来
 */
class LatestPointCallback implements ResponseListener {

    private final ResultCallback listener;
    /**
     * Package-visible so parse can use the request's context and data object name.
     */
    final LatestPointDailyRequest request;

    LatestPointCallback(LatestPointDailyRequest request, ResultCallback listener) {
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
                    DrivingScoreResponse response = new DrivingScoreResponse();
                    response.parse(request.context, jsonObject, request.getDataObjectName());

                    try {
                        // Exceptions thrown by the listener are caught and ignored without
                        // logging.
                        listener.onResponse(response);
                    } catch (Exception e) { }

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
