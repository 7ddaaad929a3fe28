/*
 * Parses the reply from the PickUpExpired endpoint into an ErrorOnlyResponse and passes it to the
 * caller's ResultCallback. The context and data object name needed for parsing come from the
 * owning PickupExpiredRequest. An absent, empty or unparsable reply is reported as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.ErrorOnlyResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PickupExpiredHandler implements ResponseListener{

    final PickupExpiredRequest request;
    private final ResultCallback callback;

    PickupExpiredHandler(PickupExpiredRequest request, ResultCallback callback){
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] result){
        // Only the first string of the array is used; a null or zero-length array gives a null
        // result.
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

                // Any exception from the callback is swallowed, so a failing callback does not
                // escape onResponse.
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
