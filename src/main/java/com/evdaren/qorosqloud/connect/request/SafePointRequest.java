/*
 * Builds and sends a safe-point query. The caller sets start and end times, a date type and one or
 * more query flags; execute nests them with the stored user id and VIN under the data object name
 * and posts them through AuthorizedRequestTask. Replies go to the SafePointParser made by
 * setCallback. Fields left at -1 count as unset, and buildJson builds no body until every one of
 * them is set.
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

import org.json.JSONException;
import org.json.JSONObject;

public class SafePointRequest implements ApiRequest {
    Context context;
    /**
     * For endTime, dateType, queryType and startTime, -1 means unset; buildJson compares each one
     * against -1.
     */
    private long endTime = -1;
    private int dateType = -1;
    private int queryType = -1;
    private long startTime = -1;
    private int userId;
    private String vin;
    private ResponseListener listener;
    private ResultListener parsedListener;

    public SafePointRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    public String toRequestString() {
        String requestString = null;
        JSONObject object = buildJson();
        if (object != null) {
            JSONObject safePointWrapper = new JSONObject();
            try {
                safePointWrapper.put(getDataObjectName(), object);
                requestString = safePointWrapper.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestString;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setCallback(ResultCallback callback) {
        this.listener = new SafePointParser(this, callback);
    }

    /**
     * Takes milliseconds and stores whole seconds, e.g. 1500 ms becomes 1; a null argument throws
     * when it is unboxed.
     */
    public void setStartTime(Long time) {
        this.startTime = time / 1000;
    }

    /**
     * queryType is a bit mask. The first flag call turns an unset -1 into 0 so the mask starts
     * empty, then bit 1 is set or cleared; e.g. setQueryFlag1(true) then setQueryFlag4(true) gives
     * 5.
     */
    public void setQueryFlag1(boolean highAcceleration) {
        if (queryType == -1) {
            queryType = 0;
        }
        if (highAcceleration) {
            queryType |= 1;
        } else {
            // Clearing a bit on a fresh request still leaves queryType at 0, which buildJson
            // treats as set.
            queryType &= ~1;
        }
    }

    @Override
    public JSONObject buildJson() {
        // Checks run in a fixed order: VIN, start, end, date type, query type. The first unset one
        // is logged and null is returned, so a partial body never leaves this method.
        JSONObject object = null;
        try {
            JSONObject score = new JSONObject();
            score.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
            } else {
                score.put(context.getString(R.string.JSO_ATT_VIN), vin);

                if (startTime == -1) {
                    AppLog.logWithToast(context, "aa", "mStartTime == -1");
                } else {
                    score.put(context.getString(R.string.JSO_ATT_START), startTime);

                    if (endTime == -1) {
                        AppLog.logWithToast(context, "aa", "mEndTime == -1");
                    } else {
                        score.put(context.getString(R.string.JSO_ATT_END), endTime);

                        if (dateType == -1) {
                            AppLog.logWithToast(context, "aa", "mDateType == -1");
                        } else {
                            score.put(context.getString(R.string.JSO_ATT_DATE_TYPE), dateType);

                            if (queryType == -1) {
                                AppLog.logWithToast(context, "aa", "mQueryType == -1");
                            } else {
                                score.put(context.getString(R.string.JSO_ATT_QUERY_TYPE), queryType);
                                object = score;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Uses the same millisecond-to-second truncation as setStartTime.
     */
    public void setEndTime(Long time) {
        this.endTime = time / 1000;
    }

    /**
     * Toggles bit 2 of the mask, with the same -1-to-0 start as the other flag setters.
     */
    public void setQueryFlag2(boolean illegalIdling) {
        if (queryType == -1) {
            queryType = 0;
        }
        if (illegalIdling) {
            queryType |= 2;
        } else {
            queryType &= ~2;
        }
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_SAFE_POINT);
    }

    /**
     * Toggles bit 8; e.g. flags 1, 2 and 8 all on give 11.
     */
    public void setQueryFlag8(boolean abnormalShutdown) {
        if (queryType == -1) {
            queryType = 0;
        }
        if (abnormalShutdown) {
            queryType |= 8;
        } else {
            queryType &= ~8;
        }
    }

    @Override
    public ResultListener getObjectHandler() {
        return parsedListener;
    }

    /**
     * Toggles bit 4; e.g. only flags 4 and 8 on give 12.
     */
    public void setQueryFlag4(boolean rapidDeceleration) {
        if (queryType == -1) {
            queryType = 0;
        }
        if (rapidDeceleration) {
            queryType |= 4;
        } else {
            queryType &= ~4;
        }
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    /**
     * setCallback must come before execute, because the listener is read when the task is set up;
     * a null body from toRequestString is passed on as it is.
     */
    public void execute() {
        AuthorizedRequestTask task = new AuthorizedRequestTask();
        task.setResponseListener(listener);
        task.setResultListener(parsedListener);
        if (parsedListener != null) {
            task.execute(context, "https://mobile-api.example/Eco/SafePoint.ashx", toRequestString(), getDataObjectName());
        } else {
            task.execute(context, "https://mobile-api.example/Eco/SafePoint.ashx", toRequestString());
        }
    }
}
