package com.evdaren.qorosqloud.ui.activitys.main;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class MainPageCallback implements ResultCallback {
    final MainDataCallback parent;

    MainPageCallback(MainDataCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Acts only on a non-null reply with code 0, passing currentFragment for main_page the same
        // way MainDataCallback does.
        if (null != response && response.getCode() == 0) {
            parent.activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_page, parent.activity.currentFragment).commit();
        }
    }


}
