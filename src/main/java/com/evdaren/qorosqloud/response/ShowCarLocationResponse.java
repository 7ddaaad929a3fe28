/*
 * Holds the show-car-location setting and caches it in CacheTableDb. parseResponse reads the
 * status code and flag from a server reply and, when no cache time is set yet, writes the
 * unwrapped reply under the given key with the current time. saveToCache writes a reduced object
 * built from the current fields under a fixed key. The cacheTime constructor marks an object
 * rebuilt from cache, so parsing it does not write again.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCarLocationResponse implements ApiResponse {
    private int code = -1;
    private long cacheTime;
    private boolean showCarLocation;
    private String errorDescription;
    /**
     * Set only by the cacheTime constructor; parsing or saving never changes it.
     */
    private boolean cached;

    public ShowCarLocationResponse() {
    }

    /**
     * Marks a response loaded from cache. A nonzero cacheTime stops parseResponse from writing it
     * again.
     */
    public ShowCarLocationResponse(long cacheTime) {
        this.cacheTime = cacheTime;
        this.cached = true;
    }

    /**
     * On success the cache write happens before the flag is read, so in the strict branch a reply
     * missing the flag is still stored and then throws. A nonzero code returns before any write,
     * so failed replies are never stored here.
     */
    public void parseResponse(Context ctx, JSONObject json, String key) throws JSONException {
        if (AppLog.enabled) {
            try {
                json = json.getJSONObject(key);
            } catch (JSONException ignore) {
            }
            try {
                code = json.getInt(ctx.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException ignore) {
            }
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            // For example, a fresh object parsing a code-0 reply stamps cacheTime with the current
            // millis and stores json.toString(); parsing again on the same object skips the write
            // because cacheTime is now nonzero.
            if (cacheTime == 0 && code == 0) {
                cacheTime = System.currentTimeMillis();
                // The database is opened for this one write and closed right after it.
                CacheTableDb db = new CacheTableDb(ctx);
                db.upsertEntry(key, json.toString(), cacheTime);
                db.close();
            }
            try {
                showCarLocation = json.getBoolean(ctx.getString(R.string.JSO_ATT_SHOW_CAR_LOCATION));
            } catch (JSONException ignore) {
            }
        } else {
            try {
                json = json.getJSONObject(key);
            } catch (JSONException ignore) {
            }
            code = json.getInt(ctx.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            if (cacheTime == 0 && code == 0) {
                cacheTime = System.currentTimeMillis();
                CacheTableDb db = new CacheTableDb(ctx);
                db.upsertEntry(key, json.toString(), cacheTime);
                db.close();
            }
            showCarLocation = json.getBoolean(ctx.getString(R.string.JSO_ATT_SHOW_CAR_LOCATION));
        }
    }

    /**
     * Saves only code and the flag, under the fixed show-car-location key. It writes only when
     * code is 0, so a new object still holding code -1 is not saved.
     */
    public void saveToCache(Context ctx) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ctx.getString(R.string.JSO_ATT_CODE), code);
        json.put(ctx.getString(R.string.JSO_ATT_SHOW_CAR_LOCATION), showCarLocation);
        if (code == 0) {
            // Updating cacheTime here also stops a later parseResponse on this object from
            // writing.
            cacheTime = System.currentTimeMillis();
            CacheTableDb db = new CacheTableDb(ctx);
            db.upsertEntry(ctx.getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION), json.toString(), cacheTime);
            db.close();
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Changes the field only; nothing is written until saveToCache.
     */
    public void setShowCarLocation(boolean showCarLocation) {
        this.showCarLocation = showCarLocation;
    }

    public boolean isShowCarLocation() {
        return showCarLocation;
    }

    public boolean isCached() {
        return cached;
    }
}
