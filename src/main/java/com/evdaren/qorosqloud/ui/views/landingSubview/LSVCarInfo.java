/*
 * Landing tile showing the vehicle's VIN and a one-line model description. The VIN is read from
 * AppSettings once, at inflation. onData fills the description from a VehicleInfoResponse, using
 * the Chinese or the English fields depending on NetUtils.isChineseLocale.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class LSVCarInfo extends LSView implements DataCallback {

	private TextView infoText;
	private TextView vinText;
	public LSVCarInfo(Context context) {
		super(context);
		initView();
	}
	public LSVCarInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public LSVCarInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	private void initView(){
		// Both layouts must provide textView_info and textView_vin.
		if(ScreenUtils.isSmallScreen())
			View.inflate(getContext(), R.layout.landing_subview_car_info_small_text, this);
		else
			View.inflate(getContext(), R.layout.landing_subview_car_info, this);
		infoText = (TextView)findViewById(R.id.textView_info);
		vinText = (TextView)findViewById(R.id.textView_vin);

		// Read once here, so a VIN saved later is not shown until the view is created again.
		vinText.setText(AppSettings.getVin(getContext()));
	}
	@Override
	public int unchanged(int countOfAdapterInner) {
    	// Returns its argument unchanged.
    	return countOfAdapterInner;
    }
	@Override
	public void onData(VehicleInfoResponse response) {
		// A null response leaves the previous text.
		if(response != null){
			// Model, trim, engine and transmission are joined by "/", e.g. "A/B/C/D".
			if(NetUtils.isChineseLocale())
				infoText.setText(response.getModel() + "/" + response.getTrim() + "/" + response.getEngine() + "/" + response.getTransmission());
			else
				infoText.setText(response.getModelEn() + "/" + response.getTrimEn() + "/" + response.getEngineEn() + "/" + response.getTransmissionEn());
		}
	}
    
}
