/*
 * Reads a mileage reply: the last maintenance mileage and time, a suggested next mileage, and the
 * current mileage with its update time. The payload is cached on the first success of an instance
 * built without a timestamp. When AppLog.enabled is true, each field has its own guard, so a
 * missing one stays 0 while the rest still load. When it is false, the first missing field throws
 * JSONException and stops parsing. isFromCache reports which constructor built the instance.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MileageResponse implements ApiResponse {
	
	
	/**
	 * Starts at -1, so a code that could not be read counts as a failure.
	 */
	private int code = -1;
	private String errorDescription;
	private int lastMaintenanceMileage;
	private long lastMaintenanceTime;
	private int suggestedNextMileage;
	private int currentMileage;
	private long currentMileageUpdateTime;
	
	private long cachedAt;
	private boolean fromCache;
	
	public MileageResponse() {
		
	}
	
	/**
	 * For a reply replayed from the cache. The non-zero cachedAt stops parse from storing it
	 * again.
	 */
	public MileageResponse(long cachedAt) {
		this.cachedAt = cachedAt;
		fromCache = true;
	}

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject root, String requestKey) throws JSONException {
		JSONObject json = null;
    	if (AppLog.enabled) {
    		
        	// code
        	try {
        		// The payload may be nested under the request key; if the key is missing, parse
        		// reads from root.
        		json = root.getJSONObject(requestKey);
        	} catch (JSONException e) {
        		json = root;
        	}
        	try {
        		// A missing code keeps -1 and sends the reply to the error branch.
        		code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
        	} catch (JSONException e) {
        	}
    		
        	if (code != 0) {
        		try {
            		errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
        		} catch (JSONException e) {
        		}
        	} else {
        		
        		// The payload is stored before any field is read, stamped with the current time in
        		// milliseconds.
        		if (cachedAt == 0 && code == 0) {
        			cachedAt = System.currentTimeMillis();
    				CacheTableDb ctDb = new CacheTableDb(context);
    				ctDb.upsertEntry(requestKey, json.toString(), cachedAt);
    				ctDb.close();
        		}
        		
        		try {
        			// Each field has its own try block. For example, a reply that lacks only the
        			// current mileage still fills the other four fields, and getCurrentMileage
        			// returns 0.
        			lastMaintenanceMileage = json.getInt(context.getString(R.string.JSO_ATT_LAST_MAINTENANCE_MILEAGE));
        		} catch (JSONException e) {
        		}
        		try {
        			lastMaintenanceTime = json.getLong(context.getString(R.string.JSO_ATT_LAST_MAINTENANCE_TIME));
        		} catch (JSONException e) {
        		}
        		try {
        			suggestedNextMileage = json.getInt(context.getString(R.string.JSO_ATT_SUGGEST_NEXT_MAINTENANCE_MILEAGE));
        		} catch (JSONException e) {
        		}
        		try {
        			currentMileage = json.getInt(context.getString(R.string.JSO_ATT_CURRENT_MILEAGE));
        		} catch (JSONException e) {
        		}
        		try {
        			currentMileageUpdateTime = json.getLong(context.getString(R.string.JSO_ATT_CURRENT_MILEAGE_UPDATE_TIME));
        		} catch (JSONException e) {
        		}
        	}
    	} else {
    		
        	// code
        	try {
        		json = root.getJSONObject(requestKey);
        	} catch (JSONException e) {
        		json = root;
        	}
        	// Strict path: a missing code throws before any field is read.
        	code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
    		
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
        		
        		// Fields are read in order. A missing one throws and leaves the later fields at 0,
        		// even though the cache write above has already happened.
        		lastMaintenanceMileage = json.getInt(context.getString(R.string.JSO_ATT_LAST_MAINTENANCE_MILEAGE));
        		lastMaintenanceTime = json.getLong(context.getString(R.string.JSO_ATT_LAST_MAINTENANCE_TIME));
        		suggestedNextMileage = json.getInt(context.getString(R.string.JSO_ATT_SUGGEST_NEXT_MAINTENANCE_MILEAGE));
        		currentMileage = json.getInt(context.getString(R.string.JSO_ATT_CURRENT_MILEAGE));
        		currentMileageUpdateTime = json.getLong(context.getString(R.string.JSO_ATT_CURRENT_MILEAGE_UPDATE_TIME));
        	}
    	}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public int getLastMaintenanceMileage() {
		return lastMaintenanceMileage;
	}
	
	public int getSuggestedNextMileage() {
		return suggestedNextMileage;
	}
	
	public int getCurrentMileage() {
		return currentMileage;
	}
	
	public boolean isFromCache() {
		return fromCache;
	}
	
}
