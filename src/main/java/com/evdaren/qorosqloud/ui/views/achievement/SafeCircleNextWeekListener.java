/*
 * Advances a SafeCircle's weekOffset by seven entries on click. It takes the date of the item at
 * that offset, or extrapolates a date past the last loaded item. It steps forward, refreshes the
 * week and starts the animation only when weeksBetween from today to that date is not negative.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.QueryResult;

import java.util.Calendar;

class SafeCircleNextWeekListener implements View.OnClickListener {

    final SafeCircle circle;

    SafeCircleNextWeekListener(SafeCircle circle) {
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
        Calendar selectedDate;
        // When the offset is beyond the list, the date is extrapolated: with 10 items and
        // weekOffset 12, it is the last item's date plus 9 days.
        if (circle.weekOffset >= circle.pointsData.getType1Items().size()) {
            QueryResult qr = circle.pointsData.getType1Items().get(circle.pointsData.getType1Items().size() - 1);
            selectedDate = qr.toCalendar();
            selectedDate.add(Calendar.DATE, (circle.weekOffset + 7) - circle.pointsData.getType1Items().size());
        } else {
            QueryResult qr = circle.pointsData.getType1Items().get(circle.weekOffset);
            selectedDate = qr.toCalendar();
        }
        int weeks = circle.weeksBetween(Calendar.getInstance(), selectedDate);
        if (weeks > -1) {
            circle.weekOffset += 7;
            circle.refreshWeek();
            circle.startAnimation();
        }
    }

}
