/*
 * Fans one combined JSON reply out to every request in a RequestAssembler batch. Each request's
 * list handler gets the string stored under its own data object name, and then the batch callback
 * gets a JsonResult wrapping the whole object. A null or empty array, an empty first string, or a
 * first string that is not a JSON object instead sends null to every list handler and then to the
 * callback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class BatchResponseHandler implements ResponseListener {
    /**
     * The requests list is read without a null check, while callback may be null and is checked
     * each time.
     */
    final RequestAssembler batch;

    BatchResponseHandler(RequestAssembler batch) {
        this.batch = batch;
    }

    @Override
    public void onResponse(String[] responses) {
        // With no reply at all, handlers are notified in list order before the batch callback, all
        // with null.
        if (responses == null || responses.length == 0) {
            for (int i = 0; i < batch.requests.size(); i++) {
                if (((ApiRequest) batch.requests.get(i)).getListHandler() != null) {
                    ((ApiRequest) batch.requests.get(i)).getListHandler().onResponse(null);
                }
            }

            if (batch.callback != null) {
                batch.callback.onResponse(null);
            }
            return;
        }


        // Only the first element is read; an empty or null first string is handled like no reply.
        if (TextUtils.isEmpty(responses[0])) {
            for (int i = 0; i < batch.requests.size(); i++) {
                if (((ApiRequest) batch.requests.get(i)).getListHandler() != null) {
                    ((ApiRequest) batch.requests.get(i)).getListHandler().onResponse(null);
                }
            }

            if (batch.callback != null) {
                batch.callback.onResponse(null);
            }
            return;
        }

        try {
            JSONObject json = new JSONObject(responses[0]);
            for (int i = 0; i < batch.requests.size(); i++) {
                if (((ApiRequest) batch.requests.get(i)).getListHandler() != null) {
                    // This inner try catches a missing key for one request, or a handler that
                    // throws, so the loop goes on to the rest; the outer catch therefore only sees
                    // the JSONObject constructor failing.
                    try {
                        ((ApiRequest) batch.requests.get(i)).getListHandler().onResponse(new String[]{json.getString(((ApiRequest) batch.requests
                                .get(i)).getDataObjectName())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (batch.callback != null) {
                // Passing this lets JsonResult reach the batch context when it resolves its code
                // key.
                batch.callback.onResponse(new JsonResult(this, json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            for (int i = 0; i < batch.requests.size(); i++) {
                if (((ApiRequest) batch.requests.get(i)).getListHandler() != null) {
                    ((ApiRequest) batch.requests.get(i)).getListHandler().onResponse(null);
                }
            }

            if (batch.callback != null) {
                batch.callback.onResponse(null);
            }
        }
    }
}
