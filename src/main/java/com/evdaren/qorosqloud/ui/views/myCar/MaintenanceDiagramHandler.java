/*
 * Drives the fill of a CarMaintenanceDiagram. Each eased step writes the current value into the
 * diagram's progressScale and invalidates it so it redraws. Finishing clears the diagram's
 * animation field.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class MaintenanceDiagramHandler extends EasedViewAnimator {
	
	final CarMaintenanceDiagram diagram;

	MaintenanceDiagramHandler(CarMaintenanceDiagram diagram, View view, int time) {
		super(view, time);
		this.diagram = diagram;
	}
	
	@Override
	public void onFinish() {
		diagram.animation = null;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onUpdate(float startValue, float endValue) {
		diagram.progressScale = endValue;
		diagram.invalidate();
	}

}
