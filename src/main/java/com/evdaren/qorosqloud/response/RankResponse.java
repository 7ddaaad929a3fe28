/*
 * Parses a ranking reply from a JSON object: a result code, then either an error text or four
 * range numbers and a list of UserInfo2 entries. parseResponse first takes the nested object under
 * jsonKey, falling back to the whole object, reads the code and branches on it. A successful fresh
 * reply is also written to CacheTableDb under jsonKey with the current time, while the cacheTime
 * constructor marks an instance as rebuilt from cached data. hasRank and findRank scan rankList,
 * so they depend on a successful parse having filled it.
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

public class RankResponse implements ApiResponse {
    /**
     * Starts at -1, so in the lenient branch a reply whose code can't be read takes the error path
     * rather than the success path.
     */
    private int code = -1;
    private String errorDescription;
    /**
     * Zero until set: the cached-data constructor supplies it, and a successful fresh parse stamps
     * the current time in milliseconds.
     */
    private long cacheTime;
    private boolean fromCache;

    private int myRange;
    private int greenRange;
    private int yellowRange;
    private int redRange;
    /**
     * Raw list of UserInfo2 entries; null until a successful parse reaches the list step, and
     * replaced with a new list on each such parse.
     */
    private ArrayList rankList;


    public RankResponse(){}

    /**
     * Besides marking the instance as cached, a nonzero cacheTime stops parseResponse from writing
     * the cache again.
     */
    public RankResponse(long cacheTime){
        this.cacheTime = cacheTime;
        fromCache = true;
    }
    /* (non-Javadoc)
     * @see com.evdaren.qorosqloud.response.ApiResponse#getCode()
     */
    @Override
	public int getCode() {
        return code;
    }

	/**
	 * Both branches follow the same steps. With AppLog.enabled each field is read in its own try,
	 * so a missing attribute keeps that field's old value and parsing goes on. Otherwise a missing
	 * code, range or list attribute throws JSONException to the caller, and fields read before it
	 * stay set. Attribute names come from string resources.
	 */
	public void parseResponse(Context context, JSONObject jsonObject,String jsonKey) throws JSONException {

        if(AppLog.enabled) {
            JSONObject jso;
            try {
                jso = jsonObject.getJSONObject(jsonKey);
            } catch (JSONException je) {
                // fall back to the object itself when there is no nested entry
                jso = jsonObject;
            }

            try {
                code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException je) {
                // keep the previous value
            }

            // Any nonzero code, including the -1 default when no code was read, takes the error
            // path and leaves the ranges and list untouched.
            if (code != 0) {
                try {
                    errorDescription = jso.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException je) {
                    // keep the previous value
                }
            } else {

                // Example: new RankResponse() has cacheTime 0, so its first successful parse
                // stamps the time and upserts jso's text under jsonKey. A second parse on the same
                // instance, or new RankResponse(t) with t nonzero, skips the write.
                if (cacheTime == 0 && code == 0) {
                    cacheTime = System.currentTimeMillis();
                    // A helper is opened and closed for this one write; rows are keyed by jsonKey,
                    // so each key keeps only its latest payload.
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(jsonKey, jso.toString(), cacheTime);
                    db.close();
                }

                try {
                    myRange = jso.getInt(context.getString(R.string.JSO_ATT_MY_RANGE));
                } catch (JSONException je) {
                    // keep the previous value
                }
                try {
                    greenRange = jso.getInt(context.getString(R.string.JSO_ATT_GREEN_RANGE));
                } catch (JSONException je) {
                    // keep the previous value
                }
                try {
                    yellowRange = jso.getInt(context.getString(R.string.JSO_ATT_YELLOW_RANGE));
                } catch (JSONException je) {
                    // keep the previous value
                }
                try {
                    redRange = jso.getInt(context.getString(R.string.JSO_ATT_RED_RANGE));
                } catch (JSONException je) {
                    // keep the previous value
                }

                // The list is created before the array is read, so a missing or malformed array
                // leaves it empty or holding the entries read before the bad element.
                rankList = new ArrayList();
                JSONArray ja;
                try {
                    ja = jso.getJSONArray(context.getString(R.string.JSO_ATT_RANK_LIST));
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject rankObject = ja.getJSONObject(i);
                        // Each array element becomes one UserInfo2 built from that element, kept
                        // in JSON array order.
                        UserInfo2 userInfo = new UserInfo2(context, rankObject);
                        if (userInfo != null) {
                            rankList.add(userInfo);
                        }
                    }
                } catch (JSONException je) {
                    // keep the entries read so far
                }
            }
        }
        else{
            JSONObject jso;
            try {
                jso = jsonObject.getJSONObject(jsonKey);
            } catch (JSONException je) {
                // fall back to the object itself when there is no nested entry
                jso = jsonObject;
            }

            // Unlike the lenient branch, a missing code throws here, before anything is cached.
            code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));

            if (code != 0) {
                try {
                    errorDescription = jso.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException je) {
                    // keep the previous value
                }
            } else {
                if (cacheTime == 0 && code == 0) {
                    cacheTime = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(jsonKey, jso.toString(), cacheTime);
                    db.close();
                }

                // If any of these four attributes is missing, the throw comes after the cache
                // write above has already happened.
                myRange = jso.getInt(context.getString(R.string.JSO_ATT_MY_RANGE));
                greenRange = jso.getInt(context.getString(R.string.JSO_ATT_GREEN_RANGE));
                yellowRange = jso.getInt(context.getString(R.string.JSO_ATT_YELLOW_RANGE));
                redRange = jso.getInt(context.getString(R.string.JSO_ATT_RED_RANGE));

                // rankList is replaced before getJSONArray runs, so if that call throws, the
                // instance holds an empty list.
                rankList = new ArrayList();
                JSONArray ja = jso.getJSONArray(context.getString(R.string.JSO_ATT_RANK_LIST));
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject rankObject = ja.getJSONObject(i);
                    UserInfo2 userInfo = new UserInfo2(context, rankObject);
                    if (userInfo != null) {
                        rankList.add(userInfo);
                    }
                }
            }
        }
    }

    /**
     * Linear scan comparing each entry's getUserId with rankId; false for an empty list. Needs a
     * successful parse first, because rankList is null before that.
     */
    public boolean hasRank(int rankId){
        if(!rankList.isEmpty()){
            for (int i = 0; i < rankList.size(); i++) {
                if(((UserInfo2)rankList.get(i)).getUserId() == rankId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasRank, but returns the first matching UserInfo2, or null when nothing matches
     * or the list is empty.
     */
    public UserInfo2 findRank(int rankId){
        if(!rankList.isEmpty()) {
            for (int i = 0; i < rankList.size(); i++) {
                if (((UserInfo2) rankList.get(i)).getUserId() == rankId) {
                    return ((UserInfo2) rankList.get(i));
                }
            }
            return null;
        }
        return null;
    }
    /**
     * @return the errorDescription
     */
    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * @return the cacheTime
     */
    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * @return the fromCache
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * @return the myRange, at least 1
     */
    public int getMyRange() {
        // Clamps and stores the value: 0 or -3 become 1, and 5 stays 5. The field itself is
        // overwritten, not just the returned value.
        myRange = Math.max(1, myRange);
        return myRange;
    }

    /**
     * @return the greenRange
     */
    public int getGreenRange() {
        return greenRange;
    }

    /**
     * @return the yellowRange
     */
    public int getYellowRange() {
        return yellowRange;
    }

    /**
     * @return the redRange
     */
    public int getRedRange() {
        return redRange;
    }

    /**
     * @return the rankList
     */
    public ArrayList getRankList() {
        // Returns the field's own list, not a copy, so a caller that changes it changes this
        // response.
        return rankList;
    }



}
