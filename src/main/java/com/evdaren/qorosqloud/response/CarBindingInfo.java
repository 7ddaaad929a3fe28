/*
 * Holds one binding entry read from a JSON object: a user id, login name, nickname, icon id,
 * binding type and binding time. The JSON keys come from string resources, so parsing needs a
 * Context. Reading is lenient or strict depending on AppLog.enabled.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CarBindingInfo {
    private int userId;
    private String loginName;
    private String nickname;
    private String userIconId;
    private int bindingType;
    private long bindingTime;

    /**
     * Leaves every field at its Java default, 0 or null, because parse is reachable only through
     * the other constructor.
     */
    public CarBindingInfo() {}

    public CarBindingInfo(Context context, JSONObject carObject) throws JSONException {
        parse(context, carObject);
    }

    private void parse(Context context, JSONObject carObject) throws JSONException {
        // Lenient branch: each key is read on its own, so a missing or mistyped key leaves just
        // that field at its default and parsing goes on.
        if (AppLog.enabled){
            try {
                userId = carObject.getInt(context.getString(R.string.JSO_ATT_USERID));
            } catch (JSONException e) {}
            try {
                loginName = carObject.getString(context.getString(R.string.JSO_ATT_LOGIN_NAME));
            } catch (JSONException e) {}
            try {
                nickname = carObject.getString(context.getString(R.string.JSO_ATT_NICKNAME));
            } catch (JSONException e) {}
            try {
                userIconId = carObject.getString(context.getString(R.string.JSO_ATT_USER_ICON_ID));
            } catch (JSONException e) {}
            try {
                bindingType = carObject.getInt(context.getString(R.string.JSO_ATT_BINDING_TYPE));
            } catch (JSONException e) {}
            try {
                bindingTime = carObject.getLong(context.getString(R.string.JSO_ATT_BINDING_TIME));
            } catch (JSONException e) {}
        }
        else {
            // Strict branch: the first missing or mistyped key throws, the exception escapes the
            // constructor and no object is produced.
            userId = carObject.getInt(context.getString(R.string.JSO_ATT_USERID));
            loginName = carObject.getString(context.getString(R.string.JSO_ATT_LOGIN_NAME));
            nickname = carObject.getString(context.getString(R.string.JSO_ATT_NICKNAME));
            userIconId = carObject.getString(context.getString(R.string.JSO_ATT_USER_ICON_ID));
            bindingType = carObject.getInt(context.getString(R.string.JSO_ATT_BINDING_TYPE));
            bindingTime = carObject.getLong(context.getString(R.string.JSO_ATT_BINDING_TIME));
        }
    }
}
