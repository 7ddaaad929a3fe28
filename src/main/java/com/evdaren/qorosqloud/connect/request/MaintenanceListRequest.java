/*
 * Builds and sends a paged request for the maintenance list of the current vehicle. User id and
 * VIN are read once from AppSettings at construction, and the page index and size can be changed
 * before send. buildJson rejects a missing VIN, and toJsonString wraps the data under the list's
 * data object name. send passes the body to an AuthorizedRequestTask together with both handlers,
 * plus the data object name when a model listener is set.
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

public class MaintenanceListRequest implements ApiRequest {

    private ResponseListener handler;
    private ResultListener parser;
    Context context;

    /**
     * The defaults are page 0 with 30 entries. Neither setter checks the range, so negative or
     * zero values are put into the body as given.
     */
    private int pageSize = 30, pageIndex = 0;
    private int userId;
    private String vin;

    public MaintenanceListRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    public String toJsonString() {
        String jsonString = null;
        JSONObject dataObject = buildJson();
        if (dataObject != null) {
            JSONObject rootObject = new JSONObject();
            try {
                rootObject.put(getDataObjectName(), dataObject);
                jsonString = rootObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setModelListener(ResponseCallback listener) {
        parser = new MaintenanceListStoreCallback(this, listener);
    }

    public void setSingleListener(ResultCallback listener) {
        handler = new MaintenanceListCallback(this, listener);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put(context.getString(R.string.JSO_ATT_USERID), userId);
            // An empty VIN nulls the whole data object even though the user id was already put,
            // and toJsonString then yields null. With a VIN, a call after setPageIndex(2) sends
            // page index 2 and page size 30.
            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                dataObject = null;
            } else {
                dataObject.put(context.getString(R.string.JSO_ATT_VIN), vin);
                dataObject.put(context.getString(R.string.JSO_ATT_PAGE_INDEX), pageIndex);
                dataObject.put(context.getString(R.string.JSO_ATT_PAGE_SIZE), pageSize);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataObject = null;
        }
        return dataObject;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_MAINTENANCE_LIST);
    }

    @Override
    public ResultListener getObjectHandler () {
        return parser;
    }

    @Override
    public ResponseListener getListHandler () {
        return handler;
    }

    public void send() {
        AuthorizedRequestTask task = new AuthorizedRequestTask ();
        task.setResponseListener(handler);
        task.setResultListener(parser);
        // The data object name is only appended for the model path, where
        // MaintenanceListStoreCallback is the result listener.
        if (getObjectHandler() != null) {
            task.execute(context, "https://api.carcloud.example/Mainten/GetMaintenanceList.ashx",
                    toJsonString(),
                    getDataObjectName());
        } else {
            task.execute(context, "https://api.carcloud.example/Mainten/GetMaintenanceList.ashx",
                    toJsonString());
        }

    }
}
