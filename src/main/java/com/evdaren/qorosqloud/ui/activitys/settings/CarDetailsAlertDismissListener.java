/*
 * Dialog button handler that closes the clicked dialog and does nothing else; the car-details
 * activity it holds is only stored.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.DialogInterface;

class CarDetailsAlertDismissListener implements android.content.DialogInterface.OnClickListener {
    final ActivityCarDetails carDetails;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    CarDetailsAlertDismissListener(ActivityCarDetails details) {
        carDetails = details;
    }
}
