/*
 * Represents one saved point of interest parsed from JSON: id, name, favorite flag, type and order
 * id, plus a client-side sort index and timestamps that only the setters fill in. The constructor
 * is the only way to parse, and name and favorite can be changed later through setters.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPoi {

    private String myPoiId;
    private String name;
    private boolean favorite;
    private int poiType;
    private int orderId;
    /**
     * These three start at -1, meaning not assigned. parse never touches them, so they stay -1
     * until the matching setter is called.
     */
    private long localTimestamp = -1;
    private int sortIndex = -1;
    private long serverTimestamp = -1;

    public MyPoi(Context context, JSONObject jsonObject) throws JSONException {
        this.parse(context, jsonObject);
    }

    /**
     * Private and called once from the constructor, so a MyPoi is never re-parsed in place.
     */
    private void parse(Context context, JSONObject jsonObject) throws JSONException {
        if (AppLog.enabled) {
            do {
                // Lenient branch: each key is read separately, so a missing one leaves null, false
                // or 0 and the other keys are still read.
                try {
                    myPoiId = jsonObject.getString(context.getString(R.string.JSO_ATT_MY_POI_ID));
                } catch (JSONException e) {
                    // No data here
                }
                try {
                    name = jsonObject.getString(context.getString(R.string.JSO_ATT_NAME));
                } catch (JSONException e) {
                    // No data here
                }
                try {
                    favorite = jsonObject.getBoolean(context.getString(R.string.JSO_ATT_FAVORITE));
                } catch (JSONException e) {
                    // No data here
                }
                try {
                    poiType = jsonObject.getInt(context.getString(R.string.JSO_ATT_POI_TYPE));
                } catch (JSONException e) {
                    // No data here
                }
                try {
                    orderId = jsonObject.getInt(context.getString(R.string.JSO_ATT_ORDER_ID));
                } catch (JSONException e) {
                    // No data here
                }
            } while(false);
        } else {
            // Strict branch: the first missing or mistyped key throws out of the constructor, so
            // no MyPoi is created.
            myPoiId = jsonObject.getString(context.getString(R.string.JSO_ATT_MY_POI_ID));
            name = jsonObject.getString(context.getString(R.string.JSO_ATT_NAME));
            favorite = jsonObject.getBoolean(context.getString(R.string.JSO_ATT_FAVORITE));
            poiType = jsonObject.getInt(context.getString(R.string.JSO_ATT_POI_TYPE));
            orderId = jsonObject.getInt(context.getString(R.string.JSO_ATT_ORDER_ID));
        }
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setLocalTimestamp(long timestamp) {
        this.localTimestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getName() {
        return name;
    }

    public void setServerTimestamp(long timestamp) {
        this.serverTimestamp = timestamp;
    }

    public int getPoiType() {
        return poiType;
    }

    public String getMyPoiId() {
        return myPoiId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }
}
