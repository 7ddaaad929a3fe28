/*
 * Lets the user switch six symptom flags on and off, each shown by an on/off image. onCreate finds
 * the six image views, loads the flags from the launching intent's extras (defaulting to false)
 * and sets each image to match. Every toggle handler flips one flag and its image together, so the
 * two stay in step. onBackClick returns all six flags under the same keys with RESULT_OK and
 * closes.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;

public class ActivitySymptomCheck extends ActivityBase{
	
	/**
	 * Read from and returned to the caller under the extra keys "warning", "noise", "vibration",
	 * "odour", "leak" and "body".
	 */
	private boolean warning;
	private boolean noise;
	private boolean vibration;
	private boolean odour;
	private boolean leak;
	private boolean body;
	
	/**
	 * Assigned in onCreate. The toggle handlers use them, so they must be set before any click.
	 */
	private ImageView warningIcon;
	private ImageView noiseIcon;
	private ImageView vibrationIcon;
	private ImageView odourIcon;
	private ImageView leakIcon;
	private ImageView bodyIcon;
	

	/**
	 * Each handler below follows the same pattern: the current value picks the opposite image,
	 * then the flag is inverted.
	 */
	public void onCheckBodyClick(View v){
		if(body == true){
			bodyIcon.setImageResource(R.drawable.btn_off);
			body = false;
		}else{
			bodyIcon.setImageResource(R.drawable.btn_on);
			body = true;
		}
	}	

	public void onCheckLeakClick(View v){
		if(leak == true){
			leakIcon.setImageResource(R.drawable.btn_off);
			leak = false;
		}else{
			leakIcon.setImageResource(R.drawable.btn_on);
			leak = true;
		}
	}	

	public void onCheckNoiseClick(View v){
		if(noise == true){	
			noiseIcon.setImageResource(R.drawable.btn_off);
			noise = false;
		}else{
			noiseIcon.setImageResource(R.drawable.btn_on);
			noise = true;
		}
	}
	
	public void onCheckOdourClick(View v){
		if(odour == true){
			odourIcon.setImageResource(R.drawable.btn_off);	
			odour = false;
		}else{
			odourIcon.setImageResource(R.drawable.btn_on);
			odour = true;
		}
	}
	
	public void onCheckVibrationClick(View v){
		if(vibration == true){
			vibrationIcon.setImageResource(R.drawable.btn_off);	
			vibration = false;;
		}else{
			vibrationIcon.setImageResource(R.drawable.btn_on);
			vibration = true;
		}
	}

	public void onCheckWarningClick(View v){
		if(warning == true){
			warningIcon.setImageResource(R.drawable.btn_off);
			warning = false;
		}else{
			warningIcon.setImageResource(R.drawable.btn_on);
			warning = true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_symptom_check);
		// Views are found before the flags are read, since each flag sets its image right away.
		warningIcon = (ImageView)this.findViewById(R.id.iv_check_warning);
		noiseIcon = (ImageView)this.findViewById(R.id.iv_check_noise);
		vibrationIcon = (ImageView)this.findViewById(R.id.iv_check_vibration);
		odourIcon = (ImageView)this.findViewById(R.id.iv_check_odour);
		leakIcon = (ImageView)this.findViewById(R.id.iv_check_leak);
		bodyIcon = (ImageView)this.findViewById(R.id.iv_check_body);
		
		warning = getIntent().getBooleanExtra("warning", false);
		noise = getIntent().getBooleanExtra("noise", false);
		vibration = getIntent().getBooleanExtra("vibration", false);
		odour = getIntent().getBooleanExtra("odour", false);
		leak = getIntent().getBooleanExtra("leak", false);
		body = getIntent().getBooleanExtra("body", false);
		
		// Each image is set in both branches, so the screen shows the incoming values whatever
		// image the layout starts with.
		if(warning){
			warningIcon.setImageResource(R.drawable.btn_on);
		}else{
			warningIcon.setImageResource(R.drawable.btn_off);
		}
		
		if(noise){
			noiseIcon.setImageResource(R.drawable.btn_on);
		}else{
			noiseIcon.setImageResource(R.drawable.btn_off);
		}
		
		if(vibration){
			vibrationIcon.setImageResource(R.drawable.btn_on);
		}else{
			vibrationIcon.setImageResource(R.drawable.btn_off);
		}
		
		if(odour){
			odourIcon.setImageResource(R.drawable.btn_on);
		}else{
			odourIcon.setImageResource(R.drawable.btn_off);
		}
		
		if(leak){
			leakIcon.setImageResource(R.drawable.btn_on);
		}else{
			leakIcon.setImageResource(R.drawable.btn_off);
		}

		if(body){
			bodyIcon.setImageResource(R.drawable.btn_on);
		}else{
			bodyIcon.setImageResource(R.drawable.btn_off);
		}
	}

	/**
	 * The result carries every flag, changed or not, so the caller can replace all six at once.
	 */
	public void onBackClick(View v){
		Intent backInt = new Intent();
		backInt.putExtra("warning", warning);
		backInt.putExtra("noise", noise);
		backInt.putExtra("vibration", vibration);
		backInt.putExtra("odour", odour);
		backInt.putExtra("leak", leak);
		backInt.putExtra("body", body);
		setResult(RESULT_OK, backInt);
		finish();
	}
	
}
