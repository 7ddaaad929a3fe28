/*
 * Drives the pickup panel over the map. It switches its child views between a hint state, a
 * countdown state and a completed state, driven by an order object and a tracking status.
 * bindPresenter must run first, because it looks up every child view that setPickupOrder,
 * setPickupInfo and startCountdown later use. Each countdown animator is shared with the
 * Map_PickupView child, which draws its arc only while that animator runs. Tracking statuses are
 * matched against string resources. The taccepted/complete branch loads a static map image and
 * fires a geocode request built by buildRouteView, whose callback receives this view.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.PickupCancelRequest;
import com.evdaren.qorosqloud.connect.request.PickupExpiredRequest;
import com.evdaren.qorosqloud.connect.request.RegeoRequest;
import com.evdaren.qorosqloud.response.CarTrackingStatus;
import com.evdaren.qorosqloud.response.PickupResponse;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.dealermap.MapMainFragment;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;

public class Map_PickupCoverView extends RelativeLayout {

	PickupResponse pickupOrder;
	CarTrackingStatus pickupInfo;
	ImageView cancelButton;
	private View hintView, timeHintLayout;
	View completeLayout;
	TextView timeMinText, timeSecText;
	MapMainFragment presenter;
	EasedViewAnimator countdownAnim;
	Map_PickupView pickupMapView;
	long lastUpdateTime;

	/**
	 * Builds, but does not execute, a geocode request at the tracking target's latitude and
	 * longitude. setPickupInfo executes it only while the duration text is empty.
	 */
	private RegeoRequest buildRouteView(CarTrackingStatus info) {
		RegeoRequest request = new RegeoRequest(this.getContext());
		request.setLatitude(info.getTargetLat());
		request.setLongitude(info.getTargetLng());

		DurationTextCallback callback = new DurationTextCallback(this);
		request.setCallback(callback);

		return request;
	}

	private String formatDistance(int distance) {
		// Values of 1000 and above are divided by 1000 and use the first format, e.g. 2500 gives
		// 2.5. Smaller values, e.g. 850, are passed unchanged to the second format.
		if (distance >= 1000) {
			float num = (float) distance / 1000.f;
			return getContext().getString(R.string.pickup_distance, num);
		} else {
			return getContext().getString(R.string.pickup_distance1, distance);
		}
	}

	private String formatDuration(int duration) {
		// Integer division drops the remainder: 150 gives 2 and 59 gives 0.
		return String.format(
				getContext().getString(R.string.pickup_time),
				duration / 60);
	}

	private void updateCancelButton() {
		// A null status also gets the close icon. Every call re-enables the button and attaches a
		// new click listener.
		if (pickupInfo != null && pickupInfo.getStatus()
				.equals(getContext().getString(R.string.pickup_status_complete)))
			cancelButton.setImageResource(R.drawable.pickmeup_tick);
		else
			cancelButton.setImageResource(R.drawable.btn_pk_close);
		cancelButton.setEnabled(true);
		cancelButton.setOnClickListener(new PickupCancelClickListener(this));
	}

	/**
	 * Needs a non-null pickupOrder for the pickup id; the caller executes the returned request.
	 */
	final PickupExpiredRequest buildOrderView() {
		PickupExpiredRequest request = new PickupExpiredRequest(getContext());
		request.setPickupId(pickupOrder.getPickupId());

		IgnoreResultCallback callback = new IgnoreResultCallback(this);
		request.setCallback(callback);

		return request;
	}

	/**
	 * Needs a non-null pickupOrder for the pickup id; the returned cancel request carries a
	 * PickupStatusCallback bound to this view.
	 */
	final PickupCancelRequest buildArrivalView() {
		PickupCancelRequest request = new PickupCancelRequest(getContext());
		request.setPickupId(pickupOrder.getPickupId());

		PickupStatusCallback callback = new PickupStatusCallback(this);
		request.setCallback(callback);

		return request;
	}

	public Map_PickupCoverView(Context context) {
		super(context);
		resetViews();
	}

	public Map_PickupCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetViews();
	}

	public Map_PickupCoverView(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
		resetViews();
	}

	public void resetViews() {
	}

	public void startCountdown(long timestamp) {
		// A new animator is made on each call, built from the order's expiry value and the given
		// timestamp. Both pickupOrder and pickupMapView must already be set.
		countdownAnim = new PickupCountdownCallback(this, this, pickupOrder.getExpired(), timestamp);
		pickupMapView.setCountdownAnim(countdownAnim);
		countdownAnim.start();
	}

	public void setPickupOrder(PickupResponse pickupOrder) {
		this.pickupOrder = pickupOrder;

		// With an order, the countdown state is shown. Without one, the view returns to the hint
		// state and drops the animator from both this view and the map view.
		if (pickupOrder != null) {
			startCountdown(pickupOrder.getTimestamp());
			cancelButton.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
			completeLayout.setVisibility(View.GONE);
			timeHintLayout.setVisibility(View.VISIBLE);
			showMapRing();
		} else {
			cancelButton.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
			completeLayout.setVisibility(View.GONE);
			timeHintLayout.setVisibility(View.GONE);
			showMapRing();
			if (countdownAnim != null) {
				countdownAnim.reset();
				countdownAnim = null;
			}
			pickupMapView.setCountdownAnim(null);
			pickupMapView.setProgress(0f);
			((TextView)completeLayout.findViewById(R.id.tv_duration)).setText("");
		}
	}

	public void setPickupInfo(CarTrackingStatus pickupInfo) {
		this.pickupInfo = pickupInfo;

		// getStatus() must not be null in the branches below, because equals is called on it.
		// Statuses that match none of the branches change nothing except the stored field.
		if (pickupInfo == null) {
			updateCancelButton();
		} else if (pickupInfo.getStatus().equals(
				getContext().getString(R.string.pickup_status_init))) {
			// A countdown that is already running is left alone, so repeated init statuses do not
			// restart the timer. This branch reads pickupOrder, so an order must have been set.
			if (countdownAnim == null || !countdownAnim.isRunning()) {
				updateCancelButton();
				startCountdown(pickupOrder.getTimestamp());
				cancelButton.setVisibility(View.VISIBLE);
				hintView.setVisibility(View.GONE);
				completeLayout.setVisibility(View.GONE);
				timeHintLayout.setVisibility(View.VISIBLE);
				showMapRing();
			}
		} else if (pickupInfo.getStatus().equals(
				getContext().getString(R.string.pickup_status_taccepted)) ||
				pickupInfo.getStatus().equals(getContext().getString(R.string.pickup_status_complete))) {
			updateCancelButton();

			AsyncImageViewReload mapImage = (AsyncImageViewReload) findViewById(R.id.mapImage);

			MapImageSizeCallback sizeCallback = new MapImageSizeCallback(this, mapImage, pickupInfo);
			mapImage.setImageSizeCallback(sizeCallback);

			// A width of zero means the image view has not been laid out yet. In that case only
			// the size callback registered above is left to handle the image.
			if (mapImage.getWidth() != 0) {
				double scale = AppUtils.calcScale(mapImage.getWidth(),
						mapImage.getHeight(), NetUtils.kilo, NetUtils.mega);
				String mapURL = String.format(getContext().getString(
								R.string.STATIC_CARLOCATION_MAP_URL),
						pickupInfo.getTargetLng(),
						pickupInfo.getTargetLat(),
						15,
						(int) (mapImage.getWidth() * scale),
						(int) (mapImage.getHeight() * scale),
						NetUtils
								.getAppKey(getContext()));

				// The cached entry for this URL is removed so the target position is fetched again
				// instead of reusing an earlier image.
				ImageRequest.clearCache(mapURL);
				CoverRefreshCallback callback = new CoverRefreshCallback(this);
				mapImage.loadImage(mapURL, callback);
			}

			cancelButton.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
			timeHintLayout.setVisibility(View.GONE);
			completeLayout.setVisibility(View.VISIBLE);

			// rebuild distance and time
			((TextView)completeLayout.findViewById(R.id.tv_distance)).setText(
					formatDistance(pickupInfo.getDistance())
					+ "/" + formatDuration(pickupInfo.getDuration()));
			if (TextUtils.isEmpty(((TextView)completeLayout.findViewById(R.id.tv_duration)).getText()))
				buildRouteView(pickupInfo).execute();

			if (countdownAnim != null)
				countdownAnim.reset();
		} else if (pickupInfo.getStatus().equals(
				getContext().getString(R.string.pickup_status_tcancel))) {

			ConfirmDialog dialog = new ConfirmDialog(getContext());
			dialog.setTitleResource(R.string.tcancel_pickup_title);
			dialog.setMessageResource(R.string.tcancel_pickup_hint);
			dialog.setCancelButton(R.string.ok,
					new CoverDialogDismissListener(this));
			dialog.show();

			// The presenter is cleared right away; the dialog's dismiss listener runs separately.
			presenter.clearPickup();
		}
	}

	public void bindPresenter(MapMainFragment presenter) {
		this.presenter = presenter;

		cancelButton = (ImageView) findViewById(R.id.iv_cancel_btn);
		updateCancelButton();

		timeHintLayout = findViewById(R.id.ll_time_hint);
		timeMinText = (TextView)timeHintLayout.findViewById(R.id.tv_time_min);
		timeSecText = (TextView)timeHintLayout.findViewById(R.id.tv_time_sec);

		completeLayout = findViewById(R.id.ll_complete);
		hintView = findViewById(R.id.tv_hint);

		pickupMapView = (Map_PickupView)findViewById(R.id.mapOverAnimView1);

		// The initial order comes from the presenter, not from setPickupOrder, so no countdown is
		// started here.
		pickupOrder = presenter.getCarState();

		if (pickupOrder == null) {
			cancelButton.setVisibility(View.GONE);
			timeHintLayout.setVisibility(View.GONE);
			completeLayout.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
			showMapRing();
		} else {
			// With an order, only the hint is forced visible; the other children keep their layout
			// visibility.
			hintView.setVisibility(View.VISIBLE);
		}
	}

	public void showMapRing() {
		pickupMapView.showRing();
	}

	public void hideMapRing() {
		pickupMapView.hideRing();
	}

	public void stopCountdown() {
		// The map view keeps its own reference, set through setCountdownAnim; only this view's
		// field is cleared here.
		if (countdownAnim != null)
			countdownAnim.reset();
		countdownAnim = null;
	}
}
