/*
 * Stores the survey list from a code-0 reply in SurveyManager. A null reply or a nonzero code is
 * dropped, and SurveyManager is then not touched at all.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.SurveyListResponse;
import com.evdaren.qorosqloud.response.SurveyManager;

class MainInfoCallback implements ResultCallback {

    final ActivityMain activity;

    MainInfoCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (null != response) {
            if (response.getCode() == 0) {
                SurveyManager.setSurveyResponse((SurveyListResponse) response);
            }
        }
    }

}
