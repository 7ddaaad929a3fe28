/*
 * Holds one trip's arrival and departure times, distance, target, duration and type, read from a
 * JSON object by parse. The constructor that takes data calls parse straight away, and parse is
 * public, so an existing object can be filled again. AppLog.enabled chooses between strict reads,
 * which throw on the first missing key, and tolerant reads, which skip each missing key.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程信息
 */
public class RouteInfo {
    // 到达时间
    private long arriveTime;
    // 行驶里程
    private int distance;
    // 出发时间
    private long leaveTime;
    // 本次行程的目标
    private int routeTarget;
    // 持续时间
    private int duration;
    // 行程类型
    private String routeType;

    public RouteInfo(){}
    public RouteInfo(Context context, JSONObject data) throws JSONException {
        super();
        this.parse(context, data);
    }

    public void parse(Context context, JSONObject data) throws JSONException {
    	if (!AppLog.enabled) {
	        // Strict order: a missing key throws and leaves every field after it as it was.
	        arriveTime = data.getLong(context.getString(R.string.JSO_ATT_ARRIVE_TIME));
	        distance = data.getInt(context.getString(R.string.JSO_ATT_DISTANCE));
	        leaveTime = data.getLong(context.getString(R.string.JSO_ATT_LEAVE_TIME));
	        routeTarget = data.getInt(context.getString(R.string.JSO_ATT_ROUTE_TAGET));
	        duration = data.getInt(context.getString(R.string.JSO_ATT_DURATION));
	        routeType = data.getString(context.getString(R.string.JSO_ATT_ROUTE_TYPE));
    	} else {
	        // Because parse never resets fields, a key missing here keeps whatever value the field
	        // already had, e.g. from an earlier parse of other data.
	        try {
	            arriveTime = data.getLong(context.getString(R.string.JSO_ATT_ARRIVE_TIME));
	        } catch (JSONException e) {
	            // empty
	        }
	
	        try {
	            distance = data.getInt(context.getString(R.string.JSO_ATT_DISTANCE));
	        } catch (JSONException e) {
	            // empty
	        }
	
	        try {
	            leaveTime = data.getLong(context.getString(R.string.JSO_ATT_LEAVE_TIME));
	        } catch (JSONException e) {
	            // empty
	        }
	
	        try {
	            routeTarget = data.getInt(context.getString(R.string.JSO_ATT_ROUTE_TAGET));
	        } catch (JSONException e) {
	            // empty
	        }
	
	        try {
	            duration = data.getInt(context.getString(R.string.JSO_ATT_DURATION));
	        } catch (JSONException e) {
	            // empty
	        }
	
	        try {
	            routeType = data.getString(context.getString(R.string.JSO_ATT_ROUTE_TYPE));
	        } catch (JSONException e) {
	            // empty
	        }
    	}
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getRouteTarget() {
        return routeTarget;
    }

    public int getDuration() {
        return duration;
    }
}
