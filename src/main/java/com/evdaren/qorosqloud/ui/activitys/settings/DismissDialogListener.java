/*
 * Dialog button handler that only closes the clicked dialog; the FenceSeekListener it holds is
 * stored without being read.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    final FenceSeekListener host;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    DismissDialogListener(FenceSeekListener host) {
        this.host = host;
    }
}
