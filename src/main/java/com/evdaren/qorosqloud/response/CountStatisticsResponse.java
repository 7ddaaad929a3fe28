/*
 * Parses a statistics reply into a status code, a total count and a table of counts per category.
 * After choosing the url-keyed object or the whole reply, a code of 0 leads to reading the total
 * and the detail array. Any other code, including the -1 kept when no code was found, reads only
 * the error description. Callers run parse and then use the getters.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountStatisticsResponse implements ApiResponse {
	/**
	 * -1 marks "no code parsed" and is handled like any other failure code.
	 */
	private int code = -1;
	private String errorDescription;
	private int totalCount;
	/**
	 * Holds Integer category keys mapped to Integer counts. It stays null unless a reply with code
	 * 0 was parsed.
	 */
	private Hashtable details;
	
	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObject, String url)
			throws JSONException {
		JSONObject jso = null;
		if(AppLog.enabled){
			try {
				jso = jsonObject.getJSONObject(url);
			} catch (JSONException e) {
				jso = jsonObject;
			}
			
			try{
				code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			}catch(JSONException e){
			}
			
			if(code != 0){
				try{
					errorDescription = jso.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));	
				}catch(JSONException e){
				}
			}else{
				try{
					totalCount = jso.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
				}catch(JSONException e){
				}
				
				// The table is created before the array is read, so after code 0 it is never null,
				// and it is empty when the detail array is missing.
				details = new Hashtable();
				try{
					JSONArray jsonArray = jso.getJSONArray(context.getString(R.string.JSO_ATT_DETAIL));
					// Each element maps its category to its count, and a repeated category
					// overwrites the earlier value; categories 3 and 3 with counts 5 and 7 leave 3
					// mapped to 7. A JSONException in any element ends the loop but keeps the
					// entries already stored.
					for(int i=0; i<jsonArray.length(); i++){
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						details.put(jsonObject2.getInt(context.getString(R.string.JSO_ATT_CATEGORY)), jsonObject2.getInt(context.getString(R.string.JSO_ATT_COUNT)));
					}
				}catch(JSONException e){
				}
				
			}
		}else{
			try {
				jso = jsonObject.getJSONObject(url);
			} catch (JSONException e) {
				jso = jsonObject;
			}
			
			code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			if(code != 0){
				try{
					errorDescription = jso.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));	
				}catch(JSONException e){
				}
			}else{
				// Here a missing total throws out of parse after code has been set to 0, whereas
				// the lenient branch leaves the total at 0 and still builds the table.
				totalCount = jso.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
				
				details = new Hashtable();
				try{
					JSONArray jsonArray = jso.getJSONArray(context.getString(R.string.JSO_ATT_DETAIL));
					for(int i=0; i<jsonArray.length(); i++){
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						details.put(jsonObject2.getInt(context.getString(R.string.JSO_ATT_CATEGORY)), jsonObject2.getInt(context.getString(R.string.JSO_ATT_COUNT)));
					}
				}catch(JSONException e){
				}
				
			}
		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public int getTotalCount() {
		return totalCount;
	}

}
