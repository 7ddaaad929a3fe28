/*
 * Opens the dialer with the clicked RoadAsistanceLayout's phone number, trimmed, as a tel: URI.
 * The clicked view must be that layout, or the cast fails.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdaren.qorosqloud.ui.views.RoadAsistanceLayout;

class DialClickListener implements View.OnClickListener {
    final RoadAssistanceFragment fragment;

    DialClickListener(RoadAssistanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RoadAsistanceLayout sign = (RoadAsistanceLayout) v;
        // ACTION_DIAL only fills in the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + sign.getPhoneNumber().trim()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
