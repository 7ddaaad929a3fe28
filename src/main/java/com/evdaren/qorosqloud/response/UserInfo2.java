/*
 * Holds one user's public profile built from a JSON object: the parsing constructor reads the user
 * id, nickname, icon, position, car model and eco point, and the getters return them. The
 * no-argument constructor leaves every field at its Java default of 0, null or 0.0.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo2 {

    private int userId;
    private String nickname;
    private String icon;
    private int position;
    private String carModel;
    private double ecoPoint;

    public UserInfo2() {
    }

    public UserInfo2(Context context, JSONObject jsonObject) throws JSONException {
        parse(context, jsonObject);
    }

    /**
     * Reads fields straight from the given object, with no status code and no nested key as the
     * response classes use.
     */
    private void parse(Context context, JSONObject jsonObject) throws JSONException {
        // With AppLog.enabled each missing field keeps its default and the rest are still read.
        if (AppLog.enabled){
            try {
                userId = jsonObject.getInt(context.getString(R.string.JSO_ATT_USERID));
            } catch (JSONException e){}
            try {
                nickname = jsonObject.getString(context.getString(R.string.JSO_ATT_NICKNAME));
            } catch (JSONException e){}
            try {
                icon = jsonObject.getString(context.getString(R.string.JSO_ATT_ICON));
            } catch (JSONException e){}
            try {
                position = jsonObject.getInt(context.getString(R.string.JSO_ATT_POSITION));
            } catch (JSONException e){}
            try {
                carModel = jsonObject.getString(context.getString(R.string.JSO_ATT_CAR_MODEL));
            } catch (JSONException e){}
            try {
                // getDouble also accepts an integer value, so an eco point of 12 is stored as
                // 12.0.
                ecoPoint = jsonObject.getDouble(context.getString(R.string.JSO_ATT_ECO_POINT));
            } catch (JSONException e){}
        } else {
            // Here the first missing field throws JSONException out of the constructor, so the
            // caller gets no object.
            userId = jsonObject.getInt(context.getString(R.string.JSO_ATT_USERID));
            nickname = jsonObject.getString(context.getString(R.string.JSO_ATT_NICKNAME));
            icon = jsonObject.getString(context.getString(R.string.JSO_ATT_ICON));
            position = jsonObject.getInt(context.getString(R.string.JSO_ATT_POSITION));
            carModel = jsonObject.getString(context.getString(R.string.JSO_ATT_CAR_MODEL));
            ecoPoint = jsonObject.getDouble(context.getString(R.string.JSO_ATT_ECO_POINT));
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

    public int getPosition() {
        return position;
    }

    public String getCarModel() {
        return carModel;
    }

    public double getEcoPoint() {
        return ecoPoint;
    }

}
