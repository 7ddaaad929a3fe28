/*
 * Shows a single score, formatted to one decimal place, on a background chosen by which argument
 * supplied it.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

public class ScoreDetailFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rooView = inflater.inflate(R.layout.fragment_achievement_point_detail, null);
		
		TextView tvPoints = (TextView)rooView.findViewById(R.id.tv_points);
		LinearLayout layout = (LinearLayout)rooView.findViewById(R.id.linearLayout1);
		// With neither argument, 0.0 is shown on the layout's own background.
		double score = 0.0;
		// a missing argument throws and leaves score and background unchanged
		try{
			Double eco = (Double) getArguments().get("EcoScore");
			score = eco.doubleValue();
			layout.setBackgroundResource(R.drawable.n_bg);
		}
		catch(NullPointerException e){}
		// Read second, so when both EcoScore and SafeScore are present the safe value and its
		// background win.
		try{
			Double safe = (Double) getArguments().get("SafeScore");
			score = safe.doubleValue();
			layout.setBackgroundResource(R.drawable.bg_number3);
		}
		catch(NullPointerException e){}
		// Formatting uses the default locale, e.g. 82.46 becomes 82.5, or 82,5 where a comma is
		// the decimal separator.
		tvPoints.setText(String.format("%.1f", score));
		
		return rooView;
	}
}
