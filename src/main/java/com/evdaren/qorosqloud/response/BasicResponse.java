/*
 * Reads only a result code and, when that code is nonzero, an error description from the object
 * named by the tag, falling back to the outer object when the tag is absent. With AppLog.enabled a
 * missing code leaves the default -1. Otherwise a missing code throws JSONException to the caller.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicResponse implements ApiResponse {
    /**
     * -1 means no code was read. Any nonzero value, including this default, causes the error
     * description to be read.
     */
    private int code = -1;
    private String errorDescription;

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject json_obj, String tag) throws JSONException {
        if (AppLog.enabled) {
            try {
                json_obj = json_obj.getJSONObject(tag);
            } catch (JSONException e) {

            }

            try {

                code = json_obj.getInt(context.getString(R.string.JSO_ATT_CODE));

            } catch (JSONException e) {

            }
            if (code != 0) {
                try {

                    errorDescription = json_obj.getString(context
                            .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));

                } catch (JSONException e) {

                }
            }
        } else {
            try {
                json_obj = json_obj.getJSONObject(tag);
            } catch (JSONException e) {

            }
            code = json_obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    errorDescription = json_obj.getString(context
                            .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

}
