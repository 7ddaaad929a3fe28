package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.os.Build;
import android.view.View;

import com.evdaren.qorosqloud.R;

class DealerSlidingPanelListener implements com.sothree.slidinguppanel.c {
	
	final ChooseDealerFragment2 host;

	DealerSlidingPanelListener(ChooseDealerFragment2 host) {
		this.host = host;
	}

	@Override
	public void a(View panel) {
		
	}

	/**
	 * The main view moves up by a third of its height times the offset. For example, height 900
	 * and offset 0.5 give -150 px.
	 */
	@Override
	public void a(View panel, float slideOffset) {
		host.translateOverlays(slideOffset);
		final int height = host.mainView.getMeasuredHeight();
		final float translationY = -height*slideOffset/3f;
		if (Build.VERSION.SDK_INT >= 11) {
			host.mainView.setTranslationY(translationY);
		}else{
			com.a.c.a.a_2.a(host.mainView).j(translationY);
		}
		
		// The panel background is white only when fully expanded and transparent at every other
		// offset.
		if(slideOffset >= 1){
			host.dragView.setBackgroundColor(host.getActivity().getResources().getColor(R.color.white));
		}else{
			host.dragView.setBackgroundColor(host.getActivity().getResources().getColor(R.color.transparent));
		}
	}

	@Override
	public void b(View panel) {
		if(host.upDownIcon != null){
			host.upDownIcon.setImageResource(R.drawable.icon_down);
		}
	}

	@Override
	public void c(View panel) {
		if(host.upDownIcon != null){
			host.upDownIcon.setImageResource(R.drawable.icon_up);
		}
	}

	@Override
	public void d(View panel) {
	}

}
