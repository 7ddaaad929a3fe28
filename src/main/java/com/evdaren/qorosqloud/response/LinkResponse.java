/*
 * Reads the pick-me-up and forgot-password mail links from a JSON reply along with the status code
 * or error description. The first successful parse on an instance caches the reply in CacheTableDb
 * under targetGroup, since this class has no constructor that presets the timestamp. With
 * AppLog.enabled lookups are tolerant; otherwise a missing code or link throws out of parse.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkResponse implements ApiResponse {

    private int code = -1;
    private String pickMeUpLink, forgetPasswordMailLink, errorDescription;
    /**
     * Zero until the first successful parse stores the reply, then the time of that write.
     */
    private long timestamp;

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject obj, String targetGroup) throws JSONException{
        if( AppLog.enabled ) {
            // If targetGroup does not name a nested object, the outer reply is read instead.
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            try { code = obj.getInt(context.getString(R.string.JSO_ATT_CODE)); } catch( JSONException ignored ) {}
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                if (timestamp == 0L && code == 0) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(targetGroup, obj.toString(), timestamp);
                    db.close();
                }
                // Either link may stay null in tolerant mode when its attribute is absent.
                try { pickMeUpLink = obj.getString(context.getString(R.string.JSO_ATT_PICK_ME_UP_LINK)); } catch( JSONException ignored ) {}
                try { forgetPasswordMailLink = obj.getString(context.getString(R.string.JSO_ATT_FORGET_PASSWORD_MAIL_LINK)); } catch( JSONException ignored ) {}
            }
        }  else {
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            code = obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                if (timestamp == 0L && code == 0) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(targetGroup, obj.toString(), timestamp);
                    db.close();
                }
                // The cache write above happens first, so a reply missing the mail link is stored
                // even though parse then throws.
                pickMeUpLink = obj.getString(context.getString(R.string.JSO_ATT_PICK_ME_UP_LINK));
                forgetPasswordMailLink = obj.getString(context.getString(R.string.JSO_ATT_FORGET_PASSWORD_MAIL_LINK));
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Null unless a parse saw code 0 and the link was present.
     */
    public String getPickMeUpLink() {
        return pickMeUpLink;
    }
}
