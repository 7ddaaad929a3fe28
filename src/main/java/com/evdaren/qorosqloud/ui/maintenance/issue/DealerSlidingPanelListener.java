/*
 * While the panel slides, the overlays and the main map area shift up with the slide offset. At
 * full expansion the drag view turns white, and below it transparent. The arrow icon switches to
 * down on expand and to up on collapse.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.os.Build;
import android.view.View;

import com.evdaren.qorosqloud.R;

class DealerSlidingPanelListener implements com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener {
	
	final ChooseDealerFragment2 host;

	DealerSlidingPanelListener(ChooseDealerFragment2 host) {
		this.host = host;
	}

	@Override
	public void onPanelHidden(View panel) {
		
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		host.translateOverlays(slideOffset);
		final int height = host.mainView.getMeasuredHeight();
		// The main view moves a third as far as the panel: a 900 px main view at offset 1 shifts
		// by -300 px.
		final float translationY = -height*slideOffset/3f;
		if (Build.VERSION.SDK_INT >= 11) {
			host.mainView.setTranslationY(translationY);
		}else{
			com.nineoldandroids.view.animation.AnimatorProxy.wrap(host.mainView).setTranslationY(translationY);
		}
		
		if(slideOffset >= 1){
			host.dragView.setBackgroundColor(host.getActivity().getResources().getColor(R.color.white));
		}else{
			host.dragView.setBackgroundColor(host.getActivity().getResources().getColor(R.color.transparent));
		}
	}

	@Override
	public void onPanelExpanded(View panel) {
		if(host.upDownIcon != null){
			host.upDownIcon.setImageResource(R.drawable.icon_down);
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
		if(host.upDownIcon != null){
			host.upDownIcon.setImageResource(R.drawable.icon_up);
		}
	}

	@Override
	public void onPanelAnchored(View panel) {
	}

}
