/*
 * Handles a nearest-point-of-interest lookup for the car's location row. It saves the address for
 * later use and swaps in a notice when the car location is hidden. It then pushes the text into
 * both the iconIds[3] item and that item's already built view before redrawing.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.ui.adapter.PageItem;

class LocationInfoCallback implements ResultCallback {

    final CarMonitorAdapter adapter;

    LocationInfoCallback(CarMonitorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }
        int errCode = response.getCode();
        if (errCode == 0) {
            NearestPoiResponse poi = (NearestPoiResponse) response;
            CharSequence address = poi.getPoiAddress() + " " + poi.getPoiName();
            // Saved before the hidden-location swap, so ShareImageTask still reads the real
            // address.
            AppSettings.setAccountName(address.toString());

            if (adapter.location != null && !adapter.location.isShowCarLocation()) {
                address = Html.fromHtml(adapter.context.getString(R.string.setting_show_location_closed));
            }
            PageItem locationItem = adapter.findItem(CarMonitorAdapter.iconIds[3]);
            locationItem.setTitle(address);
            // Updating tv_location directly shows the new text in a view that already exists,
            // without waiting for a rebind.
            if (locationItem.getView() != null) {
                View footer = locationItem.getView();
                TextView value = (TextView) footer.findViewById(R.id.tv_location);
                value.setText(address);
            }
            adapter.notifyDataSetChanged();
        }
    }

}
