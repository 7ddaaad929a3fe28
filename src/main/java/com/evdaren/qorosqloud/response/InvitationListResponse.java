/*
 * Reads an invitation list reply out of a JSON object, keeping its result code, an error text when
 * the code is non-zero, and, on success, a list of InvitationInfo built from each array element.
 * When the instance came from the no-argument constructor, a successful reply is also written to
 * CacheTableDb under objKey with the current time. The cacheTime constructor marks a response
 * rebuilt from that cache, so parse does not store it again. Callers run parse once, then read
 * getCode, getErrorDescription and getInvitations.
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

public class InvitationListResponse implements ApiResponse {
    
    /**
     * Starts at -1 so that a reply with no readable code counts as a failure rather than success.
     */
    private int code = -1;
    private String errorDescription;
    private ArrayList invitations;
    /**
     * Zero means not yet stored; a first successful parse sets it to the current millis used as
     * the cache entry's time.
     */
    private long cacheTime;
    private boolean cached;

    public InvitationListResponse() {
    }
    
    /**
     * A non-zero cacheTime here makes parse skip writing the same data back to the cache.
     */
    public InvitationListResponse(long cacheTime) {
        this.cacheTime = cacheTime;
        this.cached = true;
    }
    
    @Override
    public int getCode() {
        return code;
    }
    
    /**
     * When AppLog.enabled is set, every lookup is caught, so a malformed reply leaves code at -1;
     * otherwise a missing code throws JSONException to the caller. Apart from that the two
     * branches do the same work.
     */
    public void parse(Context context, JSONObject json, String objKey) throws JSONException {        
        if (AppLog.enabled) {
            try {
                // If objKey names no nested object, parsing goes on with the outer object itself.
                json = json.getJSONObject(objKey);
            } catch (JSONException e) {
            }
            try {
                code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {
            }
            
            if (code != 0) {
                try {
                    errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }    
            } else {                
                // Cache it
                if (this.cacheTime == 0 && code == 0 && objKey != null) {
                    // The unwrapped object is what gets stored under objKey, and the database
                    // helper is closed straight after the upsert.
                    this.cacheTime = System.currentTimeMillis();                    
                    CacheTableDb ctdb = new CacheTableDb(context);
                    ctdb.upsertEntry(objKey, json.toString(), this.cacheTime);
                    ctdb.close();
                }
                
                try {
                    JSONArray ary = json.getJSONArray(context.getString(R.string.JSO_ATT_INVITATIONS));
                    // The list is made only once the array is found, so a success without the
                    // array leaves getInvitations returning null. An element that fails to parse
                    // stops the loop but keeps the invitations read before it.
                    invitations = new ArrayList();
                    for (int i = 0; i < ary.length(); i++) {
                        invitations.add(new InvitationInfo(context, ary.getJSONObject(i)));
                    }
                } catch (JSONException e) {              
                }                
            }
                
                                    
        } else {
            try {
                json = json.getJSONObject(objKey);
            } catch (JSONException e) {
            }
            
            code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
            
            if (code != 0) {
                try {
                    errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {
                }    
            } else {
                
                // Cache it
                if (this.cacheTime == 0 && code == 0 && objKey != null) {
                    this.cacheTime = System.currentTimeMillis();                    
                    CacheTableDb ctdb = new CacheTableDb(context);
                    ctdb.upsertEntry(objKey, json.toString(), this.cacheTime);
                    ctdb.close();
                }
                
                try {
                    JSONArray ary = json.getJSONArray(context.getString(R.string.JSO_ATT_INVITATIONS));
                    invitations = new ArrayList();
                    for (int i = 0; i < ary.length(); i++) {
                        invitations.add(new InvitationInfo(context, ary.getJSONObject(i)));
                    }
                } catch (JSONException e) {              
                }                
            }
        }
    }
    
    @Override
    public String getErrorDescription() {
        return this.errorDescription;
    }
    
    /**
     * Null until a successful parse finds the invitations array.
     */
    public ArrayList getInvitations() {
        return invitations;
    }

}
