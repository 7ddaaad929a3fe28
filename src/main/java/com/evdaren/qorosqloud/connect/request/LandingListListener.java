/*
 * Turns the raw reply to a landing list upload into a CodeResponseTwo and hands it to the
 * ResultCallback given to LandingListRequest.setCallback. The owning request supplies the context
 * and the data object name for the parse.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.CodeResponseTwo;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Parses the answer to a landing list update and hands it to the callback.
*/
class LandingListListener implements ResponseListener{

    final LandingListRequest parent;

    private final ResultCallback callback;

    LandingListListener(LandingListRequest parent, ResultCallback callback){

        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] values) {

        // A null or empty array, an empty first string and a JSONException each send null to the
        // callback, which is called once on every path.
        if (values != null && values.length != 0) {

            if(TextUtils.isEmpty(values[0])){
                callback.onResponse(null);
            } else {

                try {
                    JSONObject json = new JSONObject(values[0]);
                    CodeResponseTwo response = new CodeResponseTwo();
                    // parse gets the same data object name that the request is registered under.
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
