/*
 * Caches the title TextView of one search row for reuse by SearchInputAdapter.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.widget.TextView;

class SearchInputViewHolder{
	
	 TextView titleView ;
	 
	 final SearchInputAdapter adapter;

	 SearchInputViewHolder(SearchInputAdapter adapter){
		 this.adapter = adapter;
	 }
	 
	
}
