/*
 * Stores a successful RouteResponse3 as the map page's userInfo, moves the location to its
 * coordinates, and writes a distance and time text on the first page. One of three formats is
 * picked by distance and duration.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.widget.TextView;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.RouteResponse3;

class TimeInfoCallback implements ResultCallback {

    final MapMainFragment fragment;

    TimeInfoCallback(MapMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() != 0) {
            return;
        }
        fragment.userInfo = (RouteResponse3) response;
        fragment.setLocation(fragment.userInfo.getLatitude(), fragment.userInfo.getLongitude());
        // Above 1000, the distance is divided by 1000 as a float and the duration by 60 with
        // truncation, so 2500 and 600 give 2.5 and 10; exactly 1000 takes the else branch.
        if (fragment.userInfo.getDistance() > 1000) {
            // In each branch, a NullPointerException, such as from a fragment with no activity, is
            // swallowed and the text stays unchanged.
            try {
                ((TextView) ((View) fragment.pageViews.get(0)).findViewById(R.id.time_text))
                        .setText(fragment.getActivity().getString(R.string.away_to_car, Float.valueOf(fragment.userInfo.getDistance() / 1000f), Integer.valueOf(fragment.userInfo.getDuration() / 60)));
            } catch (NullPointerException e) {

            }
        } else {
            // A zero distance together with a zero duration shows the out-of-range text instead of
            // numbers.
            if (fragment.userInfo.getDistance() == 0 && fragment.userInfo.getDuration() == 0) {
                try {
                    ((TextView) ((View) fragment.pageViews.get(0)).findViewById(R.id.time_text))
                            .setText(fragment.getActivity().getString(R.string.away_over_range));
                } catch (NullPointerException e) {

                }
            } else {
                // Integer division drops the remainder, so a duration of 45 gives 0, and Math.max
                // below raises it to 1.
                int d = fragment.userInfo.getDuration() / 60;

                try {
                    ((TextView) ((View) fragment.pageViews.get(0)).findViewById(R.id.time_text))
                            .setText(fragment.getActivity().getString(R.string.away_to_car1, Integer.valueOf(fragment.userInfo.getDistance()), Integer.valueOf(Math.max(1, d))));
                } catch (NullPointerException e) {

                }
            }
        }
    }
}
