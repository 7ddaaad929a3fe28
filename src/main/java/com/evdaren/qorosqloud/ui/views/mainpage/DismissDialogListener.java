/*
 * Dialog button handler that only dismisses the dialog. onClick never reads the stored cover view.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainCoverView coverView;

    DismissDialogListener(MainCoverView coverView) {
        this.coverView=coverView;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
