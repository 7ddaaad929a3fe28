/*
 * Holds one service usage record, filled from a JSON object in the constructor: service id and
 * name, start and end times, and a count. Key names come from string resources through the
 * Context. AppLog.enabled decides what a missing key does. Either it throws and stops
 * construction, or it is skipped so its field keeps 0 or null.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务记录
 */
public class ServiceRecord {
    // 服务项ID
    private int serviceId;
    // 服务项
    private String service;
    // 起始时间
    private long start;
    // 结束时间
    private long end;
    // 次数
    private int count;

    /**
     * Leaves all fields at their defaults: 0 for numbers and null for the name.
     */
    public ServiceRecord(){}

    public ServiceRecord(Context context, JSONObject data) throws JSONException {
        super();
        this.parse(context, data);
    }

    private void parse(Context context, JSONObject data) throws JSONException {
    	// Strict branch: the first missing key throws, so the constructor returns no object.
    	if (!AppLog.enabled) {
	        serviceId = data.getInt(context.getString(R.string.JSO_ATT_SERVICE_ID));
	        service = data.getString(context.getString(R.string.JSO_ATT_SERVICE));
	        start = data.getLong(context.getString(R.string.JSO_ATT_START));
	        end = data.getLong(context.getString(R.string.JSO_ATT_END));
	        count = data.getInt(context.getString(R.string.JSO_ATT_COUNT));
    	} else {
	        // Each read is guarded on its own, so e.g. a record without an end key still gets its
	        // id, name, start and count, with end left at 0.
	        try {
	            this.serviceId = data.getInt(context.getString(R.string.JSO_ATT_SERVICE_ID));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	        try {
	            this.service = data.getString(context.getString(R.string.JSO_ATT_SERVICE));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	        try {
	            this.start = data.getLong(context.getString(R.string.JSO_ATT_START));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	
	        try {
	            this.end = data.getLong(context.getString(R.string.JSO_ATT_END));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	
	        try {
	            this.count = data.getInt(context.getString(R.string.JSO_ATT_COUNT));
	        } catch (JSONException e) {
	            //do nothing
	        }
    	}
    }

    public int getServiceId() {
        return serviceId;
    }

    public long getEnd() {
        return end;
    }

    public int getCount() {
        return count;
    }
}
