/*
 * Reads the outcome of an order call: parse steps into the object under the given key, stores its
 * status code, and fetches the error text only for a non-zero code, leaving getErrorDescription
 * null on success.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse implements ApiResponse {

    /**
     * Stays -1 when the lenient branch finds no code, so such a reply reads as a failure.
     */
    private int code = -1;
    private String errorDescription;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public void parse(Context context, JSONObject res, String key) throws
            JSONException {
        if (AppLog.enabled){
            try {
                res = res.getJSONObject(key);
            } catch (JSONException e){}
            try {
                code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e){}
            if (code !=0) {
                try {
                    errorDescription = res.getString(context.getString(R.string
                            .JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e){}
            }
        } else {
            // If key names no object, the code is read from the outer reply; if that also lacks
            // one, JSONException reaches the caller.
            try {
                res = res.getJSONObject(key);
            } catch (JSONException e){}
            code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code !=0){
                try {
                    errorDescription = res.getString(context.getString(R.string
                            .JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e){}
            }
        }
    }
}
