/*
 * Dialog button handler on the main cover view. It dismisses the dialog and opens the car details
 * screen for a result with request code 4096. When the cover has a data listener, that listener is
 * stored in HashtableCache under the view's toString() key, and the same key is passed as the
 * "dtus" extra.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.content.DialogInterface;
import android.content.Intent;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;

class CarDetailsDialogListener implements DialogInterface.OnClickListener {
    final MainCoverView coverView;

    CarDetailsDialogListener(MainCoverView coverView) {
        this.coverView=coverView;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent(coverView.getContext(), ActivityCarDetails.class);
        // Without a data listener, the screen opens with no extra and nothing is cached.
        if (coverView.dataListener != null) {
            i.putExtra("dtus", coverView.toString());
            HashtableCache.put(coverView.toString(), coverView.getContext().getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION),
                    coverView.dataListener);
        }
        // The result is delivered to the host fragment, not to the view.
        coverView.hostFragment.startActivityForResult(i, 4096);
    }
}
