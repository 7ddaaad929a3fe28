/*
 * Holds one user's public profile entry: a user id, nickname and icon string read from one JSON
 * object. The parsing constructor fills all three; the no-argument one leaves id 0 and both
 * strings null. With AppLog.enabled, each missing key is skipped and keeps that default; otherwise
 * the first missing key throws JSONException out of the constructor.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {

    private int userId;
    private String nickname;
    private String icon;

    public UserProfile() {
    }

    /**
     * In strict mode a missing key escapes the constructor, so the caller never receives a partly
     * filled profile.
     */
    public UserProfile(Context context, JSONObject profile) throws JSONException {
        super();
        parseFrom(context, profile);
    }

    private void parseFrom(Context context, JSONObject profile) throws JSONException {
        if (AppLog.enabled)
        {
            try {
                userId = profile.getInt(context.getString(R.string.JSO_ATT_USERID));
            } catch (JSONException e) {
            }
            try {
                nickname = profile.getString(context.getString(R.string.JSO_ATT_NICKNAME));
            } catch (JSONException e) {
            }
            try {
                // Kept as the raw string from the reply; a missing key leaves it null in lenient
                // mode.
                icon = profile.getString(context.getString(R.string.JSO_ATT_ICON));
            } catch (JSONException e) {
            }
        }
        else
        {
            userId = profile.getInt(context.getString(R.string.JSO_ATT_USERID));
            nickname = profile.getString(context.getString(R.string.JSO_ATT_NICKNAME));
            icon = profile.getString(context.getString(R.string.JSO_ATT_ICON));
        }
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

}
