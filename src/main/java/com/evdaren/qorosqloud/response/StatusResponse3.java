/*
 * Parses a status reply into just a code and an error text: the object under the given key
 * supplies the code, and any non-zero code also fills the error description.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse3 implements ApiResponse {

    /**
     * -1 until parse stores a code; the lenient branch keeps it when the field is absent.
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

    public void parse(Context context, JSONObject res, String key) throws JSONException {
        // With AppLog.enabled all lookups swallow JSONException; otherwise only the nested-object
        // and error-text lookups do, and a missing code is thrown.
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
            try {
                res = res.getJSONObject(key);
            } catch (JSONException e){}
            code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code !=0) {
                try {
                    errorDescription = res.getString(context.getString(R.string
                            .JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e){}
            }
        }
    }

}
