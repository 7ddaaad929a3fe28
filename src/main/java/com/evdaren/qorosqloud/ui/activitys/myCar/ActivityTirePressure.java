/*
 * Shows the pressure of four tires, each with a value, a status line and a warning mark. onCreate
 * takes the vehicle status from HashtableCache under the key in the "dtus" extra; if there is
 * none, it sends a CarStatusRequest with callbacks built around this activity. loadTirePressures
 * wraps each number and its localized position in a PressureReading, writes the values, then
 * applyTirePressures styles each tire by its PressureLevel. When all four levels are NODATA, every
 * value shows the no-data text and the status lines and marks are hidden.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.CarStatusRequest;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.pressure.PressureLevel;
import com.evdaren.qorosqloud.pressure.PressureReading;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;

public class ActivityTirePressure extends ActivityBase {

	/**
	 * Rebuilt on each loadTirePressures call, so a later reading replaces the earlier ones.
	 */
	private PressureReading frontRightPressure;
	private PressureReading rearLeftPressure;
	private PressureReading rearRightPressure;
	private PressureReading frontLeftPressure;

	private TextView rearRightStatus;
	private TextView rearRightValue;
	private TextView rearLeftStatus;
	private TextView rearLeftValue;
	private TextView frontRightStatus;
	private TextView frontRightValue;
	private TextView frontLeftStatus;
	private TextView frontLeftValue;	

	private ImageView rearLeftIcon;
	private ImageView rearRightIcon;
	private ImageView frontLeftIcon;
	private ImageView frontRightIcon;

	/**
	 * Parameters come in front-left, front-right, rear-left, rear-right order, the same order
	 * setTireValues and applyTirePressures take. If at least one tire has data, every tire shows
	 * its formatValue text, including tires whose level is NODATA.
	 */
	void loadTirePressures(float front_left, float front_right, float rear_left, float rear_right){
		frontLeftPressure = new PressureReading(
				getString(R.string.front_left), front_left);
		frontRightPressure = new PressureReading(
				getString(R.string.front_right), front_right);
		rearLeftPressure = new PressureReading(
				getString(R.string.rear_left), rear_left);
		rearRightPressure = new PressureReading(
				getString(R.string.rear_right), rear_right);
		/*
		 * 没有压力，也就是轮胎一个轮胎都没有数据，所以改变他们的显示数据
		 */
		if (frontLeftPressure.getLevel() == PressureLevel.NODATA
				&& frontRightPressure.getLevel() == PressureLevel.NODATA
				&& rearLeftPressure.getLevel() == PressureLevel.NODATA
				&& rearRightPressure.getLevel() == PressureLevel.NODATA) {
			
			setTireValues(getString(R.string.no_data),
					getString(R.string.no_data), getString(R.string.no_data),
					getString(R.string.no_data));
		} else {
			setTireValues(frontLeftPressure.formatValue(),
					frontRightPressure.formatValue(),
					rearLeftPressure.formatValue(),
					rearRightPressure.formatValue());
		}

		applyTirePressures(frontLeftPressure, frontRightPressure,
				rearLeftPressure, rearRightPressure);

	}

	/**
	 * 隐藏轮胎状态
	 * 
	 * @param status
	 *            轮胎的压力状态
	 */
	private void hideTireStatus(TextView status, TextView value,
			ImageView rearLeftIcon) {
		// The value text is still colored orange even though the status and mark are hidden.
		status.setVisibility(View.GONE);
		rearLeftIcon.setVisibility(View.GONE);
		value.setTextColor(getResources().getColor(R.color.list_item_oringe));
	}

	/**
	 * 展示轮胎状态
	 * 
	 * @param pressure
	 *            轮胎的压力状态
	 */
	private void showTireStatus(PressureReading pressure, TextView status,
			TextView value, ImageView rearLeftIcon) {
		// Each branch builds "<position> <status>", leaving out the space in a Chinese locale. For
		// example, an over-range reading in English gives its label, a space and the over text. A
		// single NODATA tire among others with data gets the low-pressure text and mark. Regular
		// hides the mark and colors the value green; the other levels color it orange.
		if (pressure.getLevel() == PressureLevel.OVERPRESSURE) {
			status.setText(pressure.getLabel()
					+ (NetUtils.isChineseLocale() ? "" : " ")
					+ getString(R.string.tire_press_over));
			rearLeftIcon.setImageResource(R.drawable.tp_mark1);
			value.setTextColor(getResources().getColor(R.color.list_item_oringe));
		} else if (pressure.getLevel() == PressureLevel.LOWERPRESSURE) {
			status.setText(pressure.getLabel()
					+ (NetUtils.isChineseLocale() ? "" : " ")
					+ getString(R.string.tire_press_low));
			rearLeftIcon.setImageResource(R.drawable.tp_mark2);
			value.setTextColor(getResources().getColor(R.color.list_item_oringe));
		} else if (pressure.getLevel() == PressureLevel.REGULAR) {
			status.setText(pressure.getLabel()
					+ (NetUtils.isChineseLocale() ? "" : " ")
					+ getString(R.string.tire_press_ok));
			rearLeftIcon.setVisibility(View.GONE);
			value.setTextColor(getResources().getColor(R.color.green_y));
		} else if (pressure.getLevel() == PressureLevel.NODATA) {
			status.setText(pressure.getLabel()
					+ (NetUtils.isChineseLocale() ? "" : " ")
					+ getString(R.string.tire_press_low));
			rearLeftIcon.setImageResource(R.drawable.tp_mark2);
			value.setTextColor(getResources().getColor(R.color.list_item_oringe));
		}

	}

	/**
	 * Uses the same all-NODATA test on the same readings as loadTirePressures, so the values and
	 * statuses agree on whether any data exists.
	 */
	private void applyTirePressures(PressureReading front_left,
			PressureReading front_right, PressureReading rear_left,
			PressureReading rear_right) {
		// 当四个轮胎压力均无效时，隐藏状态提示
		if (front_left.getLevel() == PressureLevel.NODATA
				&& front_right.getLevel() == PressureLevel.NODATA
				&& rear_left.getLevel() == PressureLevel.NODATA
				&& rear_right.getLevel() == PressureLevel.NODATA) {
			hideTireStatus(frontLeftStatus, frontLeftValue, frontLeftIcon);
			hideTireStatus(frontRightStatus, frontRightValue, frontRightIcon);
			hideTireStatus(rearLeftStatus, rearLeftValue, rearLeftIcon);
			hideTireStatus(rearRightStatus, rearRightValue, rearRightIcon);
		} else {
			showTireStatus(front_left, frontLeftStatus, frontLeftValue,
					frontLeftIcon);
			showTireStatus(front_right, frontRightStatus, frontRightValue,
					frontRightIcon);
			showTireStatus(rear_left, rearLeftStatus, rearLeftValue,
					rearLeftIcon);
			showTireStatus(rear_right, rearRightStatus, rearRightValue,
					rearRightIcon);
		}

	}

	/**
	 * Callers pass either four formatted values or four no-data strings.
	 */
	private void setTireValues(String front_left, String front_right,
			String rear_left, String rear_right) {
		frontLeftValue.setText(front_left);
		frontRightValue.setText(front_right);
		rearLeftValue.setText(rear_left);
		rearRightValue.setText(rear_right);
	}
	
	/**
	 * The result callback is always attached; the timed callback only when load is true, which is
	 * what onCreate passes.
	 */
	private CarStatusRequest buildTirePressureRequest(boolean load){
		CarStatusRequest csReq = new CarStatusRequest(this);
		if(load == true)
			csReq.setTimedCallback(new TirePressureInfoCallback(this));
		csReq.setResultCallback(new TirePressureRefreshCallback(this));
		return csReq;
	}
	
	/**
	 * 返回按钮事件点击
	 * @param view 当前View
	 */
	public void onBackClick(View view){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar_tire_press_detail);

		frontRightStatus = (TextView) this.findViewById(R.id.fr_tp_status);
		frontRightValue = (TextView) this.findViewById(R.id.fr_tp_value);
		frontLeftStatus = (TextView) this.findViewById(R.id.fl_tp_status);
		frontLeftValue = (TextView) this.findViewById(R.id.fl_tp_value);
		rearRightStatus = (TextView) this.findViewById(R.id.rr_tp_status);
		rearRightValue = (TextView) this.findViewById(R.id.rr_tp_value);
		rearLeftStatus = (TextView) this.findViewById(R.id.rl_tp_status);
		rearLeftValue = (TextView) this.findViewById(R.id.rl_tp_value);
		rearLeftIcon = (ImageView) this.findViewById(R.id.iv_rl);
		frontRightIcon = (ImageView) this.findViewById(R.id.iv_fr);
		rearRightIcon = (ImageView) this.findViewById(R.id.iv_rr);
		frontLeftIcon = (ImageView) this.findViewById(R.id.iv_fl);

		((TextView) this.findViewById(R.id.tv_tp_notic))
				.setText(Html.fromHtml(getString(R.string.tire_press_notic)));
		
		// The notice string above is parsed as HTML, so its markup renders as styled text.
		VehicleStatus currentStatus = null;
		
		/*
		 * 获取当前的车辆状态
		 */
		String dtusKey = getIntent().getStringExtra("dtus");
		// Without the extra, or with no cached status under it, the screen falls back to a live
		// request.
		if(dtusKey != null)
			currentStatus = (VehicleStatus) HashtableCache.get(dtusKey, getString(R.string.DATA_OBJ_CURRENT_CARSTATUS));

		if(currentStatus != null){
			loadTirePressures(currentStatus.getTirePressureFl(),
					currentStatus.getTirePressureFr(),
					currentStatus.getTirePressureRl(),
					currentStatus.getTirePressureRr());
		}else{
			CarStatusRequest tpReq = buildTirePressureRequest(true);
			tpReq.send();
		}
	}
}
