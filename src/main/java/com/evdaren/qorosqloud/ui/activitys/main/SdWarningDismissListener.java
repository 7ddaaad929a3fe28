/*
 * OK-button listener of the external-storage warning from checkSdCard; it only dismisses that
 * dialog.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.content.DialogInterface;

class SdWarningDismissListener implements android.content.DialogInterface.OnClickListener {

	final ActivityMain activity;

	SdWarningDismissListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
