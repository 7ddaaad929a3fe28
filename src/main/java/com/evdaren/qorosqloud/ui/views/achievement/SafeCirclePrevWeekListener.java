/*
 * Moves a SafeCircle's weekOffset back seven entries on click. A non-negative result reuses the
 * loaded items, while a negative one runs a loader for the seven days ending the day before the
 * first loaded item.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.QueryResult;

import java.util.Calendar;

class SafeCirclePrevWeekListener implements View.OnClickListener {

    final SafeCircle circle;

    SafeCirclePrevWeekListener(SafeCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {

        if (circle.pointsData == null || circle.pointsData.getType1Items() == null || circle.pointsData.getType1Items().isEmpty()) {
            return;
        }
        if (circle.weekOffset < 0) {
            return;
        }
        // The decrement is kept even when a load starts, so while the offset stays negative
        // further clicks return early at the check above.
        circle.weekOffset -= 7;
        if (circle.weekOffset < 0) {
            QueryResult qr = circle.pointsData.getType1Items().get(0);
            Calendar c = qr.toCalendar();
            c.add(Calendar.DATE, -1);
            long end = c.getTimeInMillis();
            c.add(Calendar.DATE, -6);
            long start = c.getTimeInMillis();
            circle.createWeekLoader(start, end).execute();
        } else {
            circle.refreshWeek();
            circle.startAnimation();
        }
    }

}
