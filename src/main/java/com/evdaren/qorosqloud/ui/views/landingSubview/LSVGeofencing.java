/*
 * Shows whether the car is inside its geofence on a landing card, with a text line and an icon id
 * reported through unchanged. Two inputs arrive separately: setGeofenceInfo and onItem each store
 * their value and call updateStatus only once the other one is present too. setLocationInfo stores
 * the show-location setting; when that setting is off, the card switches to a "location closed"
 * message. openDetailList opens the car-details screen and, when location info is known, passes it
 * through HashtableCache keyed by this view's toString().
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.ApiMarker;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class LSVGeofencing extends LSView implements ItemCallback, ApiMarker, EventMarker {

	private TextView infoView;
	private ShowCarLocationResponse locationInfo;
	private GeofenceResponse geofenceInfo;
	private VehicleStatus carLocation;

	public LSVGeofencing(Context context) {
		super(context);
		initViews();
	}

	public LSVGeofencing(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LSVGeofencing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		if (ScreenUtils.isSmallScreen()) {
			inflate(getContext(), R.layout.landing_subview_simple_text_small_text, this);
		} else {
			inflate(getContext(), R.layout.landing_subview_simple_text, this);
		}

		infoView = (TextView) findViewById(R.id.textView_info);
	}

	/**
	 * -1 means no icon chosen yet, so unchanged returns the caller's residual icon instead.
	 */
	private int iconRes = -1;

	@Override
	public int unchanged(int residual) {
		if (iconRes != -1) {
			return iconRes;
		} else {
			return residual;
		}
	};

	@Override
	public void openDetailList(Fragment fragment) {
		// The activity starts with request code 4096 whether or not location info exists; only the
		// cached extra depends on it.
		Intent it = new Intent(getContext(), ActivityCarDetails.class);
		if (locationInfo != null) {
			it.putExtra("dtus", this.toString());
			HashtableCache.put(this.toString(), getContext().getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION), locationInfo);
		}
		fragment.startActivityForResult(it, 4096);
	}

	public void setGeofenceInfo(GeofenceResponse data) {
		if (data != null) {
			geofenceInfo = data;
			// Null input is ignored, so an earlier geofence stays in place.
			if(this.carLocation != null){updateStatus();}
		}
	}
	
	@Override
	public void onItem(VehicleStatus item) {
		if (item != null) {
			carLocation = item;
			if(this.geofenceInfo != null){updateStatus();}
		}
	}

	public void setLocationInfo(ShowCarLocationResponse data) {
		if (data != null) {
			locationInfo = data;
			// Applied at once, without waiting for geofence or vehicle data; updateStatus repeats
			// this check when both arrive later.
			if (!locationInfo.isShowCarLocation()) {
				infoView.setText(Html.fromHtml(getContext().getString(R.string.show_location_closed)));
				iconRes = R.drawable.icon_monitoring_scope0;
			}
		}
	}
	
	private void updateStatus(){
		// A closed geofence takes precedence over hidden location, and a distance is computed only
		// when both are enabled.
		if (!geofenceInfo.isOpen()) {
			infoView.setText(Html.fromHtml(getContext().getString(R.string.landing_setting_geofencing_close)));
			iconRes = R.drawable.icon_monitoring_scope0;
		} else if (locationInfo != null && !locationInfo.isShowCarLocation()) {
			infoView.setText(Html.fromHtml(getContext().getString(R.string.show_location_closed)));
			iconRes = R.drawable.icon_monitoring_scope0;
		} else {
			// distance in metres between the car and the geofence centre
			int range = (int) AMapUtils.calculateLineDistance(new LatLng(carLocation.getLat(), carLocation.getLng()),
					new LatLng(geofenceInfo.getLatitude(), geofenceInfo.getLongitude()));
			// Only a distance strictly less than the radius counts as safe; a distance equal to
			// the radius falls to the outside branches.
			if (range < geofenceInfo.getRadius()) {
				infoView.setText(getContext().getString(R.string.landing_geo_safe));
				iconRes = R.drawable.icon_range1;
			} else {
				// With radius 1000, range 1500 is 500 m over and shown as a whole metre count with
				// landing_geo_unsafe1; range 3500 is 2500 m over and shown as 2.5 after dividing
				// by 1000, with landing_geo_unsafe.
				if(range - geofenceInfo.getRadius() <= 1000){
					int tmp = (int) (range - geofenceInfo.getRadius());
					infoView.setText(String.format(getContext().getString(R.string.landing_geo_unsafe1), tmp));
					infoView.setTextColor(getContext().getResources().getColor(R.color.slategray));
					iconRes = R.drawable.icon_range2;
				}else{
					double tmp = (double) (range - geofenceInfo.getRadius()) / 1000D;
					infoView.setText(String.format(getContext().getString(R.string.landing_geo_unsafe), tmp));
					infoView.setTextColor(getContext().getResources().getColor(R.color.tomato));
					iconRes = R.drawable.icon_range2;
				}
			}
			// Both inputs are cleared after a distance result, so the next update needs a fresh
			// geofence and a fresh vehicle status; the two closed branches above keep them.
			geofenceInfo = null;
			carLocation = null;
		}
	}
}
