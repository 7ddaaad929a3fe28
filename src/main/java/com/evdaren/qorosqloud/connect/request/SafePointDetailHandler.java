/*
 * Parses a reply into a TotalsResponse and hands it to a ResultCallback. Only the first string,
 * the JSON text, is read. The owning request's context and data object name drive the parsing.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.TotalsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SafePointDetailHandler implements ResponseListener {

    final BadgesRequest owner;
    private final ResultCallback callback;

    SafePointDetailHandler(BadgesRequest request, ResultCallback callback) {
        this.owner = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] strings) {
        // A null or empty array, or an empty first string, is reported to the callback as null.
        if (strings == null || strings.length == 0) {
            callback.onResponse(null);
        } else {
            if (TextUtils.isEmpty(strings[0])) {
                callback.onResponse(null);
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strings[0]);
                TotalsResponse response = new TotalsResponse();
                response.parse(owner.context, jsonObject, owner.getDataObjectName());
                // Callback exceptions are printed and kept here, so the JSONException handler
                // cannot call the callback a second time.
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
