package com.evdaren.qorosqloud.ui.achievement2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;

/**
 * Content of the eco-driving tab shown while the total mileage is under the 300 that driving mode
 * needs: there is no data to list yet, so the tab holds the empty list, and the cover page above
 * it tells that the data is still being collected.
 */
public class EcoCollectionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_content_list, null);
	}
}
