/*
 * Opens one of two how-to screens on click: mode 0 shows the first, mode 2 the second, and any
 * other mode does nothing.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

class ModeClickListener implements View.OnClickListener
{
	final MapMainFragment fragment;
	private final int mode;
	ModeClickListener(MapMainFragment fragment, int mode) 
	{
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) 
	{
		if (mode == 0)
		{
			fragment.showHowToFirst();
		} 
		else if (mode == 2) 
		{
			fragment.showHowToSecond();
		}

	}
}
