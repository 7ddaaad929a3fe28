/*
 * Inflates the static text panel that goes with the safety chart. It chooses the small-text layout
 * on small screens and the regular layout otherwise, and the null check makes the regular layout
 * the fallback whenever the small branch did not run.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class ChartDiagramTextFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View contentView = null;
		if(ScreenUtils.isSmallScreen()){
			contentView = inflater.inflate(R.layout.fragment_main_cover_diagram3_1_small_text, null);
		}
		if(contentView == null){
			contentView = inflater.inflate(R.layout.fragment_main_cover_diagram3_1, null);
		}
		return contentView;
	}
}
