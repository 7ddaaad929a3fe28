/*
 * On a success code, saves the RankResponse as the owner's ecoData, updates the refresh time from
 * its cache time and gives it to the DrivingListFragment in tab 1.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.RankResponse;

class MedalCallback implements ResponseCallback {
    final AchievementFragment owner;

    MedalCallback(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.getCode() == 0) {
            owner.ecoData = (RankResponse) apiResponse;
            // 更新刷新时间
            owner.updateLastRefreshTime(owner.ecoData.getCacheTime());
            // A missing tab throws and is ignored. FragmentBinder supplies ecoData when that tab
            // is selected.
            try {
                ((DrivingListFragment) owner.tabManager.getFragment(1)).setRecord(owner.ecoData);
            } catch (NullPointerException e) {
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }
}
