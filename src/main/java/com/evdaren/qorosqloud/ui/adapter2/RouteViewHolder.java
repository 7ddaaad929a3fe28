/*
 * Holds the views of one route row, switches which of its four layouts is visible for a PoiInfo
 * level, and binds the settings row's notify seek bar. RouteLineAdapter fills the fields once per
 * inflated view and reuses the holder through the view tag.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdaren.qorosqloud.ui.views.navigation.RoateListIconView;

class RouteViewHolder {
	
	TextView titleText;
	TextView infoText;
	
	TextView titleText2;
	TextView infoText2;
	RoateListIconView iconView;
	RoateListIconView iconView2;
	RoateListIconView clickIconView;
	ViewGroup itemLayout;
	ViewGroup handlerLayout;
	ViewGroup addPosLayout;
	ViewGroup settingLayout;
	ViewGroup chooseArriveTimeLayout;
	ViewGroup alertItemLayout;
	
	 Button   rightButton;
	 SeekBar  seekBar;
	 Button   turnButton;
	 TextView setInfo;
	 TextView arriveTimeText;
	 TextView notifyTimeText;

	
	View departureAlertItem;
	
	final RouteLineAdapter adapter;
	
	RouteViewHolder (RouteLineAdapter adapter){
		this.adapter = adapter;
	}
	

	
	
	/**
	 * The seek bar range is notifyMax - notifyMin (0..60), and progress is stored minus notifyMin,
	 * so 15 minutes gives progress 15 and NotifySeekBarListener adds notifyMin back. A new
	 * listener is set on each bind so it writes to the current row index.
	 */
	public void bindNotify(int index, int min){
		
		seekBar.setMax(RouteLineAdapter.notifyMax - RouteLineAdapter.notifyMin);
		seekBar.setProgress(min - RouteLineAdapter.notifyMin);
		notifyTimeText.setText(""+min);
		seekBar.setOnSeekBarChangeListener(new NotifySeekBarListener(RouteViewHolder.this, index));
	}
	
	
	
	/**
	 * Each case leaves exactly one layout visible: 0 shows the handler, 1 and 3 the item, 2 the
	 * add-position layout and 4 the settings. Any other value changes nothing, so the recycled
	 * view keeps its previous layout.
	 */
	public void showMode(int mode) {
		

		switch(mode){
			
			case 0:
				setItemLayoutVisible(false);
				setHandlerLayoutVisible(true);
				setAddPosLayoutVisible(false);
				setSettingLayoutVisible(false);
				break;
				
			case 1:	
			case 3:	
				setItemLayoutVisible(true);
				setHandlerLayoutVisible(false);
				setAddPosLayoutVisible(false);
				setSettingLayoutVisible(false);
				break;
				
			case 2:		
				setItemLayoutVisible(false);
				setHandlerLayoutVisible(false);
				setAddPosLayoutVisible(true);
				setSettingLayoutVisible(false);
				break;
				
			case 4:		
				setItemLayoutVisible(false);
				setHandlerLayoutVisible(false);
				setAddPosLayoutVisible(false);
				setSettingLayoutVisible(true);
				break;
		}
	}
	

	public void setItemLayoutVisible(boolean visible){
		if(visible){
			itemLayout.setVisibility(View.VISIBLE);
		}else{
			itemLayout.setVisibility(View.GONE);
		}
	}
	
	public void setHandlerLayoutVisible(boolean visible){
		if(visible){
			handlerLayout.setVisibility(View.VISIBLE);
		}else{
			handlerLayout.setVisibility(View.GONE);
		}
	}
	
	public void setAddPosLayoutVisible(boolean visible){
		if(visible){
			addPosLayout.setVisibility(View.VISIBLE);
		}else{
			addPosLayout.setVisibility(View.GONE);
		}
	}
	
	
	public void setSettingLayoutVisible(boolean visible){
		if(visible){
			settingLayout.setVisibility(View.VISIBLE);
		}else{
			settingLayout.setVisibility(View.GONE);
		}
	}
}
