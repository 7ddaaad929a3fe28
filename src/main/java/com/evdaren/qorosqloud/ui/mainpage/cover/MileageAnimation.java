/*
 * Counts the owner's mileage up from zero on each eased frame, writes it with spaces between the
 * digits and redraws the view.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class MileageAnimation extends EasedViewAnimator {
	final MileageFragment owner;

	MileageAnimation(MileageFragment owner, View view, int duration, View view4) {
		super(view, duration);
		this.owner = owner;
		this.view4 = view4;
	}

	@Override
	public void onStart() {}
	private final View view4;
	/**
	 * 0 ~ 1 the 0 = begin value, the 1 = end value
	 */
    @Override
    public void onUpdate(float rawPosition, float easedPosition) {
    		// Any NullPointerException, for example while carInfo or mileageTotal is not yet set,
    		// skips the frame silently.
    		try {
			// Example: a mileage of 1234 at eased position 0.5 gives 617, shown as "6 1 7". No
			// space follows the last digit.
			int to = (int)(owner.carInfo.getMileage() * easedPosition);
			String sFrom = String.format("%d", to);
			StringBuilder sTo = new StringBuilder();
			for (int i = 0; i < sFrom.length(); i++) {
				sTo.append(sFrom.charAt(i));
				if (i == sFrom.length() - 1) {
					continue;
				}
				sTo.append(' ');
			}
			owner.mileageTotal.setText(sTo.toString());
			view4.invalidate();
    		} catch (NullPointerException e) {}
    }

	@Override
	public void onFinish() {}
}
