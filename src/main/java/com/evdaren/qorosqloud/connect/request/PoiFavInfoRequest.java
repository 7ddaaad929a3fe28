/*
 * Looks up saved POIs at the MyPoiFavInfo endpoint, sending the user id, VIN, language flag, a
 * list of POI ids and an include-points flag. User id and VIN come from AppSettings at
 * construction; the other values come from setters. The reply is parsed by a PoiFavInfoHandler
 * that setCallback creates. setPoiIds and setCallback must run before send, which serializes
 * through toJsonString and posts with an AuthorizedRequestTask.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiFavInfoRequest implements ApiRequest {
    /**
     * Protected, and therefore also visible to PoiFavInfoHandler in the same package, which parses
     * with it.
     */
    protected Context context;
    protected ResponseListener listener;


    private int userId;
    private String vin;
    /**
     * Raw list; each element is cast to CharSequence in buildJson, so it must hold strings or
     * other CharSequences.
     */
    private ArrayList poiIds;
    /**
     * Defaults to false and is written last into the payload.
     */
    private boolean includePoints;
    private boolean chinese;


    public PoiFavInfoRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Yields {DATA_OBJ_MY_POI_FAV_INFO: {...}} as text, or null when buildJson gives null.
     */
    public String toJsonString() {
        JSONObject json = buildJson();
        if (json == null) {
            return null;
        } else {
            JSONObject request = new JSONObject();
            try {
                request.put(getDataObjectName(), json);
                return request.toString();
            } catch (JSONException exp) {
                exp.printStackTrace();
                return null;
            }
        }
    }

    public void setCallback(ResultCallback callback){
        listener = new PoiFavInfoHandler(this, callback);
    }

    public void setPoiIds(ArrayList poiIds) {
        this.poiIds = poiIds;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }

    /**
     * An empty VIN returns null at once with a toast. A list element that is empty stops the
     * build, e.g. ["a", "", "c"] toasts "MyPoiId[1] == null" and returns null. An empty list is
     * allowed and sends an empty array. poiIds.size() is called without a null check, so setPoiIds
     * must come first.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                return null;
            }
            json.put(context.getString(R.string.JSO_ATT_VIN), vin);
            json.put(context.getString(R.string.JSO_ATT_CHINESE), chinese);
            JSONArray myPoiIds = new JSONArray();

            // Elements are copied in order into the JSON array.
            for (int i = 0; i < poiIds.size(); i++){
                if(TextUtils.isEmpty((CharSequence)poiIds.get(i))){
                    AppLog.logWithToast(context, "aa", "MyPoiId[" + i + "] == null");
                    return null;
                }
                myPoiIds.put(poiIds.get(i));
            }
            json.put(context.getString(R.string.JSO_ATT_MY_POI_IDs), myPoiIds);
            json.put(context.getString(R.string.JSO_ATT_INCLUDE_POINTS), includePoints);
        } catch (JSONException exp) {
            exp.printStackTrace();
            json = null;
        }
        return json;
    }

    public void setIncludePoints(boolean includePoints) {
        this.includePoints = includePoints;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_MY_POI_FAV_INFO);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    /**
     * Forwards toJsonString's result, null included, to the task.
     */
    public void send(){
        AuthorizedRequestTask request = new AuthorizedRequestTask();
        request.setResponseListener(listener);
        request.execute(context, "https://mobile.carcloud.example/Plan/MyPoiFavInfo.ashx", toJsonString());
    }

}
