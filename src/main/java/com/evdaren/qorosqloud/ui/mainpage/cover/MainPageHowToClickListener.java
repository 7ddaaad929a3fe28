/*
 * Opens the owner fragment's how-to dialog whenever the attached view is clicked.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.view.View;

class MainPageHowToClickListener implements View.OnClickListener {
	final MainPageFragment owner;

	MainPageHowToClickListener(MainPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showHowToDialog();
	}
}
