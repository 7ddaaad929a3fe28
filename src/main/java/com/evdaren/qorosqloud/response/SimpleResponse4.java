/*
 * Parses a reply that holds only a result code and an optional error text, unwrapping the object
 * named by functionName when it exists. A code of 0 means success and leaves the error text null.
 * With AppLog.enabled off, a missing code throws from parse. With it on, the code stays at -1 and
 * the error text is still looked up.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SimpleResponse4是简单请求的响应类
 */
public class SimpleResponse4 implements ApiResponse {

    /**
     * -1 stands for a reply whose code has not been read.
     */
    private int code = -1;
    private String errorDescription;

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getErrorDescription() {
        return this.errorDescription;
    }

    public void parse(Context context, JSONObject response, String functionName) throws JSONException {
    	if (!AppLog.enabled) {
            // 异常直接抛出
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	        code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
	
	        if (code != 0) {
	        	try {
	        		errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
	        	} 
	        	catch (JSONException e) {
	        		//do nothing
	        	}
	        	
	        }
    	} else {
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	
	        // A missing code is swallowed here, so it keeps -1.
	        try {
	            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
	        } catch (JSONException e) {
	            // empty
	        }
	
	        if (code != 0) {
	        	try {
	        		errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
	        	} 
	        	catch (JSONException e) {
	        		//do nothing
	        	}
	        }
    	}
    }
}
