/*
 * Caches one CarMonitorAdapter row's title, content, right-hand text, icon and info-button views
 * so they are looked up once.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    TextView contentView;
    TextView rightText;
    ImageView icon;
    final CarMonitorAdapter owner;
    ImageView infoButton;
    TextView titleView;

    ItemViewHolder(CarMonitorAdapter adapter) {
        owner = adapter;
    }
}
