/*
 * Parses a reply carrying one flag, whether a safe-drive record exists, after the usual status
 * code. On a nonzero code only the error description is read and the flag stays false. The reply
 * may be wrapped under the given key or bare, and AppLog.enabled decides whether a missing code or
 * flag is skipped or throws JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeDriveResponse implements ApiResponse {
    /**
     * -1 until parsed, so an unparsed object reads as failed.
     */
    private int code = -1;
    private boolean hasSafeDrive;
    private String errorDescription;

    public void parseResponse(Context ctx, JSONObject json, String key) throws JSONException {
        if (AppLog.enabled) {
            try {
                json = json.getJSONObject(key);
            } catch (JSONException ignore) {
            }
            try {
                code = json.getInt(ctx.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException ignore) {
            }
            // A missing code in the lenient branch leaves -1 and so ends here as a failure, with a
            // null description if none is given.
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            try {
                hasSafeDrive = json.getBoolean(ctx.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
            } catch (JSONException ignore) {
            }
        } else {
            try {
                json = json.getJSONObject(key);
            } catch (JSONException ignore) {
            }
            code = json.getInt(ctx.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            // The flag is required in this branch; missing it throws after code has already been
            // set to 0.
            hasSafeDrive = json.getBoolean(ctx.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public boolean hasSafeDrive() {
        return hasSafeDrive;
    }
}
