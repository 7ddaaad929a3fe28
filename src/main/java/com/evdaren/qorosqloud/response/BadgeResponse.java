/*
 * Parses a badge query reply into a result code, an error description or, on success, a total
 * count and a list of badge entries built by ProductInfo2. The caller runs parse with the whole
 * reply and the tag of the nested object, then reads getCode, getErrorDescription and getBadges.
 * On the first successful parse of an instance, the nested object is also written to CacheTableDb
 * under the tag. AppLog.enabled chooses between lenient reading, where each missing field is
 * skipped, and strict reading, where a missing code or total count throws JSONException to the
 * caller.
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

public class BadgeResponse implements ApiResponse {
    /**
     * Starts at -1 so that, when no code attribute is found, the reply counts as failed rather
     * than successful.
     */
    private int code = -1;
    private String errorDescription;
    private int totalCount;
    private ArrayList badges;
    /**
     * Zero until the first successful parse caches the reply. It then holds the
     * System.currentTimeMillis value passed to the cache, so later parses on the same instance
     * skip caching.
     */
    private long timestamp;

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject json_obj, String tag) throws JSONException {
        if (AppLog.enabled) {
            try {
                // If the tag is absent the exception is swallowed and the outer object itself is
                // read, so a reply without the wrapper still parses.
                json_obj = json_obj.getJSONObject(tag);
            } catch (JSONException e) {

            }

            try {

                code = json_obj.getInt(context.getString(R.string.JSO_ATT_CODE));

            } catch (JSONException e) {

            }
            if (code != 0) {
                try {

                    errorDescription = json_obj.getString(context
                            .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));

                } catch (JSONException e) {

                }
            } else {
                // cache the first successful response if it is small enough
                if (timestamp == 0 && code == 0) {
                    this.timestamp = System.currentTimeMillis();

                    String content = json_obj.toString();
                    // Only replies under 20000 characters are stored: a 25000-character body still
                    // sets timestamp but writes nothing to the cache.
                    if (content.length() < 20000) {
                        final CacheTableDb poiCache = new CacheTableDb(context);
                        poiCache.upsertEntry(tag, content, timestamp);
                        poiCache.close();
                    }
                }
                try {

                    totalCount =
                            json_obj.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));

                } catch (JSONException e) {

                }

                try {
                    JSONArray temp = json_obj.getJSONArray(context
                            .getString(R.string.JSO_ATT_BADGES));
                    // The list is created only once the array is found, so getBadges returns null
                    // when the array is missing. If an element fails to parse, the loop stops and
                    // the entries already added remain.
                    badges = new ArrayList();
                    for (int i = 0; i < temp.length(); i++) {
                        badges.add(new ProductInfo2(context, temp.getJSONObject(i)));
                    }

                } catch (JSONException e) {

                }
            }
        } else {
            try {
                json_obj = json_obj.getJSONObject(tag);
            } catch (JSONException e) {

            }
            // Unlike the lenient branch, a missing code here throws out of parse before any field
            // is set.
            code = json_obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    errorDescription = json_obj.getString(context
                            .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            } else {
                // cache the first successful response if it is small enough
                if (timestamp == 0 && code == 0) {
                    this.timestamp = System.currentTimeMillis();

                    String content = json_obj.toString();
                    if (content.length() < 20000) {
                        final CacheTableDb poiCache = new CacheTableDb(context);
                        poiCache.upsertEntry(tag, content, timestamp);
                        poiCache.close();
                    }
                }
                // A missing total count throws here after the cache write has already happened,
                // leaving badges null.
                totalCount = json_obj.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));

                JSONArray temp;
                try {
                    temp = json_obj.getJSONArray(context.getString(R.string.JSO_ATT_BADGES));

                    badges = new ArrayList();
                    for (int i = 0; i < temp.length(); i++) {
                        badges.add(new ProductInfo2(context, temp.getJSONObject(i)));
                    }

                } catch (JSONException e) {

                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public ArrayList getBadges() {
        return badges;
    }

}
