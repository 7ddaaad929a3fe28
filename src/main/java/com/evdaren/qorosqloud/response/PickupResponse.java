/*
 * Parses a pickup request reply: the result code, an error description on failure, and on success
 * a pickup id and an expiry value scaled by 1000. parse descends into the tag's object, reading
 * the outer one if it is absent. timestamp is never set by parse; it changes only through
 * setTimestamp, so it stays 0 unless a caller sets it. With AppLog.enabled missing fields keep
 * their defaults. Otherwise a missing code, pickup id or expiry throws JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupResponse  implements ApiResponse {

    /** pickup id */
    private String pickupId;

    /** expired */
    private int expired;

    /** timestamp */
    private long timestamp;

    /** error description */
    private String errorDescription;

    /** result code */
    private int code = -1;

    @Override
    public int getCode() {
        return this.code;
    }

    public void parse(Context context, JSONObject json_obj, String tag)
            throws JSONException {
        if(AppLog.enabled){
            try {
                json_obj = json_obj.getJSONObject(tag);

            } catch (JSONException e) {

            }

            try {

                code = json_obj.getInt(context.getString(
                        R.string.JSO_ATT_CODE));

            } catch (JSONException e) {

            }

            // Because code starts at -1, a reply with no code attribute lands here and only the
            // error description is tried.
            if(code != 0){
                try {

                    errorDescription = json_obj.getString(
                            context
                                    .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));

                } catch (JSONException e) {

                }
            } else {

                try {
                    pickupId = json_obj.getString(
                            context
                                    .getString(R.string.JSO_ATT_PICKUP_ID));

                } catch (JSONException e) {

                }

                try {
                    // The received value is multiplied by 1000 in int arithmetic, so 300 is stored
                    // as 300000. Any value above 2147483 wraps around.
                    expired = json_obj.getInt(
                            context
                                    .getString(R.string.JSO_ATT_EXPIRED)) * 1000;

                } catch (JSONException e) {

                }
            }
        }else {
            try {
                json_obj = json_obj.getJSONObject(tag);

            } catch (JSONException e) {

            }

            code = json_obj.getInt(context.getString(
                    R.string.JSO_ATT_CODE));

            if(code != 0){
                try {

                    errorDescription = json_obj.getString(
                            context
                                    .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));

                } catch (JSONException e) {

                }
            } else {

                // In strict mode a missing pickup id throws here before expired is read, leaving
                // expired at 0.
                pickupId = json_obj.getString(
                        context
                                .getString(R.string.JSO_ATT_PICKUP_ID));


                // Same int scaling by 1000 as in the lenient branch.
                expired = json_obj.getInt(
                        context
                                .getString(R.string.JSO_ATT_EXPIRED)) * 1000;


            }
        }
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    /**
     * Stores the value as given, with no factor of 1000 applied, unlike parse.
     */
    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPickupId() {
        return pickupId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getExpired() {
        return expired;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }
}
