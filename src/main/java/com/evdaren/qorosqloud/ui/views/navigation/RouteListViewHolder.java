/*
 * Holds the view references for one route row and its owning panel. setState uses a state code to
 * choose which of the normal, arrive and seek layouts is visible, and for the seek state it sets
 * up the notify bar.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

class RouteListViewHolder {

    public ViewGroup normalLayout;
    public ViewGroup arriveLayout;
    public ViewGroup seekLayout;

    public RoateListIconView walkIcon;
    public ViewGroup notifyLayout;
    public TextView nameText;
    public ViewGroup distanceLayout;
    public TextView distanceText;
    public ViewGroup timeLayout;
    public TextView timeText;

    public RouteIconInfoListView routeIconList;

    public RoateListIconView carIcon;
    public TextView titleText;

    public TextView statusText;

    public SeekBar notifySeekBar;
    public TextView notifyText;

    public Button leftButton;
    public Button rightButton;

    public TextView arriveText;
    final RouteLineInfoPanel owner;

    RouteListViewHolder(RouteLineInfoPanel routeLineInfoPanel) {
        super();
        owner = routeLineInfoPanel;
    }

    public void setNotifyProgress(int position, int value) {
        // The bar runs from 0 to maxValue - minValue and the value is shifted by minValue; e.g.
        // range 0–60 with value 5 gives progress 5.
        notifySeekBar.setMax(RouteLineInfoPanel.maxValue - RouteLineInfoPanel.minValue);
        notifySeekBar.setProgress(value - RouteLineInfoPanel.minValue);
        notifyText.setText(value + "");
        // A new listener replaces the old one, so bar changes are written to the row at the
        // position now passed in.
        notifySeekBar
                .setOnSeekBarChangeListener(new NotifySeekBarListener(this,
                        position));
    }

    public void setState(int state, int position, int seekValue) {
        statusText.setVisibility(View.VISIBLE);
        switch (state) {
        // State 0 hides the status text and then falls through to the code for states 2 and 4,
        // which shows the normal layout. State 1 shows the seek bar, state 3 shows the arrive
        // layout, and any other value leaves the status text visible and the layouts unchanged.
        case 0:

            statusText.setVisibility(View.INVISIBLE);
        case 2:
        case 4:
            normalLayout.setVisibility(View.VISIBLE);
            arriveLayout.setVisibility(View.GONE);
            seekLayout.setVisibility(View.GONE);

            break;
        case 1:
            normalLayout.setVisibility(View.GONE);
            arriveLayout.setVisibility(View.GONE);
            seekLayout.setVisibility(View.VISIBLE);

            setNotifyProgress(position, seekValue);

            break;
        case 3:
            normalLayout.setVisibility(View.GONE);
            arriveLayout.setVisibility(View.VISIBLE);
            seekLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

}
