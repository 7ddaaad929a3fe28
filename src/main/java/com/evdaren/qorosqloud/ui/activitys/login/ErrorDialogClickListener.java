/*
 * Confirm handler for ActivityLogin's error dialog. It dismisses the dialog stored in the
 * activity's dialog field, not the DialogInterface passed in.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener{
	final ActivityLogin login;
	ErrorDialogClickListener(ActivityLogin log)
	{
		login = log;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		login.dialog.dismiss();
	}
}
