/*
 * Parses a reply that returns a security token on success or an error description on failure,
 * branching on the result code. Values come from the object under the data key when one exists,
 * otherwise from the given object itself. With AppLog.enabled, a missing code or token is skipped,
 * leaving code at -1 or the token null; otherwise either one missing makes parseFrom throw
 * JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityTokenResponse implements ApiResponse {

	/**
	 * -1 means no code was parsed; only 0 counts as success, and only then is a token read, so
	 * getSecurityToken is meaningful only when getCode returns 0.
	 */
	private int code = -1;

	private String errorDescription;

	/**
	 * Stays null after an error reply or a lenient parse without the token key.
	 */
	private String securityToken;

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
            else
            {
                try
                {
                    securityToken = root2.getString(context.getString(R.string.JSO_ATT_SECURITY_TOKEN));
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
            else
            {
                // Required on success in strict mode: a reply with code 0 but no token throws
                // here.
                securityToken = root2.getString(context.getString(R.string.JSO_ATT_SECURITY_TOKEN));
            }
        }

	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public String getSecurityToken() {
		return securityToken;
	}

}
