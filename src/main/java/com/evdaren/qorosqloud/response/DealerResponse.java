/*
 * Reads one dealer's details from a JSON reply: the status code, then either an error description
 * or the dealer number, names, addresses, phone and coordinates. Nothing is written to a cache.
 * With AppLog.enabled each field is read on its own and skipped if absent; otherwise the code and
 * every dealer field are required.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DealerResponse implements ApiResponse {

    private int code = -1;
    private String errorDescription;
    private String dealerNo, dealerName, dealerNameEn, address, addressEn, tel;
    /**
     * Degrees, converted by NetUtils.fromMicroDegrees from the long values in the reply; left at
     * 0.0 when not read.
     */
    private double longitude, latitude;

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject obj, String targetGroup) throws JSONException {
        if( AppLog.enabled ) {
            // If targetGroup does not name a nested object, the outer reply is read instead.
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            // A missing or non-integer code leaves -1, so the error path runs and errorDescription
            // is null unless the reply carries one.
            try { code = obj.getInt(context.getString(R.string.JSO_ATT_CODE)); } catch( JSONException ignored ) {}
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                // Each field is tried separately, so a reply without tel still fills the other
                // seven.
                try { dealerNo = obj.getString(context.getString(R.string.JSO_ATT_DEALER_NO)); } catch( JSONException ignored ) {}
                try { dealerName = obj.getString(context.getString(R.string.JSO_ATT_DEALER_NAME)); } catch( JSONException ignored ) {}
                try { dealerNameEn = obj.getString(context.getString(R.string.JSO_ATT_DEALER_NAME_EN)); } catch( JSONException ignored ) {}
                try { address = obj.getString(context.getString(R.string.JSO_ATT_ADDRESS)); } catch( JSONException ignored ) {}
                try { addressEn = obj.getString(context.getString(R.string.JSO_ATT_ADDRESSEN)); } catch( JSONException ignored ) {}
                try { tel = obj.getString(context.getString(R.string.JSO_ATT_TEL)); } catch( JSONException ignored ) {}
                try { longitude = NetUtils.fromMicroDegrees(obj.getLong(context.getString(R.string.JSO_ATT_LNG))); } catch( JSONException ignored ) {}
                try { latitude = NetUtils.fromMicroDegrees(obj.getLong(context.getString(R.string.JSO_ATT_LAT))); } catch( JSONException ignored ) {}
            }
        } else {
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            // Here the code is required: a missing one throws out of parse with code still -1.
            code = obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                // Read in this order, the first missing field throws; for a reply without tel,
                // dealerNo through addressEn are already set and both coordinates stay 0.0.
                dealerNo = obj.getString(context.getString(R.string.JSO_ATT_DEALER_NO));
                dealerName = obj.getString(context.getString(R.string.JSO_ATT_DEALER_NAME));
                dealerNameEn = obj.getString(context.getString(R.string.JSO_ATT_DEALER_NAME_EN));
                address = obj.getString(context.getString(R.string.JSO_ATT_ADDRESS));
                addressEn = obj.getString(context.getString(R.string.JSO_ATT_ADDRESSEN));
                tel = obj.getString(context.getString(R.string.JSO_ATT_TEL));
                longitude = NetUtils.fromMicroDegrees(obj.getLong(context.getString(R.string.JSO_ATT_LNG)));
                latitude = NetUtils.fromMicroDegrees(obj.getLong(context.getString(R.string.JSO_ATT_LAT)));
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Null when the code was not 0 or, in tolerant mode, the field was absent.
     */
    public String getDealerName() {
        return dealerName;
    }

    public String getDealerNameEn() {
        return dealerNameEn;
    }

    public String getAddress() { return address; }

    public String getTel() { return tel; }

    public String getAddressEn() { return addressEn; }

}
