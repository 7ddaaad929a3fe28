/*
 * Holds three icon views and a title view for the AddWidgetAdapter it was built with, and switches
 * the first two icons between VISIBLE and GONE.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PagerIndicatorHolder {

    /**
     * Assigned from outside; firstIcon and secondIcon must be set before the setters are called.
     */
    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;
    TextView title;
    final AddWidgetAdapter adapter;

    PagerIndicatorHolder(AddWidgetAdapter adapter) {
        this.adapter = adapter;
    }

    public void setFirstIconVisible(boolean visible) {

        if (visible) {
            firstIcon.setVisibility(View.VISIBLE);
        } else {
            firstIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The polarity is inverted from setFirstIconVisible: true here means GONE.
     */
    public void setSecondIconHidden(boolean hidden) {

        if (hidden) {
            secondIcon.setVisibility(View.GONE);
        } else {
            secondIcon.setVisibility(View.VISIBLE);
        }
    }


}
