package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

/**
 * 底部页面切换
 */
class RoutePagerStateListener implements OnPageChangeListener {

    private final ActivityRouateLine routeActivity;

    RoutePagerStateListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    /**
     * Index 0 copies the plan panel into the route panel. Any other index copies the route panel
     * into the plan panel.
     */
    @Override
    public void onPageSelected(int i) {
        if (routeActivity.pointViewPager != null && routeActivity.pointViewPager.getCurrentItem() != i && i < routeActivity.pointViewPager.getChildCount()) {
            routeActivity.pointViewPager.setCurrentItem(i, true);
        }
        if (i == 0) {
            if (routeActivity.planPanel != null) {
                routeActivity.routePanel.setPoints(routeActivity.planPanel.getPoints());
                routeActivity.routePanel.setStrategy(routeActivity.planPanel.getStrategy());
                routeActivity.routePanel.setOptions(routeActivity.planPanel.getOptions());
            }
            // Page 0 always shows saveSendLayout.
            routeActivity.addServiceLayout.setVisibility(View.GONE);
            routeActivity.saveSendLayout.setVisibility(View.VISIBLE);
        } else {
            if (routeActivity.routePanel != null) {
                routeActivity.planPanel.setPoints(routeActivity.routePanel.getPoints());
                routeActivity.planPanel.setStrategy(routeActivity.routePanel.getStrategy());
                routeActivity.planPanel.setOptions(routeActivity.routePanel.getOptions());
            }
            // Without services, the add-service layout replaces the save/send layout.
            if (!routeActivity.planPanel.hasServices()) {
                routeActivity.addServiceLayout.setVisibility(View.VISIBLE);
                routeActivity.saveSendLayout.setVisibility(View.GONE);
            } else {
                routeActivity.addServiceLayout.setVisibility(View.GONE);
                routeActivity.saveSendLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
