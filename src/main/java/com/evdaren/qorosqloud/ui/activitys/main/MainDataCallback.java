/*
 * Response callback for the main data request that decides what fills the main_page container.
 * When no reply arrives, it installs a fresh cover fragment and sends a user request. When the
 * reply carries code 0, it installs activity.currentFragment.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.mainpage.cover.MainPageFragment;

class MainDataCallback implements ResponseCallback {
    final ActivityMain activity;

    MainDataCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // On null, a MainPageFragment is built for main_page and the user request is sent.
        // MainPageCallback handles its reply.
        if (null == response) {
            Fragment mainCover = Fragment.instantiate(activity, MainPageFragment.class.getName(), new Bundle());
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_page, mainCover).commit();
            activity.createUserRequest(new MainPageCallback(this)).send();
        } else {
            // A non-null reply with a nonzero code leaves main_page untouched.
            if (response.getCode() == 0) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_page, activity.currentFragment).commit();
            }
        }
    }

}
