/*
 * Landing tile for the car's position: an address line and a distance/time line. Three update
 * methods feed it independently: sharing state, nearest address, and route to the car. Whenever
 * sharing is known to be off, each of them re-applies the "closed" message and hides the distance,
 * so the order of their calls does not matter. openDetailList opens the map at the latest known
 * coordinates, or the car details screen when sharing is off.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.response.RouteResponse3;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.ModelMarker;
import com.evdaren.qorosqloud.response.callback.RequestMarker;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityCarLocation;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityCarDetails;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class LSVCarLocation extends LSView implements RequestMarker,EventMarker,ModelMarker {

	private TextView addressText;
	private TextView distanceText;
	/**
	 * Last sharing setting received; null means not yet known and is treated as sharing on.
	 */
	private ShowCarLocationResponse shareLocation;
	/**
	 * Last route to the car; null until updateCarLocation receives data.
	 */
	private RouteResponse3 carLocation;
    
	public LSVCarLocation(Context context) {
		super(context);
		initView();
	}
	public LSVCarLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public LSVCarLocation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		if(ScreenUtils.isSmallScreen())
			View.inflate(getContext(), R.layout.landing_subview_carlocation_small_text, this);
		else
			View.inflate(getContext(), R.layout.landing_subview_carlocation, this);
		addressText = (TextView)findViewById(R.id.textView_address);
		distanceText = (TextView)findViewById(R.id.textView_time_distance);

		// Starts with the distance line hidden and a no-location message.
		setDistanceVisible(false);
		addressText.setText(getResources().getString(R.string.no_car_location));
	}
	private void setDistanceVisible(boolean visible){
		if(visible)
			distanceText.setVisibility(View.VISIBLE);
		else
			distanceText.setVisibility(View.GONE);
	}
	@Override
	public int unchanged(int countOfAdapterInner) {
    	return countOfAdapterInner;
    }
	@Override
	public void openDetailList(Fragment fragment) {
		// location sharing switched off: open the car details instead of the map
		if(shareLocation == null || shareLocation.isShowCarLocation()){
			Intent intent = new Intent(getContext(), ActivityCarLocation.class);
			// Without a route yet, the map falls back to the coordinates stored in AppSettings.
			if(carLocation == null){
				intent.putExtra("car_lat", AppSettings.getLatitude(getContext()));
				intent.putExtra("car_lng", AppSettings.getLongitude(getContext()));
			}
			else{
				intent.putExtra("car_lat", carLocation.getLatitude());
				intent.putExtra("car_lng", carLocation.getLongitude());
			}
			fragment.startActivity(intent);
		}
		else{
			Intent intent = new Intent(getContext(), ActivityCarDetails.class);
			if(shareLocation != null){
				// The view's toString() serves as the key under which shareLocation is cached in
				// HashtableCache, and the same key is passed to the details screen.
				intent.putExtra("dtus", toString());
				HashtableCache.put(toString(), getContext().getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION), shareLocation);
			}
			// Started for a result with request code 4096, so the fragment's result handler can
			// recognise the return.
			fragment.startActivityForResult(intent, 4096);
		}
	}
	public void updateShareLocation(ShowCarLocationResponse shareLocation){
		// Null is ignored and the previous setting stays.
		if(shareLocation == null)
			return;
		this.shareLocation = shareLocation;
		// Only the off state changes the UI; switching back on does not restore the address until
		// the next updateAddress call.
		if(!this.shareLocation.isShowCarLocation()){
			addressText.setText(R.string.setting_show_location_closed);
			distanceText.setVisibility(View.GONE);
		}
	}
	public void updateAddress(NearestPoiResponse address){
		if(address == null)
			return;
		// Shows the address followed by the POI name; with a null address the text is left as it
		// was.
		if(address.getPoiAddress() != null)
			addressText.setText(address.getPoiAddress() + " " + address.getPoiName());
		// Re-applied after the address so an address update cannot override the closed message.
		if(shareLocation != null && !shareLocation.isShowCarLocation()){
			addressText.setText(R.string.setting_show_location_closed);
			distanceText.setVisibility(View.GONE);
		}
	}
	public void updateCarLocation(RouteResponse3 carLocation){
		if(carLocation == null)
			return;
		// Shown first, then hidden again just below when sharing is off.
		setDistanceVisible(true);
		this.carLocation = carLocation;
		if(shareLocation != null && !shareLocation.isShowCarLocation()){
			addressText.setText(R.string.setting_show_location_closed);
			distanceText.setVisibility(View.GONE);
		}
		
		// The distance text is still set while hidden. Example: distance 2500 and duration 600
		// pass 2.5 and 10 to away_to_car. Exactly 1000 falls through to the last branch.
		if(carLocation.getDistance() > 1000)
			distanceText.setText(getContext().getString(R.string.away_to_car, (float)carLocation.getDistance()/1000, carLocation.getDuration()/60));
        else if(carLocation.getDistance() == 0 && carLocation.getDuration() == 0)
            distanceText.setText(getContext().getString(R.string.away_over_range));
		else{
			// Example: distance 800 and duration 30 give 30/60 = 0, raised to 1 by Math.max, so
			// the text never shows 0 for duration.
			int duration = carLocation.getDuration()/60;
			distanceText.setText(getContext().getString(R.string.away_to_car1, carLocation.getDistance(), Math.max(1, duration)));
		}
	}

}
