/*
 * Builds the request for one dealer's details and sends it through an AuthorizedRequestTask. The
 * body carries the current user id and the dealer number set through setDealerNo. toJsonString
 * wraps that body under the data object name, and execute sends it with the DealerDetailCallback
 * installed by setCallback. Both setters must be called before execute, since the body and the
 * listener are read there.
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

public class DealerDetailRequest implements ApiRequest {
    /**
     * Required: while it is null or empty, buildJson returns null and no body is produced.
     */
    private String dealerNo;
    /**
     * Package-private so DealerDetailCallback can read request.context.
     */
    Context context;
    private int userId;
    private ResponseListener callback;

    public DealerDetailRequest(Context context) {
        this.context = context;
        this.userId = AppSettings.getUserId(context);
    }

    /**
     * For example, dealerNo "D12" gives {"<name>":{"<user key>":42,"<dealer key>":"D12"}}; null
     * when buildJson returns null or the put fails.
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
        this.callback = new DealerDetailCallback(this, callback);
    }

    public void setDealerNo(String dealerNo) {
        this.dealerNo = dealerNo;
    }

    /**
     * The user id is added first, but the whole object is discarded, after a toast, when dealerNo
     * is empty; only a non-empty number yields a body.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject jso = null;
        try {
            jso = new JSONObject();
            jso.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(dealerNo)) {
                AppLog.logWithToast(context, "aa", "mDetailNo == null");
                // a missing dealer number yields no request body
                jso = null;
            }else{
                jso.put(context.getString(R.string.JSO_ATT_DEALER_NO), dealerNo);
            }
        } catch (JSONException e) {
            jso = null;
            e.printStackTrace();
        }
        return jso;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_DEALER_DETAIL);
    }

    /**
     * No secondary handler exists for this request, so execute attaches only the response
     * listener.
     */
    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }

    /**
     * The body is built here from the current dealerNo; with an empty dealer number the task
     * receives null as the body.
     */
    public void execute() {
        AuthorizedRequestTask requestTask = new AuthorizedRequestTask();
        requestTask.setResponseListener(callback);
        requestTask.execute(context, "https://api.carcloud.example/Mainten/GetDealerDetail.ashx",
                toJsonString());
    }
}
