/*
 * Hides the cover's map loading ring once the car location map image finishes loading. It reaches
 * the cover through the size callback that started the load.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;

class CarMapLoadCallback extends AsyncImageTask {
	final MapImageSizeCallback loader;

	CarMapLoadCallback(MapImageSizeCallback sizeCallback) {
		this.loader = sizeCallback;
	}

	@Override
	public void onLoaded() {
		// Any exception from hiding the ring is caught and dropped here, so it never reaches the
		// image loader.
		try {
			loader.cover.hideMapRing();
		} catch (Exception e) {
		}
	}
}
