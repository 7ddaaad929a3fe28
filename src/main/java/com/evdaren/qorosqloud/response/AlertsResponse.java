/*
 * Turns a server reply into either an error (code and description) or a list of DestinationInfo
 * alerts. parse first looks for an object stored under the function name and falls back to the
 * whole reply when there is none; a code of 0 selects the success branch. With AppLog.enabled
 * every field is read in its own try and failures are skipped; otherwise a missing or non-integer
 * code throws JSONException to the caller. The getters only hold results after parse has run.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsResponse implements ApiResponse {

    /**
     * Starts at -1 so that, in the lenient branch, a reply whose code cannot be read is handled as
     * a failure.
     */
    private int code = -1;
    private String errorDescription;
    /**
     * Null until a parse sees code 0.
     */
    private ArrayList alerts;

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject jso, String function) throws JSONException {

        // 调试时逐字段容错解析
        if (AppLog.enabled) {
            JSONObject jsonObject;
            try {
                jsonObject = jso.getJSONObject(function);
            } catch (JSONException e) {
                jsonObject = jso;
            }
            try {
                code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {

            }
            // 如果 code 为 0,则表示请求数据成功
            if (code != 0) {
                // 解析错误信息描述
                try {
                    errorDescription = jsonObject
                            .getString(context
                                    .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            } else {
                // Created before the array is read, so a successful reply without an alerts array
                // gives an empty list, not null; a bad element ends the loop but keeps the alerts
                // already added.
                alerts = new ArrayList();
                try {
                    JSONArray jsaAlerts = jsonObject
                            .getJSONArray(context.getString(R.string.JSO_ATT_ALERTS));
                    for (int i = 0; i < jsaAlerts.length(); i++) {
                        alerts.add(new DestinationInfo(context, jsaAlerts.getJSONObject(i)));
                    }
                } catch (JSONException e) {

                }
            }
        } else {
            JSONObject jsoData;
            try {
                jsoData = jso.getJSONObject(function);
            } catch (JSONException e) {
                jsoData = jso;
            }
            // 解析 code
            code = jsoData.getInt(context.getString(R.string.JSO_ATT_CODE));
            // 如果 code 为 0,则表示请求数据成功
            if (code != 0) {
                // 解析错误信息描述
                try {
                    errorDescription = jsoData
                            .getString(context
                                    .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            } else {
                // Same as the lenient branch; only the code read above is allowed to throw here.
                alerts = new ArrayList();

                try {
                    JSONArray jsaAlerts = jsoData
                            .getJSONArray(context.getString(R.string.JSO_ATT_ALERTS));
                    for (int i = 0; i < jsaAlerts.length(); i++) {
                        alerts.add(new DestinationInfo(context, jsaAlerts.getJSONObject(i)));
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

    public ArrayList<DestinationInfo> getAlerts() {
        return alerts;
    }

}
