/*
 * Callbacks from MapSettingsDialog for overlay toggles, map type choice and first-item clicks.
 */
package com.evdaren.qorosqloud.ui.dialog;

public interface MapSettingsListener {

    public void onTrafficToggled(boolean trafficOn);

    public void onParkingToggled(boolean trafficOn);

    public void onFirstItemSelected();

    public void onNormalMapSelected();

    public void onSatelliteSelected();
}
