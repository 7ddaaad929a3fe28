/*
 * Reads a user's account and profile from a JSON reply into fields, and caches a successful reply
 * in CacheTableDb under targetGroup when no timestamp is set yet. parse first selects the object
 * under targetGroup, then reads the code, then either the error text or twenty-two user
 * attributes. The timestamp constructor builds an instance marked as from cache and keeps parse
 * from writing the cache again. toProfile then copies part of the parsed state into a UserInfo.
 * With AppLog.enabled every lookup is tolerant; otherwise each one is required.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponse implements ApiResponse {

    private int code = -1;
    private String errorDescription;
    private String loginName, name, nickname, mobile, email, userIconId;
    /**
     * Numeric attributes are read straight from the reply; in tolerant mode any that is absent
     * stays 0, which callers cannot tell from a real 0.
     */
    private int userId, group, gender, education, marital, kids, monthlyIncome, passwordStrength, industry;
    /**
     * birthday is the reply's long as given; timestamp is 0 until the reply is cached, or the
     * value passed to the constructor.
     */
    private long birthday, timestamp;
    /**
     * Absent booleans stay false in tolerant mode; fromCache is true only for instances built with
     * a timestamp.
     */
    private boolean valid, locked, fromCache;
    private String status, residence, emergencyContact, emergencyContactNumber;

    public UserResponse(){

    }

    /**
     * The non-zero timestamp makes parse skip its cache write, and toProfile passes it on as the
     * record's time.
     */
    public UserResponse(long timestamp) {
        this.timestamp = timestamp;
        fromCache = true;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject obj, String targetGroup) throws JSONException{
        if( AppLog.enabled ) {
            // If targetGroup does not name a nested object, the outer reply is read instead.
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            // A missing code leaves -1, so the error branch runs and no user field is set.
            try { code = obj.getInt(context.getString(R.string.JSO_ATT_CODE)); } catch( JSONException ignored ) {}
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                // The whole inner object is stored as text, stamped with the current time; the
                // stamp blocks a second write if parse runs again on this instance.
                if( timestamp == 0L && code == 0 ) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(targetGroup, obj.toString(), timestamp);
                    db.close();
                }
                // Each attribute is read on its own, so a reply lacking email still fills the
                // other twenty-one.
                try { userId = obj.getInt(context.getString(R.string.JSO_ATT_USERID)); } catch( JSONException ignored ) {}
                try { loginName = obj.getString(context.getString(R.string.JSO_ATT_LOGIN_NAME)); } catch( JSONException ignored ) {}
                try { name = obj.getString(context.getString(R.string.JSO_ATT_NAME)); } catch( JSONException ignored ) {}
                try { nickname = obj.getString(context.getString(R.string.JSO_ATT_NICKNAME)); } catch( JSONException ignored ) {}
                try { mobile = obj.getString(context.getString(R.string.JSO_ATT_MOBILE)); } catch( JSONException ignored ) {}
                try { email = obj.getString(context.getString(R.string.JSO_ATT_EMAIL)); } catch( JSONException ignored ) {}
                try { userIconId = obj.getString(context.getString(R.string.JSO_ATT_USER_ICON_ID)); } catch( JSONException ignored ) {}
                try { valid = obj.getBoolean(context.getString(R.string.JSO_ATT_VALID)); } catch( JSONException ignored ) {}
                try { locked = obj.getBoolean(context.getString(R.string.JSO_ATT_LOCK)); } catch( JSONException ignored ) {}
                try { status = obj.getString(context.getString(R.string.JSO_ATT_STATUS)); } catch( JSONException ignored ) {}
                try { group = obj.getInt(context.getString(R.string.JSO_ATT_GROUP)); } catch( JSONException ignored ) {}
                try { gender = obj.getInt(context.getString(R.string.JSO_ATT_GENDER)); } catch( JSONException ignored ) {}
                try { birthday = obj.getLong(context.getString(R.string.JSO_ATT_BIRTHDAY)); } catch( JSONException ignored ) {}
                try { residence = obj.getString(context.getString(R.string.JSO_ATT_RESIDENCE)); } catch( JSONException ignored ) {}
                try { industry = obj.getInt(context.getString(R.string.JSO_ATT_INDUSTRY)); } catch( JSONException ignored ) {}
                try { monthlyIncome = obj.getInt(context.getString(R.string.JSO_ATT_MONTHLY_INCOME)); } catch( JSONException ignored ) {}
                try { education = obj.getInt(context.getString(R.string.JSO_ATT_EDUCATION)); } catch( JSONException ignored ) {}
                try { marital = obj.getInt(context.getString(R.string.JSO_ATT_MARITAL)); } catch( JSONException ignored ) {}
                try { kids = obj.getInt(context.getString(R.string.JSO_ATT_KIDS)); } catch( JSONException ignored ) {}
                try { emergencyContact = obj.getString(context.getString(R.string.JSO_ATT_EMERGENCY_CONTACT)); } catch( JSONException ignored ) {}
                try { emergencyContactNumber = obj.getString(context.getString(R.string.JSO_ATT_EMERGENCY_CONTACT_NUMBER)); } catch( JSONException ignored ) {}
                try { passwordStrength = obj.getInt(context.getString(R.string.JSO_ATT_PASSWORD_STRENGTH)); } catch( JSONException ignored ) {}
            }
        } else {
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            // Required here: a missing code throws with code still -1 and nothing cached.
            code = obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                // This write happens before any attribute is read, so a reply missing one
                // attribute is cached even though parse then throws.
                if( timestamp == 0L && code == 0 ) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(targetGroup, obj.toString(), timestamp);
                    db.close();
                }
                // Read in this order, the first missing attribute throws: without email, userId
                // through mobile are set and everything after stays at its default.
                userId = obj.getInt(context.getString(R.string.JSO_ATT_USERID));
                loginName = obj.getString(context.getString(R.string.JSO_ATT_LOGIN_NAME));
                name = obj.getString(context.getString(R.string.JSO_ATT_NAME));
                nickname = obj.getString(context.getString(R.string.JSO_ATT_NICKNAME));
                mobile = obj.getString(context.getString(R.string.JSO_ATT_MOBILE));
                email = obj.getString(context.getString(R.string.JSO_ATT_EMAIL));
                userIconId = obj.getString(context.getString(R.string.JSO_ATT_USER_ICON_ID));
                valid = obj.getBoolean(context.getString(R.string.JSO_ATT_VALID));
                locked = obj.getBoolean(context.getString(R.string.JSO_ATT_LOCK));
                status = obj.getString(context.getString(R.string.JSO_ATT_STATUS));
                group = obj.getInt(context.getString(R.string.JSO_ATT_GROUP));
                gender = obj.getInt(context.getString(R.string.JSO_ATT_GENDER));
                birthday = obj.getLong(context.getString(R.string.JSO_ATT_BIRTHDAY));
                residence = obj.getString(context.getString(R.string.JSO_ATT_RESIDENCE));
                industry = obj.getInt(context.getString(R.string.JSO_ATT_INDUSTRY));
                monthlyIncome = obj.getInt(context.getString(R.string.JSO_ATT_MONTHLY_INCOME));
                education = obj.getInt(context.getString(R.string.JSO_ATT_EDUCATION));
                marital = obj.getInt(context.getString(R.string.JSO_ATT_MARITAL));
                kids = obj.getInt(context.getString(R.string.JSO_ATT_KIDS));
                emergencyContact = obj.getString(context.getString(R.string.JSO_ATT_EMERGENCY_CONTACT));
                emergencyContactNumber = obj.getString(context.getString(R.string.JSO_ATT_EMERGENCY_CONTACT_NUMBER));
                passwordStrength = obj.getInt(context.getString(R.string.JSO_ATT_PASSWORD_STRENGTH));
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * These getters return null, 0 or false when the code was not 0 or the attribute was absent.
     */
    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getUserIconId() {
        return userIconId;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyContactNumber() {
        return emergencyContactNumber;
    }

    public int getPasswordStrength() {
        return passwordStrength;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * Copies thirteen values into a new UserInfo, including code and error text so the caller can
     * still test for failure; userId, gender, birthday, residence, industry, income, education,
     * marital, kids, passwordStrength and the emergency contact fields are not carried.
     */
    public UserInfo toProfile() {
        UserInfo user = new UserInfo();
        user.setName(name);
        user.setNickName(nickname);
        user.setMobile(mobile);
        user.setEmail(email);
        user.setUserIconId(userIconId);
        user.setValid(valid);
        user.setLocked(locked);
        user.setStatus(status);
        user.setGroup(group);
        user.setCode(code);
        // loginName goes into the user-name slot, not name, which is set separately above.
        user.setUserName(loginName);
        user.setErrorDescription(errorDescription);
        // The timestamp is the constructor value for a cached instance, the write time for a fresh
        // success, or 0 if parse never reached a success.
        user.setLongTime(timestamp);
        return user;
    }
}
