/*
 * Parses a reply that names a downloadable file: a status code, then on code 0 a URL and a file
 * name. On a nonzero code only the error description is read. The reply may be wrapped under the
 * given key or bare. With AppLog.enabled each read is lenient; otherwise a missing code, URL or
 * file name throws JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUrlResponse implements ApiResponse {
    /**
     * -1 until parsed or set, so a fresh object reads as failed.
     */
    private int code = -1;
    private String url;
    private String fileName;
    private String errorDescription;

    /**
     * For example, a reply with code 5 and no file fields sets errorDescription and returns with
     * url and fileName still null.
     */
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
                url = json.getString(ctx.getString(R.string.JSO_ATT_URL));
            } catch (JSONException ignore) {
            }
            try {
                fileName = json.getString(ctx.getString(R.string.JSO_ATT_FILE_NAME));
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
            url = json.getString(ctx.getString(R.string.JSO_ATT_URL));
            fileName = json.getString(ctx.getString(R.string.JSO_ATT_FILE_NAME));
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Also forces code to 0, so an object built without a server reply reports success to callers
     * that check getCode; url and errorDescription are left as they are.
     */
    public void setFileName(String value) {
        code = 0;
        fileName = value;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }
}
