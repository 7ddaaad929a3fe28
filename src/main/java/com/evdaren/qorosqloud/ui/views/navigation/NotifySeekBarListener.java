/*
 * Keeps a row's notify value in step with its seek bar. Each progress change is shifted by the
 * panel's minValue, shown in the holder's text, written into the row map under "notify" and saved
 * through AppSettings.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.widget.SeekBar;

import com.evdaren.qorosqloud.response.AppSettings;

import java.util.Map;

class NotifySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final RouteListViewHolder owner;
    private final int position;

    NotifySeekBarListener(RouteListViewHolder routeListViewHolder, int i1) {
        super();
        owner = routeListViewHolder;
        position = i1;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // Progress runs from 0 to maxValue - minValue, so adding minValue gives the real value;
        // with min 0, progress 5 stays 5.
        int val = arg1 + RouteLineInfoPanel.minValue;
        
        owner.notifyText.setText(val + "");
        Map map = (Map) owner.owner.items.get(position);
        map.put("notify", val);
        // Removing and re-adding the map at the same index leaves the list order unchanged.
        owner.owner.items.remove(position);
        owner.owner.items.add(position, map);
        AppSettings.saveNotifyTime(owner.owner.context, val);
        
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }
}
