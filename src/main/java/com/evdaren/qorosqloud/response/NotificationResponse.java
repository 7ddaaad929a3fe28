/*
 * Reads a notification reply's code, error text and notification type. The payload is cached the
 * first time an instance built without a timestamp sees success. When AppLog.enabled is false,
 * parse takes the strict path, where a missing code or type throws JSONException. When it is true,
 * those lookups are guarded and missing fields keep their defaults.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationResponse implements ApiResponse {
	
	
	/**
	 * Starts at -1, so a code that could not be read counts as a failure.
	 */
	private int code = -1;
	private String errorDescription;
	private String notificationType;
	
	private long cachedAt;
	private boolean fromCache;
	
	public NotificationResponse() {
		
	}
	
	/**
	 * For a reply replayed from the cache. The non-zero cachedAt stops parse from storing it
	 * again.
	 */
	public NotificationResponse(long cachedAt) {
		this.cachedAt = cachedAt;
		fromCache = true;
	}

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject root, String requestKey) throws JSONException {
		JSONObject json = null;
    	if (!AppLog.enabled) {
    		
        	// code
        	try {
        		// The payload may be nested under the request key; if the key is missing, parse
        		// reads from root.
        		json = root.getJSONObject(requestKey);
        	} catch (JSONException e) {
        		json = root;
        	}
        	code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
    		
        	if (code != 0) {
        		try {
            		errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
        		} catch (JSONException e) {
        		}
        	} else {
        		
        		// The cache write comes before the type is read, so a reply that lacks the type is
        		// still stored even though parse then throws.
        		if (cachedAt == 0 && code == 0) {
        			cachedAt = System.currentTimeMillis();
    				CacheTableDb ctDb = new CacheTableDb(context);
    				ctDb.upsertEntry(requestKey, json.toString(), cachedAt);
    				ctDb.close();
        		}
        		
        		notificationType = json.getString(context.getString(R.string.JSO_ATT_NOTIFICATION_TYPE));
        	}
    	} else {
    		
        	// code
        	try {
        		json = root.getJSONObject(requestKey);
        	} catch (JSONException e) {
        		json = root;
        	}
        	try {
        		// A missing code leaves -1, which routes the reply to the error branch.
        		code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
        	} catch (JSONException e) {
        	}
    		
        	if (code != 0) {
        		try {
            		errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
        		} catch (JSONException e) {
        		}
        	} else {
        		
        		if (cachedAt == 0 && code == 0) {
        			cachedAt = System.currentTimeMillis();
    				CacheTableDb ctDb = new CacheTableDb(context);
    				ctDb.upsertEntry(requestKey, json.toString(), cachedAt);
    				ctDb.close();
        		}
        		
        		try {
        			// A missing type leaves notificationType null.
        			notificationType = json.getString(context.getString(R.string.JSO_ATT_NOTIFICATION_TYPE));
        		} catch (JSONException e) {
        		}
        	}
    	}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public String getNotificationType() {
		return notificationType;
	}

}
