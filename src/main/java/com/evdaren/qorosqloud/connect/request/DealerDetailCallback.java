/*
 * Turns the raw dealer-detail response into a DealerResponse for the caller's ResultCallback,
 * passing null when the payload is absent, empty or not valid JSON.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.DealerResponse;

import org.json.JSONException;
import org.json.JSONObject;

class DealerDetailCallback implements ResponseListener {
    final DealerDetailRequest request;
    private final ResultCallback callback;

    DealerDetailCallback(DealerDetailRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * A null or zero-length array and an empty results[0] are treated alike:
     * callback.onResponse(null). A parsed payload is passed to DealerResponse.parse with the
     * request's context and data object name.
     */
    @Override
    public void onResponse(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    DealerResponse response = new DealerResponse();
                    response.parse(request.context, data, request.getDataObjectName());
                    // Exceptions raised by the callback are caught here, so the outer catch
                    // handles only parse failures and sends null at most once.
                    try{
                        callback.onResponse(response);
                    }catch (Exception ex){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        }else{
            callback.onResponse(null);
        }
    }

}
