/*
 * Holds one dealer read from a JSON object: number, names and addresses in two languages, phone,
 * coordinates, default and fastest flags and a distance. The JSON constructor hands the object to
 * parse, which reads each field by a key taken from string resources. When AppLog.enabled is set
 * each field is read in its own try, so a missing key leaves that field at its default (null, 0 or
 * false). Otherwise the fields are read in a fixed order and the first missing or mistyped one
 * throws JSONException out of the constructor, so no instance is returned.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DealerInfo {

    private String dealerNo, name, nameEn, address, addressEn, tel;
    private double lat, lng;
    private boolean isDefault;
    private boolean isFastest;
    private int distance;

    /**
     * Leaves every field at its Java default; nothing in this class fills it later, since parse is
     * private and there are no setters.
     */
    public DealerInfo() {

    }

    public DealerInfo(Context context, JSONObject jsoDest) throws JSONException {
        parse(context, jsoDest);
    }

    private void parse(Context context, JSONObject jsoDest) throws JSONException {
        // 调试时逐字段容错解析
        if (AppLog.enabled) {
            try {
                this.dealerNo = jsoDest.getString(context.getString(R.string.JSO_ATT_DEALER_NO));
            } catch (JSONException e) {

            }
            try {
                this.name = jsoDest.getString(context.getString(R.string.JSO_ATT_DEALER_NAME));
            } catch (JSONException e) {

            }
            try {
                this.nameEn = jsoDest.getString(context.getString(R.string.JSO_ATT_DEALER_NAME_EN));
            } catch (JSONException e) {

            }
            try {
                this.address = jsoDest.getString(context.getString(R.string.JSO_ATT_ADDRESS));
            } catch (JSONException e) {

            }
            
            try {
                this.addressEn = jsoDest.getString(context.getString(R.string.JSO_ATT_ADDRESSEN));
            } catch (JSONException e) {

            }
            try {
                this.tel = jsoDest.getString(context.getString(R.string.JSO_ATT_TEL));
            } catch (JSONException e) {

            }
            try {
                // Coordinates arrive as whole numbers and go through NetUtils.fromMicroDegrees,
                // as in the other responses.
                this.lat = NetUtils.fromMicroDegrees(jsoDest.getLong(context
                        .getString(R.string.JSO_ATT_LAT)));
            } catch (JSONException e) {

            }
            try {
                this.lng = NetUtils.fromMicroDegrees(jsoDest.getLong(context
                        .getString(R.string.JSO_ATT_LNG)));
            } catch (JSONException e) {

            }
            // A missing flag reads as false in this branch, the same value a dealer explicitly
            // marked false would have.
            try {
                this.isDefault = jsoDest.getBoolean(context.getString(R.string.JSO_ATT_IS_DEFAULT));
            } catch (JSONException e) {

            }
            try {
                this.isFastest = jsoDest.getBoolean(context.getString(R.string.JSO_ATT_IS_FASTEST));
            } catch (JSONException e) {

            }
            try {
                // Read as an int; a missing distance stays 0, indistinguishable from a real
                // distance of 0.
                this.distance = jsoDest.getInt(context.getString(R.string.JSO_ATT_DISTANCE));
            } catch (JSONException e) {

            }

        } else {
            // Order matters here: if, for example, the phone key is absent, the names and
            // addresses are already set when the exception leaves the constructor, but the caller
            // never receives the object.
            this.dealerNo = jsoDest.getString(context.getString(R.string.JSO_ATT_DEALER_NO));
            this.name = jsoDest.getString(context.getString(R.string.JSO_ATT_DEALER_NAME));
            this.nameEn = jsoDest.getString(context.getString(R.string.JSO_ATT_DEALER_NAME_EN));
            this.address = jsoDest.getString(context.getString(R.string.JSO_ATT_ADDRESS));
            this.addressEn = jsoDest.getString(context.getString(R.string.JSO_ATT_ADDRESSEN));
            this.tel = jsoDest.getString(context.getString(R.string.JSO_ATT_TEL));
            // Both coordinates are read with getLong before conversion, so they have to arrive as
            // values JSONObject can coerce to long.
            this.lat = NetUtils.fromMicroDegrees(jsoDest.getLong(context.getString(R.string.JSO_ATT_LAT)));
            this.lng = NetUtils.fromMicroDegrees(jsoDest.getLong(context.getString(R.string.JSO_ATT_LNG)));
            this.isDefault = jsoDest.getBoolean(context.getString(R.string.JSO_ATT_IS_DEFAULT));
            this.isFastest = jsoDest.getBoolean(context.getString(R.string.JSO_ATT_IS_FASTEST));
            this.distance = jsoDest.getInt(context.getString(R.string.JSO_ATT_DISTANCE));
        }
    }

    public String getDealerNo() {
        return dealerNo;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isFastest() {
        return isFastest;
    }

    public int getDistance() {
        return distance;
    }

	/**
	 * Returns null when the English address was absent and parsing was lenient.
	 */
	public String getAddressEn() {
		return addressEn;
	}

}
