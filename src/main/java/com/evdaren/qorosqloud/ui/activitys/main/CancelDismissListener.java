/*
 * Cancel-button listener of the location-closed dialog in ActivityMain; it only dismisses the
 * dialog.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.content.DialogInterface;

class CancelDismissListener implements android.content.DialogInterface.OnClickListener {

	final ActivityMain activity;

	CancelDismissListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
