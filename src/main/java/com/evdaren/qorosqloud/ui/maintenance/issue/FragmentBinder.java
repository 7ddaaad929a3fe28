/*
 * When a tab page is selected, copies the data that the response callbacks stored on MyCarFragment
 * into that page, so a page created after a response arrived still gets the latest values. A
 * CarMonitorFragment gets profile, status, maintenance, location and the parent. A TabListFragment
 * gets monitor data, the service list and the parent.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.ui.adapter.FragmentSelectionCallback;

/**
 * Fragment selection callback that passes the parent fragment's data to the
 * selected page.
 * 
 */
class FragmentBinder implements FragmentSelectionCallback {
    final MyCarFragment fragment;

    FragmentBinder(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentSelected(Fragment selected) {
        // 把数据传递到相应的页面中去
        if (selected instanceof CarMonitorFragment) {
            ((CarMonitorFragment)selected).setCarProfile(fragment.carProfile);
            ((CarMonitorFragment)selected).onItem(fragment.carStatus);
            ((CarMonitorFragment)selected).onData(fragment.maintenance);
            ((CarMonitorFragment)selected).setCarDetails(fragment.carDetails);
            ((CarMonitorFragment)selected).setCurrentTab(fragment);
        }
        if (selected instanceof TabListFragment) {
            ((TabListFragment)selected).setCar(fragment.monitorData);
            ((TabListFragment)selected).setServiceInfo(fragment.serviceInfo);
            ((TabListFragment)selected).setFragment(fragment);
        }
    }
}
