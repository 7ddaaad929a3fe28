/*
 * Holds one parking place read from a JSON object: a free type, coordinates, name and description.
 * The two-argument constructor parses immediately, while the empty one leaves every field at its
 * default until parse is called. With AppLog.enabled each field is read on its own and a missing
 * one keeps its default. Otherwise the first missing field throws JSONException, and the fields
 * after it stay unset.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingInfo {

    private int freeType;

    private String description;

    private String name;

    private double longitude;

    private double latitude;

    public ParkingInfo() {

    }

    public ParkingInfo(Context context, JSONObject json_obj) throws JSONException {
        parse(context, json_obj);
    }

    public String getDescription() {
        return description;
    }

    public void parse(Context context, JSONObject json_obj) throws JSONException {
        if (AppLog.enabled) {
            try {

                freeType =
                        json_obj.getInt(context.getString(R.string.JSO_ATT_FREE_TYPE));
            } catch (JSONException e) {

            }

            try {

                // Coordinates are taken as plain JSON doubles with no conversion.
                longitude =
                        json_obj.getDouble(context.getString(R.string.JSO_ATT_LONGITUDE));
            } catch (JSONException e) {

            }

            try {

                latitude =
                        json_obj.getDouble(context.getString(R.string.JSO_ATT_LATITDUE));
            } catch (JSONException e) {

            }

            try {

                name =
                        json_obj.getString(context.getString(R.string.JSO_ATT_PARKING_NAME));
            } catch (JSONException e) {

            }

            try {

                description =
                        json_obj.getString(context.getString(R.string.JSO_ATT_PARKING_DSE));
            } catch (JSONException e) {

            }
        } else {
            // Fields are read in this order. For example, a missing latitude leaves name and
            // description null while freeType and longitude are already set.
            freeType =
                    json_obj.getInt(context.getString(R.string.JSO_ATT_FREE_TYPE));

            longitude =
                    json_obj.getDouble(context.getString(R.string.JSO_ATT_LONGITUDE));

            latitude =
                    json_obj.getDouble(context.getString(R.string.JSO_ATT_LATITDUE));

            name =
                    json_obj.getString(context.getString(R.string.JSO_ATT_PARKING_NAME));

            description =
                    json_obj.getString(context.getString(R.string.JSO_ATT_PARKING_DSE));
        }
    }

    public String getName() {
        return name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
