/*
 * Applies a vehicle status response to the map fragment. On a success code it stores the status,
 * passes its update time to updateTimestamp and its coordinates to setLocation, then hides the
 * time label on the first page. Null or failed responses change nothing.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;

class DetailInfoCallback
    implements ResultCallback {

    final MapMainFragment owner;

    DetailInfoCallback(MapMainFragment mapmainfragment)
    {
        owner = mapmainfragment;
    }

    @Override
    public final void onResponse(ApiResponse apiresponse)
    {
        if (apiresponse != null && apiresponse.getCode() == 0)
        {
            owner.vehicleInfo = (VehicleStatus)apiresponse;
            // The update time is multiplied by 1000 before use, so a value of 1700 reaches
            // updateTimestamp as 1,700,000.
            owner.updateTimestamp(owner.vehicleInfo.getLastUpdateTime() * 1000L);
            owner.setLocation(owner.vehicleInfo.getLat(), owner.vehicleInfo.getLng());
            // INVISIBLE (4) keeps the label's layout space. A NullPointerException from a missing
            // page or label is swallowed, so the location update above still stands.
            try
            {
                ((TextView)((View)owner.pageViews.get(0)).findViewById(R.id.time_text)).setVisibility(4);
            }
            catch (NullPointerException nullpointerexception)
            {
            }
        }
    }
}
