/*
 * Reloads the car location map whenever the map view changes size. It fills the static map URL
 * template with the car's target longitude, then latitude, a fixed 15 argument, a scaled width and
 * height, and the app key. It then clears the cache for that URL and loads it with a
 * CarMapLoadCallback, which hides the loading ring afterwards.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.CarTrackingStatus;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageSizeCallback;

class MapImageSizeCallback implements ImageSizeCallback {
	final Map_PickupCoverView cover;
	private final AsyncImageViewReload mapView;
	private final CarTrackingStatus car;

	MapImageSizeCallback(Map_PickupCoverView coverView, AsyncImageViewReload mapView2,
			CarTrackingStatus trackingStatus) {
		this.cover = coverView;
		this.mapView = mapView2;
		this.car = trackingStatus;
	}

	@Override
	public void onSizeChanged(final int width, final int height, final int oldWidth,
			final int oldHeight) {
		// The sizes come from mapView's current size, not from the callback's arguments. Each is
		// multiplied by the scale and truncated, so a 720 by 480 view at scale 0.5 asks for 360 by
		// 240.
		double scale = AppUtils.calcScale(mapView.getWidth(),
				mapView.getHeight(), NetUtils.kilo, NetUtils.mega);
		String mapUrl = String.format(
				cover.getContext().getString(R.string.STATIC_CARLOCATION_MAP_URL),
				car.getTargetLng(),
				car.getTargetLat(),
				15,
				(int) (mapView.getWidth() * scale),
				(int) (mapView.getHeight() * scale),
				NetUtils.getAppKey(cover.getContext()));
		// The cache entry for this exact URL is cleared before every load, because the URL repeats
		// whenever the size and car position repeat.
		ImageRequest.clearCache(mapUrl);
		mapView.loadImage(mapUrl, new CarMapLoadCallback(this));
	}
}
