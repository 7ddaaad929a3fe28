/*
 * Opens the phone dialer with the number shown in a clicked text view; the history list attaches
 * it to the first row's phone field.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class DialClickListener implements View.OnClickListener {

    final MaintenanceHistoryAdapter adapter;

    DialClickListener(MaintenanceHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            String number = ((TextView) view).getText().toString();
            // Empty text opens nothing, and surrounding spaces are trimmed before the tel: URI is
            // built.
            if (!TextUtils.isEmpty(number)) {
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + number.trim()));
                // NEW_TASK lets the adapter's context start the dialer even when that context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
            }
        }
    }
}
