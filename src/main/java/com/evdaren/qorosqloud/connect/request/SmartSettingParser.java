/*
 * Turns a raw smart setting result into a ServiceFlagsResponse and hands it to the
 * ResponseCallback given to SmartSettingRequest.setParser. Unlike SmartSettingListener, it builds
 * the response from a number in the second array element.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.ServiceFlagsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SmartSettingParser implements ResultListener {

    final SmartSettingRequest owner;

    private final ResponseCallback callback;

    SmartSettingParser(SmartSettingRequest owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(String[] values) {
        // A null or empty array, an empty first string and a JSONException each send null to the
        // callback.
        if (values != null && values.length != 0) {
            if (TextUtils.isEmpty(values[0])) {
                callback.onResponse(null);
            } else {

                try {
                    JSONObject json = new JSONObject(values[0]);
                    // values[1] is parsed as a long for the constructor, so a non-empty reply
                    // needs a numeric second element.
                    ServiceFlagsResponse response = new ServiceFlagsResponse(Long.parseLong((values[1])));
                    response.parse(owner.context, json, owner.getDataObjectName());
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
        } else {
            callback.onResponse(null);
        }

    }
}
