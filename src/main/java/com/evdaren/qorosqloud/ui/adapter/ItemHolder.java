/*
 * Holds the icon and title views of one LandingAdapter row together with a reference to that
 * adapter.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {

    final LandingAdapter owner;

    ItemHolder(LandingAdapter owner){
        this.owner = owner;
    }

    ImageView icon;
    TextView title;

}
