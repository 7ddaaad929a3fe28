/*
 * Describes a weekly safe-point query made from the stored user id and VIN, a start and end time,
 * and a query type. Sentinel values mark fields the caller has not set yet. buildJson refuses to
 * produce a payload while any sentinel remains, so setStartTime, setEndTime and setFlag must all
 * be called first. The callback setters create the handlers that later parse the reply with this
 * request's context.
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

public class SafePointWeeklyRequest implements ApiRequest {

    Context context;
    private int userId;
    private String vin;
    /**
     * 1 marks an unset time. A caller passing exactly 1 is also treated as unset.
     */
    private long startTime;
    private long endTime;
    /**
     * -1 means unset. After the first setFlag call the value holds a bit mask, and bit 0 carries
     * the flag.
     */
    private int queryType;

    private ResultListener objectHandler;

    private ResponseListener listHandler;

    public SafePointWeeklyRequest(Context context) {
        startTime = 1;
        endTime = 1;
        queryType = -1;

        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * The int argument is widened to the long field, so only values in int range can be set.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * The first call turns -1 into 0 before touching bit 0. setFlag(true) gives 0|1 = 1, and a
     * later setFlag(false) gives 1 & ~1 = 0. Without that reset, clearing bit 0 of -1 would leave
     * -2.
     */
    public void setFlag(boolean flag) {
        if (queryType == -1) queryType = 0;
        if (flag)
            this.queryType |= 1;
        else
            this.queryType &= (~1);
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_SAFE_POINT_WEEKLY);
    }

    @Override
    public ResultListener getObjectHandler() {
        return objectHandler;
    }

    @Override
    public ResponseListener getListHandler() {
        return listHandler;
    }

    /**
     * Fields are checked and added in the order user id, VIN, start, end, query type. The first
     * unset one (empty VIN, a time of 1, or a query type of -1) logs a toast and returns null, and
     * the partly built object is discarded.
     */
    @Override
    public JSONObject buildJson() {
            JSONObject object = null;

            try {
                object = new JSONObject();
                object.put(context.getString(R.string.JSO_ATT_USERID), userId);
                if (TextUtils.isEmpty(vin)) {
                    AppLog.logWithToast(context, "aa", "Vin == null");
                    return null;
                }
                object.put(context.getString(R.string.JSO_ATT_VIN), vin);
                if (startTime == 1) {
                    AppLog.logWithToast(context, "aa", "mStartTime == 1");
                    return null;
                }
                object.put(context.getString(R.string.JSO_ATT_START), startTime);
                if (endTime == 1) {
                    AppLog.logWithToast(context, "aa", "mEndTime == 1");
                    return null;
                }
                object.put(context.getString(R.string.JSO_ATT_END), endTime);
                if (queryType == -1) {
                    AppLog.logWithToast(context, "aa", "mQueryType == -1");
                    return null;
                }
                object.put(context.getString(R.string.JSO_ATT_QUERY_TYPE), queryType);
            } catch (JSONException e) {
                object = null;
                e.printStackTrace();
            }
        return object;
    }

    /**
     * Each call replaces the previous handler, so only the latest callback receives results.
     */
    public void setObjectCallback(ResponseCallback callback) {
        this.objectHandler = new SafePointWeeklyHandler(this, callback);
    }

    public void setListCallback(ResultCallback callback) {
        this.listHandler = new SafePointWeeklyListHandler(this, callback);
    }
}
