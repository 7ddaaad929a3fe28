/*
 * Handles taps on rows of the trip list, and only MyPoi rows react. While the adapter is editing,
 * a tap commits the edit; otherwise it opens ActivityRouateLine with the place's id under the
 * mypoiid key.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdaren.qorosqloud.response.MyPoi;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityRouateLine;

class RouteItemClickListener implements AdapterView.OnItemClickListener {
    final PoiTripListFragment owner;

    RouteItemClickListener(PoiTripListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (this.owner.adapter.getItemAt(arg2) instanceof MyPoi) {
            if (this.owner.adapter.isEditing()) {
                this.owner.adapter.commitEdit();
            } else {
                try {
                    Intent intent = new Intent(this.owner.getActivity(), ActivityRouateLine.class);
                    intent.putExtra("mypoiid", ((MyPoi) this.owner.adapter.getItemAt(arg2)).getMyPoiId());
                    this.owner.getActivity().startActivity(intent);
                } catch (Exception ignore) {
                }
            }
        }
    }
}
