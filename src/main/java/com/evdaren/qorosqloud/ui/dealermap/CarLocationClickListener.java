/*
 * Opens the car-location screen on a click and passes a zoom derived from the stored zoom level,
 * unless that level is -1.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityCarLocation;

class CarLocationClickListener implements View.OnClickListener 
{
    private final double zoomLevel;
	final MapMainFragment fragment;

    CarLocationClickListener(MapMainFragment fragment, double zoomLevel) 
    {
    	this.fragment = fragment;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void onClick(View v)
    {
        if(zoomLevel!= -1)
        {
            Intent i = new Intent(fragment.getActivity(), ActivityCarLocation.class);
            // The extra is 15 + zoomLevel + 0.25, so a zoom level of 1 sends 16.25 and a level of
            // 0 sends 15.25.
            i.putExtra("zoom", 15d + zoomLevel + 0.25d);
            fragment.startActivity(i);
            // overridePendingTransition applies to the transition just started, so it has to
            // follow startActivity.
            fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }
}
