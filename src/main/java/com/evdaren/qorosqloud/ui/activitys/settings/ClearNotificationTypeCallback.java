/*
 * When a reply succeeds (code 0), deletes the saved notification-type entry from the car-info
 * preferences file named by DATA_OBJ_CARINFO. A null or failed reply keeps the entry.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class ClearNotificationTypeCallback implements ResultCallback {
    /** The context. */
    private final Context context;

    /**
     * Instantiates a new clear notification type callback.
     *
     * @param context the context
     */
    ClearNotificationTypeCallback(Context context) {
        this.context = context;

    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            SharedPreferences data = context.getSharedPreferences(
                    context.getString(R.string.DATA_OBJ_CARINFO), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = data.edit();
            editor.remove(context.getString(R.string.JSO_ATT_NOTIFICATION_TYPE));
            // commit() writes synchronously, so later reads of this preferences file no longer
            // find the notification-type key.
            editor.commit();
        }
    }
}
