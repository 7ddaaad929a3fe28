/*
 * Parses a content-check reply. It reads a status code, and on code 0 it reads a success flag,
 * then a nested data object with a has-content flag and, if that flag is set, a URL. When
 * AppLog.enabled is true, each field read is wrapped, so a missing or mistyped field keeps its
 * default. Otherwise most reads throw JSONException to the caller. The getters expose whatever one
 * parseResponse call left behind.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentResponse implements ApiResponse {
    /**
     * Starts at -1 so an object whose code was never read reports failure; only 0 lets
     * parseResponse go on past the error path.
     */
    private int code = -1;
    private boolean success;
    private boolean hasContent;
    private String url;
    private String errorDescription;

    @Override
    public int getCode() {
        return code;
    }

    /**
     * If json has no object under key, json itself is parsed, so both wrapped and bare replies
     * work. The error description is read only for a nonzero code, and data only when code is 0
     * and success is true. For example, code 3 leaves success and hasContent false and url null.
     */
    public void parseResponse(Context ctx, JSONObject json, String key) throws JSONException {
        if (AppLog.enabled) {
            try {
                json = json.getJSONObject(key);
            } catch (JSONException ignore) {
            }
            try {
                // A missing code in this branch leaves -1, which takes the error path below and
                // returns.
                code = json.getInt(ctx.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException ignore) {
            }
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            try {
                success = json.getBoolean(ctx.getString(R.string.JSO_ATT_SUCCESS));
            } catch (JSONException ignore) {
            }
            // A missing success flag in this branch leaves false, so nothing more is read.
            if (success) {
                JSONObject data;
                try {
                    data = json.getJSONObject(ctx.getString(R.string.JSO_ATT_DATA));
                    if (data == null)
                        return;
                } catch (JSONException ignore) {
                    return;
                }
                try {
                    hasContent = data.getBoolean(ctx.getString(R.string.JSO_ATT_HAS_CONTENT));
                } catch (JSONException ignore) {
                }
                // url is read only when hasContent is true; otherwise getUrl stays null.
                if (hasContent) {
                    try {
                        url = data.getString(ctx.getString(R.string.JSO_ATT_URL));
                    } catch (JSONException ignore) {
                    }
                }
            }
        } else {
            try {
                json = json.getJSONObject(key);
            } catch (JSONException ignore) {
            }
            // Unlike the lenient branch, a missing code, success, data, has-content or url field
            // throws here; only the error description stays optional.
            code = json.getInt(ctx.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            success = json.getBoolean(ctx.getString(R.string.JSO_ATT_SUCCESS));
            if (success) {
                JSONObject data = json.getJSONObject(ctx.getString(R.string.JSO_ATT_DATA));
                if (data != null) {
                    hasContent = data.getBoolean(ctx.getString(R.string.JSO_ATT_HAS_CONTENT));
                    if (hasContent)
                        url = data.getString(ctx.getString(R.string.JSO_ATT_URL));
                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean hasContent() {
        return hasContent;
    }

    public String getUrl() {
        return url;
    }
}
