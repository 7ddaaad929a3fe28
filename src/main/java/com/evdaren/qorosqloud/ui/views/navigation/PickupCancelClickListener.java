/*
 * Handles the cancel button on the pickup cover. It switches the button off, then shows a confirm
 * dialog whose text and confirm action depend on whether the pickup is complete. Completed pickups
 * get CompleteDialogConfirmListener and all others get CancelPickupConfirmListener. The negative
 * button always gets CancelDialogDismissListener, which turns the button back on.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

class PickupCancelClickListener implements View.OnClickListener {
	final Map_PickupCoverView cover;

	PickupCancelClickListener(Map_PickupCoverView coverView) {
		this.cover = coverView;
	}

	@Override
	public void onClick(View v) {
		// Switching the button off first keeps repeated taps from opening more dialogs while one
		// is shown.
		cover.cancelButton.setEnabled(false);
		ConfirmDialog dialog = new ConfirmDialog(cover.getContext());
		// A pickup counts as complete only when its status string equals the
		// pickup_status_complete resource; a null pickupInfo leads to the cancel dialog.
		if (cover.pickupInfo != null
				&& cover.pickupInfo.getStatus().equals(
						cover.getContext()
								.getString(R.string.pickup_status_complete))) {
			dialog.setTitleResource(R.string.dialog_tips);
			dialog.setMessageResource(R.string.complete_pickup_title);
			dialog.setConfirmButton(R.string.ok,
					new CompleteDialogConfirmListener(this));
		} else {
			dialog.setTitleResource(R.string.cancel_pickup_title);
			dialog.setMessageResource(R.string.cancel_pickup_hint);
			dialog.setConfirmButton(R.string.ok,
					new CancelPickupConfirmListener(this));
		}
		dialog.setCancelButton(R.string.no, new CancelDialogDismissListener(
				this));

		dialog.show();
	}
}
