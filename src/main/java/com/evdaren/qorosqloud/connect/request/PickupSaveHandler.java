/*
 * Converts the text reply of a pickup-save call into an ErrorOnlyResponse for the ResultCallback.
 * It parses with the owning PickupSaveRequest's context and data object name, so it receives
 * replies from either of the tasks that request's send may start. Null arrays, empty text and
 * invalid JSON all produce null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.ErrorOnlyResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PickupSaveHandler implements ResponseListener{

    final PickupSaveRequest request;
    private final ResultCallback callback;

    PickupSaveHandler(PickupSaveRequest request, ResultCallback callback){
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] result){
        // Only result[0] is examined; extra entries are ignored.
        if(result == null || result.length == 0) {
            callback.onResponse(null);
        }
        else if(TextUtils.isEmpty(result[0])){
            callback.onResponse(null);
        }else{
            try {
                final JSONObject json = new JSONObject(result[0]);
                final ErrorOnlyResponse response = new ErrorOnlyResponse();
                response.parse(request.context, json, request.getDataObjectName());

                // The callback's own exceptions are caught and discarded, so they stay inside this
                // method.
                try{
                    callback.onResponse(response);
                }catch(Exception exp){
                }
            } catch (JSONException exp){
                exp.printStackTrace();
                callback.onResponse(null);
            }
        }
    }
}
