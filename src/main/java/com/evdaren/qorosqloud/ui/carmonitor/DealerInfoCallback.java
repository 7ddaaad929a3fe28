/*
 * Completes one history row after a dealer lookup. On success it marks the row loaded, stores the
 * dealer name for the current locale as its address and the phone number as its subtitle, and
 * redraws the list.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerResponse;

class DealerInfoCallback implements ResultCallback {

    final MaintenanceHistoryAdapter adapter;
    private final int position;

    DealerInfoCallback(MaintenanceHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // On null or a non-zero code, loaded stays false, so the next draw of row 0 sends another
        // request.
        if (response != null && response.getCode() == 0) {
            // The index was captured when the request was made, and the row is read at that index.
            CarLocationState state = (CarLocationState) adapter.entries.get(position);
            DealerResponse res = (DealerResponse) response;
            state.loaded = true;

            if (NetUtils.isChineseLocale()) {
                state.address = res.getDealerName();
            } else {
                state.address = res.getDealerNameEn();
            }
            state.subtitle = res.getTel();
            adapter.entries.set(position, state);
            adapter.notifyDataSetChanged();
        }
    }
}
