/*
 * Turns the raw reply to a weekly eco point request into a PointsResponse built with no arguments
 * and hands it to the ResultCallback given to EcoPointWeeklyRequest.setCallback. The owning
 * request supplies the context and the data object name for the parse.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.PointsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class EcoPointWeeklyListener implements ResponseListener{

    final EcoPointWeeklyRequest parent;

    private final ResultCallback callback;

    EcoPointWeeklyListener(EcoPointWeeklyRequest parent, ResultCallback callback){

        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] values) {
        // A null or empty array, an empty first string and a JSONException each send null to the
        // callback, which is called once on every path.
        if (values != null && values.length != 0) {

            if(TextUtils.isEmpty(values[0])){
                callback.onResponse(null);
            } else {

                try {
                    JSONObject json = new JSONObject(values[0]);
                    PointsResponse response = new PointsResponse();
                    // parse gets the owning request's data object name along with its context.
                    response.parse(parent.context, json, parent.getDataObjectName());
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
