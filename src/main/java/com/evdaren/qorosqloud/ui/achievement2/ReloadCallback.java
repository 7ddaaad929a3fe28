/*
 * Reacts to any reload response, whatever its content or code. It reattaches the owner's refresh
 * listener to the flip scroll view, then asks the tab fragments at indexes 1, 2 and 0 to refresh,
 * in that order.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

// 刷新callback
class ReloadCallback implements ResponseCallback {
    final AchievementFragment owner;

    ReloadCallback(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // 刷新UI
        owner.flipScrollView.setListener(owner.refreshListener);
        // Each tab is refreshed in its own try, so a missing, out-of-range or differently typed
        // fragment skips only that tab. TabSetupCallback may put SafeCollectionFragment rather
        // than RecordListFragment in the "achievement3" tab.
        try {
            Fragment f = owner.tabManager.getFragment(1);
            ((DrivingListFragment) f).refresh();
        } catch (NullPointerException e) {

        } catch (IndexOutOfBoundsException e) {

        } catch (ClassCastException e) {

        }

        try {
            Fragment f = owner.tabManager.getFragment(2);
            ((RecordListFragment) f).refresh();
        } catch (NullPointerException e) {

        } catch (IndexOutOfBoundsException e) {

        } catch (ClassCastException e) {

        }

        try {
            Fragment f = owner.tabManager.getFragment(0);
            ((ScoreListFragment) f).refresh();
        } catch (NullPointerException e) {

        } catch (IndexOutOfBoundsException e) {

        } catch (ClassCastException e) {

        }
    }
}
