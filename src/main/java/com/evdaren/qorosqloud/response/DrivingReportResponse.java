/*
 * Parses a driving-report reply into a status code and an error text, or, on success, a safe-drive
 * flag, two data strings and a list of DrivingStat entries built from the data array. parse first
 * unwraps the object stored under bizType and then branches on code. A successful reply that has
 * no cache time yet is written to CacheTableDb under bizType with the current time. When
 * AppLog.enabled is true every field is read in its own try block, so missing keys leave defaults;
 * otherwise code and the success fields are required, and a missing one throws JSONException out
 * of parse.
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

public class DrivingReportResponse implements ApiResponse {
    /**
     * Starts at -1, so in the lenient branch a reply without a code key is taken as a failure and
     * goes to the error-description path.
     */
    private int code = -1;
    private String errorDescription;
    private boolean hasSafeDrive;
    private String firstData;
    private String lastData;
    private ArrayList stats;
    private long cacheTime;
    private boolean cached;

    public DrivingReportResponse() {
    }

    /**
     * Used for a reply rebuilt from cached data: a nonzero cacheTime makes parse skip the cache
     * write, so reparsing does not store the entry again. Passing 0 would still cause a write.
     */
    public DrivingReportResponse(long cacheTime) {
        this.cacheTime = cacheTime;
        this.cached = true;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject jsonObject, String bizType) throws JSONException {
        if(AppLog.enabled) {
            do {
                try {
                    // If there is no object under bizType, the catch keeps the whole object, so an
                    // object that is already unwrapped parses the same way.
                    jsonObject = jsonObject.getJSONObject(bizType);
                } catch (JSONException e) {
                    // No data here
                }

                try {
                    code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
                } catch (JSONException e) {
                    // No data here
                }

                if (code != 0) {
                    try {
                        errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                    } catch (JSONException e) {
                        // No data here
                    }
                } else {
                    // code is already 0 here, so the check that matters is cacheTime == 0, which
                    // is true only for a fresh instance from the no-argument constructor. The
                    // stored text is the unwrapped object, not the outer envelope.
                    if (cacheTime == 0 && code == 0) {
                        cacheTime = System.currentTimeMillis();
                        // Fresh response: store it in the local cache
                        CacheTableDb db = new CacheTableDb(context);
                        db.upsertEntry(bizType, jsonObject.toString(), cacheTime);
                        db.close();
                    }
                    try {
                        hasSafeDrive = jsonObject.getBoolean(context.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
                    } catch (JSONException e) {
                        // No data here
                    }

                    try {
                        firstData = jsonObject.getString(context.getString(R.string.JSO_ATT_FIRST_DATA));
                    } catch (JSONException e) {
                        // No data here
                    }
                    try {
                        lastData = jsonObject.getString(context.getString(R.string.JSO_ATT_LAST_DATA));
                    } catch (JSONException e) {
                        // No data here
                    }
                    // After a successful code, stats is never null: it stays empty when the data
                    // array is missing. It stays null when code is not 0.
                    stats = new ArrayList();
                    try {
                        JSONArray statsObject = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_DATA));
                        for (int i = 0; i < statsObject.length(); i++) {
                            stats.add(new DrivingStat(context, statsObject.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        // No data here
                    }
                }
            } while (false);
        } else {
            try {
                jsonObject = jsonObject.getJSONObject(bizType);
            } catch (JSONException e) {
                // No data here
            }
            // Unlike the lenient branch, a missing code key throws here before any field is set.
            code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
            if(code != 0) {
                try {
                    errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch(JSONException e) {
                    // No data here
                }
            } else {
                if(cacheTime == 0 && code == 0) {
                    cacheTime = System.currentTimeMillis();
                    // Fresh response: store it in the local cache
                    CacheTableDb db = new CacheTableDb(context);
                    // The cache write happens before the required fields below are read, so a
                    // reply missing one of them is still stored even though parse then throws.
                    db.upsertEntry(bizType, jsonObject.toString(), cacheTime);
                    db.close();
                }
                hasSafeDrive = jsonObject.getBoolean(context.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
                firstData = jsonObject.getString(context.getString(R.string.JSO_ATT_FIRST_DATA));
                lastData = jsonObject.getString(context.getString(R.string.JSO_ATT_LAST_DATA));
                stats = new ArrayList();
                // An exception from a DrivingStat element also lands in this catch and ends the
                // loop, keeping the entries added before it. For example, if the third of five
                // fails, stats holds two.
                try {
                    JSONArray statsObject = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_DATA));
                    for(int i = 0;i < statsObject.length();i++) {
                        stats.add(new DrivingStat(context, statsObject.getJSONObject(i)));
                    }
                } catch(JSONException e) {
                    // No data here
                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public ArrayList getStats() {
        return stats;
    }
}
