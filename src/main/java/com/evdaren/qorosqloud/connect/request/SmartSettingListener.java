/*
 * Turns the raw reply to a smart setting request into a ServiceFlagsResponse built with no
 * arguments and hands it to the ResultCallback given to SmartSettingRequest.setCallback. The
 * owning request supplies the context and the data object name for the parse.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.ServiceFlagsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SmartSettingListener implements ResponseListener{

    final SmartSettingRequest parent;

    private final ResultCallback callback;

    SmartSettingListener(SmartSettingRequest parent, ResultCallback callback){

        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] values) {
        // A null or empty array, an empty first string and a JSONException each send null to the
        // callback.
        if (values != null && values.length != 0) {

            if(TextUtils.isEmpty(values[0])){
                callback.onResponse(null);
            } else {

                try {
                    JSONObject json = new JSONObject(values[0]);
                    ServiceFlagsResponse response = new ServiceFlagsResponse();
                    response.parse(parent.context, json, parent.getDataObjectName());
                    try {
                        callback.onResponse(response);
                    } catch (Exception e) {
                        // A failure thrown by the callback is printed and not passed up.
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
