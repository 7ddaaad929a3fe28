/*
 * Stores a successful car profile response (code 0) on MyCarFragment and pushes it to the first
 * tab. A null response or a nonzero code leaves the stored profile unchanged. If the first tab is
 * missing, the push is skipped, and FragmentBinder hands over the stored profile when that tab is
 * selected.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.GeofenceResponse;

/**
 * Car profile callback.
 * 
 */
class DetailInfoCallback implements ResultCallback {
    final MyCarFragment fragment;

    DetailInfoCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) { // 当获取到车辆信息成功
        if(null != response && 0 == response.getCode()) {
            fragment.carProfile = (GeofenceResponse)response;
            try {
                // 传递车辆详细信息到第一个Tab，车况信息
                ((CarMonitorFragment)fragment.tabManager.getFragment(0)).setCarProfile(fragment.carProfile);
            } catch(NullPointerException e) {
            }
        }
    }
}
