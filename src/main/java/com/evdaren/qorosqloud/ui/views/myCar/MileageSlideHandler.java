/*
 * Eased animator bound to a CarMonitorMileage. Every update writes its end value into
 * progressScale and requests a redraw, and onFinish sets the view's animation field back to null.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class MileageSlideHandler extends EasedViewAnimator {
	
	final CarMonitorMileage mileage;

	MileageSlideHandler(CarMonitorMileage mileage, View view, int time) {
		super(view, time);
		this.mileage = mileage;
	}
	
	@Override
	public void onFinish() {
		mileage.animation = null;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onUpdate(float startValue, float endValue) {
		mileage.progressScale = endValue;
		mileage.invalidate();
	}

}
