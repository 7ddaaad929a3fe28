/*
 * Turns a raw result into a TotalsResponse and hands it to a ResponseCallback. It takes the
 * context and the data object name for the parse from the owning BadgesRequest.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.TotalsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class IdentifiedResultParser implements ResultListener {
	
	final BadgesRequest owner;

	private final ResponseCallback callback;
	
	IdentifiedResultParser(BadgesRequest owner, ResponseCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(String[] values) {
        // A null or empty array, an empty first string and a JSONException each send null to the
        // callback.
        if (values != null && values.length != 0) {
            if(TextUtils.isEmpty(values[0])){
                callback.onResponse(null);
            } else {

                try {
                    JSONObject json = new JSONObject(values[0]);
                    // values[1] is parsed as a long for the TotalsResponse constructor, so a
                    // non-empty reply needs a numeric second element.
                    TotalsResponse response = new TotalsResponse(Long.parseLong((values[1])));
                    response.parse(owner.context, json, owner.getDataObjectName());
                    try {
                        callback.onResponse(response);
                    } catch (Exception e) {
                        // A failure thrown by the callback is printed and not passed up.
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            }
        } else {
        	callback.onResponse(null);
        }

	}
}
