/*
 * Stores a code-0 service list response on MyCarFragment and gives it to the second tab. Other
 * responses leave serviceInfo unchanged. A missing second tab is skipped and receives the stored
 * list from FragmentBinder when it is selected.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;

/**
 * Service list callback.
 * 
 */
class PartListCallback implements ResultCallback {
    final MyCarFragment fragment;

    PartListCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(null != response && 0 == response.getCode()) {
            fragment.serviceInfo = (MaintenanceListResponse)response;
            try {
                ((TabListFragment)fragment.tabManager.getFragment(1)).setServiceInfo(fragment.serviceInfo);
            } catch(NullPointerException e) {
            }
        }
    }
}
