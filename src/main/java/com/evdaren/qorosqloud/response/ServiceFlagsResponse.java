/*
 * Parses a reply holding five boolean service flags and ten text preference fields. On a fresh
 * success it also saves the unwrapped reply in CacheTableDb under the reply name. The caller
 * builds it bare or with a cache time, calls parse with the raw JSON, then reads the code, error
 * text and flag getters. The code starts at -1, so the reply counts as failed until a parsed code
 * of 0 replaces it; the payload fields are filled only on that success path.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFlagsResponse implements ApiResponse {

    private int code;
    private String errorDescription;
    private long cacheTime;
    private boolean fromCache;

    /**
     * For a reply rebuilt from stored data: a nonzero cacheTime stops parse from saving it again,
     * and fromCache is set to true.
     */
    public ServiceFlagsResponse(long cacheTime){
        this.code = -1;
        this.cacheTime = cacheTime;
        this.fromCache = true;
    }

    @Override
    public int getCode(){
        return code;
    }

    /**
     * Leaves cacheTime at 0, which makes a successful parse timestamp and store the reply.
     */
    public ServiceFlagsResponse() {
        super();
        code = -1;
    }

    /**
     * Payload fields. Each keeps its default, false or null, when the reply failed or, in the
     * lenient branch, when its key is missing.
     */
    private boolean smartFlag;
    private boolean restaurantFlag;
    private boolean hotelFlag;
    private boolean entertainmentFlag;
    private boolean shoppingFlag;
    private String chineseRestaurants;
    private String foreignRestaurants;
    private String location;
    private String smoking;
    private String spend;
    private String hotels;
    private String roomType;
    private String service;
    private String entertainment;
    private String shopping;

    public void parse(Context context,JSONObject json, String repName) throws JSONException {
        // response starts as the passed object and is replaced by the nested one when repName is
        // present.
        JSONObject response = json;
        //much more robust behaviour: missing keys are ignored
        if (AppLog.enabled){
            try {
                // Unwraps the object under repName. When that key is absent the passed object is
                // read directly, so an already unwrapped body, such as the stored text, also
                // parses.
                response = response.getJSONObject(repName);
            } catch (JSONException e) {
            }

            // This code read has no guard even in the lenient branch, so a missing or non-integer
            // code throws out of parse instead of leaving -1.
            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0){
                try {
                    // The error description is optional; if it is absent, getErrorDescription
                    // returns null.
                    errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }
            }
            else {          //only set values on success

                // Only a fresh reply (cacheTime 0) is stamped with the current time and upserted,
                // and the write happens before the fields below are read.
                if (cacheTime == 0 && code == 0){
                    cacheTime = System.currentTimeMillis();
                    //save to cache
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(repName, response.toString(), cacheTime);
                    cacheDb.close();
                }

                try {
                    // Flags are read one by one, so a missing or non-boolean flag leaves only that
                    // flag false.
                    smartFlag = response.getBoolean(context.getString(R.string.JSO_ATT_SMART_FLAG));
                } catch (JSONException e) {
                }
                try {
                    restaurantFlag = response.getBoolean(context.getString(R.string.JSO_ATT_RESTAURANT_FLAG));
                } catch (JSONException e) {
                }
                try {
                    hotelFlag = response.getBoolean(context.getString(R.string.JSO_ATT_HOTEL_FLAG));
                } catch (JSONException e) {
                }
                try {
                    entertainmentFlag = response.getBoolean(context.getString(R.string.JSO_ATT_ENTERTAINMENT_FLAG));
                } catch (JSONException e) {
                }
                try {
                    shoppingFlag = response.getBoolean(context.getString(R.string.JSO_ATT_SHOPPING_FLAG));
                } catch (JSONException e) {
                }

                // Text fields follow the same pattern: each missing key leaves its field null.
                try {
                    chineseRestaurants = response.getString(context.getString(R.string.JSO_ATT_CHINESE_RESTAURANTS));
                } catch (JSONException e) {
                }
                try {
                    foreignRestaurants = response.getString(context.getString(R.string.JSO_ATT_FOREIGN_RESTAURANTS));
                } catch (JSONException e) {
                }
                try {
                    location = response.getString(context.getString(R.string.JSO_ATT_LOCATION));
                } catch (JSONException e) {
                }
                try {
                    smoking = response.getString(context.getString(R.string.JSO_ATT_SMOKING));
                } catch (JSONException e) {
                }
                try {
                    spend = response.getString(context.getString(R.string.JSO_ATT_SPEND));
                } catch (JSONException e) {
                }
                try {
                    hotels = response.getString(context.getString(R.string.JSO_ATT_HOTELS));
                } catch (JSONException e) {
                }
                try {
                    roomType = response.getString(context.getString(R.string.JSO_ATT_ROOM_TYPE));
                } catch (JSONException e) {
                }
                try {
                    service = response.getString(context.getString(R.string.JSO_ATT_SERVICE));
                } catch (JSONException e) {
                }
                try {
                    entertainment = response.getString(context.getString(R.string.JSO_ATT_ENTERTAINMENT));
                } catch (JSONException e) {
                }
                try {
                    shopping = response.getString(context.getString(R.string.JSO_ATT_SHOPPING));
                } catch (JSONException e) {
                }
            }
        }
        else {
            try {
                response = response.getJSONObject(repName);
            } catch (JSONException e) {
            }
            // Strict branch: the code is required here as well.
            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0){
                try {
                    errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }
            }
            else {          //only set values on success

                // Same cache rule as the lenient branch: with the no-argument constructor a
                // success is saved at the current time, before any payload field is checked.
                if (cacheTime == 0 && code == 0){
                    cacheTime = System.currentTimeMillis();
                    //save to cache
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(repName, response.toString(), cacheTime);
                    cacheDb.close();
                }

                // All five flags are required in this branch. The first missing one throws out of
                // parse, leaving the flags after it false, and a fresh reply has already been
                // upserted by then.
                smartFlag = response.getBoolean(context.getString(R.string.JSO_ATT_SMART_FLAG));
                restaurantFlag = response.getBoolean(context.getString(R.string.JSO_ATT_RESTAURANT_FLAG));
                hotelFlag = response.getBoolean(context.getString(R.string.JSO_ATT_HOTEL_FLAG));
                entertainmentFlag = response.getBoolean(context.getString(R.string.JSO_ATT_ENTERTAINMENT_FLAG));
                shoppingFlag = response.getBoolean(context.getString(R.string.JSO_ATT_SHOPPING_FLAG));

                // The text fields stay optional even here: each read is wrapped, so a missing key
                // leaves only that field null.
                try {
                    chineseRestaurants = response.getString(context.getString(R.string.JSO_ATT_CHINESE_RESTAURANTS));
                } catch (JSONException e) {
                }
                try {
                    foreignRestaurants = response.getString(context.getString(R.string.JSO_ATT_FOREIGN_RESTAURANTS));
                } catch (JSONException e) {
                }
                try {
                    location = response.getString(context.getString(R.string.JSO_ATT_LOCATION));
                } catch (JSONException e) {
                }
                try {
                    smoking = response.getString(context.getString(R.string.JSO_ATT_SMOKING));
                } catch (JSONException e) {
                }
                try {
                    spend = response.getString(context.getString(R.string.JSO_ATT_SPEND));
                } catch (JSONException e) {
                }
                try {
                    hotels = response.getString(context.getString(R.string.JSO_ATT_HOTELS));
                } catch (JSONException e) {
                }
                try {
                    roomType = response.getString(context.getString(R.string.JSO_ATT_ROOM_TYPE));
                } catch (JSONException e) {
                }
                try {
                    service = response.getString(context.getString(R.string.JSO_ATT_SERVICE));
                } catch (JSONException e) {
                }
                try {
                    entertainment = response.getString(context.getString(R.string.JSO_ATT_ENTERTAINMENT));
                } catch (JSONException e) {
                }
                try {
                    shopping = response.getString(context.getString(R.string.JSO_ATT_SHOPPING));
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    public String getErrorDescription(){
        return errorDescription;
    }

    /**
     * Each flag getter returns false for a failed or unparsed reply, because the flags are read
     * only when the code is 0.
     */
    public boolean isSmartFlag() {
        return smartFlag;
    }

    public boolean isRestaurantFlag() {
        return restaurantFlag;
    }

    public boolean isHotelFlag() {
        return hotelFlag;
    }

    public boolean isEntertainmentFlag() {
        return entertainmentFlag;
    }

    public boolean isShoppingFlag() {
        return shoppingFlag;
    }
}
