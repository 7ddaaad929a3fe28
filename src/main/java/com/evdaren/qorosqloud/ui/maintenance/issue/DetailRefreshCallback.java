/*
 * Stores a code-0 vehicle status on MyCarFragment, updates the refresh time, then shows the status
 * and passes it to the first tab; other responses change nothing.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;

/**
 * Car status callback, also updates the last refresh time.
 * 
 */
class DetailRefreshCallback implements ResultCallback {
    final MyCarFragment fragment;

    DetailRefreshCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(null != response && 0 == response.getCode()) {
            fragment.carStatus = (VehicleStatus)response; // 更新车辆状态
            // Casting to long before multiplying by 1000 keeps the product in long arithmetic, so
            // 1,700,000,000 becomes 1,700,000,000,000, past the int range. This line sits outside
            // the try, so it runs even when a later step throws.
            fragment.updateLastRefreshTime((long)fragment.carStatus.getLastUpdateTime() * 1000); // 刷新时间
            try {
                fragment.showCarStatus(fragment.carStatus); // 显示车辆状态
                // 传递车辆状态到第一个Tab，车况信息
                ((CarMonitorFragment)fragment.tabManager.getFragment(0)).onItem(fragment.carStatus);
            } catch(NullPointerException e) {
            }
        }
    }
}
