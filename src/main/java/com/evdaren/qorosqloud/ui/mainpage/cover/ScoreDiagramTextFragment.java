/*
 * Inflates the text panel for the eco score chart, without a parent. It returns the small-text
 * layout on small screens and the regular layout otherwise.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class ScoreDiagramTextFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		if(ScreenUtils.isSmallScreen()){
			return inflater.inflate(R.layout.fragment_main_cover_diagram1_1_small_text, null);
		}
		
		return inflater.inflate(R.layout.fragment_main_cover_diagram1_1, null);
	}
}
