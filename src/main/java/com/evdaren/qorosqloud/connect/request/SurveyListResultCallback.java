/*
 * Turns the raw string results of a survey list request into a SurveyListResponse through its
 * parse method, and passes it to a ResultCallback. Only results[0] is read. A null, empty or
 * unparsable body becomes a null response.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.SurveyListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SurveyListResultCallback implements ResponseListener {
    final SurveyListRequest request;
    private final ResultCallback callback;

    SurveyListResultCallback(SurveyListRequest request, ResultCallback responseCallback) {
        this.request = request;
        this.callback = responseCallback;
    }

    @Override
    public void onResponse(String[] results) {
        // Null or zero-length results carry no body, so the caller gets null.
        if (results == null || results.length == 0) {
            callback.onResponse(null);
        } else {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            }else {
                JSONObject json;
                try {
                    json = new JSONObject(results[0]);
                    SurveyListResponse response = new SurveyListResponse();
                    // The request supplies the context and the data object name that the parser
                    // reads under.
                    response.parse(request.context, json, request.getDataObjectName());
                        // Kept in its own try so that a failure in the caller's code never reaches
                        // the JSONException handler and causes a second, null callback.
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
}
