/*
 * Turns the raw string results of an AllBadgesRequest into a BadgeResponse, using that request's
 * context and data object name, and passes it to a ResultCallback. Only results[0] is read. A
 * null, empty or unparsable body becomes a null response.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.BadgeResponse;

import org.json.JSONException;
import org.json.JSONObject;

class VersionInfoCallback implements ResponseListener {
    final AllBadgesRequest request;
    private final ResultCallback callback;

    VersionInfoCallback(AllBadgesRequest request, ResultCallback responseCallback) {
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
                    BadgeResponse response = new BadgeResponse();
                    // The request supplies the context and the data object name that the parser
                    // reads under.
                    response.parse(request.context, json, request.getDataObjectName());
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
