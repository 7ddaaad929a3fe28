/*
 * A dialog button handler that only closes the dialog; it changes nothing on the cover view it
 * holds.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.DialogInterface;

class CoverDialogDismissListener implements DialogInterface.OnClickListener {
	final Map_PickupCoverView cover;

	CoverDialogDismissListener(Map_PickupCoverView coverView) {
		this.cover = coverView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
