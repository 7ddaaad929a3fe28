/*
 * Turns the raw reply to a car info update into a CodeResponse2 and hands it to the ResultCallback
 * given to CarInfoUpdateRequest.setCallback. The owning request supplies the context and the data
 * object name that the parse step uses.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.CodeResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Parses the answer to a car info update and hands it to the callback.
*/
class CarInfoUpdateListener implements ResponseListener{

    private final ResultCallback callback;

    final CarInfoUpdateRequest parent;

    CarInfoUpdateListener(CarInfoUpdateRequest parent, ResultCallback callback){
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] values) {

        // A null or empty array, an empty first string and a JSONException each end with the
        // callback getting null. The callback is called once on every path.
        if (values != null && values.length != 0) {

            if(TextUtils.isEmpty(values[0])){
                callback.onResponse(null);
            } else {

                try {
                    JSONObject json = new JSONObject(values[0]);
                    CodeResponse2 response = new CodeResponse2();
                    // parse gets the same data object name that toJsonString wraps the request
                    // body in.
                    response.parse(parent.context, json, parent.getDataObjectName());
                    try {
                        callback.onResponse(response);
                    } catch (Exception e) {
                        // errors thrown by the callback are ignored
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
