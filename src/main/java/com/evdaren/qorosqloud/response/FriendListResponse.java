/*
 * Holds the outcome of a friend-list request. parse turns a JSON reply into a status code, an
 * error text, a total count and a list of UserProfile objects. On a fresh success it also stores
 * the reply in CacheTableDb under the request key. AppLog.enabled picks one of two parse paths:
 * when it is false, a missing code or total count throws JSONException; when it is true, those
 * lookups are guarded and missing fields keep their defaults. Use the no-argument constructor for
 * a network reply, or pass a cache timestamp so that parse does not write the cache again.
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

public class FriendListResponse implements ApiResponse {
	
	
	/**
	 * Starts at -1 so that a reply whose code could not be read is treated as a failure, not as
	 * success (0).
	 */
	private int code = -1;
	private String errorDescription;
	private int totalCount;
	private ArrayList friends;
	
	private long cachedAt;
	private boolean fromCache;
	
	public FriendListResponse() {
		
	}
	
	/**
	 * Marks an instance built from a cached reply. A non-zero cachedAt makes parse skip the cache
	 * write, so replaying stored data never refreshes its timestamp.
	 */
	public FriendListResponse(long cachedAt) {
		this.cachedAt = cachedAt;
		fromCache = true;
	}

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject root, String requestKey) throws JSONException {
		JSONObject json = null;
    	// When AppLog.enabled is false, parse takes the strict path, where a missing code or total
    	// count throws.
    	if (!AppLog.enabled) {
    		
        	// code
        	try {
        		// The payload may be nested under the request key or be the root itself; if the
        		// key is missing, parse reads from root.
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
        		
        		// Only a fresh reply with a non-null key is cached. The unwrapped payload is
        		// stored with the current time in milliseconds as its stamp.
        		if (cachedAt == 0 && code == 0) {
        			if (requestKey != null) {
        				cachedAt = System.currentTimeMillis();
        				CacheTableDb ctDb = new CacheTableDb(context);
        				ctDb.upsertEntry(requestKey, json.toString(), cachedAt);
        				ctDb.close();
        			}
        		}
        		
        		totalCount = json.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
        		
        		try {
        			// A missing friends array leaves friends null, not empty. A bad entry stops
        			// the loop and keeps the profiles read so far.
        			JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_FRIENDS));
	        		friends = new ArrayList();
        			for (int i=0; i<ja.length(); i++) {
        				friends.add(new UserProfile(context, ja.getJSONObject(i)));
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
        	try {
        		// On this path a missing code leaves -1, so the reply goes to the error branch.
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
        			if (requestKey != null) {
        				cachedAt = System.currentTimeMillis();
        				CacheTableDb ctDb = new CacheTableDb(context);
        				ctDb.upsertEntry(requestKey, json.toString(), cachedAt);
        				ctDb.close();
        			}
        		}
        		
        		try {
        			totalCount = json.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
        		} catch (JSONException e) {
        		}
        		
        		try {
        			JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_FRIENDS));
	        		friends = new ArrayList();
        			for (int i=0; i<ja.length(); i++) {
        				friends.add(new UserProfile(context, ja.getJSONObject(i)));
        			}
        		} catch (JSONException e) {
        		}
        	}
    	}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public ArrayList getFriends() {
		return friends;
	}
	
}
