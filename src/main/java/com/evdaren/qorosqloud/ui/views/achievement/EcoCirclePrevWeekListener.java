/*
 * Steps an EcoCircle's selected week back by seven entries on click. While the index stays
 * non-negative, the loaded data is reused. Once it drops below zero, a request is sent for the
 * seven days ending the day before the first loaded entry.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.QueryResult;

import java.util.Calendar;

class EcoCirclePrevWeekListener implements View.OnClickListener {

    final EcoCircle circle;

    EcoCirclePrevWeekListener(EcoCircle circle) {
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
        circle.selectedIndex -= 7;
        if (circle.selectedIndex < 0) {
            QueryResult qr = circle.ecoData.getType1List().get(0);
            Calendar c = qr.toCalendar();
            c.add(Calendar.DATE, -1);
            long end = c.getTimeInMillis();
            // Start is six days before end, so the requested range covers seven calendar days.
            c.add(Calendar.DATE, -6);
            long start = c.getTimeInMillis();
            circle.createEcoTask(start, end).send();
        } else {
            circle.updateWeekView();
            circle.restartAnimation();
        }
    }

}
