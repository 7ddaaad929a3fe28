/*
 * Handles the negative button of the cancel dialog. It turns the cancel button back on, which
 * PickupCancelClickListener switched off before showing the dialog, then closes the dialog.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.DialogInterface;

class CancelDialogDismissListener implements DialogInterface.OnClickListener {
	final PickupCancelClickListener click;

	CancelDialogDismissListener(PickupCancelClickListener pickupCancelClickListener) {
		this.click = pickupCancelClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		click.cover.cancelButton.setEnabled(true);
		dialog.dismiss();
	}
}
