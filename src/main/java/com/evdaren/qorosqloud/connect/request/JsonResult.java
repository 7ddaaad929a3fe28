/*
 * Adapts a batch's parsed JSON reply to ApiResponse, reading the result code under a key taken
 * from a string resource through the parent handler's batch context; the error description is
 * always null.
 */
package com.evdaren.qorosqloud.connect.request;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResult implements ApiResponse {
    final BatchResponseHandler parent;
    private final JSONObject json;

    JsonResult(BatchResponseHandler parent, JSONObject json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public int getCode() {
        // This value is returned when the code key is missing or not an int.
        int code = 10000;
        try {
            code = json.getInt(parent.batch.context.getString(R.string.JSO_ATT_CODE));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return code;
    }

    @Override
    public String getErrorDescription() {
        return null;
    }
}
