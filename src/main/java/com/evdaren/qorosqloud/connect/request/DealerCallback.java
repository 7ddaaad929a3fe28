/*
 * Turns the raw dealer-search response into a DealerListResponse for the caller's ResultCallback.
 * Null or empty input and malformed JSON are all reported as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.DealerListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class DealerCallback implements ResponseListener {
    final DealerRequest request;
    private final ResultCallback callback;

    DealerCallback(DealerRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Only results[0] is parsed; the context and data object name come from the owning
     * DealerRequest, so parsing uses the same name the body was wrapped under.
     */
    @Override
    public void onResponse(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    DealerListResponse response = new DealerListResponse();
                    response.parse(request.context, data, request.getDataObjectName());
                    // Exceptions from the caller's callback are caught, which keeps them out of
                    // the JSONException path that would report null a second time.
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
