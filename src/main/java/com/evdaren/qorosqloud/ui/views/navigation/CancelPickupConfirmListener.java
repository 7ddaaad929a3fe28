/*
 * Handles confirming a pickup cancellation: it builds the arrival view request on the cover and
 * sends it, then closes the dialog.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.DialogInterface;

class CancelPickupConfirmListener implements DialogInterface.OnClickListener {
	final PickupCancelClickListener click;

	CancelPickupConfirmListener(PickupCancelClickListener pickupCancelClickListener) {
		this.click = pickupCancelClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		click.cover.buildArrivalView().send();
		dialog.dismiss();
	}

}
