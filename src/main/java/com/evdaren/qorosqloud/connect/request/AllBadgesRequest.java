/*
 * Builds the paged badge-list request for the current user's vehicle and sends it through an
 * AuthorizedRequestTask. The constructor reads the user id and VIN from AppSettings once. The page
 * setters fill in paging, and execute serializes everything through toJsonString, which wraps the
 * object from buildJson under the data object name. Call setCallback and both page setters before
 * execute, because the body and the listeners are read at that moment.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AllBadgesRequest implements ApiRequest {
    /**
     * Package-private; used here to resolve the string resources that supply the JSON keys and the
     * data object name.
     */
    Context context;
    private int userId;
    private String vin;
    private ResultListener secondaryCallback;
    private ResponseListener callback;
    /**
     * -1 means "not set yet"; buildJson produces no body while either paging field still holds it,
     * so index 0 is accepted.
     */
    private int pageIndex = -1;
    private int pageSize = -1;

    /**
     * User id and VIN are captured here, so changes to AppSettings after construction do not reach
     * this instance.
     */
    public AllBadgesRequest(Context con) {
        context = con;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Nests the body under the data object name, for example {"<name>":{"<user key>":42,"<vin
     * key>":"...","<index key>":0,"<size key>":20}}; returns null when buildJson returns null or
     * the put fails, and execute passes that null on as the body.
     */
    public String toJsonString() {
        String data = null;
        JSONObject jso = buildJson();
        if (null != jso) {
            JSONObject object = new JSONObject();
            try {
                object.put(getDataObjectName(), jso);
                data = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = new VersionInfoCallback(this, callback);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Checks VIN, then page index, then page size, stopping at the first one missing: that case
     * logs with a toast and returns null. For example, a VIN with pageIndex 0 and pageSize -1 adds
     * user, VIN and index, then discards the object after the "PageSize == -1" toast.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject jso = null;
        try {
            jso = new JSONObject();
            jso.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                // a missing VIN yields no request body
                jso = null;
            } else {
                jso.put(context.getString(R.string.JSO_ATT_VIN), vin);
                if (pageIndex == -1) {
                    AppLog.logWithToast(context, "aa", "PageIndex == -1");
                    jso = null;
                } else {
                    jso.put(context.getString(R.string.JSO_ATT_PAGE_INDEX),
                            pageIndex);
                    if (pageSize == -1) {
                        AppLog.logWithToast(context, "aa", "PageSize == -1");
                        jso = null;
                    } else {
                        jso.put(context.getString(R.string.JSO_ATT_PAGE_SIZE),
                                pageSize);
                    }
                }
            }
        } catch (JSONException e) {
            jso = null;
            e.printStackTrace();
        }
        return jso;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_ALL_BADGES);
    }

    @Override
    public ResultListener getObjectHandler() {
        return secondaryCallback;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }

    /**
     * The body is built now, so setters called after execute have no effect on this call; the data
     * object name is passed as an extra argument only when a secondary handler is present.
     */
    public void execute() {
        AuthorizedRequestTask requestTask = new AuthorizedRequestTask();
        requestTask.setResponseListener(callback);
        requestTask.setResultListener(secondaryCallback);
        if (secondaryCallback != null) {
            requestTask.execute(context, "https://api.carcloud.example/Badge/AllBadges.ashx",
                    toJsonString(), getDataObjectName());
        } else {
            requestTask.execute(context, "https://api.carcloud.example/Badge/AllBadges.ashx",
                    toJsonString());
        }
    }
}
