/*
 * Plain holder for one row's icon, title, content, info icon and right-hand text views, plus the
 * SafeDriveAdapter2 passed to its constructor.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.widget.ImageView;
import android.widget.TextView;

class BadgeViewHolder { // holderview
    final SafeDriveAdapter2 adapter;
    ImageView icon;
    TextView titleView;
    TextView contentView;
    ImageView infoIcon;

    TextView rightText;

    BadgeViewHolder(SafeDriveAdapter2 adapter) {
        this.adapter = adapter;
    }
}
