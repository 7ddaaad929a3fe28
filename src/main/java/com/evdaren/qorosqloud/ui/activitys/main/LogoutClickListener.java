/*
 * Yes handler of the exit dialog: calls ActivityMain.logout, which opens login and finishes the
 * activity, then dismisses the dialog it was given.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.content.DialogInterface;

import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

class LogoutClickListener implements android.content.DialogInterface.OnClickListener {

	final ActivityMain activity;
	private final ConfirmDialog dialog;
	

	LogoutClickListener(ActivityMain activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.logout();
		dialog.dismiss();
	}
}
