/*
 * Same as PartListCallback but implementing ResponseCallback: a code-0 service list response
 * replaces serviceInfo on MyCarFragment and is handed to the second tab. Null or nonzero responses
 * change nothing. A null second tab is skipped until FragmentBinder supplies the stored list.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;

/**
 * Service list callback.
 * 
 */
class SecondListCallback implements ResponseCallback {
    final MyCarFragment fragment;

    SecondListCallback(MyCarFragment fragment) {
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
