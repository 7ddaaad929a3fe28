/*
 * Moves the host's dealer pager one page left or right when an arrow is tapped, never past the
 * first or last dealer.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;

import com.evdaren.qorosqloud.R;

class ArrowClickListener implements View.OnClickListener {
	
	final ChooseDealerFragment2 host;

	ArrowClickListener(ChooseDealerFragment2 host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		int pos = host.viewPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.left_btn:
			if(pos>0){
				host.viewPager.setCurrentItem(pos-1, true);
			}
			
			break;
		case R.id.right_btn:
			// With an empty list the bound is -1, so the right arrow does nothing.
			if (pos < host.dealers.size() - 1) {
				host.viewPager.setCurrentItem(pos + 1, true);
			}
			break;
		}
	}

}
