/*
 * Parses a user list reply into a result code, an error text, a total count and a list of
 * UserProfile objects, one per element of the users array. On a fresh successful reply, parse also
 * stores the unwrapped reply in CacheTableDb under functionName before reading the list.
 * AppLog.enabled picks strict mode, where a missing code or total count throws, or tolerant mode,
 * where they are skipped. In both modes the users array is optional.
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

/**
 * UserListResponse是获取用户列表的响应类
 */
public class UserListResponse implements ApiResponse {

    private int code = -1;
    private String errorDescription;
    private int totalCount;
    private ArrayList<UserProfile> users;
    /**
     * Only parse sets it, so it is zero at the first parse and each instance caches its first
     * successful reply when functionName is non-null.
     */
    private long savedTime;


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
	        JSONArray conditions;
	
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	        // A missing code throws here before any other field is read.
	        code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
	
	        if (code != 0) {
	        	try {
	        		errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
	        	} 
	        	catch (JSONException e) {
	        		//do nothing
	        	}
	        } else {
	           	// A null functionName skips the cache write, since functionName is the cache key.
	           	if ((savedTime == 0) && (code == 0) && (functionName != null))
	        	{
	        		savedTime = System.currentTimeMillis();
	        		CacheTableDb cacheDb = new CacheTableDb(context);
	        		cacheDb.upsertEntry(functionName, response.toString(), savedTime);
	            	cacheDb.close();
	        	}
	        	
	        	// The total count is required in this branch, but the users array below is not.
	        	totalCount = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
	        	
	        	// users is created only once the array is found, so without the key getUsers
	        	// returns null. A failing element ends the loop in the catch and leaves the
	        	// profiles built before it.
	        	try {
		            conditions = response.getJSONArray(context.getString(R.string.JSO_ATT_USERS));
		            users = new ArrayList();
		            for (int i = 0; i < conditions.length(); i++) {
		                users.add(new UserProfile(context, conditions.getJSONObject(i)));
		            }
	            }
            	catch (JSONException e) {
            		//do nothing
            	}
	        }
    	} else {
	        JSONArray conditions;
	
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	
	        // A missing code keeps -1, which routes the reply to the error branch.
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
	        	if ((savedTime == 0) && (code == 0) && (functionName != null))
	        	{
	        		savedTime = System.currentTimeMillis();
	        		CacheTableDb cacheDb = new CacheTableDb(context);
	        		cacheDb.upsertEntry(functionName, response.toString(), savedTime);
	            	cacheDb.close();
	        	}
	        	
	        	try {
	        		totalCount = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
	        	} catch (JSONException e) {
	        		//do nothing
	        	}
	
	            // Same list rule as the strict branch: a new list each parse, null if the key is
	            // missing, and a partial list if an element fails.
	            try {
	                conditions = response.getJSONArray(context.getString(R.string.JSO_ATT_USERS));
	                users = new ArrayList();
	                for (int i = 0; i < conditions.length(); i++) {
	                    users.add(new UserProfile(context, conditions.getJSONObject(i)));
	                }
	            } catch (JSONException e) {
	                // empty
	            }
	        }
    	}
    }

    /**
     * Null until a successful parse finds the users array.
     */
    public ArrayList<UserProfile> getUsers() {
        return this.users;
    }
}
