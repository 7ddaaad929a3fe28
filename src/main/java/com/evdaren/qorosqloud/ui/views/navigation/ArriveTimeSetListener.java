/*
 * Handles the date and time picked for a route row. It rebuilds the choice as text and parses it
 * with the panel's "M/d/yyyy   HH:mm" pattern. A future time is stored as the row's "arrive_time"
 * and the list is refreshed; any other time shows a short toast and leaves the row as it was.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.dialog.DateTimeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class ArriveTimeSetListener implements DateTimeListener {

    private final int position;
    final RouteLineInfoPanel owner;

    ArriveTimeSetListener(RouteLineInfoPanel searchSongsAdapter, int i) {
        super();
        owner = searchSongsAdapter;
        position = i;
    }

    @Override
    public void onDateTimeSet(int year, int month, int day, int hour, int min) {

        // The picker's month is zero-based, so 1 is added back, e.g. month 0 becomes "1".
        String selectedDateTime = (month + 1) + "/" + day + "/" + year + "    "
                + hour + ":" + min;

        Map map = (Map) owner.items.get(position);

        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy   HH:mm");
        Date date;
        try {
            date = sdf.parse(selectedDateTime);
            // Formatting the parsed date again gives zero-padded hours and minutes in the same
            // pattern that getArriveTime parses, e.g. minute 5 becomes "05".
            String timeStr = sdf.format(date);

            long date_mills = date.getTime();

            // Only a time later than now is accepted; the current moment or a past time is
            // rejected.
            if (date_mills > System.currentTimeMillis()) {
                map.remove("arrive_time");
                map.put("arrive_time", timeStr);
                owner.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(
                        owner.context,
                        owner.context.getResources().getString(R.string.time_small),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

}
