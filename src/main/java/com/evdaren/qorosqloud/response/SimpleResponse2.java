/*
 * Parses a reply that carries only a status code and, on failure, an error description; the other
 * ApiResponse classes here take the same first steps and then read more. The reply may be wrapped
 * under the given key or bare. With AppLog.enabled a missing code leaves -1; otherwise it throws
 * JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：通用的简单结构中只有code\error description字段的回复内容
 */
public class SimpleResponse2 implements ApiResponse {
    //能处理error 的回复
    private int code = -1;
    /**
     * Stays null on success and when a failed reply has no description.
     */
    private String errorDescription;

    /**
     * Example: a reply whose code field is 0 gives getCode 0 and a null description; one with code
     * 7 and a description gives 7 and that text. No early return is needed after the error read,
     * since nothing else is parsed.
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
            }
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
}
