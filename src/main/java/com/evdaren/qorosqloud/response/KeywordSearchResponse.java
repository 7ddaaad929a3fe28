/*
 * Turns a keyword search reply into a result code, an error text on failure, and on success a list
 * of two-element String arrays holding each match's name and district. parse unwraps the object
 * under objKey and reads the code. Only then does it read either the error description or the
 * results array. Callers read the getters afterwards.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordSearchResponse implements ApiResponse {

    /**
     * The -1 default makes a reply without a readable code look like a failure.
     */
    private int code = -1;
    private String errorDescription;
    private ArrayList results;

    @Override
    public int getCode() {
        return code;
    }

    /**
     * With AppLog.enabled set, JSON errors are swallowed and whatever was parsed stays. Otherwise
     * a missing code, results array or name or district field throws JSONException out of parse.
     */
    public void parse(Context context, JSONObject json, String objKey) throws JSONException {        
        if (AppLog.enabled) {
            // Made before any parsing, so results is never null once parse has started, and it
            // stays empty when the code is non-zero.
            results = new ArrayList();
            
            try {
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
                try {
                    JSONArray ary = json.getJSONArray(context.getString(R.string.DATA_OBJ_KEY_WORDS_RESLULTS));
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject resultJo = (JSONObject) ary.get(i);
                        String name = resultJo.getString(context.getString(R.string.JSO_ATT_NAME));
                        String district = resultJo.getString(context.getString(R.string.JSO_ATT_DISTRICT));
                        // Index 0 is the name and index 1 the district. A match missing either
                        // field ends the loop, keeping earlier matches.
                        String[] result = new String[]{name, district};
                        results.add(result);
                    }         
                } catch (JSONException e) {                    
                }        
            }
        } else {
            results = new ArrayList();
            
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
                // There is no try here, so a failure partway through leaves results holding the
                // matches read so far while the exception reaches the caller.
                JSONArray ary = json.getJSONArray(context.getString(R.string.DATA_OBJ_KEY_WORDS_RESLULTS));
                for (int i = 0; i < ary.length(); i++) {
                    JSONObject resultJo = (JSONObject) ary.get(i);
                    String name = resultJo.getString(context.getString(R.string.JSO_ATT_NAME));
                    String district = resultJo.getString(context.getString(R.string.JSO_ATT_DISTRICT));
                    String[] result = new String[]{name, district};
                    results.add(result);
                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return this.errorDescription;
    }

    /**
     * Raw list of String[] pairs in the order the reply listed them.
     */
    public ArrayList getResults() {
        return results;
    }
}
