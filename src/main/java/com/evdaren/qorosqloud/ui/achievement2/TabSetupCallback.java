/*
 * On a successful safe-drive response, adds the third page and tab to the achievement screen.
 * Whether the response reports safe drive decides both the cover view added to pageViews and the
 * fragment class the new tab holds. Both pager adapters are then told that their data changed.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.SafeDriveResponse;

class TabSetupCallback implements ResultCallback {
    final AchievementFragment owner;

    TabSetupCallback(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            // Once pageViews holds three pages, later responses add nothing, so repeated callbacks
            // do not duplicate the page or tab.
            if (owner.pageViews.size() != 3) {
                // The cast expects a SafeDriveResponse; any other response type throws
                // ClassCastException here.
                boolean hasSafeDrive = ((SafeDriveResponse) response).hasSafeDrive();
                owner.pageViews.add(owner.createSafeCoverView(hasSafeDrive));
                // Both branches use the tag "achievement3". Without safe drive the tab shows
                // SafeCollectionFragment, otherwise RecordListFragment.
                if (!hasSafeDrive) {
                    owner.tabManager.addTab(
                            owner.tabHost.newTabSpec("achievement3").setIndicator(
                                    owner.createTabView(
                                            R.drawable.myachievement_safe_icon,
                                            owner
                                                    .getActivity()
                                                    .getString(
                                                            R.string.safe_dri))),
                            SafeCollectionFragment.class, null);
                } else {
                    owner.tabManager.addTab(
                            owner.tabHost.newTabSpec("achievement3").setIndicator(
                                    owner.createTabView(
                                            R.drawable.myachievement_safe_icon,
                                            owner
                                                    .getActivity()
                                                    .getString(
                                                            R.string.safe_dri))),
                            RecordListFragment.class, null);
                }
                // Both pagers are notified after the page and the tab are in place, so they pick
                // up the new count.
                owner.contentPager.getAdapter().notifyDataSetChanged();
                owner.titlePager.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
