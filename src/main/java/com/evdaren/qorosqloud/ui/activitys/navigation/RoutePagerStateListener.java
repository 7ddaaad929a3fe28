/*
 * Keeps pointViewPager on the same index as the page selected here, and copies arrival time,
 * notify minutes and flag between routePanel and planPanel as the page changes. It also picks
 * which bottom layout shows: saveSendLayout on index 0 or when planPanel's list is shown, and
 * addServiceLayout otherwise.
 */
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
     * Index 0 copies the plan panel's arrive time, notify minutes and flag into the route panel.
     * Any other index copies them the other way.
     */
    @Override
    public void onPageSelected(int i) {
        // The getCurrentItem check stops the two pager listeners from setting each other again and
        // again. The child-count check skips any index at or beyond pointViewPager's child count.
        if (routeActivity.pointViewPager != null && routeActivity.pointViewPager.getCurrentItem() != i && i < routeActivity.pointViewPager.getChildCount()) {
            routeActivity.pointViewPager.setCurrentItem(i, true);
        }
        if (i == 0) {
            if (routeActivity.planPanel != null) {
                routeActivity.routePanel.setArriveTimeMillis(routeActivity.planPanel.getArriveTime());
                routeActivity.routePanel.setNotifyMinutes(routeActivity.planPanel.getLastNotify());
                routeActivity.routePanel.setTurnSelected(routeActivity.planPanel.isFlagEnabled());
            }
            // Index 0 always shows saveSendLayout, whatever state planPanel's list is in.
            routeActivity.addServiceLayout.setVisibility(View.GONE);
            routeActivity.saveSendLayout.setVisibility(View.VISIBLE);
        } else {
            if (routeActivity.routePanel != null) {
                routeActivity.planPanel.setLastArriveTime(routeActivity.routePanel.getArriveTimeMillis());
                routeActivity.planPanel.setLastNotify(routeActivity.routePanel.getNotifyMinutes());
                routeActivity.planPanel.setFlagEnabled(routeActivity.routePanel.isTurnSelected());
            }
            // For example, index 1 with planPanel's list hidden shows addServiceLayout, and with
            // the list shown it shows saveSendLayout, as index 0 does.
            if (!routeActivity.planPanel.isListShown()) {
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
