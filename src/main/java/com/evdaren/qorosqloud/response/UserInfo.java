/*
 * Holds the signed-in user's account details, filled either from a login-style JSON reply by
 * parseFrom or from the private "user_info" SharedPreferences file by load. save writes the fields
 * back under fixed keys, saveUserIconId rewrites only the icon key, and clear empties the file. On
 * a successful reply, parseFrom also passes the user id and access token to AppSettings before it
 * reads the profile fields. isSameAs compares two instances field by field.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements ApiResponse {

    /**
     * Unlike the other replies, there is no -1 initializer: a fresh instance has code 0, so a
     * lenient parse of a reply with no code key takes the success branch.
     */
    private int code;
    private String name;
    private String nickName;
    private String mobile;
    private String email;
    private String userIconId;
    private boolean valid;
    private boolean locked;
    private String status;
    private int group;
    private String userName;
    private String errorDescription;
    /**
     * Read with getLong and persisted under long_time; it is not compared by isSameAs.
     */
    private long longTime;
    /**
     * Set only from an error reply and never persisted, so an instance built by load has it false.
     */
    private boolean authCodeFlag;

    public UserInfo() {
    }

    /**
     * Absent keys fall back to empty strings, false or 0, so a file that was cleared or never
     * saved yields a blank user with code 0 rather than null fields.
     */
    public UserInfo(SharedPreferences sp) {
        name = sp.getString("name", "");
        nickName = sp.getString("nick_name", "");
        mobile = sp.getString("mobile", "");
        email = sp.getString("email", "");
        userIconId = sp.getString("user_icon_id", "");
        valid = sp.getBoolean("valid", false);
        locked = sp.getBoolean("lock", false);
        status = sp.getString("status", "");
        group = sp.getInt("group", 0);
        code = sp.getInt("code", 0);
        userName = sp.getString("user_name", "");
        errorDescription = sp.getString("error_description", "");
        longTime = sp.getLong("long_time", 0);
    }

    public static UserInfo load(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return new UserInfo(sp);
    }

    /**
     * Writes every persisted key and commits once, synchronously, replacing what was stored
     * before; authCodeFlag is not among those keys.
     */
    public static void save(Context context, UserInfo userInfo) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Editor e = sp.edit();
        userInfo.writeTo(e);
        e.commit();
    }

    /**
     * Updates only the icon key and leaves the rest of the stored user untouched, so no full
     * UserInfo is needed.
     */
    public static void saveUserIconId(Context context, String userIconId) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putString("user_icon_id", userIconId).commit();
    }

    /**
     * These key names must match the ones the SharedPreferences constructor reads; note that
     * locked is stored under lock.
     */
    private void writeTo(Editor e) {
        e.putString("name", name);
        e.putString("nick_name", nickName);
        e.putString("mobile", mobile);
        e.putString("email", email);
        e.putString("user_icon_id", userIconId);
        e.putBoolean("valid", valid);
        e.putBoolean("lock", locked);
        e.putString("status", status);
        e.putInt("group", group);
        e.putInt("code", code);
        e.putString("user_name", userName);
        e.putString("error_description", errorDescription);
        e.putLong("long_time", longTime);
    }

    /**
     * Removes every key in the user_info file, so a following load returns the blank defaults.
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.clear().commit();
    }

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserIconId() {
        return userIconId;
    }

    public void setUserIconId(String userIconId) {
        this.userIconId = userIconId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Compares code, email, group, locked, mobile, name, nickName, status, userIconId, userName
     * and valid; errorDescription, longTime and authCodeFlag may differ. Strings are compared
     * null-safely: two nulls match, but null and "" do not.
     */
    public boolean isSameAs(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never counts as the same.
        if (getClass() != obj.getClass())
            return false;
        UserInfo other = (UserInfo) obj;
        if (code != other.code)
            return false;
        if (email == null) {
            if (other.email != null)
                return false;
        } else if (!email.equals(other.email))
            return false;
        if (group != other.group)
            return false;
        if (locked != other.locked)
            return false;
        if (mobile == null) {
            if (other.mobile != null)
                return false;
        } else if (!mobile.equals(other.mobile))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (nickName == null) {
            if (other.nickName != null)
                return false;
        } else if (!nickName.equals(other.nickName))
            return false;
        if (status == null) {
            if (other.status != null)
                return false;
        } else if (!status.equals(other.status))
            return false;
        if (userIconId == null) {
            if (other.userIconId != null)
                return false;
        } else if (!userIconId.equals(other.userIconId))
            return false;
        if (userName == null) {
            if (other.userName != null)
                return false;
        } else if (!userName.equals(other.userName))
            return false;
        if (valid != other.valid)
            return false;
        return true;
    }

    /**
     * Reads from the object under data if present, else from jsoResult itself. Fields are assigned
     * only when read, so values from an earlier parse or load survive where this reply does not
     * supply them.
     */
    public void parseFrom(Context context, JSONObject jsoResult, String data) throws JSONException {

        if (AppLog.enabled)
        {
            JSONObject root = null;
            try
            {
                root = jsoResult.getJSONObject(data);
            }
            catch (JSONException je)
            {
                root = jsoResult;
            }
            try
            {
                code = root.getInt(context.getString(R.string.JSO_ATT_CODE));
            }
            catch (JSONException je)
            {
            }
            // Error branch: only authCodeFlag and errorDescription are read, and the profile
            // fields keep their earlier values.
            if (code != 0)
            {
                try
                {
                    authCodeFlag = root.getBoolean(context.getString(R.string.JSO_ATT_AUTH_CODE_FLAG));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    errorDescription = root.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                }
                catch (JSONException je)
                {
                }
            }
            else
            {
                // If the id or token key is missing, 0 and an empty token are saved anyway,
                // replacing any id and token saved before.
                int userId = 0;
                try
                {
                    userId = root.getInt(context.getString(R.string.JSO_ATT_USERID));
                }
                catch (JSONException je)
                {
                }
                // Saved before the profile fields are read, so the id and token are stored even
                // though the profile reads below may fail.
                AppSettings.saveUserId(context, userId);
                String accessToken = "";
                try
                {
                    accessToken = root.getString(context.getString(R.string.JSO_ATT_ACCESS_TOKEN));
                }
                catch (JSONException je)
                {
                }
                AppSettings.saveAccessToken(context, accessToken);

                try
                {
                    name = root.getString(context.getString(R.string.JSO_ATT_NAME));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    nickName = root.getString(context.getString(R.string.JSO_ATT_NICKNAME));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    userName = root.getString(context.getString(R.string.JSO_ATT_USERNAME));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    mobile = root.getString(context.getString(R.string.JSO_ATT_MOBILE));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    email = root.getString(context.getString(R.string.JSO_ATT_EMAIL));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    userIconId = root.getString(context.getString(R.string.JSO_ATT_USER_ICON_ID));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    valid = root.getBoolean(context.getString(R.string.JSO_ATT_VALID));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    locked = root.getBoolean(context.getString(R.string.JSO_ATT_LOCK));
                }
                catch (JSONException je)
                {
                }

                try
                {
                    longTime = root.getLong(context.getString(R.string.JSO_ATT_LONG_TIME));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    status = root.getString(context.getString(R.string.JSO_ATT_STATUS));
                }
                catch (JSONException je)
                {
                }
            }
        }
        else
        {
            JSONObject root = null;
            try
            {
                root = jsoResult.getJSONObject(data);
            }
            catch (JSONException je)
            {
                root = jsoResult;
            }
            // Strict mode: a missing code throws before anything is saved to AppSettings.
            this.code = root.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0)
            {
                try
                {
                    this.authCodeFlag = root.getBoolean(context.getString(R.string.JSO_ATT_AUTH_CODE_FLAG));
                }
                catch (JSONException je)
                {
                }
                try
                {
                    this.errorDescription = root.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                }
                catch (JSONException je)
                {
                }
            }
            else
            {
                // Every success field is required here. The first missing one throws after the
                // AppSettings saves already made; for example, a reply lacking only the status key
                // still saves the id and token and sets every other field before throwing.
                int userId = root.getInt(context.getString(R.string.JSO_ATT_USERID));
                AppSettings.saveUserId(context, userId);

                String accessToken = root.getString(context.getString(R.string.JSO_ATT_ACCESS_TOKEN));
                AppSettings.saveAccessToken(context, accessToken);

                this.name = root.getString(context.getString(R.string.JSO_ATT_NAME));
                this.nickName = root.getString(context.getString(R.string.JSO_ATT_NICKNAME));
                this.userName = root.getString(context.getString(R.string.JSO_ATT_USERNAME));
                this.mobile = root.getString(context.getString(R.string.JSO_ATT_MOBILE));
                this.email = root.getString(context.getString(R.string.JSO_ATT_EMAIL));
                this.userIconId = root.getString(context.getString(R.string.JSO_ATT_USER_ICON_ID));
                this.valid = root.getBoolean(context.getString(R.string.JSO_ATT_VALID));
                this.locked = root.getBoolean(context.getString(R.string.JSO_ATT_LOCK));
                this.longTime = root.getLong(context.getString(R.string.JSO_ATT_LONG_TIME));
                this.status = root.getString(context.getString(R.string.JSO_ATT_STATUS));
            }
        }
	}

    /**
     * Stays false unless an error reply set it; success replies leave it unchanged, so a true from
     * an earlier failure persists.
     */
    public boolean isAuthCodeFlag() {
        return authCodeFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setLongTime(long longTime) {
		this.longTime = longTime;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
