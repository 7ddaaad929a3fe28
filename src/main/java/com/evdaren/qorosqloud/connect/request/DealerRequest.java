/*
 * Builds the dealer-search request for the current user's vehicle and sends it through an
 * AuthorizedRequestTask. The VIN is required, while the keyword is optional and is sent as an
 * empty string when unset. Two listener paths exist: setCallback installs a DealerCallback for
 * plain responses, and setSecondaryCallback installs a DealerWithIdCallback, which also reads an
 * id from the results. execute chooses the task call according to whether the secondary listener
 * is set.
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

public class DealerRequest implements ApiRequest {
    /**
     * Package-private; both callback classes read request.context from here.
     */
    Context context;
    private String keyword;
    private int userId;
    private String vin;
    private ResponseListener callback;
    private ResultListener secondaryCallback;

    /**
     * User id and VIN are read once, so the body reflects AppSettings as it was at construction.
     */
    public DealerRequest(Context context) {
        this.context = context;
        this.userId = AppSettings.getUserId(context);
        this.vin = AppSettings.getVin(context);
    }

    /**
     * Wraps the body under the data object name; null when buildJson gives null, for example when
     * no VIN is stored.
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

    /**
     * Once this is set, execute takes the four-argument call that also passes the data object
     * name.
     */
    public void setSecondaryCallback(ResponseCallback responseCallback) {
        this.secondaryCallback = new DealerWithIdCallback(this, responseCallback);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = new DealerCallback(this, callback);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * A missing VIN, after a toast, discards the object and returns null. A missing keyword still
     * produces a body, with the keyword key set to "" after a toast. So VIN "V1" with no keyword
     * gives {"<user key>":42,"<vin key>":"V1","<keyword key>":""}.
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
            }else{
                jso.put(context.getString(R.string.JSO_ATT_VIN), vin);
                if (TextUtils.isEmpty(keyword)) {
                    AppLog.logWithToast(context, "aa", "Keyword == null");
                    jso.put(context.getString(R.string.JSO_ATT_KEYWORD), "");
                }else{
                    jso.put(context.getString(R.string.JSO_ATT_KEYWORD), keyword);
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
        return context.getString(R.string.DATA_OBJ_GET_DEALER);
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
     * Both listeners are attached even if one is null; the extra data-object-name argument is
     * passed only when the secondary listener exists.
     */
    public void execute() {
        AuthorizedRequestTask requestTask = new AuthorizedRequestTask();
        requestTask.setResponseListener(callback);
        requestTask.setResultListener(secondaryCallback);
        if(secondaryCallback != null){
            requestTask.execute(context, "https://api.carcloud.example/Mainten/GetDealer.ashx",
                    toJsonString(),getDataObjectName());
        }else{
            requestTask.execute(context, "https://api.carcloud.example/Mainten/GetDealer.ashx",
                    toJsonString());
        }
    }
}
