/*
 * Links the sliding panel's movement to ActivityNavigationBase. While the panel slides, it reports
 * the offset, moves mainView up by a third of its height times the offset and makes dragView white
 * only when fully open. Expanding and collapsing swap mapImage's arrow icon and report the
 * location state.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;

import com.evdaren.qorosqloud.R;

/**
 * 滑动面板监听
 */
class SlidingPanelListener implements com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener {

    private final ActivityNavigationBase navigationBase;

    SlidingPanelListener(ActivityNavigationBase navigationBase) {
        this.navigationBase = navigationBase;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        navigationBase.onDragOffset(slideOffset);
        // For example, a mainView height of 900 and offset 0.5 give −150, a move up of 150 pixels,
        // and a fully open panel gives −300.
        float value = -((ActivityNavigationBase)navigationBase).mainView.getMeasuredHeight()*slideOffset/3;
        // setTranslationY exists on View from API 11, so older versions go through
        // nineoldandroids' AnimatorProxy.
        if (android.os.Build.VERSION.SDK_INT>=11) {
            ((ActivityNavigationBase)navigationBase).mainView.setTranslationY(value);
        } else {
            com.nineoldandroids.view.animation.AnimatorProxy.wrap(((ActivityNavigationBase)navigationBase).mainView).setTranslationY(value);
        }
        // Only an offset of 1 or more, the fully open panel, gets the white background; any
        // smaller offset turns it transparent.
        if (slideOffset >= 1.0f){
            ((ActivityNavigationBase)navigationBase).dragView.setBackgroundColor(navigationBase.getResources().getColor(R.color.white));
        }else {
            ((ActivityNavigationBase)navigationBase).dragView.setBackgroundColor(navigationBase.getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void onPanelHidden(View panel) {

    }

    @Override
    public void onPanelExpanded(View panel) {
        // onLocationState is called only when mapImage exists, so without it no state is reported.
        if (((ActivityNavigationBase) navigationBase).mapImage !=null) {
            ((ActivityNavigationBase) navigationBase).mapImage.setImageResource(R.drawable.icon_down);
            navigationBase.onLocationState(true);
        }
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Mirrors expand, with the up arrow and false.
        if (((ActivityNavigationBase) navigationBase).mapImage !=null) {
            ((ActivityNavigationBase) navigationBase).mapImage.setImageResource(R.drawable.icon_up);
            navigationBase.onLocationState(false);
        }
    }

    @Override
    public void onPanelAnchored(View panel) {

    }


}
