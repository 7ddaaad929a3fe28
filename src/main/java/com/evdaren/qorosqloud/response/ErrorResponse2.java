/*
 * Reads only the result code and, on failure, the error description from a server reply, with no
 * payload. As in the other responses, parse takes the object under the function name when present
 * and otherwise the reply itself. The lenient path used while AppLog.enabled swallows every
 * JSONException, while the normal path lets a missing code throw.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse2 implements ApiResponse {

    /**
     * -1 keeps a reply without a readable code on the error path in the lenient branch.
     */
    private int code = -1;
    private String errorDescription;

    public ErrorResponse2() {

    }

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
                    // The description is only read for a nonzero code and is optional even here;
                    // when it is not set, getErrorDescription returns null.
                    errorDescription = jsoData
                            .getString(context
                                    .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {

                }
            }
        }

    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

}
