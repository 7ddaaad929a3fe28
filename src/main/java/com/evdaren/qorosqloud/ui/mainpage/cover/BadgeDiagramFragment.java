/*
 * Shows a badge score in a circle view, drawn from a totals result. The result and the view can
 * arrive in either order. onResult stores the data and onCreateView looks up the circle, and each
 * then calls updateBadge, which draws only once both exist.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.response.callback.ResultCallback;
import com.evdaren.qorosqloud.ui.views.mainpage.MainpageBadgeCircle;

public class BadgeDiagramFragment extends Fragment implements ResultCallback {
	
	private TotalsResponse badgeData;
	
	private MainpageBadgeCircle badgeCircle;

	private void updateBadge(){
		if(badgeData == null || badgeCircle == null){
			return;
		}
		
		// The ratio uses float division, so 3 earned of 12 gives 0.25. A zero total count gives
		// NaN or Infinity rather than an exception. The raw earned count is passed as the third
		// argument.
		badgeCircle.setScore(((float)badgeData.getTotalGet())/badgeData.getTotalCount(), false, badgeData.getTotalGet());
	}
	
	@Override
	public void onResult(TotalsResponse res) {
		if (res == null) {
			return;
		}
		badgeData = res;
		updateBadge();
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View contentView = inflater.inflate(R.layout.fragment_main_cover_diagram2, null);
		badgeCircle = (MainpageBadgeCircle)contentView.findViewById(R.id.badge_digram);
		updateBadge();
		return contentView;
	}
}
