/*
 * Same steps as ItemCallback but registered as a ResultCallback: a code-0 location response
 * replaces carDetails on MyCarFragment and goes to the first tab. Null or nonzero responses are
 * ignored. A null tab or an index error from getFragment(0) is swallowed, which leaves delivery to
 * FragmentBinder on tab selection.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;

/**
 * Car location result callback.
 * 
 */
class ItemRefreshCallback implements ResultCallback {
    final MyCarFragment fragment;

    ItemRefreshCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(null != response && 0 == response.getCode()) {
            fragment.carDetails = (ShowCarLocationResponse)response;
            try {
                // 传递位置信息到第一个Tab，车况信息
                ((CarMonitorFragment)fragment.tabManager.getFragment(0)).setCarDetails(fragment.carDetails);
            } catch(NullPointerException e) {
            } catch(IndexOutOfBoundsException e) {
            }
        }
    }
}
