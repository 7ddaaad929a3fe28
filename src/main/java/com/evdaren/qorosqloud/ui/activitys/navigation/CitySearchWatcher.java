package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 城市选择界面——搜索框文字变化时过滤城市列表
 */
class CitySearchWatcher implements TextWatcher {

    private final ActivityChooseCity cityActivity;

    CitySearchWatcher(ActivityChooseCity cityActivity) {
        this.cityActivity = cityActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        cityActivity.filterCities();
    }
}
