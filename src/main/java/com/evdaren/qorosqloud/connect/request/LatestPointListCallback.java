/*
 * Handles the two-string form of the daily latest-point reply: JSON in results[0] and a number in
 * results[1], which seeds the DrivingScoreResponse constructor before parsing. Null is reported
 * for a null or empty array, an empty first string or bad JSON.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将返回的一天内最新的驾驶评分信息和Url结果关联起来
 */
class LatestPointListCallback implements ResultListener {

    private final ResponseCallback listener;
    final LatestPointDailyRequest request;

    LatestPointListCallback(LatestPointDailyRequest request, ResponseCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResult(String[] results) {
        if (results != null && results.length != 0){
            if (TextUtils.isEmpty(results[0])){
                listener.onResponse(null);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(results[0]);
                    // A one-element array or a non-numeric second entry throws here, and the JSON
                    // handler does not catch it, so the listener is not called. For example,
                    // {"{}"} fails on results[1].
                    DrivingScoreResponse rankingListResponse = new DrivingScoreResponse(Long.parseLong(results[1]));
                    rankingListResponse.parse(request.context, jsonObject, request.getDataObjectName());

                    try {
                        listener.onResponse(rankingListResponse);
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
