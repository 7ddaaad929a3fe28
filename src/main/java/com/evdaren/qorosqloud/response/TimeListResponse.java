/*
 * Reads a list of time strings, or an error description, from a JSON reply; nothing is cached.
 * With AppLog.enabled a missing code or list is ignored; otherwise either throws out of parse.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeListResponse implements ApiResponse {

    private int code = -1;
    private String errorDescription;
    private String[] times;

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject obj, String targetGroup) throws JSONException {
        if( AppLog.enabled ) {
            JSONArray array;
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            // A missing code leaves -1, so the error branch runs.
            try { code = obj.getInt(context.getString(R.string.JSO_ATT_CODE)); } catch( JSONException ignored ) {}
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                try {
                    array = obj.getJSONArray(context.getString(R.string.JSO_ATT_TIME));
                    // The array is sized from the JSON list before filling, so if reading an
                    // element throws, the entries before it stay and the rest are null; if the
                    // list itself is missing, times stays null.
                    times = new String[array.length()];
                    for( int i = 0; i < times.length; i ++ ) {
                        times[i] = array.getString(i);
                    }
                } catch(JSONException ignored) { }
            }
        } else {
            JSONArray array;
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            code = obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                array = obj.getJSONArray(context.getString(R.string.JSO_ATT_TIME));
                times = new String[array.length()];
                for( int i = 0; i < times.length; i ++ ) {
                    times[i] = array.getString(i);
                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Returns the internal array itself, so changes made by a caller show in this response; null
     * until a successful parse.
     */
    public String[] getTimes() {
        return times;
    }
}
