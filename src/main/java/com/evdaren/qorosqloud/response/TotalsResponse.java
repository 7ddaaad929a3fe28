/*
 * Parses a reply carrying three integer totals and, on a fresh success, stores the unwrapped reply
 * in CacheTableDb keyed by the reply name. The caller builds it bare or with a cache time, calls
 * parse with the raw JSON, then reads the code, error text, totals, cache time and cached flag.
 * Totals are read only when the code is 0; the code starts at -1, so an unparsed reply counts as
 * failed.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalsResponse implements ApiResponse {
    private int code;
    private String errorDescription;
    private long cacheTime;
    private boolean cached;

    /**
     * For data rebuilt from the cache: a nonzero cacheTime skips the save in parse, and isCached
     * then returns true.
     */
    public TotalsResponse(long cacheTime){
        this.code = -1;
        this.cacheTime = cacheTime;
        this.cached = true;
    }

    @Override
    public int getCode(){
        return code;
    }

    /**
     * cacheTime stays 0 and cached stays false, so the first successful parse sets getCacheTime to
     * the current milliseconds and stores the reply.
     */
    public TotalsResponse() {
        super();
        code = -1;
    }

    /**
     * Each total stays 0 after a failed reply or, in the lenient branch, when its key is missing.
     * A 0 therefore does not prove the server sent 0.
     */
    private int totalGet;
    private int totalToGet;
    private int totalCount;

    public void parse(Context context,JSONObject json, String repName) throws JSONException {
        JSONObject response = json;
        //much more robust behaviour: missing keys are ignored
        if (AppLog.enabled){
            try {
                // A missing repName key is ignored and the passed object is read as is.
                response = response.getJSONObject(repName);
            } catch (JSONException e) {
            }
            try {
                code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {
            }
            if (code != 0){
                try {
                    errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }
            }
            else {          //only set values on success
                // Stamp and store only when no cache time was given; the saved text is the
                // unwrapped object.
                if (cacheTime == 0 && code == 0){
                    cacheTime = System.currentTimeMillis();
                    //save to cache
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(repName, response.toString(), cacheTime);
                    cacheDb.close();
                }

                try {
                    totalGet = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_GET));
                } catch (JSONException e) {
                }
                try {
                    totalToGet = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_TO_GET));
                } catch (JSONException e) {
                }
                try {
                    totalCount = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
                } catch (JSONException e) {
                }
            }
        }
        else {
            try {
                response = response.getJSONObject(repName);
            } catch (JSONException e) {
            }
            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0){
                try {
                    errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }
            }
            else {          //only set values on success
                if (cacheTime == 0 && code == 0){
                    cacheTime = System.currentTimeMillis();
                    //save to cache
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(repName, response.toString(), cacheTime);
                    cacheDb.close();
                }

                // Strict branch: all three totals are required, and a missing one throws after any
                // save above has already happened.
                totalGet = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_GET));
                totalToGet = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_TO_GET));
                totalCount = response.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
            }
        }
    }

    @Override
    public String getErrorDescription(){
        return errorDescription;
    }

    public int getTotalGet() { return totalGet; }

    public int getTotalCount() {
        return totalCount;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public boolean isCached() {
        return cached;
    }
}
