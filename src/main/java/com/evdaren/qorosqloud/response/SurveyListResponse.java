/*
 * Parses the survey-list reply: after unwrapping the object under the action key and reading the
 * result code, a successful reply yields a user id, VIN, timestamp and a list of SurveyEntry built
 * from the survey list array. SurveyManager keeps one instance and searches and removes entries in
 * that list. Under AppLog.enabled the reads are guarded; otherwise any missing field throws out of
 * parse.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListResponse implements ApiResponse{
	private int resultCode = -1;
	private String errorDescription;
	private int userId;
	private String vin;
	private long timeStamp;
	/**
	 * Stays null after a non-zero result code; on success it is created before the array is read,
	 * so it is at least an empty list.
	 */
	private ArrayList surveyList;
	
	@Override
	public int getCode() {
		return resultCode;
	}

	public void parse(Context context, JSONObject jsonObject, String action)
			throws JSONException {
		
		if(AppLog.enabled){
			try {
				jsonObject=jsonObject.getJSONObject(action);
			} catch (JSONException e2) {
			}
			try{
				resultCode=jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
			}catch(JSONException e){
			}
			if (resultCode != 0) {
				try {
					errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
			}else{
				try {
					userId=jsonObject.getInt(context.getString(R.string.JSO_ATT_USERID));
				} catch (JSONException e) {
				}
				// VIN and timestamp share one try, so a missing VIN also leaves timeStamp at 0.
				try {
					vin=jsonObject.getString(context.getString(R.string.JSO_ATT_VIN));
					timeStamp=jsonObject.getLong(context.getString(R.string.JSO_ATT_TIME_STAMP));
				} catch (JSONException e) {
				}
				// A bad element stops the loop but keeps the entries added before it.
				try {
					surveyList=new ArrayList();
					JSONArray ja=jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_SURVEY_LIST));
					for(int i=0;i<ja.length();i++){
						surveyList.add(new SurveyEntry(context,ja.getJSONObject(i)));
					}
				} catch (JSONException e) {
				}
			}
		}else{
			try{
				jsonObject=jsonObject.getJSONObject(action);
			}catch(JSONException e2){
			}
			resultCode=jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
			if (resultCode != 0) {
				try {
					errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
			}else{
				userId=jsonObject.getInt(context.getString(R.string.JSO_ATT_USERID));
				vin=jsonObject.getString(context.getString(R.string.JSO_ATT_VIN));
				timeStamp=jsonObject.getLong(context.getString(R.string.JSO_ATT_TIME_STAMP));
				// Created before the array is read, so if the array is missing the exception
				// leaves an empty list behind.
				surveyList=new ArrayList();
				JSONArray ja=jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_SURVEY_LIST));
				for(int i=0;i<ja.length();i++){
					surveyList.add(new SurveyEntry(context,ja.getJSONObject(i)));
				}
			}
		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	/**
	 * Returns the list itself; SurveyManager removes shown surveys from it directly.
	 */
	public ArrayList getSurveyList() {
		return surveyList;
	}

}
