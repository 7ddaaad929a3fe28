/*
 * Parses the reply to a pickup-link call into a PickupResponse and delivers it to the
 * ResultCallback. The owning PickupLinkRequest provides the context and data object name for
 * parsing. A missing or empty first element, or text that is not JSON, yields a null callback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.PickupResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PickupLinkHandler implements ResponseListener {

    final PickupLinkRequest request;
    private final ResultCallback callback;

    PickupLinkHandler(PickupLinkRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] result) {
        // A null or zero-length array and an empty first string both end in the same null result.
        if (result == null || result.length == 0) {
            callback.onResponse(null);
        } else if (TextUtils.isEmpty(result[0])) {
            callback.onResponse(null);
        } else {
            try {
                final JSONObject json = new JSONObject(result[0]);
                final PickupResponse response = new PickupResponse();
                response.parse(request.context, json, request.getDataObjectName());

                // Runtime exceptions from the callback stop here and do not leave onResponse.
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
