/*
 * Parses a profile reply. On code 0 the unwrapped object is handed whole to ProductInfo2, which
 * getProfile returns; on any other code only the error description is read. Nothing is cached
 * here.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponse implements ApiResponse{
    private int code;
    private String errorDescription;
    private ProductInfo2 profile;

    @Override
    public int getCode(){
        return code;
    }

    public ProfileResponse() {
        super();
        // -1 keeps the reply a failure until a parsed code of 0 replaces it; profile stays null in
        // that case.
        code = -1;
    }

    public void parse(Context context,JSONObject json, String repName) throws JSONException {
        JSONObject response = json;
        //much more robust behaviour: missing keys are ignored
        if (AppLog.enabled){
            try {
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
            else {
                // The ProductInfo2 constructor gets the unwrapped object, not the outer JSON. This
                // call has no guard in either branch, so anything it throws leaves parse and
                // profile stays null.
                profile = new ProductInfo2(context, response);
            }
        }
        else {
            try {
                response = response.getJSONObject(repName);
            } catch (JSONException e) {
            }
            // A missing or non-integer code throws here, unlike in the lenient branch above.
            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0){
                try {
                    errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }
            }
            else {
                profile = new ProductInfo2(context, response);
            }
        }
    }

    @Override
    public String getErrorDescription(){
        return errorDescription;
    }

    public ProductInfo2 getProfile() {
        return profile;
    }
}
