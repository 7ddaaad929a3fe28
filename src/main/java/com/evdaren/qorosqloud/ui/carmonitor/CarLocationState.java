/*
 * Per-row data holder for the maintenance history list; the strings start empty and loaded starts
 * false, while dataSource stays null until something assigns it.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import com.evdaren.qorosqloud.response.MaintenanceOrder2;

class CarLocationState {
    MaintenanceOrder2 dataSource;
    final MaintenanceHistoryAdapter adapter;
    String title;
    String subtitle;
    String address;
    boolean loaded;

    CarLocationState(MaintenanceHistoryAdapter adapter) {
        this.adapter = adapter;
        this.title = "";
        this.subtitle = "";
        this.address = "";
        this.loaded = false;
    }
}
