/*
 * Parses a reply whose success payload is an array turned into VehicleBinding entries. On a fresh
 * success it also saves the reply in CacheTableDb under the reply name. The caller builds it bare
 * or with a cache time, calls parse with the raw JSON, then reads getCode, getErrorDescription and
 * getUsers. users is null until a successful parse creates the list.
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

public class UserBindingListResponse implements ApiResponse{

    private int code;
    private String errorDescription;
    private long cacheTime;
    private boolean cached;

    /**
     * A nonzero cacheTime marks data rebuilt from storage and keeps parse from saving it again.
     */
    public UserBindingListResponse(long cacheTime){
        this.code = -1;
        this.users = null;
        this.cacheTime = cacheTime;
        this.cached = true;
    }

    @Override
    public int getCode(){
        return code;
    }

    public UserBindingListResponse() {
        super();
        code = -1;
        users = null;
    }

    private ArrayList users;

    public void parse(Context context,JSONObject json, String repName) throws JSONException {
        JSONObject response = json;
        JSONArray  jArray;
        //much more robust behaviour: missing keys are ignored
        if (AppLog.enabled){
            try {
                // If repName holds an array, response stays the outer object. Otherwise response
                // becomes the object under repName, and a missing or non-object key throws out of
                // parse even in the lenient branch.
                response.getJSONArray(repName);
            }
            catch (JSONException e){
                response = response.getJSONObject(repName);
            }
            try {
                // A missing code leaves -1, which is nonzero, so the error path runs.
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
                // The list is created first, so success gives a non-null list even when no element
                // parses.
                users = new ArrayList();
                // Only a fresh reply (cacheTime 0) is timestamped and upserted, and this happens
                // before the list is read.
                if (cacheTime == 0 && code == 0) {
                    cacheTime = System.currentTimeMillis();
                    //save to cache
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(repName, response.toString(), cacheTime);
                    cacheDb.close();
                }
                // A missing list, like a failing element, is swallowed here and leaves users empty.
                try {
                    jArray = response.getJSONArray(context.getString(R.string.DATA_OBJ_BINDING_INFO_USER));
                    for (int i = 0;i < jArray.length();++i) {
                        // Each element must be a JSON object: another type fails the cast with
                        // ClassCastException, which the JSONException catch does not cover.
                        JSONObject cJSO = (JSONObject)jArray.get(i);
                        users.add(new VehicleBinding(context, cJSO));
                    }
                } catch (JSONException e) {
                }
            }
        }
        else {
            try {
                response.getJSONArray(repName);
            }
            catch (JSONException e){
                response = response.getJSONObject(repName);
            }
            code = response.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0){
                try {
                    errorDescription = response.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }
            }
            else {          //only set values on success
                users = new ArrayList();
                if (cacheTime == 0 && code == 0) {
                    cacheTime = System.currentTimeMillis();
                    //save to cache
                    CacheTableDb cacheDb = new CacheTableDb(context);
                    cacheDb.upsertEntry(repName, response.toString(), cacheTime);
                    cacheDb.close();
                }
                // Strict branch: a missing array throws out of parse after any save above.
                // Elements are cast and converted as in the lenient branch, and any JSONException
                // from a VehicleBinding aborts the whole parse, leaving users partly filled.
                jArray = response.getJSONArray(context.getString(R.string.DATA_OBJ_BINDING_INFO_USER));
                for (int i = 0; i < jArray.length(); ++i) {
                    JSONObject cJSO = (JSONObject)jArray.get(i);
                    users.add(new VehicleBinding(context, cJSO));
                }
            }
        }
    }

    @Override
    public String getErrorDescription(){
        return errorDescription;
    }

    public ArrayList getUsers() {
        return users;
    }
}
