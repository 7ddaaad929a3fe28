/*
 * Keeps one settings row's notify minutes in step with its seek bar. Each progress change updates
 * the label, the row's "notify" value and the minutes saved in AppSettings.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.widget.SeekBar;

import com.evdaren.qorosqloud.response.AppSettings;

import java.util.Map;

class NotifySeekBarListener implements SeekBar.OnSeekBarChangeListener{
	
	final RouteViewHolder holder;
	private final int position;
	
	NotifySeekBarListener(RouteViewHolder holder, int position){
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is offset by notifyMin (0), so progress 15 means 15 minutes.
		int min = progress + RouteLineAdapter.notifyMin;
		holder.notifyTimeText.setText(""+min);
		Map map = (Map) holder.adapter.points.get(position);
		map.put("notify", min);
		holder.adapter.points.remove(position);
		holder.adapter.points.add(position, map);
		AppSettings.saveNotifyTime(holder.adapter.context, min);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	
}
