/*
 * Collects the user id, VIN, start and end times and a query type for the weekly eco point
 * request, and builds its JSON body. Two reply handlers can be attached. setParser builds an
 * EcoPointWeeklyParser, returned by getObjectHandler. setCallback builds an
 * EcoPointWeeklyListener, returned by getListHandler. Each handler stays null until its setter
 * runs.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EcoPointWeeklyRequest implements ApiRequest {

    Context context;

    private int userId;

    private String vin;

    // 1 and -1 mark values that have not been set
    private long startTime = 1;

    private long endTime = 1;

    private int queryType = -1;

    private ResultListener parser;

    private ResponseListener listener;


    public EcoPointWeeklyRequest(Context context){

        this.context = context;

        userId = AppSettings.getUserId(context);

        vin = AppSettings.getVin(context);
    }

    /**
     * The int is widened to long. Passing 1 has the same effect as never calling this, because 1
     * is the unset mark.
     */
    public void setStartTime(int s){
        startTime = s;
    }

    public void setEndTime(int end) {
        endTime = end;
    }

    // sets or clears bit 0 of the query type
    public void setQueryFlag(boolean b){

        // Starting from the unset -1, the value is first reset to 0. Without the reset, -1 | 1
        // stays -1 and -1 & ~1 gives -2. With it, the first call setQueryFlag(true) gives 1 and
        // the first call setQueryFlag(false) gives 0.
        if(queryType == -1){
            queryType = 0;
        }

        if(b){
            queryType = queryType | (0x01);
        }else{
            queryType = queryType & ~(0x01);
        }
    }

    /**
     * Builds the handler returned by getObjectHandler. It keeps a reference back to this request
     * for the context and the data object name.
     */
    public void setParser(ResponseCallback callback){
        this.parser = new EcoPointWeeklyParser(this, callback);
    }

    @Override
    public JSONObject buildJson() {

        JSONObject json = null;

        try {
            JSONObject data = new JSONObject();
            data.put(context.getString(R.string.JSO_ATT_USERID), userId);

            // The fields are checked in the order VIN, start, end, query type. The first missing
            // one is logged, the checks after it are skipped, and json stays null unless all four
            // are set.
            if(TextUtils.isEmpty(vin)){
                AppLog.logWithToast(context, "aa", "Vin == null");
            }else{
                data.put(context.getString(R.string.JSO_ATT_VIN), vin);

                if(startTime == 1){
                    AppLog.logWithToast(context, "aa", "mStartTime == 1");
                }else{
                    data.put(context.getString(R.string.JSO_ATT_START), startTime);

                    if(endTime == 1){
                        AppLog.logWithToast(context, "aa", "mEndTime == 1");
                    }else{
                        data.put(context.getString(R.string.JSO_ATT_END), endTime);

                        if(queryType == -1){
                            AppLog.logWithToast(context, "aa", "mQueryType == -1");
                        }else{
                            data.put(context.getString(R.string.JSO_ATT_QUERY_TYPE), queryType);
                            // data is handed out only here, so a partly filled object is never
                            // returned.
                            json = data;
                        }
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_ECO_POINT_WEEKLY);
    }

    @Override
    public ResultListener getObjectHandler() {
        return parser;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    public void setCallback(ResultCallback callback) {

        listener = new EcoPointWeeklyListener(this, callback);
    }
}
