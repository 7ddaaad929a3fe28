/*
 * Shows four tyre pressures over a car background drawable, each as a text label with a warning
 * icon placed at fixed fractions of the view's size. setPressures wraps the four raw values in
 * PressureReading objects, writes their text through setLabels, and then sets label backgrounds
 * and icon visibility through setStatuses. The all-no-data check in setStatuses reads the readings
 * that setPressures stored. Every constructor builds the eight child views through initViews, and
 * onLayout moves them after each layout pass using their current sizes.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.pressure.PressureLevel;
import com.evdaren.qorosqloud.pressure.PressureReading;
import com.evdaren.qorosqloud.ui.utils.AppUtils;

public class CarMonitorTirepressure extends RelativeLayout {

	/**
	 * These are the latest readings built by setPressures and stay null until its first call.
	 * setStatuses reads them, so it must not run before then.
	 */
	private PressureReading frontLeft;
	private PressureReading frontRight;
	private PressureReading rearLeft;
	private PressureReading rearRight;
	
	/**
	 * initViews adds the labels before the alert icons, so an icon is drawn on top wherever the
	 * two overlap.
	 */
	private TextView frontLeftLabel;
	private TextView frontRightLabel;
	private TextView rearLeftLabel;
	private TextView rearRightLabel;
	private ImageView frontLeftAlert;
	private ImageView frontRightAlert;
	private ImageView rearLeftAlert;
	private ImageView rearRightAlert;
	
	public CarMonitorTirepressure(Context context) {
		super(context);
		initViews();
	}
	
	public CarMonitorTirepressure(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public CarMonitorTirepressure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * Builds the eight children with wrap-content size and no layout rules, so they all start at
	 * the top-left corner until onLayout moves them. Each label starts with the tabbg2 background
	 * and each icon with the tire_alert image. Each block runs only while its field is still null,
	 * so a repeat call adds no duplicate children.
	 */
	private void initViews() {
		
		setBackgroundResource(R.drawable.tire_pressure);
		
		if (frontLeftLabel == null) {
			frontLeftLabel = new TextView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frontLeftLabel.setLayoutParams(params);
			frontLeftLabel.setBackgroundResource(R.drawable.tabbg2);
			frontLeftLabel.setGravity(Gravity.CENTER);
			addView(frontLeftLabel);
		}
		
		if (frontRightLabel == null) {
			frontRightLabel = new TextView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frontRightLabel.setLayoutParams(params);
			frontRightLabel.setBackgroundResource(R.drawable.tabbg2);
			frontRightLabel.setGravity(Gravity.CENTER);
			addView(frontRightLabel);
		}
		
		if (rearLeftLabel == null) {
			rearLeftLabel = new TextView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rearLeftLabel.setLayoutParams(params);
			rearLeftLabel.setBackgroundResource(R.drawable.tabbg2);
			rearLeftLabel.setGravity(Gravity.CENTER);
			addView(rearLeftLabel);
		}
		
		if (rearRightLabel == null) {
			rearRightLabel = new TextView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rearRightLabel.setLayoutParams(params);
			rearRightLabel.setBackgroundResource(R.drawable.tabbg2);
			rearRightLabel.setGravity(Gravity.CENTER);
			addView(rearRightLabel);
		}
		
		if (frontLeftAlert == null) {
			frontLeftAlert = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frontLeftAlert.setLayoutParams(params);
			frontLeftAlert.setImageResource(R.drawable.tire_alert);
			addView(frontLeftAlert);
		}
		
		if (frontRightAlert == null) {
			frontRightAlert = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frontRightAlert.setLayoutParams(params);
			frontRightAlert.setImageResource(R.drawable.tire_alert);
			addView(frontRightAlert);
		}
		
		if (rearLeftAlert == null) {
			rearLeftAlert = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rearLeftAlert.setLayoutParams(params);
			rearLeftAlert.setImageResource(R.drawable.tire_alert);
			addView(rearLeftAlert);
		}
		
		if (rearRightAlert == null) {
			rearRightAlert = new ImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rearRightAlert.setLayoutParams(params);
			rearRightAlert.setImageResource(R.drawable.tire_alert);
			addView(rearRightAlert);
		}
	}
	
	/**
	 * Used when no wheel has data. It restores the default label background and removes the icon
	 * from layout with GONE, so no alert is shown.
	 */
	private void resetWheel(TextView label, ImageView alertIcon) {
		label.setBackgroundResource(R.drawable.tabbg2);
		alertIcon.setVisibility(View.GONE);
	}
	
	/**
	 * Only REGULAR gets the tabbg1 background and a hidden icon. Low pressure, over pressure and
	 * no data all get tabbg2 with the icon visible. A level that matches no branch, such as null,
	 * leaves the label and icon as they were.
	 */
	private void updateWheel(PressureLevel level, TextView label, ImageView alertIcon) {
		if (level == PressureLevel.LOWERPRESSURE) {
			label.setBackgroundResource(R.drawable.tabbg2);
			alertIcon.setVisibility(View.VISIBLE);
		}
		else if (level == PressureLevel.OVERPRESSURE) {
			label.setBackgroundResource(R.drawable.tabbg2);
			alertIcon.setVisibility(View.VISIBLE);
		}
		else if (level == PressureLevel.REGULAR) {
			label.setBackgroundResource(R.drawable.tabbg1);
			alertIcon.setVisibility(View.GONE);
		}
		else if (level == PressureLevel.NODATA) {
			label.setBackgroundResource(R.drawable.tabbg2);
			alertIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stores the readings, then fills the labels and then the statuses. Each reading carries the
	 * localized wheel name and its raw value, and its level decides the label text and styling
	 * below.
	 */
	public void setPressures(float fl, float fr, float rl, float rr) {
		frontLeft = new PressureReading(getContext().getString(R.string.front_left), fl);
		frontRight = new PressureReading(getContext().getString(R.string.front_right), fr);
		rearLeft = new PressureReading(getContext().getString(R.string.rear_left), rl);
		rearRight = new PressureReading(getContext().getString(R.string.rear_right), rr);
		
		// The no-data text replaces all four labels only when every wheel has no data. If even one
		// wheel reports, each label shows its own formatted value, including wheels that have
		// none.
		if ( frontLeft.getLevel() == PressureLevel.NODATA && 
			 frontRight.getLevel() == PressureLevel.NODATA && 
			 rearLeft.getLevel() == PressureLevel.NODATA && 
			 rearRight.getLevel() == PressureLevel.NODATA) {
			setLabels(getContext().getString(R.string.no_data), 
					getContext().getString(R.string.no_data), 
					getContext().getString(R.string.no_data), 
					getContext().getString(R.string.no_data));
		} else {
			setLabels(
					frontLeft.formatValue(),
					frontRight.formatValue(),
					rearLeft.formatValue(),
					rearRight.formatValue()
					);
		}
		
		// Passes the levels of the readings just stored, so the arguments and the stored readings
		// agree in this call.
		setStatuses(
				frontLeft.getLevel(),
				frontRight.getLevel(),
				rearLeft.getLevel(),
				rearRight.getLevel()
				);
	}
	
	/**
	 * Styles each wheel from the four given levels, but the all-no-data test reads the stored
	 * readings rather than the arguments, so setPressures must have run first. When every stored
	 * reading has no data, all four wheels are reset with hidden icons. In that case the visible
	 * alerts that updateWheel would give NODATA are not shown.
	 */
	public void setStatuses(PressureLevel fl, PressureLevel fr, PressureLevel rl, PressureLevel rr) {
		if ( frontLeft.getLevel() == PressureLevel.NODATA && 
			 frontRight.getLevel() == PressureLevel.NODATA && 
			 rearLeft.getLevel() == PressureLevel.NODATA && 
			 rearRight.getLevel() == PressureLevel.NODATA) {
			resetWheel(frontLeftLabel, frontLeftAlert);
			resetWheel(frontRightLabel, frontRightAlert);
			resetWheel(rearLeftLabel, rearLeftAlert);
			resetWheel(rearRightLabel, rearRightAlert);
		} else {
			updateWheel(fl, frontLeftLabel, frontLeftAlert);
			updateWheel(fr, frontRightLabel, frontRightAlert);
			updateWheel(rl, rearLeftLabel, rearLeftAlert);
			updateWheel(rr, rearRightLabel, rearRightAlert);
		}
	}

	/**
	 * Sets the four texts and reapplies white bold styling on every call. A longer text widens a
	 * wrap-content label, and onLayout then centres it again using its new width.
	 */
	public void setLabels(String fl, String fr, String rl, String rr) {
		frontLeftLabel.setText(fl);
		frontLeftLabel.setTextColor(Color.WHITE);
		frontLeftLabel.setTypeface(Typeface.DEFAULT_BOLD);
		frontRightLabel.setText(fr);
		frontRightLabel.setTextColor(Color.WHITE);
		frontRightLabel.setTypeface(Typeface.DEFAULT_BOLD);
		rearLeftLabel.setText(rl);
		rearLeftLabel.setTextColor(Color.WHITE);
		rearLeftLabel.setTypeface(Typeface.DEFAULT_BOLD);
		rearRightLabel.setText(rr);
		rearRightLabel.setTextColor(Color.WHITE);
		rearRightLabel.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	/**
	 * Calls super.onLayout first so that each child's width and height are current before they are
	 * used to centre it.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// centre each label and alert icon on a fixed fraction of the view's width and height
		frontLeftLabel.setX(AppUtils.scaleToInt(0.106f, getWidth()) - frontLeftLabel.getWidth()/2);
		frontLeftLabel.setY(AppUtils.scaleToInt(0.0606f, getHeight()) - frontLeftLabel.getHeight()/2);
		// Subtracting half a child's width or height puts the child's centre, not its corner, on
		// the computed point. Right-hand labels use 1 minus the left fraction, which mirrors their
		// x position about the view's vertical centre line.
		frontRightLabel.setX(AppUtils.scaleToInt(1 - 0.106f, getWidth()) - frontRightLabel.getWidth()/2);
		frontRightLabel.setY(AppUtils.scaleToInt(0.0606f, getHeight()) - frontRightLabel.getHeight()/2);
		rearLeftLabel.setX(AppUtils.scaleToInt(0.106f, getWidth()) - rearLeftLabel.getWidth()/2);
		rearLeftLabel.setY(AppUtils.scaleToInt(1 - 0.372f, getHeight()) - rearLeftLabel.getHeight()/2);
		rearRightLabel.setX(AppUtils.scaleToInt(1 - 0.106f, getWidth()) - rearRightLabel.getWidth()/2);
		rearRightLabel.setY(AppUtils.scaleToInt(1 - 0.372f, getHeight()) - rearRightLabel.getHeight()/2);
		
		// The alert icons use their own fractions. An expression of the form 1 minus a fraction,
		// as in 1 - 0.191 for the rear pair, measures that distance up from the bottom edge.
		frontLeftAlert.setX(AppUtils.scaleToInt(0.339f, getWidth()) - frontLeftAlert.getWidth()/2);
		frontLeftAlert.setY(AppUtils.scaleToInt(0.244f, getHeight()) - frontLeftAlert.getHeight()/2);
		frontRightAlert.setX(AppUtils.scaleToInt(0.66f, getWidth()) - frontRightAlert.getWidth()/2);
		frontRightAlert.setY(AppUtils.scaleToInt(0.244f, getHeight()) - frontRightAlert.getHeight()/2);
		rearLeftAlert.setX(AppUtils.scaleToInt(0.339f, getWidth()) - rearLeftAlert.getWidth()/2);
		rearLeftAlert.setY(AppUtils.scaleToInt(1 - 0.191f, getHeight()) - rearLeftAlert.getHeight()/2);
		rearRightAlert.setX(AppUtils.scaleToInt(0.66f, getWidth()) - rearRightAlert.getWidth()/2);
		rearRightAlert.setY(AppUtils.scaleToInt(1 - 0.191f, getHeight()) - rearRightAlert.getHeight()/2);
	}
}
