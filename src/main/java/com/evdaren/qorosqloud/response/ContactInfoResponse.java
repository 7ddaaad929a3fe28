/*
 * Reads a contact-details reply into a result code plus either an error description or the mobile,
 * email, security question number and access token. parseFrom picks the object to read, branches
 * on the code, and stores what it finds; the getters return those stored values. When
 * AppLog.enabled is set, every lookup is lenient and a missing key leaves its field unchanged;
 * otherwise some reads are strict and a missing key throws JSONException out of parseFrom.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoResponse implements ApiResponse {

	/**
	 * Starts at -1 so that a lenient parse of a reply with no code key takes the error branch
	 * rather than the success branch.
	 */
	private int code = -1;

	private String errorDescription;

	private String mobile;
	private String email;

	private String accessToken;

    /**
     * Stays 0 when the key is missing or when the reply carries an error code.
     */
    private int securityQuestion;

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Fields are only ever assigned, never cleared, so parsing a second reply into the same
     * instance can leave values from the first, for example a mobile from an earlier success next
     * to a later error.
     */
    public void parseFrom(Context context, JSONObject root, String data) throws JSONException {
        if (AppLog.enabled)
        {
            JSONObject root2 = null;
            try
            {
                // If data is not a key here, or its value is not an object, getJSONObject throws
                // and the top-level object is read instead, so both wrapped and flat replies
                // parse.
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
            // Zero is success; any other value, including a -1 left by a missing code, reads only
            // the error description.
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
                    this.mobile = root2.getString(context.getString(R.string.JSO_ATT_MOBILE));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    this.email = root2.getString(context.getString(R.string.JSO_ATT_MAIL));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    this.securityQuestion = root2.getInt(context.getString(R.string.JSO_ATT_SECURITY_QUESTION));
                }
                catch (JSONException je)
                {
                }

                try
                {
                    this.accessToken = root2.getString(context.getString(R.string.JSO_ATT_ACCESS_TOKEN));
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
            // Strict read: a missing or non-integer code throws before any other field of this
            // reply is stored.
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
                try
                {
                    this.mobile = root2.getString(context.getString(R.string.JSO_ATT_MOBILE));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    this.email = root2.getString(context.getString(R.string.JSO_ATT_MAIL));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    this.securityQuestion = root2.getInt(context.getString(R.string.JSO_ATT_SECURITY_QUESTION));
                }
                catch (JSONException je)
                {
                }
                // The mobile, email and question reads above stay optional, but the token is
                // required: its absence throws after those three have already been stored.
                this.accessToken = root2.getString(context.getString(R.string.JSO_ATT_ACCESS_TOKEN));
            }
        }

	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getAccessToken() {
		return accessToken;
	}

}
