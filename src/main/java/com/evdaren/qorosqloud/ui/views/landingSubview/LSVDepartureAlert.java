/*
 * Landing tile counting down to when the user must leave for the first departure alert.
 * updateDepartureAlerts stores the alert list, and onList stores the route status. onList computes
 * the seconds left: arrive time minus route duration, lead time and the current time. It formats
 * the result and re-posts itself on a Handler. run replays onList with the stored status, so each
 * tick recomputes from the clock. The countdown resumes on attach and stops on detach.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AlertsResponse;
import com.evdaren.qorosqloud.response.DestinationInfo;
import com.evdaren.qorosqloud.response.RouteResponse;
import com.evdaren.qorosqloud.response.callback.ErrorMarker;
import com.evdaren.qorosqloud.response.callback.ListCallback;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class LSVDepartureAlert extends LSView implements ErrorMarker,ListCallback,Runnable {

	private TextView alertText;
	private TextView alertDetailText;
    /**
     * Created lazily on the first countdown; a non-null handler means a countdown has been started
     * at least once.
     */
    private Handler handler; 
    /**
     * Last alert list; null or empty shows the no-alert text.
     */
    private AlertsResponse departureAlerts;
    /**
     * Last route status, replayed by run and onAttachedToWindow.
     */
    private RouteResponse carStatus;
	public LSVDepartureAlert(Context context) {
		super(context);
		initView();
	}
	public LSVDepartureAlert(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public LSVDepartureAlert(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	private void initView() {
		if(ScreenUtils.isSmallScreen())
			View.inflate(getContext(), R.layout.landing_subview_carlocation_small_text, this);
		else
			View.inflate(getContext(), R.layout.landing_subview_carlocation, this);
		alertText = (TextView)findViewById(R.id.textView_address);
		alertText.setText(R.string.no_alert);

		alertDetailText = (TextView)findViewById(R.id.textView_time_distance);

		setDetailVisible(false);
	}
	private void setDetailVisible(boolean visible){
		if(visible)
			alertDetailText.setVisibility(View.VISIBLE);
		else
			alertDetailText.setVisibility(View.GONE);
	}
	
	@Override
	public int unchanged(int countOfAdapterInner) {
    	return countOfAdapterInner;
    }

	@Override
	public void onList(RouteResponse data) {
		// Stored before any checks so later ticks and reattachment reuse it.
		this.carStatus = data;
		if(departureAlerts == null)
			alertText.setText(R.string.no_alert);
		else if(departureAlerts.getAlerts().isEmpty())
			alertText.setText(R.string.no_alert);
		else{

			if(handler == null)
				handler = new Handler();
			// Only the first alert in the list is counted down.
			DestinationInfo departureAlert = departureAlerts.getAlerts().get(0);
			// seconds left until the user has to leave
			long delay = departureAlert.getArriveTime() - carStatus.getDuration()  - departureAlert.getLeadTime() - System.currentTimeMillis()/1000;
			// Reset to the default colour each time; only the under-an-hour branch turns it red.
			alertText.setTextColor(getContext().getResources().getColor(R.color.slategray));
			// No new post here, so the countdown stops once the time has passed.
			if(delay < 0){
				alertText.setText(R.string.no_alert);
				alertDetailText.setVisibility(View.GONE);
			}
			else if(delay < 60*60){
				alertText.setTextColor(getContext().getResources().getColor(R.color.tomato));
				// Example: delay 754 shows "00:12:34", refreshed every second.
				alertText.setText(String.format("00:%02d:%02d", delay/60,delay%60));
				handler.removeCallbacks(this);
				handler.postDelayed(this, 1000);	
				// The detail line is filled only when it goes from hidden to visible, so the
				// address set on the first tick stays while ticking.
				if(alertDetailText.getVisibility() == View.GONE){
					alertDetailText.setVisibility(View.VISIBLE);
					alertDetailText.setText(getContext().getString(R.string.landing_departure_address, data.getRequestKey()));
				}
			}
			else if(delay>60*60*24){
				// Example: delay 90061 passes 1 day, 1 hour and 1 minute; seconds are not shown,
				// so it refreshes once a minute.
				alertText.setText(getContext().getString(R.string.departure_time_day,delay/60/60/24,delay/60/60%24,delay/60%60));
				handler.removeCallbacks(this);
				handler.postDelayed(this, 60*1000);	
				if(alertDetailText.getVisibility() == View.GONE){
					alertDetailText.setVisibility(View.VISIBLE);
					alertDetailText.setText(getContext().getString(R.string.landing_departure_address, data.getRequestKey()));
				}
			}
			else {
					// Covers 3600 to 86400 inclusive; e.g. 3600 shows "01:00:00" and 86400 shows
					// "24:00:00".
					alertText.setText(String.format("%02d:%02d:%02d",delay/60/60,delay/60%60,delay%60));
					handler.removeCallbacks(this);
					handler.postDelayed(this, 1000);	
					if(alertDetailText.getVisibility() == View.GONE){
						alertDetailText.setVisibility(View.VISIBLE);
						alertDetailText.setText(getContext().getString(R.string.landing_departure_address, data.getRequestKey()));
					}
			}
			
		}
	}
    
	
	public void updateDepartureAlerts(AlertsResponse data) {
		// Does not restart the countdown; the new list takes effect on the next onList call or
		// tick.
		departureAlerts = data;
		if(departureAlerts == null)
			alertText.setText(R.string.no_alert);
		else if(departureAlerts.getAlerts().isEmpty())
			alertText.setText(R.string.no_alert);
	}

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if a countdown has run before and a route status is known.
        if(handler != null && carStatus != null)
            onList(carStatus);
    }
    @Override
    public void onDetachedFromWindow() {
        // Removes pending ticks so nothing updates the view after it is detached.
        if(handler != null)
            handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }
	@Override
	public void run() {
		// Each tick recomputes the remaining time from the current clock instead of decrementing a
		// stored value.
		this.onList(carStatus);
	}
    
}
