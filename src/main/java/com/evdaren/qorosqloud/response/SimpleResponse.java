/*
 * Reads a bare success-or-failure reply: a result code, plus an error description when the code is
 * non-zero. It looks inside the object named by data if the reply has one, and otherwise reads the
 * reply as given. With AppLog.enabled, lookups that fail are swallowed.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponse implements ApiResponse {

	/**
	 * -1 marks no code received; callers test getCode against 0 for success.
	 */
	private int code = -1;

	private String errorDescription;

    @Override
    public int getCode() {
        return code;
    }

    public void parseFrom(Context context, JSONObject root, String data) throws JSONException {
        if (AppLog.enabled)
        {
            JSONObject root2 = null;
            try
            {
                root2 = root.getJSONObject(data);
            }
            catch (JSONException je)
            {
                root2 = root;
            }
            try
            {
                code = root2.getInt(context.getString(R.string.JSO_ATT_CODE));
            }
            catch (JSONException je)
            {
            }
            // Failure path: a missing description leaves errorDescription null, with no exception
            // in either mode.
            if (code != 0)
            {
                try
                {
                    errorDescription = root2.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                }
                catch (JSONException je)
                {
                }
            }
        }
        else
        {
            JSONObject root2 = null;
            try
            {
                root2 = root.getJSONObject(data);
            }
            catch (JSONException je)
            {
                root2 = root;
            }
            // With logging off, this throws when the code key is absent or not an int, ending the
            // parse.
            code = root2.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0)
            {
                try
                {
                    errorDescription = root2.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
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
