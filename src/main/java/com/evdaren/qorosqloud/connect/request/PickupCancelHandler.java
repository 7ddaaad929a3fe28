/*
 * Sends a pickup-cancel reply through to the caller: the raw text from the server is parsed into a
 * BasicResponse and handed to the ResultCallback. The owning PickupCancelRequest supplies the
 * context and data object name used to parse it. A missing, empty or non-JSON reply reaches the
 * callback as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PickupCancelHandler implements ResponseListener{

    final PickupCancelRequest request;
    private final ResultCallback callback;

    PickupCancelHandler(PickupCancelRequest request, ResultCallback callback){
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] result){
        // Only result[0] is read; any further elements of the array are ignored.
        if(result == null || result.length == 0) {
            callback.onResponse(null);
        }
        else if(TextUtils.isEmpty(result[0])){
            callback.onResponse(null);
        }else{
            try {
                final JSONObject json = new JSONObject(result[0]);
                final BasicResponse response = new BasicResponse();
                response.parse(request.context, json, request.getDataObjectName());

                // Exceptions thrown by the callback are caught and dropped here, so they never
                // propagate out of onResponse to its caller.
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
