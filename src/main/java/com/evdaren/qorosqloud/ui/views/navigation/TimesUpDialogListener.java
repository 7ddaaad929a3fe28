/*
 * The confirm handler for the times-up dialog shown by PickupCountdownCallback; it only closes the
 * dialog, because the pickup was already cleared before the dialog appeared.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.DialogInterface;

class TimesUpDialogListener implements DialogInterface.OnClickListener {
	final PickupCountdownCallback countdown;

	TimesUpDialogListener(PickupCountdownCallback pickupCountdownCallback) {
		this.countdown = pickupCountdownCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
