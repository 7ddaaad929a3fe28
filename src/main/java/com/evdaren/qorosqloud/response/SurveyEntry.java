/*
 * Holds one survey rule parsed from JSON: the location key it belongs to, the survey address, the
 * visit count at which it becomes due, and a status. Under AppLog.enabled each field is read
 * separately and a missing one keeps its default (null or 0); otherwise the first missing field
 * throws JSONException out of the constructor.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyEntry {
	private int status;
	private String locationPk;
	private String surveyUrl;
	/**
	 * Visit threshold compared by SurveyManager with a location's visit count; the count is at
	 * least 1 when checked, so 0 and 1 both mean the first visit.
	 */
	private int times;

	public SurveyEntry(){

	}

	public SurveyEntry(Context context, JSONObject jsonObject) throws JSONException{
		parse(context, jsonObject);
	}
	private void parse(Context context, JSONObject jsonObject) throws JSONException{
		if(AppLog.enabled){
			try {
				locationPk=jsonObject.getString(context.getString(R.string.JSO_ATT_LOCATION_PK));
			} catch (JSONException e) {
			}try {
				surveyUrl=jsonObject.getString(context.getString(R.string.JSO_ATT_SURVEY_URL));
			} catch (JSONException e) {
			}try {
				times=jsonObject.getInt(context.getString(R.string.JSO_ATT_TIMES));
			} catch (JSONException e) {
			}try {
				status=jsonObject.getInt(context.getString(R.string.JSO_ATT_STATUS));
			} catch (JSONException e) {
			}
		}else{
			locationPk=jsonObject.getString(context.getString(R.string.JSO_ATT_LOCATION_PK));
			surveyUrl=jsonObject.getString(context.getString(R.string.JSO_ATT_SURVEY_URL));
			times=jsonObject.getInt(context.getString(R.string.JSO_ATT_TIMES));
			status=jsonObject.getInt(context.getString(R.string.JSO_ATT_STATUS));
		}
	}

	public String getLocationPk() {
		return locationPk;
	}

	public String getSurveyUrl() {
		return surveyUrl;
	}

	public int getTimes() {
		return times;
	}
}
