/*
 * Forwards each page selection to the fragment's selectDealer, so every page change updates the
 * enlarged marker, info texts, arrows and camera together.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class DealerPageChangeListener implements OnPageChangeListener{
	
	final ChooseDealerFragment2 host;

	DealerPageChangeListener(ChooseDealerFragment2 host) {
		this.host = host;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		host.selectDealer( pos);
	}

}
