/*
 * Reads a package reply: a package name in two languages and two parallel arrays of item names.
 * The payload is cached on the first successful parse. No constructor sets cachedAt, so a new
 * instance writes the cache on its first success, and later parses on the same instance do not.
 * When AppLog.enabled is true, lookups are guarded and gaps leave nulls. When it is false, any
 * missing field throws JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageNamesResponse implements ApiResponse {
	
	
	private int 	code = -1;
	private String 	errorDescription;
	private String 	packageName;
	private String 	packageNameEn;
	/**
	 * names and namesEn are filled index by index from the same array entries, so index i in both
	 * refers to the same item.
	 */
	private String[] names;
	private String[] namesEn;
	
	/**
	 * Starts at 0 and is set on the first cache write. No constructor takes a stored value.
	 */
	private long cachedAt;
	
	public PackageNamesResponse() {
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
	    			packageName = json.getString(context.getString(R.string.JSO_ATT_PACKAGE_NAME));
        		} catch (JSONException e) {
        		}
        		try {
	    			packageNameEn = json.getString(context.getString(R.string.JSO_ATT_PACKAGE_NAME_EN));
        		} catch (JSONException e) {
        		}
	    		
	    		try {
		    		// Both arrays are sized before the loop. If entry 1 of 3 lacks its English
		    		// name, names[0], namesEn[0] and names[1] are set, the rest stay null, and the
		    		// loop ends.
		    		JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_PACKAGE_ITME));
		    		names = new String[ja.length()];
		    		namesEn = new String[ja.length()];
		    		for (int i=0; i<ja.length(); i++) {
		    			names[i] = ja.getJSONObject(i).getString(context.getString(R.string.JSO_ATT_NAME));
		    			namesEn[i] = ja.getJSONObject(i).getString(context.getString(R.string.JSO_ATT_NAME_EN));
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
        		
	    		packageName = json.getString(context.getString(R.string.JSO_ATT_PACKAGE_NAME));
	    		packageNameEn = json.getString(context.getString(R.string.JSO_ATT_PACKAGE_NAME_EN));
	    		
	    		// A missing array or item field throws with the arrays partly filled, after the
	    		// cache write above.
	    		JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_PACKAGE_ITME));
	    		names = new String[ja.length()];
	    		namesEn = new String[ja.length()];
	    		for (int i=0; i<ja.length(); i++) {
	    			names[i] = ja.getJSONObject(i).getString(context.getString(R.string.JSO_ATT_NAME));
	    			namesEn[i] = ja.getJSONObject(i).getString(context.getString(R.string.JSO_ATT_NAME_EN));
	    		}
        	}
    	}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getPackageNameEn() {
		return packageNameEn;
	}
	
	public String[] getNames() {
		return names;
	}
	
	public String[] getNamesEn() {
		return namesEn;
	}

}
