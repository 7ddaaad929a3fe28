/*
 * Parses an app version check reply: a status code, then on code 0 a link and a version string.
 * The reply may be wrapped under the given key or bare, and a nonzero code reads only the error
 * description, leaving link and version null. With AppLog.enabled missing fields keep their
 * defaults; otherwise a missing code, link or version throws JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionResponse implements ApiResponse {
    /**
     * -1 until parsed, so an unparsed object reads as failed.
     */
    private int code = -1;
    private String link;
    private String version;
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
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            try {
                // Link and version are read independently in this branch, so a reply with only one
                // of them still yields that one.
                link = json.getString(ctx.getString(R.string.JSO_ATT_LINK));
            } catch (JSONException ignore) {
            }
            try {
                version = json.getString(ctx.getString(R.string.JSO_ATT_VERSION));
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
            // Link is read first, so a reply missing it throws before version is looked at.
            link = json.getString(ctx.getString(R.string.JSO_ATT_LINK));
            version = json.getString(ctx.getString(R.string.JSO_ATT_VERSION));
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }
}
