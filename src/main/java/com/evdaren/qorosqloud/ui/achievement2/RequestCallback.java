/*
 * Finishes a pull-to-refresh request for the achievement screen. A null response is treated as
 * still loading. Otherwise the popup is hidden, and then either an error dialog is offered for a
 * non-zero code or the tab fragments at indexes 1, 2 and 0 are told to refresh.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class RequestCallback implements ResultCallback {
    final AchievementFragment owner;

    RequestCallback(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // finishRefresh in the finally block runs on every exit, including the early return. A
        // null refreshListener is tolerated.
        try {
            // Null means there is no result yet, so the loading state is shown and the popup
            // stays.
            if (response == null) {
                owner.showLoading();
                return;
            }
            owner.hidePopup();
            // Any non-zero code counts as failure and leaves the tabs unrefreshed.
            if (response.getCode() != 0) {
                ErrorDialog.showIfErrorCode(owner.getActivity(),
                        response.getCode());
            } else {
                // Each refresh sits in its own try, so one absent, out-of-range or differently
                // typed fragment does not stop the other two.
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
        } finally {
            try {
                owner.refreshListener.finishRefresh();
            } catch (NullPointerException e) {
            }
        }
    }
}
