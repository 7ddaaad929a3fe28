/*
 * Parses a destination-list reply: parse reads the status code under the given key and, when it is
 * 0, turns each element of the results array into a PoiInfo through PoiInfo.parse and collects
 * them in order; for any other code it reads only the error text. getDestinations returns the
 * list.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目的地列表
 */
public class DestinationListResponse implements ApiResponse {

    private int code = -1;
    private String errorDescription;
    /**
     * Untyped list holding PoiInfo objects; null until a reply with code 0 and a results array has
     * been parsed.
     */
    private ArrayList destinations;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public void parse(Context context, JSONObject res, String key) throws
            JSONException {

        // With AppLog.enabled each read is wrapped so failures are swallowed and parsing goes on
        // with what it has.
        if (AppLog.enabled){
            try {
                res = res.getJSONObject(key);
            } catch (JSONException e){}
            try {
                code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e){}
            if (code !=0) {
                try {
                    errorDescription = res.getString(context.getString(R.string
                            .JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e){}
            } else {
                // The list is created before the loop, so a JSONException partway through keeps
                // the items already added and drops the rest.
                try {
                    JSONArray destinationJsonArray = res.getJSONArray(context.getString(R.string
                            .JSO_ATT_DESTINATION_RESULTS));
                    destinations = new ArrayList();
                    for (int i = 0; i < destinationJsonArray.length(); i++) {
                        // The cast expects every element to be a JSON object; any other element
                        // throws ClassCastException, which neither branch catches.
                        JSONObject oneDestinationJsonObj = (JSONObject)destinationJsonArray.get(i);
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.parse(context, oneDestinationJsonObj);
                        destinations.add(poiInfo);
                    }
                } catch (JSONException e){}
            }
        } else {
            try {
                res = res.getJSONObject(key);
            } catch (JSONException e){}
            code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code !=0){
                try {
                    errorDescription = res.getString(context.getString(R.string
                            .JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e){}
            } else {
                // Here a missing results array throws JSONException to the caller and destinations
                // stays null.
                JSONArray destinationJsonArray = res.getJSONArray(context.getString(R.string
                        .JSO_ATT_DESTINATION_RESULTS));
                destinations = new ArrayList();
                for (int i = 0; i < destinationJsonArray.length(); i++) {
                    JSONObject oneDestinationJsonObj = (JSONObject)destinationJsonArray.get(i);
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.parse(context, oneDestinationJsonObj);
                    destinations.add(poiInfo);
                }
            }
        }
    }

    public ArrayList getDestinations() {
        return destinations;
    }
}
