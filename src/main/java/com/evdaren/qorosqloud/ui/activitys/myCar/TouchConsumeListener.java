/*
 * Consumes all touches on whichever view of the new-appointment screen it is attached to.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    final ActivityNewAppointment activity;

    TouchConsumeListener(ActivityNewAppointment activity) {
        this.activity = activity;
    }

    // Swallows every touch event
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true tells Android the event was handled, so it goes no further to the view's
        // own onTouchEvent or click handling.
        return true;
    }
}
