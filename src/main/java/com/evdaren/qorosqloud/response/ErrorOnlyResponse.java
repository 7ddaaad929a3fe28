/*
 * Extracts only the result code and, when it is nonzero, an error description from the object
 * named by the tag, reading the outer object when the tag is absent. With AppLog.enabled a missing
 * code leaves -1 and a missing description leaves null. Otherwise a missing code throws
 * JSONException to the caller, while a missing description is still tolerated.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorOnlyResponse implements ApiResponse {
    /**
     * The default -1 counts as failure, so a reply without a code is never reported as success.
     */
    private int code = -1;
    private String errorDescription;

    /* (non-Javadoc)
     * @see com.evdaren.qorosqloud.response.ApiResponse#getCode()
     */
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
            // A code of 0 skips this block, leaving errorDescription null.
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

    /* (non-Javadoc)
     * @see com.evdaren.qorosqloud.response.ApiResponse#getErrorDescription()
     */
    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

}
