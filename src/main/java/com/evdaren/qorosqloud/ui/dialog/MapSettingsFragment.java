/*
 * Hosts MapSettingsDialog in a support DialogFragment. showIfNotAdded records the starting flags
 * and shows the fragment only when it is not already added, so repeated calls open one instance.
 * onCreateDialog builds a new dialog each time and passes on the listener and flags.
 * onActivityResult refreshes the dialog's city name from AppSettings.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;

public class MapSettingsFragment extends DialogFragment {

    private MapSettingsDialog mapDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new dialog is built on each call, so the listener must be set on the fragment
        // beforehand to reach it.
        mapDialog = new MapSettingsDialog(getActivity(), R.style.share_dialog_style);

        mapDialog.setCancelable(true);
        mapDialog.setCanceledOnTouchOutside(true);
        mapDialog.setListener(listener);
        mapDialog.setNormalMap(normalMap);
        mapDialog.setTrafficOn(trafficOn);
        mapDialog.setParkingOn(parkingOn);
        return mapDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void showIfNotAdded(FragmentManager manager, String tag, boolean normalMap, boolean trafficOn,
            boolean parkingOn) {
        // Skipping the call while already added prevents adding the same fragment twice.
        if (!isAdded()) {
            this.normalMap = normalMap;
            this.parkingOn = parkingOn;
            this.trafficOn = trafficOn;
            super.show(manager, tag);
        }

    }

    private MapSettingsListener listener;

    private boolean normalMap = true;

    private boolean trafficOn = false, parkingOn = false;

    public void setListener(MapSettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Falls back to the national label when no city is stored; this needs the dialog's
        // onCreate to have run.
        if (mapDialog != null) {
            String lastCity = AppSettings.getCity(getActivity());
            if (lastCity == null || lastCity.equals("")) {
                lastCity = getResources().getString(R.string.national);
            }
            mapDialog.setCityName(lastCity);
        }
    }
}
