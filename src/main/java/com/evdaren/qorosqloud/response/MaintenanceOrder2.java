/*
 * Builds a maintenance order from one JSON object by reading its id, dealer number, status,
 * reservation time, description, name and VAT price, each keyed by a string resource. The
 * constructor runs parse at once, so a built instance has already read every field it will hold.
 * When AppLog.enabled is true each read is guarded and a missing field keeps its default;
 * otherwise the first missing or mistyped field throws JSONException out of the constructor.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;
import com.evdaren.qorosqloud.ui.views.Dismissible;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceOrder2 implements Dismissible{
	private String maintenanceId;
    private String dealerNo;
    private int status;
    private long reserveTime;
    private double vatPrice;
    private String detailDescription;
    private String name;
    private boolean available;
    
    /**
     * Passes on the JSONException from parse, so a caller building orders from an array must
     * handle a bad element itself.
     */
    public MaintenanceOrder2(Context context, JSONObject jsonObject) throws JSONException{
    	parse(context, jsonObject);
    }
    
    private void parse(Context context, JSONObject jsonObject) throws JSONException{
    	if(AppLog.enabled){
			try {
				maintenanceId=jsonObject.getString(context.getString(R.string.JSO_ATT_MAINTENANCE_ID_X));
			} catch (JSONException e) {
			}try {
				dealerNo=jsonObject.getString(context.getString(R.string.JSO_ATT_DEALER_NO));
			} catch (JSONException e) {
			}try {
				status=jsonObject.getInt(context.getString(R.string.JSO_ATT_STATUS));
			} catch (JSONException e) {
			}try {
				reserveTime=jsonObject.getLong(context.getString(R.string.JSO_ATT_RESERVE_TIME));
			} catch (JSONException e) {
			}try {
				detailDescription=jsonObject.getString(context.getString(R.string.JSO_ATT_DETAIL_DESCRIPTION));
			} catch (JSONException e) {
			}try {
				name=jsonObject.getString(context.getString(R.string.JSO_ATT_NAME));
			} catch (JSONException e) {
			}try {
				vatPrice=jsonObject.getDouble(context.getString(R.string.JSO_ATT_VAT_PRICE));
			} catch (JSONException e) {
			}
		}else{
			// Reads stop at the first failure; fields after it keep their defaults, but the
			// exception still escapes the constructor, so that instance is never returned.
			maintenanceId=jsonObject.getString(context.getString(R.string.JSO_ATT_MAINTENANCE_ID_X));
			dealerNo=jsonObject.getString(context.getString(R.string.JSO_ATT_DEALER_NO));
			status=jsonObject.getInt(context.getString(R.string.JSO_ATT_STATUS));
			reserveTime=jsonObject.getLong(context.getString(R.string.JSO_ATT_RESERVE_TIME));
			detailDescription=jsonObject.getString(context.getString(R.string.JSO_ATT_DETAIL_DESCRIPTION));
			name=jsonObject.getString(context.getString(R.string.JSO_ATT_NAME));
			vatPrice=jsonObject.getDouble(context.getString(R.string.JSO_ATT_VAT_PRICE));
		}
    }

    @Override
	public boolean isDismissible() {
		return available;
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

	public double getVatPrice() {
		return vatPrice;
	}

	/**
	 * Status codes 4, 5 and 6 count as finished; any other value, including the default 0 left
	 * when the status field was missing in the guarded branch, counts as not finished.
	 */
	public boolean isFinished(){
		return status==4||status==5||status==6;
	}
}
