/*
 * Holds the views of one safe-score row, found once when SafeScoreAdapter inflates the row and
 * taken back from its tag when the row is recycled.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.widget.TextView;

import com.evdaren.qorosqloud.ui.views.DashLineView;

class SafeScoreViewHolder {               //holderview
	final SafeScoreAdapter adapter;
	
	TextView dateView;
	TextView safePointView;
	TextView rapidAccelerationView;
	TextView brakesView;
	TextView sharpTurnView;
	TextView dateInvisibleView;
	DashLineView dashLine;

	SafeScoreViewHolder(SafeScoreAdapter adapter) {
		this.adapter = adapter;
		
	}
}
