/*
 * Parses a reply that carries only a result code and, for failures, an error text. The result
 * argument names a wrapper object that is unwrapped when present; otherwise the given object is
 * read directly. With AppLog.enabled off a missing code throws. With it on, a missing code leaves
 * -1 and the error text is still looked up.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResultResponse解析只含结果码和错误描述的响应
 */
public class ResultResponse implements ApiResponse {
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

    public void parse(Context context, JSONObject response, String result) throws JSONException {
    	if (!AppLog.enabled) {
            // 异常直接抛出
	        try {
	            response = response.getJSONObject(result);
	        } catch (JSONException e) {
	            // empty
	        }
	        code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
	
	        // The error text is optional; if it is absent, getErrorDescription returns null.
	        if (code != 0) {
	            try {
	                errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
	            } catch (JSONException e) {
	                // empty
	            }
	        }
    	} else {
	        try {
	            response = response.getJSONObject(result);
	        } catch (JSONException e) {
	            // empty
	        }
	
	        try {
	            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
	
	        } catch (JSONException e) {
	            // empty
	        }
	        if (code != 0) {
	            try {
	                errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
	            } catch (JSONException e) {
	                // empty
	            }
	        }
    	}
    }

}
