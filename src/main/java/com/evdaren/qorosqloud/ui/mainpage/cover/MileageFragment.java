/*
 * Shows how long ago the vehicle was invoiced, as years, months and days, and its total mileage
 * with an animated count-up. Data comes through two callbacks, onData for the vehicle info and
 * onItem for the status. Each call retries fillViews, which goes ahead only once both responses
 * and the views exist. onCreateView also calls fillViews, so responses that arrived before the
 * view are shown when it is created.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

import java.util.Calendar;

public class MileageFragment extends Fragment implements DataCallback, ItemCallback {
	private TextView yearText, monthText, dayText;
	TextView mileageTotal;
	private EasedViewAnimator animation;
	private VehicleInfoResponse carData;
	VehicleStatus carInfo;
	
	private void setNumberText(int number, boolean isFakeData) {
		// Writes the final mileage spaced out, so 2045 becomes "2 0 4 5". The animation started
		// afterwards overwrites this text while it counts up.
		String sFrom = String.format("%d", number);
		StringBuilder sTo = new StringBuilder();
		for (int i = 0; i < sFrom.length(); i++) {
			sTo.append(sFrom.charAt(i));
			if (i == sFrom.length() - 1) {
				continue;
			}
			sTo.append(' ');
		}
		mileageTotal.setText(sTo.toString());
	}
	
	private void setDateText(long invoiceDate, boolean isFakeData) {
		Calendar cDate = Calendar.getInstance();
		cDate.setTimeInMillis(invoiceDate);
		// Counts whole days elapsed since the invoice time in milliseconds, taking a year as 365
		// days and a month as 30. Example: 400 days gives 1 year, 1 month and 5 days, since 400 %
		// 365 = 35 = 30 + 5.
		long days = (Long)(System.currentTimeMillis() - invoiceDate) / 1000 / 60 / 60 / 24;
		int year = (int)(days / 365l);
		int month = (int)((days % 365l) / 30l);
		int day = (int)(days % 365l % 30l );
		
		monthText.setText(String.format("%d", month));
		dayText.setText(String.format("%d", day));
		yearText.setText(String.format("%d", year));
	}
	
	private void fillViews(View view) {
		if (carData == null || carInfo == null || mileageTotal == null || view == null) {
			return;
		}
		// The invoice date is multiplied by 1000 to give the milliseconds that setDateText
		// expects.
		setDateText(carData.getInvoiceDate() * 1000l, carData.isCached());
		setNumberText(carInfo.getMileage(), carInfo.isFromCache());
		startAnimation(view);
	}
	
	/**
	 * Restarts the animation of the mileage counter.
	 */
	public void startAnimation(final View view) {
		if (animation != null) {
			animation.reset();
		}
		animation = new MileageAnimation(this, view, view.getContext().getResources().getInteger(R.integer.animation_last), view);
		animation.start();
	}
	
	@Override
	public void onData(VehicleInfoResponse res) {
		if (res == null) {
			return;
		}
		carData = res;
		// getView() is null until the view exists. In that case onCreateView fills the views
		// itself.
		fillViews(getView());
	}
	
	@Override
	public void onItem(VehicleStatus res) {
		if (res == null) {
			return;
		}
		carInfo = res;
		fillViews(getView());
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.fragment_main_cover_diagram4, null);
		yearText = (TextView)contentView.findViewById(R.id.tv_got_year);
		monthText = (TextView)contentView.findViewById(R.id.tv_got_month);
		dayText = (TextView)contentView.findViewById(R.id.tv_got_day);
		mileageTotal = (TextView) contentView.findViewById(R.id.text_total_mileage);
		fillViews(contentView);
		return contentView;
	}
}
