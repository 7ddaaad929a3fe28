/*
 * Handles the reply of a LandingRequest sent with a model listener. It records the request time on
 * the shared LandingManager, parses the JSON into that manager, and passes the instance to the
 * ResponseCallback. A null or empty array, an empty first element, or invalid JSON leads to
 * onResponse(null).
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.LandingManager;

import org.json.JSONException;
import org.json.JSONObject;

class LandingStoreCallback implements ResultListener {

    final LandingRequest request;
    private final ResponseCallback listener;

    LandingStoreCallback(LandingRequest request, ResponseCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResult(String[] responses) {
        if (responses == null || responses.length == 0) {
            listener.onResponse(null);
        } else if (TextUtils.isEmpty(responses[0])) {
            listener.onResponse(null);
        } else {
            try {
                JSONObject rootObject = new JSONObject(responses[0]);
                // The second element must exist and hold a decimal long. Neither an index nor a
                // number format exception is caught here, so such a reply leaves onResult without
                // calling the listener.
                LandingManager.getInstance().setRequestTime(Long.parseLong(responses[1]));
                LandingManager.getInstance().parse(
                        request.context, rootObject, request.getDataObjectName());
                try {
                    listener.onResponse(LandingManager.getInstance());
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResponse(null);
            }
        }
    }
}
