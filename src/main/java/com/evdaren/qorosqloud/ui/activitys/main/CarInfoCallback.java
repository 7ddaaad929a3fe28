/*
 * Handles the reply to a show-car-location request for ActivityMain. A null reply, an error code
 * or a turned-off location flag all lead to showLocationClosedDialog. Otherwise it either just
 * shows the content pane or installs a new MapMainFragment into main_page and records it as
 * currentFragment.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.ui.dealermap.MapMainFragment;

class CarInfoCallback implements ResponseCallback {
    final ActivityMain activity;
    private final boolean detailMode;

    CarInfoCallback(ActivityMain activity, boolean detailMode) {
        this.activity = activity;
        this.detailMode = detailMode;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // A null reply and a nonzero code take the same path, and the dialog gets no data in
        // either case.
        if (null == response) {
            activity.showLocationClosedDialog(null);
        } else if (response.getCode() != 0){
            activity.showLocationClosedDialog(null);
        } else {
            // The cast requires the code-0 reply for this callback to be a
            // ShowCarLocationResponse; any other type throws ClassCastException.
            ShowCarLocationResponse showCarLocationResponse = (ShowCarLocationResponse)response;
            if (showCarLocationResponse.isShowCarLocation()) {
                // detailMode skips building a new map fragment and only makes the showContent() call.
                if (detailMode) {
                    activity.getSlidingMenu().showContent();
                } else {
                    activity.titleView.setText(R.string.navigation);
                    MapMainFragment fragment = (MapMainFragment) Fragment.instantiate(activity, MapMainFragment.class.getName());
                    fragment.setSlidingActivity(activity);;
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_page, fragment).commit();
                    // Forces the replace to run now, so the fragment is attached before the menu
                    // shows content and registers the fragment as its closed listener.
                    activity.getSupportFragmentManager().executePendingTransactions();
                    activity.getSlidingMenu().showContent();
                    activity.getSlidingMenu().setOnClosedListener(fragment);
                    // From here on, currentFragment holds this map fragment, so
                    // MainDataCallback and MainPageCallback pass it for main_page.
                    activity.currentFragment = fragment;

                }
            } else {
                // The location flag is off here, so the dialog receives the full response.
                activity.showLocationClosedDialog((ShowCarLocationResponse) response);
            }
        }
    }
}
