/*
 * Dialog click handler that closes the dialog and opens the car details screen for a result.
 * Before that it caches the car in HashtableCache under this listener's toString(), and the same
 * key travels in the intent as the "dtus" extra.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;

class CarDetailsClickListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;
    private final ShowCarLocationResponse car;

    CarDetailsClickListener(ActivityMain activity, ShowCarLocationResponse car) {
        this.activity = activity;
        this.car = car;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, ActivityCarDetails.class);
        // With a null car, no extra is set and nothing is cached, so the details screen starts
        // without a key.
        if (null != car) {
            intent.putExtra("dtus", this.toString());
            HashtableCache.put(this.toString(), activity.getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION), car);
        }
        activity.startActivityForResult(intent, 4097);
    }
}
