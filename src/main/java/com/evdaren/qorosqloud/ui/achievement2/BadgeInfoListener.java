/*
 * Handles a totals response through the ResultCallback interface. On a success code it saves the
 * TotalsResponse on the owning AchievementFragment, updates the refresh time from its cache time,
 * and feeds it to the progress circle on page 0 and to the ScoreListFragment in tab 0.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.ui.views.achievement.BadgeCircle;

class BadgeInfoListener implements ResultCallback {
    final AchievementFragment owner;

    BadgeInfoListener(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.getCode() == 0) {
            // Saved on the owner so that FragmentBinder can give the same data to
            // ScoreListFragment when that tab is selected later.
            owner.scoreData = (TotalsResponse) apiResponse;
            // 更新刷新时间
            owner.updateLastRefreshTime(owner.scoreData.getCacheTime());
            // 更新进度圆环
            BadgeCircle progressBarCircleIndeterminateView =
                    (BadgeCircle) owner.pageViews.get(0).findViewById(R.id.arcProgressBar1);
            progressBarCircleIndeterminateView.onResult(owner.scoreData);
            try {
                // If tab 0 does not exist yet, the lookup or the call throws. The exception is
                // dropped, so only the tab update is skipped.
                Fragment fragment = owner.tabManager.getFragment(0);
                ((ScoreListFragment) fragment).onResult(owner.scoreData);
            } catch (NullPointerException e) {
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }
}
