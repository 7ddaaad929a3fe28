/*
 * Handles the single-shot reply of a LandingRequest by loading it into the shared LandingManager
 * instance and passing that same instance to the ResultCallback. A null or empty array, an empty
 * first element, or unparsable JSON gives the listener null instead.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.LandingManager;

import org.json.JSONException;
import org.json.JSONObject;

class LandingClearCallback implements ResponseListener {

    final LandingRequest request;
    private final ResultCallback listener;

    LandingClearCallback(LandingRequest request, ResultCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResponse(String[] responses) {
        if (responses == null || responses.length == 0) {
            listener.onResponse(null);
        } else if (TextUtils.isEmpty(responses[0])) {
            listener.onResponse(null);
        } else {
            try {
                JSONObject rootObject = new JSONObject(responses[0]);
                // resetItems runs on the singleton before parse, so this path starts from a reset
                // manager. LandingStoreCallback parses into the same instance without this call.
                LandingManager.getInstance().resetItems();
                LandingManager.getInstance().parse(
                        request.context, rootObject, request.getDataObjectName());
                try {
                    // Listener exceptions are swallowed without any trace, so a failure inside the
                    // callback leaves no log.
                    listener.onResponse(LandingManager.getInstance());
                } catch (Exception e) {}
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResponse(null);
            }
        }
    }
}
