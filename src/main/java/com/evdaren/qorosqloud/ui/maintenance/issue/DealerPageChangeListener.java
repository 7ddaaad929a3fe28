package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.support.v4.view.cc;

class DealerPageChangeListener implements cc{
	
	final ChooseDealerFragment2 host;

	DealerPageChangeListener(ChooseDealerFragment2 host) {
		this.host = host;
	}

	@Override
	public void b_(int state) {
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	/**
	 * Every page change selects that dealer's marker, arrows and info text.
	 */
	@Override
	public void a_(int pos) {
		host.selectDealer( pos);
	}

}
