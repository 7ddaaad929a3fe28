/*
 * Parses the reply to a favourite-POI lookup into a FavoritePoiResponse for the ResultCallback.
 * The context and data object name come from the owning PoiFavInfoRequest. Missing or empty text,
 * or invalid JSON, is reported as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.FavoritePoiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PoiFavInfoHandler implements ResponseListener{

    final PoiFavInfoRequest request;
    private final ResultCallback callback;

    PoiFavInfoHandler(PoiFavInfoRequest request, ResultCallback callback){
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] result){
        // Only the first string is parsed; an empty or null array gives null.
        if(result == null || result.length == 0) {
            callback.onResponse(null);
        }
        else if(TextUtils.isEmpty(result[0])){
            callback.onResponse(null);
        }else{
            try {
                final JSONObject json = new JSONObject(result[0]);
                final FavoritePoiResponse response = new FavoritePoiResponse();
                response.parse(request.context, json, request.getDataObjectName());

                // The callback's own exceptions are caught and ignored, so they cannot leave
                // onResponse.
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
