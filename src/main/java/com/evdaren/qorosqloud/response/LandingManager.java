/*
 * Keeps one shared, lazily created list of LandingItem objects, together with the server's change
 * time and the time of the last request. parse replaces the list only when the reply's change time
 * is not older than the one held. It also writes the reply into CacheTableDb whenever requestTime
 * is still 0. updateLandingList and saveToCache work the other way: they rewrite the cached
 * landing entry from the in-memory list and stamp it with the current time, which makes isUpToDate
 * true. resetRequestTime clears that stamp, so the next accepted parse caches again.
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

public class LandingManager implements ApiResponse {
	
	
	/**
	 * The single shared instance, created on the first call to getInstance.
	 */
	private static LandingManager instance;
	
	private int code = -1;
	private String errorDescription;
	/**
	 * Held in seconds. saveToCache sets it to requestTime / 1000, and parse compares the server's
	 * value against it before replacing the list.
	 */
	private long changeTime;
	/**
	 * Milliseconds of the last cached request or save. A value of 0 means parse will cache the
	 * next accepted reply.
	 */
	private long requestTime;
	private boolean hasRequestTime;
	private ArrayList landingList;
	
	private LandingManager() {
	}
	
	public static LandingManager getInstance() {
		if (instance == null) {
			instance = new LandingManager();
		}
		return instance;
	}

	@Override
	public int getCode() {
		return code;
	}
	
	/**
	 * Linear search by id using equals. Returns the first match, or null when there is none. The
	 * field is read directly rather than through getLandingList, so a list must already exist.
	 */
	public LandingItem findLanding(String landingId) {
		for (int i=0; i<landingList.size(); i++) {
			if (((LandingItem)landingList.get(i)).getLandingId().equals(landingId)) {
				return (LandingItem) landingList.get(i);
			}
		}
		return null;
	}
	
	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
		hasRequestTime = true;
	}
	
	/**
	 * Reads the stored landing reply, replaces its list and change-time fields with the in-memory
	 * values, and writes it back under the same key. For example, at requestTime 12,345,678 ms the
	 * stored change time and changeTime both become 12,345, so isUpToDate returns true. A
	 * JSONException is printed and the entry is left unchanged. The database is closed in finally
	 * either way.
	 */
	public void saveToCache(Context context) {
		requestTime = System.currentTimeMillis();
		
		CacheTableDb ctDb = new CacheTableDb(context);
		
		String[] result = ctDb.getCachedEntry(context.getString(R.string.DATA_OBJ_GET_LANDING));
		try {
			JSONObject json = new JSONObject(result[0]);
			json.remove(context.getString(R.string.JSO_ATT_LANDING_LIST));
    		json.remove(context.getString(R.string.JSO_ATT_CHANGE_TIME));
    		
    		JSONArray ja = new JSONArray();
    		for (int i=0; i<getLandingList().size(); i++) {
    			ja.put(((LandingItem)getLandingList().get(i)).toJson(context));
    		}
    		json.put(context.getString(R.string.JSO_ATT_LANDING_LIST), ja);
    		json.put(context.getString(R.string.JSO_ATT_CHANGE_TIME), requestTime / 1000);
    		ctDb.upsertEntry(context.getString(R.string.DATA_OBJ_GET_LANDING), json.toString(), requestTime);
    		changeTime = requestTime / 1000;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			ctDb.close();
		}
	}
	
	public void updateLandingList(Context context, ArrayList landingList) {
		// Keeps the caller's list by reference and persists it at once.
		this.landingList = landingList;
		saveToCache(context);
	}

	public void parse(Context context, JSONObject root, String requestKey) throws JSONException {
		JSONObject json = null;
    	// When AppLog.enabled is true, every lookup is guarded and missing fields keep their
    	// defaults. Otherwise a missing code or change time throws.
    	if (AppLog.enabled) {
    		
        	// code
        	try {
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
        		
        		// update change time and update landing list
        		long newChangeTime = 0;
        		// A missing change time leaves 0, which passes the check below only while
        		// changeTime is still 0.
        		try {
        			newChangeTime = json.getLong(context.getString(R.string.JSO_ATT_CHANGE_TIME));
        		} catch (JSONException e) {
        		}
        		// Equal times also pass, so a repeat of the same reply rebuilds the list from it.
        		if (newChangeTime >= changeTime) {
        			
        			if (requestTime == 0 && code == 0) {
        				requestTime = System.currentTimeMillis();
        				CacheTableDb ctDb = new CacheTableDb(context);
        				ctDb.upsertEntry(requestKey, json.toString(), requestTime);
        				ctDb.close();
        			}
        			
        			changeTime = newChangeTime;
        			
        			if (landingList == null) {
        				landingList = new ArrayList();
        			}
        			
        			// The list is cleared in place rather than replaced, so anyone holding the
        			// reference from getLandingList sees the new contents.
        			landingList.clear();
        		
        			// A missing list array leaves the list empty after the clear. A bad entry
        			// stops the loop and keeps the items read so far.
        			try {
        				JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_LANDING_LIST));
        				for (int i=0; i<ja.length(); i++) {
        					landingList.add(new LandingItem(context, ja.getJSONObject(i)));
        				}
        			} catch (JSONException e) {
        				
        			}
        			
        		}
        	}
    	} else {
    		
        	// code
        	try {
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
        		
        		long newChangeTime = json.getLong(context.getString(R.string.JSO_ATT_CHANGE_TIME));
        		if (newChangeTime >= changeTime) {
        			
        			if (requestTime == 0 && code == 0) {
        				requestTime = System.currentTimeMillis();
        				CacheTableDb ctDb = new CacheTableDb(context);
        				ctDb.upsertEntry(requestKey, json.toString(), requestTime);
        				ctDb.close();
        			}
        			
        			changeTime = newChangeTime;
        			
        			if (landingList == null) {
        				landingList = new ArrayList();
        			}
        			
        			landingList.clear();
        			
        			try {
        				JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_LANDING_LIST));
        				for (int i=0; i<ja.length(); i++) {
        					landingList.add(new LandingItem(context, ja.getJSONObject(i)));
        				}
        			} catch (JSONException e) {
        			}
        		}
        	}
    	}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public void resetRequestTime() {
		requestTime = 0;
		hasRequestTime = false;
	}
	
	public void resetItems() {
		// getInstance returns this object, since the constructor is private. getLandingList
		// creates an empty list when none exists, so the loop never reads a null list.
		for (int i=0; i<getInstance().getLandingList().size(); i++) {
			((LandingItem)getInstance().getLandingList().get(i)).clearObservers();
		}
	}
	
	public ArrayList<LandingItem> getLandingList() {
		if (landingList == null) {
			landingList = new ArrayList();
		}
		return landingList;
	}
	
	/**
	 * True only when changeTime equals requestTime in whole seconds. For example, requestTime
	 * 12,345,999 ms gives 12,345, which matches a changeTime of 12,345. After resetRequestTime it
	 * is true only while changeTime is 0.
	 */
	public boolean isUpToDate() {
		return changeTime == requestTime / 1000;
	}
	
	public long getChangeTime() {
		return changeTime;
	}

}
