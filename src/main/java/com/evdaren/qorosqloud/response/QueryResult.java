/*
 * Holds one query result value tagged with a query type, a year and a day offset within that year,
 * either parsed from JSON or derived from another result by shifting the day. toCalendar turns
 * year and span into a midnight Calendar, and normalize writes year and span back from that
 * Calendar, so an offset that runs past either end of the year becomes a real year and day of
 * year. Parsing skips missing keys when AppLog.enabled is set; otherwise any missing key throws
 * JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryResult {

    private int queryType;
    private int year;
    private int span;
    private double value;

    public QueryResult() {
    }

    public QueryResult(Context context, JSONObject jsoResult) throws JSONException {
        super();
        parseFrom(context, jsoResult);
    }

    /**
     * Copies type and year and moves span by dayDiff without normalizing, so span may lie outside
     * the year until normalize runs; value keeps its default 0.0.
     */
    public QueryResult(QueryResult that, int dayDiff) {
        queryType = that.queryType;
        year = that.year;
        span = that.span + dayDiff;
    }

    private void parseFrom(Context context, JSONObject jsoResult) throws JSONException {
        if (AppLog.enabled)
        {
            try {
                queryType = jsoResult.getInt(context.getString(R.string.JSO_ATT_QUERY_TYPE));
            } catch (JSONException je) {
            }
            try {
                year = jsoResult.getInt(context.getString(R.string.JSO_ATT_YEAR));
            } catch (JSONException je) {
            }
            try {
                span = jsoResult.getInt(context.getString(R.string.JSO_ATT_SPAN));
            } catch (JSONException je) {
            }
            try {
                value = jsoResult.getDouble(context.getString(R.string.JSO_ATT_VALUE));
            } catch (JSONException je) {
            }
        }
        else
        {
            queryType = jsoResult.getInt(context.getString(R.string.JSO_ATT_QUERY_TYPE));
            year = jsoResult.getInt(context.getString(R.string.JSO_ATT_YEAR));
            span = jsoResult.getInt(context.getString(R.string.JSO_ATT_SPAN));
            value = jsoResult.getDouble(context.getString(R.string.JSO_ATT_VALUE));
        }
    }

    public int getQueryType() {
        return queryType;
    }

    public int getYear() {
        return year;
    }

    public int getSpan() {
        return span;
    }

    public double getValue() {
        return value;
    }

    /**
     * Relies on Calendar's lenient rollover: span 5 gives the fifth of January of year, and span
     * -1 gives the day before the last day of the previous year.
     */
    public Calendar toCalendar() {
        Calendar cal = Calendar.getInstance();
        // day 0 of January is the last day of the previous year, so span counts days from 1
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, span);
        // Affects week-based fields such as WEEK_OF_YEAR that callers read from the returned
        // Calendar.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        return cal;
    }

    /**
     * Example: in a 365-day year, span 370 becomes year+1 with span 5; span -7 becomes year-1 with
     * span 358 when that year has 365 days.
     */
    public void normalize() {
        Calendar cal = toCalendar();
        year = cal.get(Calendar.YEAR);
        span = cal.get(Calendar.DAY_OF_YEAR);
    }
}
