/*
 * Stands in for the car-cloud server's driving endpoints: eco and safe points, the eco ranking,
 * driving summaries and badges. Every figure is worked out from the trips each account's data
 * holds (day, distance, time, night, tired and peak-hour kilometres, eco and safe points per
 * category), summed over the days, weeks or months asked.
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DrivingApi {

    /** The point categories, as the queryType bits name them. */
    static final int[] CATEGORIES = {1, 2, 4, 8};
    /** Eco points from which a driver counts green, and yellow. */
    static final double GREEN = 80;
    static final double YELLOW = 60;
    /** Ranked drivers listed. */
    static final int RANK_LIST_SIZE = 10;

    private DrivingApi() {
    }

    static void register(CarCloudServer s) {
        s.json("/Eco/EcoPoint.ashx", DATA_OBJ_ECO_POINT, false, c -> everyDay(c, points(c, "eco", c.integer(JSO_ATT_DATE_TYPE, 1))));
        s.batched(DATA_OBJ_ECO_POINT_WEEKLY, c -> points(c, "eco", 2));
        s.json("/Eco/SafePoint.ashx", DATA_OBJ_SAFE_POINT, false, c -> everyDay(c, safePoints(c, c.integer(JSO_ATT_DATE_TYPE, 1))));
        s.batched(DATA_OBJ_SAFE_POINT_WEEKLY, c -> safePoints(c, 2));
        s.json("/Eco/LatestPointByDate.ashx", DATA_OBJ_LATEST_POINT_DAILY, false, DrivingApi::latestPoints);
        s.batched(DATA_OBJ_ECO_RANK, DrivingApi::ecoRank);
        s.json("/Eco/MonthlySafeSummary.ashx", DATA_OBJ_MONTHLY_SAFE_SUMMARY, false, DrivingApi::monthlySummary);
        s.batched(DATA_OBJ_SAFE_DRIVE_SUMMARY, DrivingApi::driveSummary);
        s.json("/Badge/AllBadges.ashx", DATA_OBJ_ALL_BADGES, false, DrivingApi::allBadges);
        s.json("/Badge/MyBadges.ashx", DATA_OBJ_MY_BADGES, false, DrivingApi::myBadges);
        s.json("/Badge/BadgeDetail.ashx", DATA_OBJ_BADGE_DETAIL, false, DrivingApi::badgeDetail);
        s.batched(DATA_OBJ_BADGES_TOTAL, DrivingApi::badgesTotal);
    }

    // ---- trips ----

    /** A trip's day: "daysAgo" in the data file counts back from today. */
    static LocalDate day(JsonObject trip) {
        return LocalDate.now().minusDays(Call.integer(trip, "daysAgo", 0));
    }

    static long epoch(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static LocalDate fromEpoch(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The account's trips, oldest first. */
    static List<JsonObject> trips(JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Call.array(account, "trips")) {
            out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> day(a).compareTo(day(b)));
        return out;
    }

    static double score(JsonObject trip, String kind, int category) {
        return Call.dbl(trip.has(kind) ? trip.getAsJsonObject(kind) : null, String.valueOf(category), 0);
    }

    static double meanScore(JsonObject trip, String kind) {
        double sum = 0;
        for (int c : CATEGORIES) {
            sum += score(trip, kind, c);
        }
        return sum / CATEGORIES.length;
    }

    /** The mean over all trips of the trips' mean points: the driver's current total. */
    static double total(List<JsonObject> trips, String kind) {
        double sum = 0;
        for (JsonObject t : trips) {
            sum += meanScore(t, kind);
        }
        return trips.isEmpty() ? 0 : Math.round(sum / trips.size() * 10) / 10.0;
    }

    /** The span a day falls in: its day of the year (date type 1), ISO week (2) or month (3). */
    static int span(LocalDate day, int dateType) {
        switch (dateType) {
        case 2: return day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        case 3: return day.getMonthValue();
        default: return day.getDayOfYear();
        }
    }

    /**
     * One result per category asked (the queryType bits) and per span with trips between start and
     * end (seconds; either absent means no bound): the mean of the trips' points in it.
     */
    static JsonArray query(Call c, List<JsonObject> trips, String kind, int dateType) {
        int flags = c.integer(JSO_ATT_QUERY_TYPE, 15);
        LocalDate from = c.has(JSO_ATT_START) && c.lng(JSO_ATT_START, -1) > 0 ? fromEpoch(c.lng(JSO_ATT_START, 0)) : LocalDate.MIN;
        LocalDate to = c.has(JSO_ATT_END) && c.lng(JSO_ATT_END, -1) > 0 ? fromEpoch(c.lng(JSO_ATT_END, 0)) : LocalDate.MAX;
        JsonArray out = new JsonArray();
        for (int category : CATEGORIES) {
            if ((flags & category) == 0) {
                continue;
            }
            Map<String, double[]> spans = new LinkedHashMap<>();
            for (JsonObject t : trips) {
                LocalDate d = day(t);
                if (d.isBefore(from) || d.isAfter(to)) {
                    continue;
                }
                int year = dateType == 2 ? d.get(IsoFields.WEEK_BASED_YEAR) : d.getYear();
                double[] sum = spans.computeIfAbsent(year + "/" + span(d, dateType), k -> new double[2]);
                sum[0] += score(t, kind, category);
                sum[1]++;
            }
            for (Map.Entry<String, double[]> e : spans.entrySet()) {
                String[] ys = e.getKey().split("/");
                JsonObject r = new JsonObject();
                r.addProperty(JSO_ATT_QUERY_TYPE, category);
                r.addProperty(JSO_ATT_YEAR, Integer.parseInt(ys[0]));
                r.addProperty(JSO_ATT_SPAN, Integer.parseInt(ys[1]));
                r.addProperty(JSO_ATT_VALUE, Math.round(e.getValue()[0] / e.getValue()[1] * 10) / 10.0);
                out.add(r);
            }
        }
        return out;
    }

    static JsonObject points(Call c, String kind, int dateType) {
        List<JsonObject> trips = trips(c.account());
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_CURRENT_TOTAL_POINT, total(trips, kind));
        out.add(JSO_ATT_DATA, query(c, trips, kind, dateType));
        return out;
    }

    /**
     * A day-by-day answer for a bounded window lists every day of it, oldest first, a day without
     * trips with value 0 (the point lists page back through such windows and skip the zero days).
     */
    static JsonObject everyDay(Call c, JsonObject out) {
        if (c.integer(JSO_ATT_DATE_TYPE, 1) != 1 || c.lng(JSO_ATT_START, -1) <= 0 || c.lng(JSO_ATT_END, -1) <= 0) {
            return out;
        }
        LocalDate from = fromEpoch(c.lng(JSO_ATT_START, 0));
        LocalDate to = fromEpoch(c.lng(JSO_ATT_END, 0));
        Map<String, JsonObject> had = new LinkedHashMap<>();
        for (JsonElement e : out.getAsJsonArray(JSO_ATT_DATA)) {
            JsonObject r = e.getAsJsonObject();
            had.put(r.get(JSO_ATT_QUERY_TYPE).getAsInt() + "/" + r.get(JSO_ATT_YEAR).getAsInt() + "/" + r.get(JSO_ATT_SPAN).getAsInt(), r);
        }
        JsonArray all = new JsonArray();
        for (int category : CATEGORIES) {
            if ((c.integer(JSO_ATT_QUERY_TYPE, 15) & category) == 0) {
                continue;
            }
            for (LocalDate d = from; !d.isAfter(to) && d.isBefore(from.plusDays(366)); d = d.plusDays(1)) {
                JsonObject r = had.get(category + "/" + d.getYear() + "/" + d.getDayOfYear());
                if (r == null) {
                    r = new JsonObject();
                    r.addProperty(JSO_ATT_QUERY_TYPE, category);
                    r.addProperty(JSO_ATT_YEAR, d.getYear());
                    r.addProperty(JSO_ATT_SPAN, d.getDayOfYear());
                    r.addProperty(JSO_ATT_VALUE, 0.0);
                }
                all.add(r);
            }
        }
        out.add(JSO_ATT_DATA, all);
        return out;
    }

    static JsonObject safePoints(Call c, int dateType) {
        JsonObject out = points(c, "safe", dateType);
        out.addProperty(JSO_ATT_HAS_SAFE_DRIVE, Call.bool(c.car(), JSO_ATT_HAS_SAFE_DRIVE, true));
        return out;
    }

    /** Both kinds of points, day by day, for the days asked (by default the last week). */
    static JsonObject latestPoints(Call c) {
        List<JsonObject> trips = trips(c.account());
        if (!c.has(JSO_ATT_START)) {
            c.fields.addProperty(JSO_ATT_START, epoch(LocalDate.now().minusDays(6)));
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_HAS_SAFE_DRIVE, Call.bool(c.car(), JSO_ATT_HAS_SAFE_DRIVE, true));
        out.addProperty(JSO_ATT_CURRENT_TOTAL_ECO_POINT, total(trips, "eco"));
        out.addProperty(JSO_ATT_CURRENT_TOTAL_SAFE_POINT, total(trips, "safe"));
        out.add(JSO_ATT_ECO_DATA, query(c, trips, "eco", 1));
        out.add(JSO_ATT_SAFE_DATA, query(c, trips, "safe", 1));
        return out;
    }

    /** Drivers ranked by eco points: the share that is green, yellow and red, and where the user stands. */
    static JsonObject ecoRank(Call c) {
        List<JsonObject> drivers = new ArrayList<>();
        for (JsonElement e : c.state.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (!trips(a).isEmpty()) {
                drivers.add(a);
            }
        }
        drivers.sort((a, b) -> Double.compare(total(trips(b), "eco"), total(trips(a), "eco")));
        int green = 0;
        int yellow = 0;
        int mine = drivers.size();
        JsonObject own = null;
        JsonArray list = new JsonArray();
        for (int i = 0; i < drivers.size(); i++) {
            JsonObject a = drivers.get(i);
            double eco = total(trips(a), "eco");
            if (eco >= GREEN) {
                green++;
            } else if (eco >= YELLOW) {
                yellow++;
            }
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_USERID, Call.integer(a, JSO_ATT_USERID, 0));
            o.addProperty(JSO_ATT_NICKNAME, Call.str(a, JSO_ATT_NICKNAME, ""));
            o.addProperty(JSO_ATT_ICON, Call.str(a, JSO_ATT_USER_ICON_ID, ""));
            o.addProperty(JSO_ATT_POSITION, i + 1);
            o.addProperty(JSO_ATT_CAR_MODEL, Call.str(c.state.car(Call.str(a, JSO_ATT_VIN, "")), JSO_ATT_MODEL, ""));
            o.addProperty(JSO_ATT_ECO_POINT, eco);
            if (Call.integer(a, JSO_ATT_USERID, 0) == c.userId()) {
                mine = i;
                own = o;
            }
            if (i < RANK_LIST_SIZE) {
                list.add(o);
            }
        }
        // the ranked drivers are followed by the user's own entry, which the app shows at the top
        if (own != null) {
            list.add(own);
        }
        int n = Math.max(drivers.size(), 1);
        int greenPct = Math.round(green * 100f / n);
        int yellowPct = Math.round(yellow * 100f / n);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_MY_RANGE, Math.round(mine * 100f / n));
        out.addProperty(JSO_ATT_GREEN_RANGE, greenPct);
        out.addProperty(JSO_ATT_YELLOW_RANGE, yellowPct);
        out.addProperty(JSO_ATT_RED_RANGE, drivers.isEmpty() ? 0 : 100 - greenPct - yellowPct);
        out.add(JSO_ATT_RANK_LIST, list);
        return out;
    }

    /** Month by month: driving time and kilometres, and the percent of them at night, tired and at peak hours. */
    static JsonObject monthlySummary(Call c) {
        Map<String, long[]> months = new LinkedHashMap<>();
        for (JsonObject t : trips(c.account())) {
            LocalDate d = day(t);
            long[] m = months.computeIfAbsent(d.getYear() + "-" + String.format("%02d", d.getMonthValue()), k -> new long[5]);
            m[0] += Call.lng(t, JSO_ATT_DURATION, 0);
            m[1] += Call.lng(t, JSO_ATT_MILEAGE, 0);
            m[2] += Call.lng(t, "night", 0);
            m[3] += Call.lng(t, "tired", 0);
            m[4] += Call.lng(t, "peak", 0);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, long[]> e : months.entrySet()) {
            String[] ym = e.getKey().split("-");
            long[] m = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_YEAR, Integer.parseInt(ym[0]));
            o.addProperty(JSO_ATT_MONTH, Integer.parseInt(ym[1]));
            o.addProperty(JSO_ATT_TOTAL_DRIVING_TIME, m[0]);
            o.addProperty(JSO_ATT_TOTAL_DRIVING_MILEAGE, (int) m[1]);
            long km = Math.max(m[1], 1);
            o.addProperty(JSO_ATT_NIGHT_DRIVING, (int) (m[2] * 100 / km));
            o.addProperty(JSO_ATT_TIRE_DRIVING, (int) (m[3] * 100 / km));
            o.addProperty(JSO_ATT_PEAKTIME_DRIVING, (int) (m[4] * 100 / km));
            data.add(o);
        }
        List<String> keys = new ArrayList<>(months.keySet());
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_HAS_SAFE_DRIVE, Call.bool(c.car(), JSO_ATT_HAS_SAFE_DRIVE, true));
        out.addProperty(JSO_ATT_FIRST_DATA, keys.isEmpty() ? "" : keys.get(0));
        out.addProperty(JSO_ATT_LAST_DATA, keys.isEmpty() ? "" : keys.get(keys.size() - 1));
        out.add(JSO_ATT_DATA, data);
        return out;
    }

    static JsonObject driveSummary(Call c) {
        long[] sum = new long[5];
        for (JsonObject t : trips(c.account())) {
            sum[0] += Call.lng(t, JSO_ATT_DURATION, 0);
            sum[1] += Call.lng(t, JSO_ATT_MILEAGE, 0);
            sum[2] += Call.lng(t, "night", 0);
            sum[3] += Call.lng(t, "tired", 0);
            sum[4] += Call.lng(t, "peak", 0);
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_HAS_SAFE_DRIVE, Call.bool(c.car(), JSO_ATT_HAS_SAFE_DRIVE, true));
        out.addProperty(JSO_ATT_TOTAL_DRIVING_TIME, (int) sum[0]);
        out.addProperty(JSO_ATT_TOTAL_DRIVING_MILEAGE, (int) sum[1]);
        out.addProperty(JSO_ATT_NIGHT_DRIVING_MILEAGE, (int) sum[2]);
        out.addProperty(JSO_ATT_TIRE_DRIVING_MILEAGE, (int) sum[3]);
        out.addProperty(JSO_ATT_PEAK_TIME_DRIVING_MILEAGE, (int) sum[4]);
        return out;
    }

    // ---- badges ----

    /**
     * How far the account has come towards a badge's goal, and the day it got there (or null): the
     * badge measures a sum over the trips ("mileage", "night", "trips", "greenTrips").
     */
    static Object[] progress(JsonObject account, JsonObject badge) {
        String measure = Call.str(badge, "measure", "trips");
        double goal = Math.max(Call.dbl(badge, "goal", 1), 1);
        double sum = 0;
        LocalDate got = null;
        for (JsonObject t : trips(account)) {
            switch (measure) {
            case "mileage": sum += Call.dbl(t, JSO_ATT_MILEAGE, 0); break;
            case "night": sum += Call.dbl(t, "night", 0); break;
            case "greenTrips": sum += meanScore(t, "eco") >= GREEN ? 1 : 0; break;
            default: sum += 1; break;
            }
            if (got == null && sum >= goal) {
                got = day(t);
            }
        }
        return new Object[] {(int) Math.min(100, Math.floor(sum * 100 / goal)), got};
    }

    static int badgesGot(CarCloudState state, JsonObject account) {
        int n = 0;
        for (JsonElement e : state.list("badges")) {
            if (progress(account, e.getAsJsonObject())[1] != null) {
                n++;
            }
        }
        return n;
    }

    static JsonObject badge(Call c, JsonObject account, JsonObject b) {
        Object[] p = progress(account, b);
        int totalGet = 0;
        for (JsonElement e : c.state.list("accounts")) {
            if (progress(e.getAsJsonObject(), b)[1] != null) {
                totalGet++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty(JSO_ATT_ID, Call.integer(b, JSO_ATT_ID, 0));
        for (String k : new String[] {JSO_ATT_NAME, JSO_ATT_NAME_EN, JSO_ATT_DESCRIPTION, JSO_ATT_DESCRIPTION_EN,
            JSO_ATT_IMAGES_ID, JSO_ATT_SGRAY_IMAGE_ID, JSO_ATT_KEY}) {
            o.addProperty(k, Call.str(b, k, ""));
        }
        o.addProperty(JSO_ATT_PROGRESS_IMAGE_ID, Call.str(b, JSO_ATT_IMAGES_ID, "") + "_" + p[0]);
        o.addProperty(JSO_ATT_TYPE, Call.integer(b, JSO_ATT_TYPE, 0));
        o.addProperty(JSO_ATT_GET_STATUS, p[1] != null);
        o.addProperty(JSO_ATT_GET_DATE, p[1] == null ? 0 : epoch((LocalDate) p[1]));
        o.addProperty(JSO_ATT_PROGRESS, (Integer) p[0]);
        o.addProperty(JSO_ATT_TOTAL_GET, totalGet);
        return o;
    }

    static JsonObject allBadges(Call c) {
        JsonArray all = c.state.list("badges");
        int pageIndex = Math.max(c.integer(JSO_ATT_PAGE_INDEX, 1), 1);
        int pageSize = Math.max(c.integer(JSO_ATT_PAGE_SIZE, all.size()), 1);
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
            page.add(badge(c, c.account(), all.get(i).getAsJsonObject()));
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_TOTAL_COUNT, all.size());
        out.add(JSO_ATT_BADGES, page);
        return out;
    }

    static JsonObject myBadges(Call c) {
        JsonArray got = new JsonArray();
        JsonArray toGet = new JsonArray();
        for (JsonElement e : c.state.list("badges")) {
            JsonObject b = badge(c, c.account(), e.getAsJsonObject());
            (b.get(JSO_ATT_GET_STATUS).getAsBoolean() ? got : toGet).add(b);
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_TOTAL_GET, got.size());
        out.addProperty(JSO_ATT_TOTAL_TO_GET, toGet.size());
        out.add(JSO_ATT_GET, got);
        out.add(JSO_ATT_TO_GET, toGet);
        return out;
    }

    static JsonObject badgeDetail(Call c) {
        JsonObject b = CarCloudState.find(c.state.list("badges"), JSO_ATT_ID, c.str(JSO_ATT_BADGE_ID, ""));
        if (b == null) {
            return Call.error(CODE_NOT_FOUND, "no such badge");
        }
        JsonObject out = badge(c, c.account(), b);
        out.addProperty(JSO_ATT_CODE, 0);
        return out;
    }

    static JsonObject badgesTotal(Call c) {
        int got = badgesGot(c.state, c.account());
        int all = c.state.list("badges").size();
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_TOTAL_GET, got);
        out.addProperty(JSO_ATT_TOTAL_TO_GET, all - got);
        out.addProperty(JSO_ATT_TOTAL_COUNT, all);
        return out;
    }
}
