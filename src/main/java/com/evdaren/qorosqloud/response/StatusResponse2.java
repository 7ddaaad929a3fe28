/*
 * Reads only a result code and, when it is non-zero, an error description from a JSON reply,
 * optionally nested under objKey, for calls whose reply carries no other data.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse2 implements ApiResponse {

    /**
     * -1 by default, so a reply without a readable code is treated as failed.
     */
    private int code = -1;
    private String errorDescription;

    @Override
    public int getCode() {
        return code;
    }

    /**
     * When AppLog.enabled is set, a missing code is swallowed and leaves -1; otherwise it throws
     * JSONException to the caller.
     */
    public void parse(Context context, JSONObject json, String objKey) throws JSONException {        
        if (AppLog.enabled) {
            try {
                json = json.getJSONObject(objKey);
            } catch (JSONException e) {
            }
            try {
                code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {
            }
            
            if (code != 0) {
                try {
                    errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }    
            }
        } else {
            try {
                json = json.getJSONObject(objKey);
            } catch (JSONException e) {
            }
            
            code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
            
            if (code != 0) {
                try {
                    errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }    
            }
        }
    }

    @Override
    public String getErrorDescription() {
        // Null when the code was 0 or the reply had no error description.
        return this.errorDescription;
    }      
}
