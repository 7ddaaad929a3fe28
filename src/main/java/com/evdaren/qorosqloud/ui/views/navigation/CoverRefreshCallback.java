/*
 * Hides the cover's map loading ring when an image loaded for the cover finishes. Any exception
 * thrown while doing so is caught and dropped.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;

class CoverRefreshCallback extends AsyncImageTask {
	final Map_PickupCoverView cover;

	CoverRefreshCallback(Map_PickupCoverView coverView) {
		this.cover = coverView;
	}

	@Override
	public void onLoaded() {
		try {
			cover.hideMapRing();
		} catch (Exception e) {
		}
	}
}
