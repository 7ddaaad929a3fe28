/*
 * Parses a reply made of a status code plus, on failure, an error description. The caller
 * constructs it, calls parse with the raw JSON and reply name, then reads getCode and
 * getErrorDescription; nothing else is extracted or stored.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeResponseTwo implements ApiResponse{

    private int code;
    private String errorDescription;
    @Override
    public int getCode(){
        return code;
    }

    public CodeResponseTwo() {
        super();
        // -1 stands for an unparsed reply. A lenient parse that lacks the code keeps -1, and
        // because -1 is nonzero the description is looked up.
        code = -1;
    }

    public void parse(Context context,JSONObject json, String repName) throws JSONException {
        JSONObject response = json;
        //much more robust behaviour: missing keys are ignored
        if (AppLog.enabled){
            try {
                // A missing repName key is ignored, so both wrapped and already unwrapped replies
                // parse.
                response = response.getJSONObject(repName);
            } catch (JSONException e) {
            }
            try {
                code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {
            }
            if (code != 0){
                try {
                    errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }
            }
        }
        else {
            try {
                response = response.getJSONObject(repName);
            } catch (JSONException e) {
            }
            // In the strict branch a missing or non-integer code throws out of parse.
            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0){
                try {
                    errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    public String getErrorDescription(){
        return errorDescription;
    }
}
