/*
 * When a tab's fragment is selected, fills it from the response data the callbacks have saved on
 * the owning AchievementFragment, choosing the fields by the fragment's class.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.ui.adapter.FragmentSelectionCallback;

// Set Tab Data to Fragment
class FragmentBinder implements FragmentSelectionCallback {
    final AchievementFragment owner;

    FragmentBinder(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFragmentSelected(Fragment fragment) {
        // Both record-style fragments get safeData as their detail. A field that is still null
        // because its request has not succeeded yet is passed on unchanged.
        if (fragment instanceof RecordListFragment) {
            ((RecordListFragment) fragment).setRecord(owner.achievementCache);
            ((RecordListFragment) fragment).onDetail(owner.safeData);
        }

        if (fragment instanceof DrivingListFragment) {
            ((DrivingListFragment) fragment).setRecord(owner.ecoData);
            ((DrivingListFragment) fragment).onDetail(owner.safeData);
        }

        if (fragment instanceof ScoreListFragment) {
            ((ScoreListFragment) fragment).setScore(owner.badgeData);
            ((ScoreListFragment) fragment).onResult(owner.scoreData);
        }
    }
}
