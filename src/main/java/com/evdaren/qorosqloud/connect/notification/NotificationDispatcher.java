/*
 * Maps a parsed push payload to a screen. dispatch reads the business type attribute, compares it
 * with string resources, builds the matching message class (which may throw JSONException or
 * NumberFormatException on bad fields) and calls one open method that starts an activity. The
 * navigation screens get their data through HashtableCache under a key equal to
 * context.toString(), which is also passed as the "dtus" extra. A business type that matches none
 * of the branches opens nothing.
 */
package com.evdaren.qorosqloud.connect.notification;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.ActivitySurveyScreen;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.messagebox.ActivityMessageBox;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityCheckRoute;
import com.evdaren.qorosqloud.ui.activitys.navigation.WalkNavigation;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDispatcher {
	
	private static void openMessageBox(Context context, GeofencingMessage gm){
		Intent intent = new Intent(context,ActivityMessageBox.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context passed from JPushReceiver is not an
		// activity, and Android refuses to start an activity from a non-activity context without
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static void openPickupScreen(Context context, PickupMessage pm){
		Intent intent = new Intent(context, ActivityMain.class);
		intent.putExtra("TO_PICKUP",true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static void openWalkNavigation(Context context, SeamLessMessage sm){
		Intent intent = new Intent(context,WalkNavigation.class);
		PoiInfo targetPoi = new PoiInfo();
		targetPoi.setLatLng(new LatLng(sm.getLatitude(), sm.getLongitude()));
		// The extra and the cache entry must use the same key, context.toString(), for the started
		// activity to find the target point; the put happens before startActivity so the entry
		// already exists when the activity starts.
		intent.putExtra("dtus", context.toString());// 传入缓存key
		if (targetPoi != null) {
			HashtableCache.put(context.toString(), "target_point", targetPoi);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static void openSurveyScreen(Context context, SurveyMessage sm){
		Intent intent = new Intent(context,ActivitySurveyScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("su_url", sm.getSurvey());
		context.startActivity(intent);
	}
	
	private static void openCheckRoute(Context context, TrafficAlertMessage tam){
		Intent intent = new Intent(context,ActivityCheckRoute.class);
		// The list always holds three PoiInfo entries in a fixed order, and only the third gets
		// the alert's coordinates; the first two stay empty.
		ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();
		PoiInfo s = new PoiInfo();
		PoiInfo e = new PoiInfo();
		PoiInfo i = new PoiInfo();
		i.setLatLng(new LatLng(tam.getLatitude(), tam.getLongitude()));
		poiList.add(s);
		poiList.add(e);
		poiList.add(i);
		intent.putExtra("dtus", context.toString());//传入缓存key
		if(poiList != null)
			HashtableCache.put(context.toString(), "data", poiList);
		intent.putExtra("type", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static void dispatch(Context context, JSONObject messageJsonObj) throws JSONException{
		// getString throws JSONException when the business type attribute is absent, before any
		// message object is built.
		String businessType = messageJsonObj.getString(context.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE));
		if(businessType.equals(context.getString(R.string.NOTI_GEOFENCING))){
			GeofencingMessage gm = new GeofencingMessage(context, messageJsonObj);
			openMessageBox(context, gm);
		}
		else if(businessType.equals(context.getString(R.string.NOTI_PICKUP))){
			PickupMessage pm = new PickupMessage(context, messageJsonObj);
			openPickupScreen(context, pm);
		}
		else if(businessType.equals(context.getString(R.string.NOTI_SEAM_LESS))){
			SeamLessMessage sm = new SeamLessMessage(context, messageJsonObj);
			openWalkNavigation(context, sm);
		}
		else if(businessType.equals(context.getString(R.string.NOTI_TRAFFIC_ALERT))){
			TrafficAlertMessage tam = new TrafficAlertMessage(context, messageJsonObj);
			openCheckRoute(context, tam);
		}
		else if(businessType.equals(context.getString(R.string.NOTI_SURVEY))){
			SurveyMessage sm = new SurveyMessage(context, messageJsonObj);
			openSurveyScreen(context, sm);
		}
	}

}
