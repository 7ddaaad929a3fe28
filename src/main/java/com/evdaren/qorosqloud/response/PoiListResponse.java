/*
 * Parses a reply that lists saved points of interest into MyPoi objects. parse unwraps the object
 * under bizType and reads the code. For a successful fresh reply (timestamp still 0), it saves the
 * unwrapped object to CacheTableDb under bizType before building the list. When AppLog.enabled is
 * true, the code and the list array are optional; otherwise both are required.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiListResponse implements ApiResponse {
    private int code = -1;
    private String errorDescription;
    /**
     * Null until a successful parse finds the list array. In the lenient branch it stays null when
     * the array is missing, and an empty array gives an empty list.
     */
    private List myPois;
    private long timestamp;
    private boolean cached;

    public PoiListResponse() {

    }

    /**
     * Marks a reply rebuilt from cache; its nonzero timestamp keeps parse from storing the entry
     * again.
     */
    public PoiListResponse(long timestamp) {
        this.timestamp = timestamp;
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
                    jsonObject = jsonObject.getJSONObject(bizType);
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
                } catch(JSONException e) {
                    // No data here
                }
                if (code != 0) {
                    try {
                        errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                    } catch(JSONException e) {
                        // No data here
                    }
                } else {
                    if (timestamp == 0 && code == 0) {
                        timestamp = System.currentTimeMillis();
                        CacheTableDb db = new CacheTableDb(context);
                        db.upsertEntry(bizType, jsonObject.toString(), timestamp);
                        db.close();
                    }
                    // Left null on a missing key, so the list below is built only when the array
                    // exists.
                    JSONArray jsa = null;
                    try {
                        jsa = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_MYPOIS));
                    } catch (JSONException e) {
                        // No data here
                    }
                    if (jsa != null) {
                        myPois = new ArrayList();
                        // This loop is outside any try, so a non-object element throws out of
                        // parse even in the lenient branch. In this branch MyPoi itself swallows
                        // missing keys.
                        for (int i = 0; i < jsa.length(); i++) {
                            MyPoi mp = new MyPoi(context, jsa.getJSONObject(i));
                            myPois.add(mp);
                        }
                    }
                }
            } while(false);
        } else {
            try {
                jsonObject = jsonObject.getJSONObject(bizType);
            } catch(JSONException e) {
                // No data here
            }
            // Strict branch: a missing code or a missing list array throws JSONException. The
            // array lookup comes after the cache write, so the entry is stored first.
            code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
            if(code != 0) {
                try {
                    errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch(JSONException e) {
                    // No data here
                }
            } else {
                if(timestamp == 0 && code == 0) {
                    timestamp = System.currentTimeMillis();
                    // Fresh response: store it in the local cache
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(bizType, jsonObject.toString(), timestamp);
                    db.close();
                }
                JSONArray jsa = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_MYPOIS));
                if(jsa != null) {
                    myPois = new ArrayList();
                    for(int i = 0;i < jsa.length();i++) {
                        MyPoi mp = new MyPoi(context, jsa.getJSONObject(i));
                        myPois.add(mp);
                    }
                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public List getMyPois() {
        return myPois;
    }
}
