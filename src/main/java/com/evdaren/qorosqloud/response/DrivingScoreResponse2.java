/*
 * Parses a driving score reply into a total point value and lists of QueryResult records grouped
 * by query type, and caches each fresh successful reply in CacheTableDb under the function name.
 * parse passes each element of the data array to addItem, which files it into one of four lists
 * created on first use. merge puts another response's lists in front of this one's, and the
 * findMatchInType methods look up a record by year and span. AppLog.enabled picks strict parsing,
 * where missing required keys throw, or tolerant parsing, where each read is guarded. Three static
 * helpers map a score to a level of 0, 1 or 2.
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

public class DrivingScoreResponse2 implements ApiResponse
{
    /**
     * -1 until parse reads a code; 0 means success.
     */
    private int code = -1;
    private String errorDescription;

    // if safe driving information included in the response
    private boolean safeDrive;
    // current total point
    private double points;
    // type1 data list
    private ArrayList type1Items;
    // type2 data list
    private ArrayList type2Items;
    // type8 data list
    private ArrayList type8Items;
    // type4 data list
    private ArrayList type4Items;

    /**
     * Zero means the reply is fresh and parse should cache it; any other value skips the cache
     * write.
     */
    private long savedTime;
    private boolean cached;


    /**
     * Used when replaying a stored reply: a non-zero saved time keeps parse from writing it to the
     * cache again.
     */
    public DrivingScoreResponse2(long savedTime) {
        this.savedTime = savedTime;
    }

    public DrivingScoreResponse2() {

    }


    /**
     * Builds from a DrivingScoreResponse, taking its point value, cache flag, timestamp, code,
     * error text, safe-drive flag and four typed record lists from its getters.
     */
    public DrivingScoreResponse2(DrivingScoreResponse old) {
        this.points = old.getCurrentSafePoint();
        this.cached = old.isFromCache();
        this.savedTime = old.getTimestamp();
        this.code = old.getCode();
        this.errorDescription = old.getErrorDescription();
        this.safeDrive = old.hasSafeDrive();

        type1Items = old.getSafeRecordsOfType1();
        type2Items = old.getSafeRecordsOfType2();
        type8Items = old.getSafeRecordsOfType8();
        type4Items  = old.getSafeRecordsOfType4();
    }

    /**
     * Scores below 2 give 0, scores of 9 or more give 2, and the rest give 1; e.g. 1.5 gives 0, 5
     * gives 1 and 9.0 gives 2.
     */
    public static int toScoreLevel(double score) {
        if (score < 2)
            return 0;
        if (score >= 9)
            return 2;
        return 1;
    }

    /**
     * Uses the same thresholds as toScoreLevel, so the two return the same level for any score.
     */
    public static int toScoreLevelAlt(double score) {
        if (score < 2)
            return 0;
        if (score >= 9)
            return 2;
        return 1;
    }

    /**
     * Wider bands: below 5 gives 0 and 10 or more gives 2; e.g. 4.9 gives 0, 7 gives 1 and 10
     * gives 2.
     */
    public static int toScoreLevelWide(double score) {
        if (score < 5)
            return 0;
        if (score >= 10)
            return 2;
        return 1;
    }


    /**
     * Each list is created only when its first item arrives, so a getter returns null, not an
     * empty list, for a type that never appeared. Items whose type is not 1, 2, 4 or 8 are
     * dropped.
     */
    private void addItem(QueryResult item){
        if (item.getQueryType() == 1)
        {
            if (type1Items == null){
                type1Items = new ArrayList();
            }
            type1Items.add(item);
        }else  if (item.getQueryType() == 2)
        {
            if (type2Items == null){
                type2Items = new ArrayList();
            }

            type2Items.add(item);
        }else
        if (item.getQueryType() == 8)
        {
            if (type8Items == null){
                type8Items = new ArrayList();

            }

            type8Items.add(item);

        }else  if (item.getQueryType() == 4)
        {
            if (type4Items == null){
                type4Items = new ArrayList();

            }

            type4Items.add(item);

        }
    }

    @Override
    public int getCode() {
        return this.code;
    }

    /**
     * Returns the first type-2 record whose year and span both equal those of sub, or null if none
     * match. The type-2 list must already exist, because it is iterated without a null check.
     */
    public QueryResult findMatchInType2(QueryResult sub){
        for (int i = 0; i < type2Items.size(); i++) {

            if (((QueryResult) type2Items.get(i)).getYear() == sub
                    .getYear()
                    && ((QueryResult) type2Items.get(i)).getSpan() == sub
                    .getSpan()) {
                return  ((QueryResult) type2Items.get(i));
            }
        }
        return null;
    }

    /**
     * Unwraps the object named by functionName when present and otherwise uses the object as
     * given, which is also the form stored in the cache.
     */
    public void parse(Context context, JSONObject response, String functionName) throws JSONException
    {
    	if (!AppLog.enabled) {
            // 异常直接抛出
	        JSONArray temp;
	
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	
            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    this.errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                    //empty
                }
            } else {
                // The cache entry is written before points and data are read, so in this branch it
                // stays stored even if a later read throws.
                if ((savedTime == 0) && (code == 0))
                {
                    savedTime = System.currentTimeMillis();
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(functionName, response.toString(), savedTime);
                    cacheDb.close();
                }

            	// The safe-drive flag is optional even in strict mode.
            	try {
            		this.safeDrive = response.getBoolean(context.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
            	} catch (JSONException e) {
            		// empty
            	}
            	
	    		points = response.getDouble(context.getString(R.string.JSO_ATT_CURRENT_TOTAL_POINT));

	    		// The data array is required here; a failing element ends the parse and keeps the
	    		// items already filed.
	    		temp = response.getJSONArray(context.getString(R.string.JSO_ATT_DATA));
	    		for (int i = 0; i < temp.length(); i++) {
	    			addItem(new QueryResult(context, temp.getJSONObject(i)));
	    		}
    		}
    	} else {
	        JSONArray temp;
	
	        try {
	            response = response.getJSONObject(functionName);
	        } catch (JSONException e) {
	            // empty
	        }
	
	        // A missing code leaves -1, so the reply takes the error path.
	        try {
	            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
	        } catch (JSONException e) {
	            // empty
	        }
	
	        if (code != 0) {
	        	try {
	        		this.errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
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
	        		this.safeDrive = response.getBoolean(context.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
	        	} catch (JSONException e) {
	        		// empty
	        	}
	        	
            	try {
            		points = response.getDouble(context.getString(R.string.JSO_ATT_CURRENT_TOTAL_POINT));
            	} catch (JSONException e) {
                    // empty
            	}
    
    	
            	// One catch wraps the whole loop, so a failing element stops it and keeps the
            	// items filed before it.
            	try {
            		temp = response.getJSONArray(context.getString(R.string.JSO_ATT_DATA));
            		for (int i = 0; i < temp.length(); i++) {
            			addItem(new QueryResult(context, temp.getJSONObject(i)));
            		}
            	} catch (JSONException e) {
                    //empty
            	}
	        }
    	}
    }


    /**
     * For each type, puts add's items in front of this object's items and keeps their order; e.g.
     * this [c, d] and add [a, b] give [a, b, c, d]. Where this object's list is null, it takes
     * add's list object itself, so both responses then share that list and a later merge changes
     * it for both.
     */
    public void merge(DrivingScoreResponse2 add) {
        if (type1Items != null) {
            if ((add.getType1Items() != null))
                type1Items.addAll(0, add.getType1Items());
        } else {
            type1Items = add.getType1Items();
        }
        if (type2Items != null) {
            if ((add.getType2Items() != null))
                type2Items.addAll(0, add.getType2Items());
        } else {
            type2Items = add.getType2Items();
        }
        if (type8Items != null) {
            if ((add.getType8Items() != null))
                type8Items.addAll(0, add.getType8Items());
        } else {
            type8Items = add.getType8Items();
        }
        if (type4Items != null) {
            if ((add.getType4Items() != null))
                type4Items.addAll(0, add.getType4Items());
        } else {
            type4Items = add.getType4Items();
        }

    }


    /**
     * Same lookup as findMatchInType2, over the type-4 list.
     */
    public QueryResult findMatchInType4(QueryResult sub){
        for (int i = 0; i < type4Items.size(); i++) {

            if (((QueryResult) type4Items.get(i)).getYear() == sub
                    .getYear()
                    && ((QueryResult) type4Items.get(i)).getSpan() == sub
                    .getSpan()) {
                return  ((QueryResult) type4Items.get(i));
            }
        }
        return null;
    }

    @Override
    public String getErrorDescription() {
        return this.errorDescription;
    }

    /**
     * Same lookup as findMatchInType2, over the type-8 list.
     */
    public QueryResult findMatchInType8(QueryResult sub){
        for (int i = 0; i < type8Items.size(); i++) {

            if (((QueryResult) type8Items.get(i)).getYear() == sub
                    .getYear()
                    && ((QueryResult) type8Items.get(i)).getSpan() == sub
                    .getSpan()) {
                return  ((QueryResult) type8Items.get(i));
            }
        }
        return null;
    }

    /**
     * Only the DrivingScoreResponse constructor sets this flag.
     */
    public boolean isCached() {
        return cached;
    }


    public double getPoints() {
        return points;
    }

    public ArrayList<QueryResult> getType1Items() {
        return type1Items;
    }

    public ArrayList<QueryResult> getType2Items() {
        return type2Items;
    }

    public ArrayList<QueryResult> getType4Items() {
        return type4Items;
    }

    public ArrayList<QueryResult> getType8Items() {
        return type8Items;
    }


}
