/*
 * Holds the views of one maintenance history row, with the adapter set at construction and every
 * view field left null until assigned.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.qorosqloud.ui.views.myCar.MaintenanceHistoryIconView;

class MaintenanceViewHolder {
    ViewGroup rootLayout;
    ViewGroup collapsedPanel;
    ViewGroup expandedPanel;
    ViewGroup footerLayout;
    TextView titleView;
    TextView dateView;
    TextView mileageView;
    TextView costView;
    TextView noteView;
    TextView priceView;
    TextView statusView;
    TextView countView;
    TextView detailView;
    MaintenanceHistoryIconView historyIcon;
    final MaintenanceHistoryAdapter adapter;

    MaintenanceViewHolder(MaintenanceHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows exactly one of the two panels, using GONE rather than INVISIBLE so the hidden panel
     * takes no layout space. Both panel fields must be set before this is called.
     */
    public void setPanelState(boolean isExpanded) {
        if (!isExpanded) {
            collapsedPanel.setVisibility(View.VISIBLE);
            expandedPanel.setVisibility(View.GONE);
        } else {
            collapsedPanel.setVisibility(View.GONE);
            expandedPanel.setVisibility(View.VISIBLE);
        }
    }
}
