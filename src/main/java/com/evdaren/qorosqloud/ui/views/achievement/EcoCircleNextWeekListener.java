/*
 * Advances an EcoCircle's selected week by seven entries on click. It takes the date of the
 * selected entry, or extrapolates a date past the last loaded one. It steps forward, refreshes the
 * week view and restarts the animation only when weeksBetween from today to that date is not
 * negative.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.QueryResult;

import java.util.Calendar;

class EcoCircleNextWeekListener implements View.OnClickListener {

    final EcoCircle circle;

    EcoCircleNextWeekListener(EcoCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {

        if (circle.ecoData == null || circle.ecoData.getType1List() == null || circle.ecoData.getType1List().isEmpty()) {
            return;
        }
        if (circle.selectedIndex < 0) {
            return;
        }
        Calendar selectedDate;
        if (circle.selectedIndex >= circle.ecoData.getType1List().size()) {
            QueryResult qr = circle.ecoData.getType1List().get(circle.ecoData.getType1List().size() - 1);
            selectedDate = qr.toCalendar();
            // When the index is beyond the list, the date is extrapolated: with 10 entries and
            // selectedIndex 12, it is the last entry's date plus 9 days.
            selectedDate.add(Calendar.DATE, (circle.selectedIndex + 7) - circle.ecoData.getType1List().size());
        } else {
            QueryResult qr = circle.ecoData.getType1List().get(circle.selectedIndex);
            selectedDate = qr.toCalendar();
        }
        int weeks = circle.weeksBetween(Calendar.getInstance(), selectedDate);
        if (weeks > -1) {
            circle.selectedIndex += 7;
            circle.updateWeekView();
            circle.restartAnimation();
        }
    }

}
