/*
 * Holds the views of one maintenance adapter row; the constructor sets only the adapter, so each
 * view field starts null.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder2 {
    ImageView arrowIcon;
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    TextView valueView;
    final MaintenanceAdapter adapter;

    ItemViewHolder2(MaintenanceAdapter adapter) {
        this.adapter = adapter;
    }
}
