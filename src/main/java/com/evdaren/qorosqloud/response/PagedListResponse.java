/*
 * Parses a paged reply that carries a status code, two totals and two lists of ProductInfo2, one
 * under the get key and one under the to-get key. parse unwraps the object under bizType and reads
 * the code. On success, when no timestamp is set yet, it stores the unwrapped object in
 * CacheTableDb keyed by bizType. With AppLog.enabled every key is optional; otherwise the code and
 * both totals are required, while the two lists are optional in both modes.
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

public class PagedListResponse implements ApiResponse {

    /**
     * Stays -1 until parse reads a code, so a missing code in the lenient branch counts as an
     * error reply.
     */
    private int code = -1;
    private String errorDescription;
    private long timestamp;
    private boolean cached;
    private int totalGet;
    private int totalToGet;
    private ArrayList getList;
    private ArrayList toGetList;

    public PagedListResponse() {
    }

    /**
     * For an instance rebuilt from cache: cached becomes true, and the nonzero timestamp stops
     * parse from writing the same entry back. A timestamp of 0 would still trigger a write.
     */
    public PagedListResponse(long timestamp) {
        this.timestamp = timestamp;
        this.cached = true;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject jsonObject, String bizType) throws JSONException {
        if(AppLog.enabled) {
            // Leaves jsonObject unchanged and reads through token instead, falling back to the
            // outer object when nothing is stored under bizType.
            JSONObject token = jsonObject;
            try {
                token = jsonObject.getJSONObject(bizType);
            } catch (JSONException e) {
                // No data here
            }
            try {
                code = token.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {
                // No data here
            }
            if (code != 0) {
                try {
                    errorDescription = token.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                    // No data here
                }
            } else {
                // timestamp then holds the time of this write, which getTimestamp reports for a
                // fresh reply; a cached instance keeps the constructor's value.
                if (timestamp == 0 && code == 0) {
                    timestamp = System.currentTimeMillis();
                    String bizTxt = token.toString();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(bizType, bizTxt, timestamp);
                    db.close();
                }
                try {
                    totalGet = token.getInt(context.getString(R.string.JSO_ATT_TOTAL_GET));
                } catch (JSONException e) {
                    // No data here
                }
                try {
                    totalToGet = token.getInt(context.getString(R.string.JSO_ATT_TOTAL_TO_GET));
                } catch (JSONException e) {
                    // No data here
                }
                // Both lists are created before their arrays are looked up, so after a successful
                // code they are never null; a missing array leaves the list empty.
                getList = new ArrayList();
                try {
                    JSONArray jsa = token.getJSONArray(context.getString(R.string.JSO_ATT_GET));
                    for (int i = 0; i < jsa.length(); i++) {
                        // A ProductInfo2 that throws ends the loop through the catch, keeping the
                        // items parsed before it.
                        getList.add(new ProductInfo2(context, jsa.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // No data here
                }
                toGetList = new ArrayList();
                try {
                    JSONArray jsa = token.getJSONArray(context.getString(R.string.JSO_ATT_TO_GET));
                    for (int i = 0; i < jsa.length(); i++) {
                        toGetList.add(new ProductInfo2(context, jsa.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // No data here
                }
            }
        } else {
            try {
                jsonObject = jsonObject.getJSONObject(bizType);
            } catch (JSONException e) {
                // No data here
            }
            // Strict branch: a missing code throws before anything is stored. A missing total
            // throws after the cache write has already happened.
            code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                    // No data here
                }
            } else {
                if (timestamp == 0 && code == 0) {
                    timestamp = System.currentTimeMillis();
                    String bizTxt = jsonObject.toString();
                    // Fresh response: store it in the local cache
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(bizType, bizTxt, timestamp);
                    db.close();
                }
                totalGet = jsonObject.getInt(context.getString(R.string.JSO_ATT_TOTAL_GET));
                totalToGet = jsonObject.getInt(context.getString(R.string.JSO_ATT_TOTAL_TO_GET));

                getList = new ArrayList();
                try {
                    JSONArray jsa = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_GET));
                    for (int i = 0; i < jsa.length(); i++) {
                        getList.add(new ProductInfo2(context, jsa.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // No data here
                }
                toGetList = new ArrayList();
                try {
                    JSONArray jsa = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_TO_GET));
                    for (int i = 0; i < jsa.length(); i++) {
                        toGetList.add(new ProductInfo2(context, jsa.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // No data here
                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isCached() {
        return cached;
    }

    public int getTotalGet() {
        return totalGet;
    }

    public ArrayList getGetList() {
        return getList;
    }

    public ArrayList<ProductInfo2> getToGetList() {
        return toGetList;
    }
}
