/*
 * Turns a message reply into a result code and, on a non-zero code, an error description. The
 * wrapper object named by data is read when present, otherwise the passed object. Logging state
 * decides whether a missing code is skipped or thrown.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResponse implements ApiResponse {

	/**
	 * Keeps -1 when no code was parsed, so only an explicit 0 from the reply counts as success.
	 */
	private int code = -1;

	private String errorDescription;

    @Override
    public int getCode() {
        return code;
    }

    public void parseFrom(Context context, JSONObject jsoMsg, String data) throws JSONException {
        if (AppLog.enabled)
        {
            JSONObject msg = null;
            try
            {
                msg = jsoMsg.getJSONObject(data);
            }
            catch (JSONException je)
            {
                msg = jsoMsg;
            }
            try
            {
                code = msg.getInt(context.getString(R.string.JSO_ATT_CODE));
            }
            catch (JSONException je)
            {
            }
            // The -1 default also lands here, so a lenient parse of a reply with no code still
            // tries to read an error description.
            if (code != 0)
            {
                try
                {
                    errorDescription = msg.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                }
                catch (JSONException je)
                {
                }
            }
        }
        else
        {
            JSONObject msg = null;
            try
            {
                msg = jsoMsg.getJSONObject(data);
            }
            catch (JSONException je)
            {
                msg = jsoMsg;
            }
            // Strict branch: no code key means JSONException leaves parseFrom, and
            // errorDescription stays null.
            code = msg.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0)
            {
                try
                {
                    errorDescription = msg.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                }
                catch (JSONException je)
                {
                }
            }
        }

	}

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

}
