/*
 * Parses a reply for a MyPoiDetailWithParkingRequest into a RouteResponse2 and hands it to the
 * caller's ResultCallback. It parses with that request's context and data object name. A missing,
 * empty or malformed reply is delivered as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.RouteResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class PoiRequestHandler implements ResponseListener {

    final MyPoiDetailWithParkingRequest request;
    private final ResultCallback callback;

    PoiRequestHandler(MyPoiDetailWithParkingRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] result) {
        // A null or empty array and an empty first string share the null path.
        if (result == null || result.length == 0) {
            callback.onResponse(null);
        } else if (TextUtils.isEmpty(result[0])) {
            callback.onResponse(null);
        } else {
            try {
                final JSONObject json = new JSONObject(result[0]);
                final RouteResponse2 response = new RouteResponse2();
                response.parse(request.context, json, request.getDataObjectName());

                // Runtime exceptions from the callback are absorbed so they stay inside
                // onResponse.
                try {
                    callback.onResponse(response);
                } catch (Exception exp) {
                }
            } catch (JSONException exp) {
                exp.printStackTrace();
                callback.onResponse(null);
            }
        }
    }
}
