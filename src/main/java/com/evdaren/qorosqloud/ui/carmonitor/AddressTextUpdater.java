/*
 * Network callback that writes a dealer's name into one TextView once a request succeeds, picking
 * the Chinese or English name from the device locale.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.widget.TextView;

import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerResponse;

class AddressTextUpdater implements ResultCallback {

    final MaintenanceAdapter adapter;
    private final TextView textView;

    AddressTextUpdater(MaintenanceAdapter adapter, TextView view) {
        this.adapter = adapter;
        textView = view;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // A null response or any non-zero code leaves the text as it was.
        if (response == null) return;
        int errCode = response.getCode();
        if (errCode == 0) {
            // The cast assumes the request behind this callback always yields a DealerResponse.
            DealerResponse dealer = (DealerResponse) response;
            if (NetUtils.isChineseLocale()) {
                textView.setText(dealer.getDealerName());
            } else {
                textView.setText(dealer.getDealerNameEn());
            }
        }
    }
}
