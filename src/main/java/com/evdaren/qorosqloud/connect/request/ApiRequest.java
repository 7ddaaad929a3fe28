/*
 * Contract shared by every request: the JSON payload it sends, the name of the data object that
 * wraps it, and its two result handlers.
 */
package com.evdaren.qorosqloud.connect.request;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;

import org.json.JSONObject;

public interface ApiRequest {

    JSONObject buildJson();

    String getDataObjectName();

    ResultListener getObjectHandler();
    ResponseListener getListHandler();
}
