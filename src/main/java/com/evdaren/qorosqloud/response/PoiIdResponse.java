/*
 * Parses a reply that returns a POI id, reading the result code and then either the error text or,
 * on success, the id. parse first unwraps the object named by functionName and uses the object as
 * given when there is none. With AppLog.enabled off, a missing code or id throws; with it on, each
 * read is guarded and missing values keep their defaults.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PoiIdResponse是返回POI ID的响应类
 */
public class PoiIdResponse implements ApiResponse {

    /**
     * -1 until a code is read, so a code that was never read counts as an error.
     */
    private int code = -1;
    private String errorDescription;
    private String poiId;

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
	        	
	        } else {
	            // Read only when the code is 0; error replies leave poiId null.
	            poiId = response.getString(context.getString(R.string.JSO_ATT_MY_POI_ID));
	        }
    	} else {
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	
	        // A missing code keeps -1 and sends the reply down the error path.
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
	        	
	        } else {
	            try {
	                poiId = response.getString(context.getString(R.string.JSO_ATT_MY_POI_ID));
	            } catch (JSONException e) {
	                // empty
	            }
	        }
    	}
    }
}
