/*
 * Acknowledges a completed pickup: it clears the pickup through the presenter, closes the dialog
 * and resets the countdown animation if one is still attached.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.DialogInterface;

class CompleteDialogConfirmListener implements DialogInterface.OnClickListener {
	final PickupCancelClickListener click;

	CompleteDialogConfirmListener(
			PickupCancelClickListener pickupCancelClickListener) {
		this.click = pickupCancelClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		click.cover.presenter.clearPickup();
		dialog.dismiss();
		// PickupCountdownCallback.onFinish sets countdownAnim to null when time runs out, so a
		// reset happens only while a countdown exists.
		if (click.cover.countdownAnim != null) {
			click.cover.countdownAnim.reset();
		}
	}
}
