package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdaren.qorosqloud.R;

public class LandingPrefs {

    /**
     * 将指定 key 的状态置为 false
     */
    public static void markLandingSeen(Context mContext, String key) {
        // One preferences file holds a flag per landing key. A key never marked reads as true
        // (unseen), markLandingSeen stores false, and commit writes synchronously.
        SharedPreferences sp_object_get_landing = mContext.getSharedPreferences(
                mContext.getString(R.string.DATA_OBJ_GET_LANDING), 0);
        SharedPreferences.Editor editor1 = sp_object_get_landing.edit();
        editor1.putBoolean(key, false);
        editor1.commit();
    }

    public static boolean isLandingUnseen(Context context, String key) {
        return context.getSharedPreferences(context.getString(R.string.DATA_OBJ_GET_LANDING), 0).getBoolean(key,
                true);
    }

}
