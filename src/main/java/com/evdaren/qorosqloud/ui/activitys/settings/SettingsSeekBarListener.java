/*
 * Guards the fence seek bar. When a touch starts, it looks up the bound user through the host's
 * car details. If the binding type is not 1, it shows a tip dialog whose OK button just dismisses
 * it. Progress changes and touch stop are ignored here.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.widget.SeekBar;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.VehicleBinding;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FenceSeekListener host;

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        // With no bound user, findBoundUser returns null and no dialog appears. Showing the dialog
        // is the only effect, so the drag itself goes on.
        VehicleBinding vehicleBinding = host.carDetails.findBoundUser();
        // only binding type 1 may change this setting
        if(vehicleBinding != null && vehicleBinding.getBindingType() != 1) {
            ConfirmDialog confirmDialog = new ConfirmDialog(host.carDetails);
            confirmDialog.setMessageResource(R.string.no_setting_right);
            confirmDialog.setTitleResource(R.string.dialog_tips);
            confirmDialog.setConfirmButton(R.string.ok, new SeekBarTipDismissListener(this));
            confirmDialog.show();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }

    SettingsSeekBarListener(FenceSeekListener host) {
        this.host = host;
    }
}
