package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens the dialer with the dealer's phone number filled in.
 */
class CallClickListener implements View.OnClickListener {

    final DealerAdapter adapter;
    private final String phone;

    CallClickListener(DealerAdapter adapter, String phone) {
        this.adapter = adapter;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // An empty number opens nothing. DIAL fills in the number rather than placing the call.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone.trim()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }
}
