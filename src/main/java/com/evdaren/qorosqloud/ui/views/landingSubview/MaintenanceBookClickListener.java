/*
 * Click handler for the maintenance-book card. It logs a tracking event, then starts the
 * new-appointment screen using the card's own context.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityNewAppointment;

class MaintenanceBookClickListener implements View.OnClickListener {
    /**
     * Used only to obtain a Context for tracking and for starting the activity.
     */
    final LSVMaintenanceBook maintenanceBook;

    MaintenanceBookClickListener(LSVMaintenanceBook maintenanceBook) {
        this.maintenanceBook=maintenanceBook;
    }
    public void onClick(View v)
    {
        EventTracker.trackEvent(maintenanceBook.getContext(), "Click Book Appointments at Mobile dash board");
        Intent i=new Intent(maintenanceBook.getContext(), ActivityNewAppointment.class);
        maintenanceBook.getContext().startActivity(i);
    }
}
