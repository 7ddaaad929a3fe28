/*
 * Re-filters ActivityChooseCity's city list on every editor action from the search box, whatever
 * the action id.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 城市选择界面——搜索框编辑动作监听
 */
class CityEditorActionListener implements TextView.OnEditorActionListener {

    private final ActivityChooseCity cityActivity;

    CityEditorActionListener(ActivityChooseCity cityActivity) {
        this.cityActivity = cityActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        cityActivity.filterCities();
        // Returning false lets TextView still apply its default handling of the action.
        return false;
    }
}
