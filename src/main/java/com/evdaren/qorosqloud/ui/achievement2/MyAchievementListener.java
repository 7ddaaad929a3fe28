/*
 * On a success code, saves the DrivingReportResponse2 as the owner's achievementCache, updates the
 * refresh time from its saved time rather than a cache time, and gives it to the
 * RecordListFragment in tab 2.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;

class MyAchievementListener implements ResultCallback {
    final AchievementFragment owner;

    MyAchievementListener(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.getCode() == 0) {
            owner.achievementCache = (DrivingReportResponse2) apiResponse;
            // 更新刷新时间
            owner.updateLastRefreshTime(owner.achievementCache.getSavedTime());
            // Failures to reach tab 2 are swallowed. The record is bound again when that tab is
            // selected.
            try {
                ((RecordListFragment) owner.tabManager.getFragment(2)).setRecord(owner.achievementCache);
            } catch (NullPointerException e) {
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }
}
