/*
 * Turns the raw business-links response into a LinkResponse for the caller's ResultCallback. A
 * missing, empty or unparsable payload is reported as null, and exceptions from the callback
 * itself are printed rather than propagated.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.LinkResponse;

import org.json.JSONException;
import org.json.JSONObject;

class BusinessLinksCallback implements ResponseListener {
    final BusinessLinksRequest request;
    private final ResultCallback callback;

    BusinessLinksCallback(BusinessLinksRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Reads results[0] only. A null or empty array, an empty string or a JSONException each result
     * in callback.onResponse(null), while a successful parse passes the LinkResponse on.
     */
    @Override
    public void onResponse(String[] results) {
        if (results != null && results.length != 0) {
            if (TextUtils.isEmpty(results[0])) {
                callback.onResponse(null);
            } else {
                try {
                    JSONObject data = new JSONObject(results[0]);
                    LinkResponse response = new LinkResponse();
                    response.parse(request.context, data, request.getDataObjectName());
                    // Keeping the callback inside its own try means a failure there is not
                    // mistaken for bad JSON and answered with a second null call.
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
