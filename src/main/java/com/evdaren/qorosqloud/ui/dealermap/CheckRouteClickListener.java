/*
 * Handles a tap on the pickup tab's route button by building a three-point route and opening the
 * route screen. The points go in order: the cached device position, then the car's position, then
 * the pickup target, all read from the owning fragment's current pickup order. The list itself
 * goes into HashtableCache under the fragment's toString() key, and only that key travels in the
 * Intent.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityCheckRoute;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;

import java.util.ArrayList;
import java.util.List;

class CheckRouteClickListener implements View.OnClickListener {
    final PickMeUpFragment owner;

    CheckRouteClickListener(PickMeUpFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a pickup order there are no car or target coordinates, so the tap does nothing.
        if (this.owner.pickupOrder != null) {
            List<PoiInfo> data = new ArrayList();
            PoiInfo info = new PoiInfo();
            info.setLatLng(new LatLng(AppSettings.getCachedLatitude(this.owner.getActivity()), AppSettings.getCachedLongitude(this.owner.getActivity())));
            data.add(info);
            PoiInfo info2 = new PoiInfo();
            info2.setLatLng(new LatLng(this.owner.pickupOrder.getCarLat(), this.owner.pickupOrder.getCarLng()));
            data.add(info2);
            PoiInfo info3 = new PoiInfo();
            info3.setLatLng(new LatLng(this.owner.pickupOrder.getTargetLat(), this.owner.pickupOrder.getTargetLng()));
            data.add(info3);
            Intent intent = new Intent(this.owner.getActivity(), ActivityCheckRoute.class);
            intent.putExtra("type", 0);
            // The "dtus" extra must match the cache key used on the next line, and the entry is
            // stored before the screen starts so it is there when the screen reads it.
            intent.putExtra("dtus", this.owner.toString());
            HashtableCache.put(this.owner.toString(), "data", data);
            this.owner.startActivity(intent);
        }
    }
}
