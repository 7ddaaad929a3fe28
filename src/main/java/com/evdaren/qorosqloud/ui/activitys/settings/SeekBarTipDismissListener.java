/*
 * Button handler for the no-permission tip shown by the seek-bar listener; it only closes the
 * dialog and keeps the listener it was given.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.DialogInterface;

class SeekBarTipDismissListener implements android.content.DialogInterface.OnClickListener {

    final SettingsSeekBarListener seekBarListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    SeekBarTipDismissListener(SettingsSeekBarListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }
}
