/*
 * Searches dealers in ActivityChooseDealers on every change to the text the user types.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.text.Editable;
import android.text.TextWatcher;

class DealerSearchWatcher implements TextWatcher{

	final ActivityChooseDealers dealers;

	DealerSearchWatcher(ActivityChooseDealers dealers){
		this.dealers = dealers;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String keyword = s.toString();
		// Clearing the box shows pendingData again without a request when it exists; otherwise it
		// searches with an empty keyword.
		if(keyword.equals("")){
			if(dealers.pendingData == null)
				dealers.searchDealers("");
			else{
				dealers.dealerData = dealers.pendingData;
				dealers.setPageData(dealers.dealerData, -1);
			}
		}else
			dealers.searchDealers(keyword);
	}
}
