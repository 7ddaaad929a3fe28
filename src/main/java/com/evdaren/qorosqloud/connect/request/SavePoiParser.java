/*
 * Converts a raw save-POI reply into a PoiIdResponse for a ResultCallback. A null or empty array,
 * an empty first string, or unparsable JSON each give one null callback. Otherwise the response
 * parses the part named by the owning request's data object name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.PoiIdResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SavePoiParser implements ResponseListener {
    /**
     * Supplies the context and data object name used in parsing.
     */
    final SavePoiRequest parent;
    private final ResultCallback callback;

    SavePoiParser(SavePoiRequest parent, ResultCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] response) {
        // 执行失败
        if (response == null || response.length == 0) {
            callback.onResponse(null);
            return;
        }

        // 执行结果
        String responseString = response[0];
        if (TextUtils.isEmpty(responseString)) {
            callback.onResponse(null);
            return;
        }

        // 转结果
        try {
            JSONObject res = new JSONObject(responseString);
            PoiIdResponse poiIdResponse = new PoiIdResponse();
            poiIdResponse.parse(parent.context, res, parent.getDataObjectName());
            try {
                // Exceptions from the callback are swallowed, so they do not escape onResponse.
                callback.onResponse(poiIdResponse);
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();

            callback.onResponse(null);
        }
    }
}
