/*
 * Turns a dealer-list JSON reply into a status code plus either an error description or a list of
 * DealerInfo. A successful reply is cached in CacheTableDb under targetGroup when the instance has
 * no timestamp yet. With AppLog.enabled every lookup is tolerant; otherwise a missing code escapes
 * parse as JSONException.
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

public class DealerListResponse implements ApiResponse {

    private int code = -1;
    private String errorDescription;
    private ArrayList dealers;
    private long timestamp;
    private boolean fromCache;

    public DealerListResponse() {

    }

    /**
     * Supplies a stored timestamp, so parse sees it non-zero and does not write the cache again.
     */
    public DealerListResponse(long timestamp) {
        this.timestamp = timestamp;
        fromCache = true;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject obj, String targetGroup) throws JSONException {
        if( AppLog.enabled ) {
            // If targetGroup does not name a nested object, obj stays the outer reply and fields
            // are read from its top level.
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            // A missing code leaves -1, which the next test treats as an error.
            try { code = obj.getInt(context.getString(R.string.JSO_ATT_CODE)); } catch( JSONException ignored ) {}
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                // Only an instance built without a timestamp writes here; stamping it with the
                // current time stops a second parse call from writing again.
                if( timestamp == 0L && code == 0 ) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(targetGroup, obj.toString(), timestamp);
                    db.close();
                }
                // The list is created before the array is read, so a success yields an empty list
                // when the array is missing, and a bad element at index 2 of 3 leaves the two
                // entries before it.
                dealers = new ArrayList<DealerInfo>();
                try {
                    JSONArray array = obj.getJSONArray(context.getString(R.string.JSO_ATT_MAINTENANCE_DEALER)) ;
                    for ( int i = 0; i < array.length(); i++ ) {
                        dealers.add(new DealerInfo(context, array.getJSONObject(i))) ;
                    }
                }catch( JSONException ignore ) { }
            }
        } else {
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            code = obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                if( timestamp == 0L && code == 0 ) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(targetGroup, obj.toString(), timestamp);
                    db.close();
                }
                dealers = new ArrayList<DealerInfo>();
                try {
                    JSONArray array = obj.getJSONArray(context.getString(R.string.JSO_ATT_MAINTENANCE_DEALER)) ;
                    for ( int i = 0; i < array.length(); i++ ) {
                        dealers.add(new DealerInfo(context, array.getJSONObject(i))) ;
                    }
                }catch( JSONException ignore ) { }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Null unless a parse saw code 0.
     */
    public ArrayList<DealerInfo> getDealers() {
        return dealers;
    }
}
