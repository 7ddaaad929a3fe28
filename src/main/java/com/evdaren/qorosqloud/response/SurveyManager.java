/*
 * Decides when to show a location survey. setSurveyResponse stores the current survey list in a
 * lazily created singleton, and onLocationVisited counts visits per user, vehicle and location in
 * shared preferences, opening ActivitySurveyScreen once a count reaches its entry's threshold. A
 * shown survey is removed from the stored list, so it is not offered again while that list is
 * held. Before setSurveyResponse is called no survey is found, but visits are still counted.
 */
package com.evdaren.qorosqloud.response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evdaren.qorosqloud.ui.activitys.ActivitySurveyScreen;
import com.evdaren.qorosqloud.ui.utils.AppLog;

public class SurveyManager {
	private static SurveyManager instance;
	private SurveyListResponse surveyResponse;
	private SharedPreferences preferences;

	private SurveyManager(){

	}

	/**
	 * Linear search returning the first entry whose location key matches, or null when none does
	 * or no response is stored.
	 */
	private SurveyEntry findSurvey(String locationPk){
		if(surveyResponse!=null){
			AppLog.logDebug("SurveyList:"+surveyResponse.getSurveyList().size());
			for(int i=0;i<surveyResponse.getSurveyList().size();i++){
				if(((SurveyEntry)surveyResponse.getSurveyList().get(i)).getLocationPk().equals(locationPk)){
					return (SurveyEntry)surveyResponse.getSurveyList().get(i);
				}
			}
		}
		return null;
	}

	public static SurveyManager getInstance(){
		if(instance==null){
			instance=new SurveyManager();
		}
		return instance;
	}
	/**
	 * Preferences are opened on the first call and reused. The key joins user id, VIN and location
	 * key, keeping counts apart per user and vehicle. With a threshold of 3, the third visit
	 * raises the stored count from 2 to 3 and the survey opens; the count is saved after the check
	 * and keeps growing afterwards.
	 */
	public static void onLocationVisited(Context context,String locationPk){
		getInstance();
		if(instance.preferences==null){
			instance.preferences=context.getSharedPreferences("LOCATIONPK", Context.MODE_PRIVATE);
		}
		AppLog.logDebug(locationPk);
		int locationPkTimes=instance.preferences.getInt(AppSettings.getUserId(context)+AppSettings.getVin(context)+locationPk, 0);
		locationPkTimes++;
		instance.showSurveyIfDue(context,locationPk,locationPkTimes);
		
		instance.preferences.edit().putInt(AppSettings.getUserId(context)+AppSettings.getVin(context)+locationPk, locationPkTimes).commit();
	}

	/**
	 * context is cast to Activity to start the survey screen, and the survey URL travels in the
	 * "su_url" extra.
	 */
	private void showSurveyIfDue(Context context,String locationPk,int locationPkTimes) {
		SurveyEntry entry=findSurvey(locationPk);
		if(entry!=null&&locationPkTimes>=entry.getTimes()){
			Intent intent=new Intent(context,ActivitySurveyScreen.class);
			intent.putExtra("su_url", entry.getSurveyUrl());
			((Activity)context).startActivity(intent);
			removeSurvey(locationPk);
		}
		
	}

	public static void setSurveyResponse(SurveyListResponse response) {
		getInstance().surveyResponse=response;

	}

	/**
	 * Removes only the first matching entry, the same one findSurvey returns.
	 */
	private void removeSurvey(String locationPk) {
		if(surveyResponse!=null){
			for(int i=0;i<surveyResponse.getSurveyList().size();i++){
				if(((SurveyEntry)surveyResponse.getSurveyList().get(i)).getLocationPk().equals(locationPk)){
					surveyResponse.getSurveyList().remove(i);
					return;
				}
			}
		}
		
	}
}
