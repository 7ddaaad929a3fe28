/*
 * Parses a favourite-places reply into a list of RouteResponse2 objects, one per element of the
 * favourites array. parse descends into the tag's object, or keeps the outer one if it is absent,
 * and reads the result code. On code 0 it hands each array element to RouteResponse2.parse with
 * the tag DATA_OBJ_MY_POI_DETAIL_INFO_WITH_PARKING. AppLog.enabled only decides whether a missing
 * code is skipped, leaving -1, or thrown.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritePoiResponse implements ApiResponse {
    private int code = -1;
    private String errorDescription;
    /**
     * Null when the code is nonzero. On code 0 it is non-null, and possibly empty if the array is
     * missing.
     */
    private ArrayList pois;

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject json_obj, String tag) throws JSONException {
        if (AppLog.enabled) {
            try {
                json_obj = json_obj.getJSONObject(tag);
            } catch (JSONException e) {

            }
            try {
                code = json_obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {

            }
            if (code != 0) {
                try {
                    errorDescription = json_obj.getString(context
                            .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            } else {

                // Created before the array lookup, so a successful reply with no favourites array
                // yields an empty list rather than null.
                pois = new ArrayList();
                try {
                    JSONArray temp = json_obj.getJSONArray(context
                            .getString(R.string.DATA_OBJ_MY_POI_FAV_INFO));
                    RouteResponse2 poiRes;
                    // A JSONException from any element ends the loop without being passed on.
                    // Entries added before it stay in the list.
                    for (int i = 0; i < temp.length(); i++) {
                        poiRes = new RouteResponse2();
                        poiRes.parse(context, temp.getJSONObject(i),
                                context.getString(R.string.DATA_OBJ_MY_POI_DETAIL_INFO_WITH_PARKING));
                        pois.add(poiRes);
                    }

                } catch (JSONException e) {

                }

            }
        } else {
            try {
                json_obj = json_obj.getJSONObject(tag);
            } catch (JSONException e) {

            }
            // Here a missing code throws. The list handling below matches the lenient branch,
            // including its swallowed errors.
            code = json_obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    errorDescription = json_obj.getString(context
                            .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            } else {

                pois = new ArrayList();
                try {
                    JSONArray temp = json_obj.getJSONArray(context
                            .getString(R.string.DATA_OBJ_MY_POI_FAV_INFO));
                    RouteResponse2 poiRes;
                    for (int i = 0; i < temp.length(); i++) {
                        poiRes = new RouteResponse2();
                        poiRes.parse(context, temp.getJSONObject(i),
                                context.getString(R.string.DATA_OBJ_MY_POI_DETAIL_INFO_WITH_PARKING));
                        pois.add(poiRes);
                    }

                } catch (JSONException e) {

                }

            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public ArrayList getPois() {
        return pois;
    }
}
