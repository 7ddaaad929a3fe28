/*
 * Holds a maintenance-list reply. parse reads a status code, an optional error text, a total count
 * and a list of MaintenanceOrder2 objects. On the first success of an instance built without a
 * timestamp, it also stores the reply in CacheTableDb. When AppLog.enabled is true, every lookup
 * after the payload is chosen is guarded, so gaps keep their defaults. When it is false, a missing
 * code, count or list throws JSONException. isFromCache tells callers whether the instance came
 * from the cache-timestamp constructor.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceListResponse implements ApiResponse {
	
	
	/**
	 * Starts at -1, so a code that could not be read counts as a failure in the check below.
	 */
	private int code = -1;
	private String errorDescription;
	private int totalCount;
	private ArrayList maintenances;

	private long cachedAt;
	private boolean fromCache;
	
	public MaintenanceListResponse() {
		
	}
	
	/**
	 * For a reply replayed from the cache. The non-zero cachedAt stops parse from storing it
	 * again.
	 */
	public MaintenanceListResponse(long cachedAt) {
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
        		code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
        	} catch (JSONException e) {
        	}
    		
        	if (code != 0) {
        		try {
            		errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
        		} catch (JSONException e) {
        		}
        	} else {
        		
        		// Caches the unwrapped payload, not the root, stamped with the current time in
        		// milliseconds. This is skipped for cache-built instances, whose cachedAt is
        		// non-zero.
        		if (cachedAt == 0 && code == 0) {
        			cachedAt = System.currentTimeMillis();
    				CacheTableDb ctDb = new CacheTableDb(context);
    				ctDb.upsertEntry(requestKey, json.toString(), cachedAt);
    				ctDb.close();
        		}
        		
        		try {
        			totalCount = json.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
        		} catch (JSONException e) {
        		}
        		
        		// Created before the array lookup, so a success with no list yields an empty list
        		// rather than null. A bad entry ends the loop and keeps the earlier orders.
        		maintenances = new ArrayList();
        		
        		try {
        			JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_MAINTENANCE_LIST));
        			for (int i=0; i<ja.length(); i++) {
        				maintenances.add(new MaintenanceOrder2(context, ja.getJSONObject(i)));
        			}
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
        	// Strict path: a missing code throws before anything is cached.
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
        		
        		totalCount = json.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
        		
        		// Any missing field or bad entry here throws, leaving maintenances partly filled
        		// after the cache write has already happened.
        		maintenances = new ArrayList();
        		
        		JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_MAINTENANCE_LIST));
				for (int i=0; i<ja.length(); i++) {
					maintenances.add(new MaintenanceOrder2(context, ja.getJSONObject(i)));
				}
        	}
    	}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public ArrayList<MaintenanceOrder2> getMaintenances() {
		return maintenances;
	}
	
	public boolean isFromCache() {
		return fromCache;
	}

}
