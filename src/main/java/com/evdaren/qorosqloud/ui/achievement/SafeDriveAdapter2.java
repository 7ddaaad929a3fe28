/*
 * Feeds a list of five safe-driving cards plus a final back-to-top row, building each card's
 * content lazily from two stored responses. onDetail and setSummary store the trip history and
 * mileage summary. getItem calls loadItemView, which builds a content view for a card only while
 * the card has none, so after new data arrives resetItemViews has to clear the stored views before
 * the list redraws. getView reuses one shared row layout, strips the content view attached by an
 * earlier bind and appends the card's own, or shows the card's title text when no view was built.
 * Clicks on most cards open detail screens, the last row scrolls to the top, and long clicks open
 * a popup with pin and expand/shrink buttons.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.response.callback.NodeMarker;
import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;
import com.evdaren.qorosqloud.ui.adapter.PageItem;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivitySafePointList;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivitySafeSummaryDetail;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.StatusStyles;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;
import com.evdaren.qorosqloud.ui.views.achievement.SafeDriveProgressbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The same instance is meant to be registered as the list's adapter, click listener and long-click
 * listener, because the click handlers read the adapter's own items and response fields.
 */
public class SafeDriveAdapter2 extends BaseAdapter
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DetailCallback, NodeMarker {

    /**
     * Trip history read only by the journal card; replaced through onDetail, and a cached response
     * never replaces one already held.
     */
    private DrivingScoreResponse tripHistory;
    /**
     * Mileage summary used by the drive-time, night, tired and peak cards and passed on to the
     * summary detail screen; while it is null those four cards get no content view.
     */
    private DrivingReportResponse2 summary;
    /**
     * Holds the five cards in display order, so a list position below five is also the index here;
     * the back-to-top row has no entry.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    Context context;

    /**
     * Besides giving each card its icon, these values act as the key that tells the cards apart:
     * loadItemView, onItemClick and onItemLongClick compare getLabelResId against them rather than
     * relying on position.
     */
    private static final int[] iconIds = new int[] {
            R.drawable.icon_journal, R.drawable.icon_drive_time, R.drawable.icon_night_driving,
            R.drawable.icon_stired, R.drawable.icon_peak_driving
    };

    private static final int[] titleIds = new int[] {
            R.string.safe_driving_alanysis, R.string.drive_time, R.string.night_drive,
            R.string.tired_drive, R.string.rushtime_drive
    };

    /**
     * Splits three two-digit values into tens and ones digits for the six digit boxes. For
     * example, y=12, m=3, d=7 gives "1","2","0","3","0","7"; a value of 100 or more would put
     * several digits in its tens box.
     */
    private void setDigits(TextView t1, TextView t2, TextView t3,
                           TextView t4, TextView t5, TextView t6, int y, int m, int d) {
        t1.setText(y / 10 + "");
        t2.setText(y % 10 + "");
        t3.setText(m / 10 + "");
        t4.setText(m % 10 + "");
        t5.setText(d / 10 + "");
        t6.setText(d % 10 + "");
    }

    /**
     * Fills the journal card's popup with two buttons. The first shows the pin state of landing
     * entry "A012", and the second shows whether the card is expanded.
     */
    private void bindJournalMenu(ActionPopupWindow menu) {
        // Going through getItem rather than items.get also builds the card's content view if it is
        // still missing.
        SelectablePageItem journal = (SelectablePageItem) getItem(0);

        LandingItem a012 = LandingManager.getInstance().findLanding("A012");

        // If the landing list has no entry for this code, one is created with 0 and added to the
        // shared list, so the toggle listener always receives an object and later lookups find the
        // same one.
        if (a012 == null) {
            a012 = new LandingItem("A012", 0);
            LandingManager.getInstance().getLandingList().add(a012);
        }

        // An active entry shows the unpin icon and an inactive one shows the pin icon; the
        // listener gets this adapter and the entry.
        menu.addButton((a012.isActive() ? R.drawable.un_pin : R.drawable.ion_pin), new ToggleFilterClickListener(this, a012));

        // An expanded (dismissible) card offers the minify icon and a collapsed one offers the
        // magnify icon.
        menu.addButton((journal.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify), new ResetIdleFilterClickListener(this, journal));
    }

    /**
     * Same pattern as the journal menu, for the card at position 1 and landing code "A014".
     */
    private void bindDriveTimeMenu(ActionPopupWindow menu) {
        SelectablePageItem driveTime = (SelectablePageItem) getItem(1);

        LandingItem a014 = LandingManager.getInstance().findLanding("A014");

        if (a014 == null) {
            a014 = new LandingItem("A014", 0);
            LandingManager.getInstance().getLandingList().add(a014);
        }

        menu.addButton((a014.isActive() ? R.drawable.un_pin : R.drawable.ion_pin), new ToggleAverageClickListener(this, a014));

        menu.addButton((driveTime.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify), new ResetAvgFilterClickListener(this, driveTime));
    }

    /**
     * Same pattern for the night-driving card at position 2 and landing code "A015".
     */
    private void bindNightDriveMenu(ActionPopupWindow menu) {
        SelectablePageItem nightDrive = (SelectablePageItem) getItem(2);

        LandingItem a015 = LandingManager.getInstance().findLanding("A015");

        if (a015 == null) {
            a015 = new LandingItem("A015", 0);
            LandingManager.getInstance().getLandingList().add(a015);
        }

        menu.addButton((a015.isActive() ? R.drawable.un_pin : R.drawable.ion_pin), new ToggleIdlingClickListener(this, a015));

        menu.addButton((nightDrive.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify), new ResetSpeedFilterClickListener(this, nightDrive));
    }

    /**
     * Same pattern for the tired-driving card at position 3 and landing code "A017".
     */
    private void bindTiredDriveMenu(ActionPopupWindow menu) {
        SelectablePageItem tiredDrive = (SelectablePageItem) getItem(3);

        LandingItem a017 = LandingManager.getInstance().findLanding("A017");

        if (a017 == null) {
            a017 = new LandingItem("A017", 0);
            LandingManager.getInstance().getLandingList().add(a017);
        }

        menu.addButton((a017.isActive() ? R.drawable.un_pin : R.drawable.ion_pin), new ToggleFuelClickListener(this, a017));

        menu.addButton((tiredDrive.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify), new ItemToggleListener(this, tiredDrive));
    }

    /**
     * Same pattern for the peak-time card at position 4 and landing code "A016".
     */
    private void bindRushtimeMenu(ActionPopupWindow menu) {
        SelectablePageItem rushtime = (SelectablePageItem) getItem(4);

        LandingItem a016 = LandingManager.getInstance().findLanding("A016");

        if (a016 == null) {
            a016 = new LandingItem("A016", 0);
            LandingManager.getInstance().getLandingList().add(a016);
        }

        menu.addButton((a016.isActive() ? R.drawable.un_pin : R.drawable.ion_pin), new PinToggleListener(this, a016));

        menu.addButton((rushtime.isDismissible() ? R.drawable.ico_minify : R.drawable.ico_magnify), new ResetRankFilterClickListener(this, rushtime));
    }

    /**
     * Builds the five cards in the order of the resource arrays; the hard-coded getItem(0..4)
     * calls in the bind*Menu methods depend on this order.
     */
    private void initItems() {
        items = new ArrayList();

        SelectablePageItem journal = new SelectablePageItem();
        // By the way getView reads them, the label id carries the icon drawable and the icon id
        // carries the title string.
        journal.setLabelResId(iconIds[0]);
        journal.setIconResId(titleIds[0]);
        journal.setSelected(true);
        // The order value is drawn as the small info icon in getView, where -1 hides it. The
        // drive-time card is the one card that never sets it.
        journal.setOrder(R.drawable.arr);
        items.add(journal);

        SelectablePageItem driveTime = new SelectablePageItem();
        driveTime.setLabelResId(iconIds[1]);
        driveTime.setIconResId(titleIds[1]);
        driveTime.setSelected(true);
        items.add(driveTime);

        SelectablePageItem nightDrive = new SelectablePageItem();
        nightDrive.setLabelResId(iconIds[2]);
        nightDrive.setIconResId(titleIds[2]);
        nightDrive.setOrder(R.drawable.arr);
        nightDrive.setSelected(true);
        items.add(nightDrive);

        SelectablePageItem tiredDrive = new SelectablePageItem();
        tiredDrive.setLabelResId(iconIds[3]);
        tiredDrive.setIconResId(titleIds[3]);
        tiredDrive.setOrder(R.drawable.arr);
        tiredDrive.setSelected(true);
        items.add(tiredDrive);

        SelectablePageItem rushtime = new SelectablePageItem();
        rushtime.setLabelResId(iconIds[4]);
        rushtime.setIconResId(titleIds[4]);
        rushtime.setOrder(R.drawable.arr);
        rushtime.setSelected(true);
        items.add(rushtime);
    }

    /**
     * Drops every built content view so the next getItem rebuilds it from the current responses;
     * call it after onDetail, setSummary or an expand/shrink change, because loadItemView skips
     * cards that already have a view.
     */
    public void resetItemViews() {
        for (int i = 0; i < items.size(); i++) {
            ((PageItem) items.get(i)).setView(null);
        }

        notifyDataSetChanged();
    }

    // Builds the content of the item at the given position if it has no view yet
    public void loadItemView(int position) {
        // Nothing is built for a card that already has a view, or for one that cannot be expanded
        // and collapsed.
        if (((PageItem) items.get(position)).getView() != null || !(items.get(position) instanceof Dismissible)) {
            return;
        }

        // Journal card: when collapsed it gets only an HTML title line, and when expanded it gets
        // a full analysis view.
        if (((PageItem) items.get(position)).getLabelResId() == iconIds[0]) {
            if (!((Dismissible) items.get(position)).isDismissible()) {
                // The date pattern comes from a string resource, so it follows the app's
                // localisation.
                SimpleDateFormat timeRangeFormat = new SimpleDateFormat(context.getString(R.string.point_title_time));

                String time = null;

                if (tripHistory != null && tripHistory.getSafeRecordsOfType1() != null && !tripHistory.getSafeRecordsOfType1().isEmpty()) {
                    // The list is taken as chronological here; its last element is shown as the
                    // latest score.
                    QueryResult qr3 = (QueryResult) tripHistory.getSafeRecordsOfType1().get(tripHistory.getSafeRecordsOfType1().size() - 1);

                    // The score value is cut to an int for the title, so 3.9 is shown as 3.
                    time = String.format(context.getString(R.string.safe_point_color),
                            timeRangeFormat.format(qr3.toCalendar().getTime()), (int) qr3.getValue());
                }

                // With no history, the title shows today's date and a score of 0.
                if (time == null) {
                    time = String.format(context.getString(R.string.safe_point_color),
                            timeRangeFormat.format(Calendar.getInstance().getTime()), 0);
                }

                ((PageItem) items.get(position)).setTitle(Html.fromHtml(time));

                // No view is stored, so getView falls back to this title, and each getItem call
                // rebuilds it.
                return;
            }
            // Expanded journal card: the latest safe-point value and three rated metrics from the
            // ends of the record lists of types 2, 4 and 8.
            View v = inflater.inflate(R.layout.achievement_safe_alanysis, null);

            // The date of the latest type-1 record goes into the time label; its value is shown
            // with one decimal, so 2.46 becomes "+2.5".
            SimpleDateFormat timeRangeFormat = new SimpleDateFormat(context.getString(R.string.point_title_time));
            String time = null;

            if (tripHistory != null && tripHistory.getSafeRecordsOfType1() != null && !tripHistory.getSafeRecordsOfType1().isEmpty()) {
                QueryResult qr = (QueryResult) tripHistory.getSafeRecordsOfType1().get(tripHistory.getSafeRecordsOfType1().size() - 1);
                time = timeRangeFormat.format(qr.toCalendar().getTime());

                ((TextView) v.findViewById(R.id.textView_safepoint)).setText(String.format("+%.1f", qr.getValue()));

                // The type-1 check above guards this branch; the type 2, 4 and 8 lists are read
                // without their own emptiness check.
                QueryResult qr2 = (QueryResult) tripHistory.getSafeRecordsOfType2().get(tripHistory.getSafeRecordsOfType2().size() - 1);
                
                TextView tv_rapid_acc = ((TextView) v.findViewById(R.id.tv_rapid_acc));
                // Each metric uses its own level mapping (toScoreLevel, toScoreLevelAlt,
                // toScoreLevelWide), and the same level drives both the text colour and the badge
                // background.
                StatusStyles.setStatusTextColor(context, tv_rapid_acc, DrivingScoreResponse2.toScoreLevel(qr2.getValue()));
                
                ImageView iv_rapid_acc = ((ImageView) v.findViewById(R.id.iv_rapid_acc));
                StatusStyles.setStatusBackground(context, iv_rapid_acc, DrivingScoreResponse2.toScoreLevel(qr2.getValue()));
                
                // The count is cut to an int and formatted with the per-hour string.
                tv_rapid_acc.setText(String.format(context.getString(R.string.num_time_hour), (int) qr2.getValue()));

                QueryResult qr4 = (QueryResult) tripHistory.getSafeRecordsOfType4().get(tripHistory.getSafeRecordsOfType4().size() - 1);
               
                TextView tv_the_brakes = ((TextView) v.findViewById(R.id.tv_the_brakes));
                StatusStyles.setStatusTextColor(context, tv_the_brakes, DrivingScoreResponse2.toScoreLevelAlt(qr4.getValue()));
                
                ImageView iv_the_brakes = ((ImageView) v.findViewById(R.id.iv_the_brakes));
                StatusStyles.setStatusBackground(context, iv_the_brakes, DrivingScoreResponse2.toScoreLevelAlt(qr4.getValue()));
                tv_the_brakes.setText(String.format(context.getString(R.string.num_time_hour), (int) qr4.getValue()));

                QueryResult qr5 = (QueryResult) tripHistory.getSafeRecordsOfType8().get(tripHistory.getSafeRecordsOfType8().size() - 1);
              
                TextView tv_sharp_turns = ((TextView) v.findViewById(R.id.tv_sharp_turns));
                StatusStyles.setStatusTextColor(context, tv_sharp_turns, DrivingScoreResponse2.toScoreLevelWide(qr5.getValue()));
                
                ImageView iv_sharp_turns = ((ImageView) v.findViewById(R.id.iv_sharp_turns));
                StatusStyles.setStatusBackground(context, iv_sharp_turns, DrivingScoreResponse2.toScoreLevelWide(qr5.getValue()));
                tv_sharp_turns.setText(String.format(context.getString(R.string.num_time_hour), (int) qr5.getValue()));
            }

            // Without history every figure is drawn as zero, using the plain count string instead
            // of the per-hour one, and today's date is shown.
            if (time == null) {
                time = timeRangeFormat.format(Calendar.getInstance().getTime());

                ((TextView) v.findViewById(R.id.textView_safepoint)).setText("+0.0");

                TextView tv_rapid_acc = ((TextView) v.findViewById(R.id.tv_rapid_acc));
                StatusStyles.setStatusTextColor(context, tv_rapid_acc, DrivingScoreResponse2.toScoreLevel(0));
               
                ImageView iv_rapid_acc = ((ImageView) v.findViewById(R.id.iv_rapid_acc));
                StatusStyles.setStatusBackground(context, iv_rapid_acc, DrivingScoreResponse2.toScoreLevel(0));
                tv_rapid_acc.setText(String.format(context.getString(R.string.num_time), 0));

                TextView tv_the_brakes = ((TextView) v.findViewById(R.id.tv_the_brakes));
                StatusStyles.setStatusTextColor(context, tv_the_brakes, DrivingScoreResponse2.toScoreLevelAlt(0));
                
                ImageView iv_the_brakes = ((ImageView) v.findViewById(R.id.iv_the_brakes));
                StatusStyles.setStatusBackground(context, iv_the_brakes, DrivingScoreResponse2.toScoreLevelAlt(0));
                tv_the_brakes.setText(String.format(context.getString(R.string.num_time), 0));

                TextView tv_sharp_turns = ((TextView) v.findViewById(R.id.tv_sharp_turns));
                StatusStyles.setStatusTextColor(context, tv_sharp_turns, DrivingScoreResponse2.toScoreLevelWide(0));
                
                ImageView iv_sharp_turns = ((ImageView) v.findViewById(R.id.iv_sharp_turns));
                StatusStyles.setStatusBackground(context, iv_sharp_turns, DrivingScoreResponse2.toScoreLevelWide(0));
                tv_sharp_turns.setText(String.format(context.getString(R.string.num_time), 0));
            }

            ((TextView) v.findViewById(R.id.tv_date)).setText(time);

            ((PageItem) items.get(position)).setView(v);
        }

        // The remaining four cards are built from the summary; while it is null they stay without
        // a view and show only their title.
        if (summary != null) {
            if (((PageItem) items.get(position)).getLabelResId() == iconIds[1]) {
                // The total driving time is held in seconds and scaled to milliseconds for the
                // calendar.
                long totalDrivingTime = summary.getTotalDrivingTime();
                // A GMT calendar starting at the epoch turns the duration into calendar fields
                // without any local offset shifting the hours.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                calendar.setTimeInMillis(totalDrivingTime * 1000L);
                // Elapsed units are read off the epoch date: years past 1970, the zero-based
                // month, and the day minus one. For example, 90061 s is Jan 2 01:01 GMT, which
                // gives 0 years, 0 months, 1 day, 1 hour and 1 minute.
                int year = calendar.get(Calendar.YEAR) - 1970;
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DATE) - 1;
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                View v;
                // Expanded: three labelled pairs of digit boxes.
                if (((Dismissible) items.get(position)).isDismissible()) {
                    v = inflater.inflate(R.layout.achievement_safe_total_drive, null);

                    TextView tv_n1 = (TextView) v.findViewById(R.id.tv_n1);
                    TextView tv_n2 = (TextView) v.findViewById(R.id.tv_n2);
                    TextView tv_n3 = (TextView) v.findViewById(R.id.tv_n3);

                    TextView tv_got_year10 = (TextView) v.findViewById(R.id.tv_got_year10);
                    TextView tv_got_year1 = (TextView) v.findViewById(R.id.tv_got_year1);

                    TextView tv_got_month10 = (TextView) v.findViewById(R.id.tv_got_month10);
                    TextView tv_got_month1 = (TextView) v.findViewById(R.id.tv_got_month1);

                    TextView tv_got_day10 = (TextView) v.findViewById(R.id.tv_got_day10);
                    TextView tv_got_day1 = (TextView) v.findViewById(R.id.tv_got_day1);

                    // The largest non-zero unit picks the triple. In the 90061 s example, year and
                    // month are 0, so day/hour/minute is shown as 01 01 01.
                    if (year != 0) {
                        tv_n1.setText(context.getString(R.string.year));
                        tv_n2.setText(context.getString(R.string.month));
                        tv_n3.setText(context.getString(R.string.day));

                        setDigits(tv_got_year10, tv_got_year1, tv_got_month10, tv_got_month1, tv_got_day10, tv_got_day1, year, month, date);
                    } else if (month != 0) {
                        tv_n1.setText(context.getString(R.string.month));
                        tv_n2.setText(context.getString(R.string.day));
                        tv_n3.setText(context.getString(R.string.hour));

                        setDigits(tv_got_year10, tv_got_year1, tv_got_month10, tv_got_month1, tv_got_day10, tv_got_day1, month, date, hour);
                    } else {
                        tv_n1.setText(context.getString(R.string.day));
                        tv_n2.setText(context.getString(R.string.hour));
                        tv_n3.setText(context.getString(R.string.minute));

                        setDigits(tv_got_year10, tv_got_year1, tv_got_month10, tv_got_month1, tv_got_day10, tv_got_day1, date, hour, minute);
                    }
                } else {
                    // Collapsed: the same unit choice is written as one sentence from the matching
                    // format string.
                    v = inflater.inflate(R.layout.achievement_safe_total_drive_shrink, null);

                    TextView tv_total_drive = ((TextView) v.findViewById(R.id.tv_total_drive));

                    if (year != 0) {
                        tv_total_drive.setText(String.format(context.getString(R.string.drive_time_year), year, month, date));
                    } else if (month != 0) {
                        tv_total_drive.setText(String.format(context.getString(R.string.drive_time_month), month, date, hour));
                    } else {
                        tv_total_drive.setText(String.format(context.getString(R.string.drive_time_day), date, hour, minute));
                    }
                }

                ((PageItem) items.get(position)).setView(v);
            }
            if (((PageItem) items.get(position)).getLabelResId() == iconIds[2]) {
                View v;

                if (((Dismissible) items.get(position)).isDismissible()) {
                    v = inflater.inflate(R.layout.achievement_safe_summary_expand, null);
                } else {
                    v = inflater.inflate(R.layout.achievement_safe_summary_shrink, null);
                }

                // Integer percentage of total mileage; for example, 30 km at night out of 200 km
                // gives 15.
                int per = summary.getNightDrivingMileage() * 100 / summary.getTotalDrivingMileage();
                int res = R.string.summary_red;

                // Below 20 uses the green text, 20 to 39 the yellow text, and 40 or more stays
                // red; so 15 is green and 40 is red.
                if (per < 20) {
                    res = R.string.summary_green;
                } else if (per < 40) {
                    res = R.string.summary_yellow;
                }
                ((TextView) v.findViewById(R.id.tv_summary)).setText(Html.fromHtml(String.format(context.getString(res), per, summary.getNightDrivingMileage())));
                ((TextView) v.findViewById(R.id.tv_total_km)).setText(String.format(context.getString(R.string.km_int), summary.getTotalDrivingMileage()));
                SafeDriveProgressbar pb = (SafeDriveProgressbar) v.findViewById(R.id.progressBar);
                // The bar spans the total mileage and is filled to the night mileage, matching the
                // percentage above.
                pb.setMaxProgress(summary.getTotalDrivingMileage());
                pb.setProgress(summary.getNightDrivingMileage());

                ((PageItem) items.get(position)).setView(v);
            }
            // Same calculation and thresholds as the night card, using the tired-driving mileage.
            if (((PageItem) items.get(position)).getLabelResId() == iconIds[3]) {
                View v;

                if (((Dismissible) items.get(position)).isDismissible()) {
                    v = inflater.inflate(R.layout.achievement_safe_summary_expand, null);
                } else {
                    v = inflater.inflate(R.layout.achievement_safe_summary_shrink, null);
                }

                int per = summary.getTireDrivingMileage() * 100 / summary.getTotalDrivingMileage();
                int res = R.string.summary_red;

                if (per < 20) {
                    res = R.string.summary_green;
                } else if (per < 40) {
                    res = R.string.summary_yellow;
                }
                ((TextView) v.findViewById(R.id.tv_summary)).setText(Html.fromHtml(String.format(context.getString(res), per, summary.getTireDrivingMileage())));
                ((TextView) v.findViewById(R.id.tv_total_km)).setText(String.format(context.getString(R.string.km_int), summary.getTotalDrivingMileage()));
                SafeDriveProgressbar pb = (SafeDriveProgressbar) v.findViewById(R.id.progressBar);
                pb.setMaxProgress(summary.getTotalDrivingMileage());
                pb.setProgress(summary.getTireDrivingMileage());

                ((PageItem) items.get(position)).setView(v);
            }
            // Same again for the peak-time mileage.
            if (((PageItem) items.get(position)).getLabelResId() == iconIds[4]) {
                View v;

                if (((Dismissible) items.get(position)).isDismissible()) {
                    v = inflater.inflate(R.layout.achievement_safe_summary_expand, null);
                } else {
                    v = inflater.inflate(R.layout.achievement_safe_summary_shrink, null);
                }

                int per = summary.getPeakTimeDrivingMileage() * 100 / summary.getTotalDrivingMileage();
                int res = R.string.summary_red;

                if (per < 20) {
                    res = R.string.summary_green;
                } else if (per < 40) {
                    res = R.string.summary_yellow;
                }
                ((TextView) v.findViewById(R.id.tv_summary)).setText(Html.fromHtml(String.format(context.getString(res), per, summary.getPeakTimeDrivingMileage())));
                ((TextView) v.findViewById(R.id.tv_total_km)).setText(String.format(context.getString(R.string.km_int), summary.getTotalDrivingMileage()));
                SafeDriveProgressbar pb = (SafeDriveProgressbar) v.findViewById(R.id.progressBar);
                pb.setMaxProgress(summary.getTotalDrivingMileage());
                pb.setProgress(summary.getPeakTimeDrivingMileage());

                ((PageItem) items.get(position)).setView(v);
            }
        }
    }

    /**
     * The inflater is fetched once here and reused for every row and card; the cards exist from
     * construction, so getCount is already valid before any data arrives.
     */
    public SafeDriveAdapter2(Context context) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initItems();
    }

    /**
     * Callback for trip history; a null response is ignored.
     */
    @Override
    public void onDetail(DrivingScoreResponse tripHistory) {
        if (tripHistory != null) {
            // The first response is taken even if it came from cache, but after that only a fresh
            // response replaces the stored one, so cached data never overwrites newer data.
            if ((this.tripHistory) == null || !tripHistory.isFromCache()) {
                this.tripHistory = tripHistory;
            }
        }
    }

    /**
     * Same rule as onDetail: the first non-null summary is kept, and later ones replace it only
     * when they are not cached.
     */
    public void setSummary(DrivingReportResponse2 summary) {
        if (summary != null) {
            if ((this.summary == null) || !summary.isCached()) {
                this.summary = summary;
            }
        }
    }

    /**
     * One more than the card count, for the back-to-top row at the end.
     */
    @Override
    public int getCount() {
        return items.size() + 1;
    }

    /**
     * Builds the card's content view on demand before returning it. Only valid for card positions,
     * since the back-to-top position has no list entry.
     */
    @Override
    public Object getItem(int arg0) {
        // A NullPointerException while building content is printed and swallowed; the card is
        // still returned, and getView then shows its title text.
        try {
            loadItemView(arg0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * The last position is the back-to-top row (type 1); every other position is a card (type 0).
     */
    @Override
    public int getItemViewType(int position) {
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep the list from handing a back-to-top view to a card row or the reverse.
        return 2;
    }

    /**
     * Binds one row: the header parts come from the holder, and the card's content view is
     * appended as an extra child of the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BadgeViewHolder holder;
        int t = getItemViewType(position);

        // New card rows get a holder stored as the tag; the back-to-top row needs no binding and
        // is returned as soon as it is inflated.
        if (convertView == null) {
            holder = null;

            switch (t) {
                case 0:
                    holder = new BadgeViewHolder(this);
                    convertView = inflater.inflate(R.layout.tab_content_list_item, null);
                    holder.icon = ((ImageView) convertView.findViewById(R.id.image_title));
                    holder.titleView = ((TextView) convertView.findViewById(R.id.textView_title));
                    holder.contentView = ((TextView) convertView.findViewById(R.id.view_content));
                    holder.infoIcon = ((ImageView) convertView.findViewById(R.id.iv_info_btn));
                    holder.rightText = ((TextView) convertView.findViewById(R.id.tv_right));
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.list_item_backtotop, null);
                    return convertView;
            }
        } else {
            // A recycled back-to-top view is returned unchanged.
            if (1 == t) {
                return convertView;
            }
            holder = (BadgeViewHolder) convertView.getTag();
        }

        ViewGroup convertContation = (ViewGroup) convertView;
        // The row keeps only its first three children, which removes a content view appended by a
        // previous bind before this card's view is added.
        while (convertContation.getChildCount() > 3) {
            convertContation.removeViewAt(convertContation.getChildCount() - 1);
        }

        // getItem here also triggers the lazy content build.
        PageItem pr = (PageItem) getItem(position);
        holder.icon.setImageResource(pr.getLabelResId());
        holder.titleView.setText(context.getString(pr.getIconResId()).toUpperCase(), TextView.BufferType.NORMAL);
        
        // An order of -1 hides the info icon; any other value is used as its drawable.
        if (pr.getOrder() == -1) {
            holder.infoIcon.setVisibility(View.GONE);
        } else {
            holder.infoIcon.setImageResource(pr.getOrder());
            holder.infoIcon.setVisibility(View.VISIBLE);
        }

        // Cards that are TextHolders show on or off depending on isLoading; all other cards hide
        // the right-hand text.
        if ((pr instanceof TextHolder)) {
            if (((TextHolder) pr).isLoading()) {
                holder.rightText.setText(R.string.on);
            } else {
                holder.rightText.setText(R.string.off);
            }
        } else {
            holder.rightText.setVisibility(View.GONE);
        }

        if (pr.getView() != null) {
            // A View can have only one parent, so the card's stored view is detached from any row
            // it was in before being added here.
            if (pr.getView().getParent() != null) {
                ((ViewGroup) pr.getView().getParent()).removeView(pr.getView());
            }
            // With a content view, the plain text slot is hidden; without one, it shows the card's
            // title.
            holder.contentView.setVisibility(View.GONE);
            convertContation.addView(pr.getView());
        } else {
            holder.contentView.setText(pr.getTitle());
            holder.contentView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Dispatches by row type and then by card key; the drive-time card has no click action.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (getItemViewType(position)) {
            case 0:
                // The journal card records survey location "MAS1" and opens the safe-point list.
                if (((PageItem) getItem(position)).getLabelResId() == iconIds[0]) {
                    SurveyManager.onLocationVisited(context, "MAS1");
                    Intent it = new Intent(context, ActivitySafePointList.class);
                    context.startActivity(it);
                } else if (((PageItem) getItem(position)).getLabelResId() == iconIds[2]) {
                    // The summary cards open the detail screen only when a summary is present;
                    // otherwise the click does nothing.
                    if (summary != null) {
                        SurveyManager.onLocationVisited(context, "MAS2");
                        Intent it = new Intent(context, ActivitySafeSummaryDetail.class);
                        // summary_select is 0 for night, 1 for tired and 2 for peak time, and all
                        // four mileages are passed so the detail screen needs no further lookup.
                        it.putExtra("summary_select", 0);
                        it.putExtra("night", summary.getNightDrivingMileage());
                        it.putExtra("tired", summary.getTireDrivingMileage());
                        it.putExtra("rushtime", summary.getPeakTimeDrivingMileage());
                        it.putExtra("total_drive", summary.getTotalDrivingMileage());
                        context.startActivity(it);
                    }
                } else if (((PageItem) getItem(position)).getLabelResId() == iconIds[3]) {
                    if (summary != null) {
                        SurveyManager.onLocationVisited(context, "MAS3");
                        Intent it = new Intent(context, ActivitySafeSummaryDetail.class);
                        it.putExtra("summary_select", 1);
                        it.putExtra("night", summary.getNightDrivingMileage());
                        it.putExtra("tired", summary.getTireDrivingMileage());
                        it.putExtra("rushtime", summary.getPeakTimeDrivingMileage());
                        it.putExtra("total_drive", summary.getTotalDrivingMileage());
                        context.startActivity(it);
                    }
                } else if (((PageItem) getItem(position)).getLabelResId() == iconIds[4]) {
                    if (summary != null) {
                        SurveyManager.onLocationVisited(context, "MAS4");
                        Intent it = new Intent(context, ActivitySafeSummaryDetail.class);
                        it.putExtra("summary_select", 2);
                        it.putExtra("night", summary.getNightDrivingMileage());
                        it.putExtra("tired", summary.getTireDrivingMileage());
                        it.putExtra("rushtime", summary.getPeakTimeDrivingMileage());
                        it.putExtra("total_drive", summary.getTotalDrivingMileage());
                        context.startActivity(it);
                    }
                }
                break;
            case 1:
                // On older Android versions the list jumps to the top; on newer ones it scrolls
                // smoothly to the first position.
                if (AppUtils.isOldAndroid()) {
                    ((AbsListView) parent).scrollTo(0, 0);
                } else {
                    ((AbsListView) parent).smoothScrollToPositionFromTop(0, 0);
                }
                break;
        }
    }

    /**
     * Shows a per-card action popup. Returning true marks the long click as handled; the
     * back-to-top row returns false.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        boolean b = false;

        if (getItemViewType(position) != 1) {
            // The popup is sized from the pressed row's height, and its button list is cleared
            // before the card's menu fills it.
            ActionPopupWindow popup = new ActionPopupWindow(context, -2, view.getHeight());

            popup.clearButtons();

            // Reads the card through items.get to pick the menu; the chosen bind method then
            // builds the content view through getItem.
            if (((PageItem) items.get(position)).getLabelResId() == iconIds[0]) {
                bindJournalMenu(popup);
            } else if (((PageItem) items.get(position)).getLabelResId() == iconIds[1]) {
                bindDriveTimeMenu(popup);
            } else if (((PageItem) items.get(position)).getLabelResId() == iconIds[2]) {
                bindNightDriveMenu(popup);
            } else if (((PageItem) items.get(position)).getLabelResId() == iconIds[3]) {
                bindTiredDriveMenu(popup);
            } else if (((PageItem) items.get(position)).getLabelResId() == iconIds[4]) {
                bindRushtimeMenu(popup);
            }
            // The popup is anchored to the pressed row.
            popup.showAtItem(parent, view, position);

            b = true;
        }

        return b;
    }
}
