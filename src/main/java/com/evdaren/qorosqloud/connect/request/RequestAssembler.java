/*
 * Batches several ApiRequests into one call: addRequest collects them, buildJson merges their
 * bodies into one object keyed by each request's data object name, and execute sends that with the
 * assembler's own name to an AuthorizedRequestTask. The task is given an AssemblerResultHandler,
 * which serves each request's object handler from the cache table and then notifies listener, plus
 * a BatchResponseHandler built around this assembler.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAssembler implements ApiRequest {

    /**
     * Raw list of ApiRequest in insertion order; addRequest drops null, so it adds none.
     */
    ArrayList requests;
    ResultCallback callback;
    ResponseCallback listener;
    Context context;

    public RequestAssembler(Context context) {
        this.context = context;
        this.requests = new ArrayList();
    }

    public String toJsonString() {
        // Unlike single requests, the merged body is not wrapped again; the assembler's name
        // travels as a separate task argument.
        String result = null;
        JSONObject json = buildJson();
        if (json != null) {
            result = json.toString();
        }
        return result;
    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void addRequest(ApiRequest request) {
        if (request != null) {
            requests.add(request);
        }
    }

    public boolean hasRequestOfType(Class aClass) {
        // Exact class match: an instance of a subclass of aClass does not count.
        boolean result = false;
        for (int i = 0; i < requests.size(); i++) {
            if (((ApiRequest) requests.get(i)).getClass().equals(aClass)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            // A child whose buildJson returns null is left out without failing the batch; two
            // children with the same data object name keep only the later body, since put
            // replaces. With no children the result is an empty object.
            for (int i = 0; i < requests.size(); i++) {
                JSONObject json2 = ((ApiRequest) requests.get(i)).buildJson();
                if (json2 != null) {
                    json.put(((ApiRequest) requests.get(i)).getDataObjectName(), json2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_REQUEST_ASSEMBLER);
    }

    @Override
    public com.evdaren.qorosqloud.connect.ResultListener getObjectHandler() {
        return new AssemblerResultHandler(this);
    }

    @Override
    public com.evdaren.qorosqloud.connect.ResponseListener getListHandler() {
        return new BatchResponseHandler(this);
    }

    public com.evdaren.qorosqloud.connect.ProgressListener createExtraHandler() {
        return null;
    }

    public void execute() {
        com.evdaren.qorosqloud.connect.AuthorizedRequestTask task = new com.evdaren.qorosqloud.connect.AuthorizedRequestTask();
        task.setResultListener(getObjectHandler());
        task.setResponseListener(getListHandler());
        task.setProgressListener(createExtraHandler());
        task.execute(context, "https://api.carservice.example/GetData.ashx", toJsonString(), getDataObjectName());
    }

}
