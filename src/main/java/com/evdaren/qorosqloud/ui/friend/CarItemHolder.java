/*
 * Caches the views of one car row, so a recycled row reuses them instead of looking them up again.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.views.CarImage;

class CarItemHolder {
	final CarListAdapter owner;
	TextView nameView;
	TextView typeView;
	TextView accountView;
	CarImage carImage;
	ViewGroup container;
	RadioButton selectRadio;

	CarItemHolder(CarListAdapter carlistadapter) {
		owner = carlistadapter;
	}

	public void setRowBackground(int pos) {
		// Even rows (0, 2, ...) get the white background and odd rows the gray one.
		if (pos % 2 == 0) {
			container.setBackgroundResource(R.drawable.btn_white_bg_pass);
		} else {
			container.setBackgroundResource(R.drawable.btn_gray_bg_pass);
		}
	}

}
