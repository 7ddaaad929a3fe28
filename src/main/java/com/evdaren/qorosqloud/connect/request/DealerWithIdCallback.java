/*
 * Turns a dealer-search result that carries an id into a DealerListResponse for the caller's
 * ResponseCallback. results[0] holds the JSON and results[1] the id.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.DealerListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class DealerWithIdCallback implements ResultListener {
    final DealerRequest request;
    private final ResponseCallback callback;

    DealerWithIdCallback(DealerRequest request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * A null or empty array and an empty results[0] lead to callback.onResponse(null). Otherwise
     * results[1] is parsed as a long, for example "17" becomes 17L, and passed to the
     * DealerListResponse constructor before the JSON is parsed.
     */
    @Override
    public void onResult(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    DealerListResponse response = new DealerListResponse(Long.parseLong(results[1]));
                    response.parse(request.context, data, request.getDataObjectName());
                    // Caller exceptions are printed and stopped here, so the outer JSONException
                    // handler cannot send a second null.
                    try{
                        callback.onResponse(response);
                    }catch (Exception ex){
                        ex.printStackTrace();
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
