/*
 * A click on the attached view shows the first how-to screen of the map page.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

class ResetClickListener implements View.OnClickListener 
{
	final MapMainFragment fragment;

	ResetClickListener(MapMainFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) 
	{
		fragment.showHowToFirst();
	}
}
