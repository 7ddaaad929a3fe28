/*
 * Parses a single maintenance-order reply into plain fields and a list of InvoiceLine entries.
 * There is no caching and only one parse path. After the payload is chosen, the code, every scalar
 * field and the jobs array are required, so any missing one throws JSONException. Only the error
 * text and the service-detail list are optional. isPending and isFinished group numeric status
 * values.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceOrder implements ApiResponse {
	
	
	/**
	 * Stays -1 if parse throws before reading the code.
	 */
	private int code = -1;
	private String 	errorDescription;
	private String 	maintenanceId;
	private String 	dealerNo;
	private int 	status;
	private long 	reserveTime;
	private long 	approveTime;
	private long 	inRepairTime;
	private long 	pickupTime;
	private String 	name;
	private double 	vatPrice;
	private String[]		jobs;
	private ArrayList 		serviceDetails;

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject root, String requestKey) throws JSONException {
		
		JSONObject json = null;
    	
    	// code
    	try {
    		// The payload may be nested under the request key; if the key is missing, parse reads
    		// from root.
    		json = root.getJSONObject(requestKey);
    	} catch (JSONException e) {
    		json = root;
    	}
    	code = json.getInt(context.getString(R.string.JSO_ATT_CODE));
		
    	if (code != 0) {
    		try {
        		errorDescription = json.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
    		} catch (JSONException e) {
    		}
    	} else {
    		// Fields are assigned in order, so a throw partway through leaves the earlier fields
    		// set and the later ones at their defaults.
    		maintenanceId 	= json.getString(context.getString(R.string.JSO_ATT_MAINTENANCE_ID_X));
    		dealerNo 		= json.getString(context.getString(R.string.JSO_ATT_DEALER_NO));
    		status 			= json.getInt(context.getString(R.string.JSO_ATT_STATUS));
    		reserveTime 	= json.getLong(context.getString(R.string.JSO_ATT_RESERVE_TIME));
    		approveTime 	= json.getLong(context.getString(R.string.JSO_ATT_APPROVE_TIME));
    		inRepairTime 	= json.getLong(context.getString(R.string.JSO_ATT_IN_REPAIR_TIME));
    		pickupTime 		= json.getLong(context.getString(R.string.JSO_ATT_PICKUP_TIME));
    		name 			= json.getString(context.getString(R.string.JSO_ATT_NAME));
    		vatPrice 		= json.getDouble(context.getString(R.string.JSO_ATT_VAT_PRICE));
    		
    		JSONArray jArray = json.getJSONArray(context.getString(R.string.JSO_ATT_JOBS));
    		// Sized from the JSON array, so an empty jobs array gives a zero-length array, never
    		// null.
    		jobs = new String[jArray.length()];
    		for (int i=0; i<jobs.length; i++) {
    			jobs[i] = jArray.getString(i);
    		}
    		
    		// A missing service-detail list leaves serviceDetails null. A bad entry stops the loop
    		// and keeps the lines read so far.
    		try {
        		JSONArray ja = json.getJSONArray(context.getString(R.string.JSO_ATT_SERVICE_DETAIL_LIST));
    			serviceDetails = new ArrayList();
    			for (int i=0; i<ja.length(); i++) {
    				serviceDetails.add(new InvoiceLine(context, ja.getJSONObject(i)));
    			}
    		} catch (JSONException e) {
    		}
    	}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}
	
	public String getMaintenanceId() {
		return maintenanceId;
	}
	
	public String getDealerNo() {
		return dealerNo;
	}
	
	public int getStatus() {
		return status;
	}
	
	public long getReserveTime() {
		return reserveTime;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Status 0 or 1. Values 2 and 3 count as neither pending nor finished.
	 */
	public boolean isPending() {
		return status == 0 ||
			   status == 1;
	}
	
	/**
	 * Status 4, 5 or 6.
	 */
	public boolean isFinished() {
		return status == 4 ||
			   status == 5 ||
			   status == 6;
	}
	
}
