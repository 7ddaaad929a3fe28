/*
 * OK-button listener of the GPS-off warning shown in ActivityMain.onCreate; it only dismisses the
 * dialog.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.content.DialogInterface;

class GpsWarningDismissListener implements android.content.DialogInterface.OnClickListener {

	final ActivityMain activity;

	GpsWarningDismissListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
