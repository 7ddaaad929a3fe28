/*
 * Parses a trip report reply from a JSON object into a result code, an error text and driving
 * totals, and stores each fresh successful reply in CacheTableDb under the function name. Callers
 * build it with the no-argument constructor for a live reply, or with a saved time for a reply
 * read back from the cache, then call parse before reading the getters. The AppLog.enabled flag
 * picks the mode. When it is off, a missing required key throws. When it is on, each read is
 * guarded and a missing key leaves its field at the default.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DrivingReportResponse2是行程报告的响应类
 */
public class DrivingReportResponse2 implements ApiResponse {

    /**
     * Starts at -1, so an object whose code was never read counts as a failure; 0 means success.
     */
    private int code = -1;
    private String errorDescription;

    private boolean safeDrive;
    // 行程总时间
    private long totalDrivingTime;
    // 行程总里程
    private int totalDrivingMileage;
    // 夜间行驶里程
    private int nightDrivingMileage;
    private int tireDrivingMileage;
    // 高峰期里程
    private int peakTimeDrivingMileage;
    
    /**
     * Zero marks a reply not yet cached, and parse sets it to the store time; a non-zero value
     * given at construction keeps parse from writing the cache again.
     */
    private long savedTime;
    private boolean cached;

    
    public DrivingReportResponse2() {
    
    }

    /**
     * For a reply replayed from the cache: the saved time stops parse from storing it a second
     * time and marks the object as cached.
     */
    public DrivingReportResponse2(long savedTime) {
        this.savedTime = savedTime;
        this.cached = true;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getErrorDescription() {
        return this.errorDescription;
    }

    /**
     * Looks up the wrapper object named by functionName and keeps the object as given when there
     * is none, so the full reply and the unwrapped form written to the cache parse the same way.
     * Error replies fill only the description; success replies fill the totals.
     */
    public void parse(Context context, JSONObject response, String functionName) throws JSONException {
    	if (!AppLog.enabled) {
            // 异常直接抛出
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	        // In this branch a missing code throws, and every field stays unset.
	        code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
	
	        if (code != 0) {
	        	try {
	        		errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
	        	} 
	        	catch (JSONException e) {
	        		//do nothing
	        	}
	        	
	        } else {
	           	
	        	// The cache entry is written before the totals are read, so in this branch it
	        	// stays stored even if a later read throws.
	        	if ((savedTime == 0) && (code == 0))
	        	{
	        		savedTime = System.currentTimeMillis();
	        		CacheTableDb cacheDb = new CacheTableDb(context);
	        		cacheDb.upsertEntry(functionName, response.toString(), savedTime);
	            	cacheDb.close();
	        	}
	        	
	            safeDrive = response.getBoolean(context.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
	
	            // Read as an int and widened into the long field.
	            totalDrivingTime = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_DRIVING_TIME));
	
	
	            totalDrivingMileage = response
	                        .getInt(context.getString(R.string.JSO_ATT_TOTAL_DRIVING_MILEAGE));
	
	
	            nightDrivingMileage = response
	                        .getInt(context.getString(R.string.JSO_ATT_NIGHT_DRIVING_MILEAGE));		
	
	
	            tireDrivingMileage = response
	                        .getInt(context.getString(R.string.JSO_ATT_TIRE_DRIVING_MILEAGE));
	
	            peakTimeDrivingMileage = response
	                        .getInt(context.getString(R.string.JSO_ATT_PEAK_TIME_DRIVING_MILEAGE));
	        }
    	} else {
	        // Tolerant branch: the same steps, but each read has its own catch, so one missing key
	        // leaves only that field at its previous value.
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	        try {
	            // If the code is missing it stays at -1, and the reply is handled as an error.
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
	           	
	        	if ((savedTime == 0) && (code == 0))
	        	{
	        		savedTime = System.currentTimeMillis();
	        		CacheTableDb cacheDb = new CacheTableDb(context);
	        		cacheDb.upsertEntry(functionName, response.toString(), savedTime);
	            	cacheDb.close();
	        	}
	        	
	            try {
	                safeDrive = response.getBoolean(context.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
	            } catch (JSONException e) {
	                // empty
	            }
	
	            try {
	                totalDrivingTime = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_DRIVING_TIME));
	            } catch (JSONException e) {
	                // empty
	            }
	
	
	            try {
	                totalDrivingMileage = response
	                        .getInt(context.getString(R.string.JSO_ATT_TOTAL_DRIVING_MILEAGE));
	            } catch (JSONException e) {
	                // empty
	            }
	
	            try {
	                nightDrivingMileage = response
	                        .getInt(context.getString(R.string.JSO_ATT_NIGHT_DRIVING_MILEAGE));
	            } catch (JSONException e) {
	                // empty
	            }
	
	
	            try {
	                tireDrivingMileage = response
	                        .getInt(context.getString(R.string.JSO_ATT_TIRE_DRIVING_MILEAGE));
	            } catch (JSONException e) {
	                // empty
	            }
	
	
	            try {
	                peakTimeDrivingMileage = response
	                        .getInt(context.getString(R.string.JSO_ATT_PEAK_TIME_DRIVING_MILEAGE));
	            } catch (JSONException e) {
	                // empty
	            }
	        }
    	}
    }
    
    
    public long getSavedTime()
    {
    	return savedTime;
    }
    
    
    public boolean isCached()
    {
    	// True only for objects built with the saved-time constructor; parse never changes it.
    	return cached;
    }
    
    public long getTotalDrivingTime() {
        return totalDrivingTime;
    }

    public int getTotalDrivingMileage() {
        // A zero total is reported as 100, so a ratio such as night mileage over this value never
        // has a zero divisor; any nonzero total, e.g. 250, is returned as stored.
        return totalDrivingMileage == 0 ? 100 : totalDrivingMileage;
    }

    public int getNightDrivingMileage() {
        return nightDrivingMileage;
    }

    public int getTireDrivingMileage() {
        return tireDrivingMileage;
    }

    public int getPeakTimeDrivingMileage() {
        return peakTimeDrivingMileage;
    }
}
