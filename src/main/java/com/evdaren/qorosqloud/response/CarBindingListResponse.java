/*
 * Parses the reply that lists car bindings into CarBindingInfo entries. On a fresh success it also
 * stores the unwrapped reply in CacheTableDb, keyed by the reply name. The caller constructs the
 * object, either bare or with a cache time, calls parse with the raw JSON, and then reads getCode,
 * getErrorDescription and getCars. The code starts at -1, so the reply reads as a failure until a
 * parsed code of 0 replaces it.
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

public class CarBindingListResponse implements ApiResponse {
    private int code;
    private String errorDescription;
    private long cacheTime;
    private boolean cached;

    /**
     * Used for a reply rebuilt from stored data: a nonzero cacheTime keeps parse from writing the
     * cache again.
     */
    public CarBindingListResponse(long cacheTime){
        this.code = -1;
        cars = null;
        this.cacheTime = cacheTime;
        this.cached = true;
    }

    @Override
    public int getCode(){
        return code;
    }

    public CarBindingListResponse() {
        super();
        code = -1;
        cars = null;
    }

    /**
     * Stays null until a successful parse, so getCars returns null for any failed or unparsed
     * reply.
     */
    private ArrayList cars;

    public void parse(Context context,JSONObject json, String repName) throws JSONException {
        JSONObject response = json;
        //much more robust behaviour: missing keys are ignored
        if (AppLog.enabled){
            try {
                // Unwraps the object stored under repName. If that key is absent, the passed
                // object is used as is, so an already unwrapped body, like the text saved below,
                // also parses.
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
                // Only a fresh reply (cacheTime still 0, as from the no-argument constructor) is
                // timestamped and upserted; the saved text is the unwrapped object.
                if (cacheTime == 0 && code == 0){
                    cacheTime = System.currentTimeMillis();
                    //save to cache
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(repName, response.toString(), cacheTime);
                    cacheDb.close();
                }
                cars = new ArrayList();
                try {
                    JSONArray carlist = response.getJSONArray(context.getString(R.string.JSO_ATT_BINDING_INFO_CAR));
                    // Adds one CarBindingInfo per array element. A missing array or a failing
                    // element ends the loop and keeps the entries added so far.
                    for (int i = 0;i < carlist.length(); i++){
                        cars.add(new CarBindingInfo(context, carlist.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                }
            }
        }
        else {
            try {
                response = response.getJSONObject(repName);
            } catch (JSONException e) {
            }
            // Unlike the lenient branch, a missing or non-integer code throws out of parse.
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
                cars = new ArrayList();
                try {
                    JSONArray carlist = response.getJSONArray(context.getString(R.string.JSO_ATT_BINDING_INFO_CAR));
                    for (int i = 0;i < carlist.length(); i++){
                        cars.add(new CarBindingInfo(context, carlist.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    public String getErrorDescription(){
        return errorDescription;
    }

    public ArrayList getCars() {
        return cars;
    }
}
