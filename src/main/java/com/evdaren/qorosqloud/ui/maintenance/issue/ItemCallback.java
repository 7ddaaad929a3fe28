/*
 * Stores a code-0 car location response on MyCarFragment and passes it to the first tab. A missing
 * tab is skipped through the NullPointerException catch, and the IndexOutOfBoundsException catch
 * covers an index error from getFragment(0). In both cases FragmentBinder delivers the stored
 * location later.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;

/**
 * Car location callback.
 * 
 */
class ItemCallback implements ResponseCallback {
    final MyCarFragment fragment;

    ItemCallback(MyCarFragment fragment) {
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
