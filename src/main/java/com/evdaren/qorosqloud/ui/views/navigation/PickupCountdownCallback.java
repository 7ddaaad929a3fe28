/*
 * Runs the pickup countdown on the cover. Each animation step refreshes point data at most once
 * per five seconds, advances the map progress and writes the remaining minutes and seconds. When
 * it ends, it sends the order view, clears the pickup, drops the cover's countdown reference and
 * shows a times-up dialog.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

class PickupCountdownCallback extends EasedViewAnimator {
	final Map_PickupCoverView cover;
	private final long durationMillis;

	PickupCountdownCallback(Map_PickupCoverView coverView, View view, int easing,
			long duration) {
		super(view, easing);
		this.cover = coverView;
		this.durationMillis = duration;
	}

	@Override
	public void onUpdate(float delta, float progress) {
		long now = System.currentTimeMillis();
		// The first refresh waits five seconds after onStart, which sets lastUpdateTime.
		if (now - cover.lastUpdateTime > 5 * 1000) {
			cover.lastUpdateTime = now;
			cover.presenter.refreshPoiData();
		}
		cover.pickupMapView.setProgress(delta);
		// Remaining time is expired minus expired times delta, truncated to int before the
		// divisions. With expired 600000 and delta 0.25 that gives 450000 ms, shown as "07".
		cover.timeMinText.setText(String.format("%02d", (int) (cover.pickupOrder
				.getExpired() - cover.pickupOrder.getExpired() * delta) / 60 / 1000));
		// Seconds use the remainder below a whole minute, so 450000 % 60000 = 30000 is shown as
		// "30".
		cover.timeSecText.setText(String.format("%02d", (int) ((cover.pickupOrder
				.getExpired() - cover.pickupOrder.getExpired() * delta) % (1000 * 60)) / 1000));
		cover.invalidate();
	}

	@Override
	public void onStart() {
		cover.lastUpdateTime = System.currentTimeMillis();
		setStartTime(this.durationMillis);
	}

	@Override
	public void onFinish() {
		cover.buildOrderView().send();
		cover.presenter.clearPickup();
		// Setting countdownAnim to null stops CompleteDialogConfirmListener from resetting a
		// countdown that has already finished.
		cover.countdownAnim = null;
		ConfirmDialog dialog = new ConfirmDialog(cover.getContext());
		dialog.setTitleResource(R.string.dialog_tips);
		dialog.setMessageResource(R.string.pickup_times_up);
		dialog.setConfirmButton(R.string.ok, new TimesUpDialogListener(this));
		dialog.show();
	}
}
