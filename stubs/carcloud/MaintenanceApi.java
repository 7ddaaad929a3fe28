/*
 * Stands in for the car-cloud server's maintenance endpoints: dealers near the car and the default
 * one, their free time slots, appointments (submit, list, detail, cancel), the maintenance package
 * and the next service suggested from the car's mileage.
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MaintenanceApi {

    /** Order statuses as the app's screens read them. */
    static final int SUBMITTED = 0;
    static final int ACCEPTED = 1;
    static final int CANCELLED = 4;
    static final int FINISHED = 5;

    /** Kilometres between two services, when the data file names none. */
    static final int SERVICE_INTERVAL = 7500;

    private MaintenanceApi() {
    }

    static void register(CarCloudServer s) {
        s.json("/Mainten/GetDealer.ashx", DATA_OBJ_GET_DEALER, false, MaintenanceApi::dealers);
        s.json("/Mainten/GetDealerDetail.ashx", DATA_OBJ_GET_DEALER_DETAIL, false, MaintenanceApi::dealerDetail);
        s.json("/Mainten/ChangeDefaultDealer.ashx", DATA_OBJ_CHANGE_DEFAULT_DEALER, false, MaintenanceApi::changeDefaultDealer);
        s.json("/Mainten/GetAvailableTime.ashx", DATA_OBJ_GET_AVAILABLE_TIME, false, MaintenanceApi::availableTime);
        s.json("/Mainten/SubmitMaintenance.ashx", DATA_OBJ_SUBMIT_MAINTENANCE, false, MaintenanceApi::submit);
        s.json("/Mainten/CancelMaintenance.ashx", DATA_OBJ_CANCEL_MAINTENANCE, false, MaintenanceApi::cancel);
        s.json("/Mainten/GetMaintenanceList.ashx", DATA_OBJ_GET_MAINTENANCE_LIST, false, MaintenanceApi::list);
        s.json("/Mainten/GetMaintenanceDetail.ashx", DATA_OBJ_GET_MAINTENANCE_DETAIL, false, MaintenanceApi::detail);
        s.batched(DATA_OBJ_GET_MAINTENANCE_PACKAGE, MaintenanceApi::maintenancePackage);
        s.batched(DATA_OBJ_GET_MAINTENANCE_SUGGESTION, MaintenanceApi::suggestion);
    }

    // ---- dealers ----

    /** Dealers matching the keyword (name or address), nearest to the car first. */
    static JsonObject dealers(Call c) {
        JsonObject car = c.car();
        String keyword = c.str(JSO_ATT_KEYWORD, "").trim().toLowerCase(Locale.ROOT);
        String defaultNo = Call.str(car, JSO_ATT_DEALER_NO, "");
        double lat = Call.dbl(car, "lat", 0);
        double lng = Call.dbl(car, "lng", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.state.list("dealers")) {
            JsonObject d = e.getAsJsonObject();
            String text = (Call.str(d, JSO_ATT_DEALER_NAME, "") + " " + Call.str(d, JSO_ATT_DEALER_NAME_EN, "") + " "
                    + Call.str(d, JSO_ATT_ADDRESS, "") + " " + Call.str(d, JSO_ATT_ADDRESSEN, "")).toLowerCase(Locale.ROOT);
            if (keyword.isEmpty() || text.contains(keyword)) {
                found.add(d);
            }
        }
        found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size(); i++) {
            JsonObject d = found.get(i);
            JsonObject o = dealer(d);
            o.addProperty(JSO_ATT_IS_DEFAULT, defaultNo.equals(Call.str(d, JSO_ATT_DEALER_NO, "")));
            o.addProperty(JSO_ATT_IS_FASTEST, i == 0);
            o.addProperty(JSO_ATT_DISTANCE, (int) Math.round(distance(d, lat, lng)));
            list.add(o);
        }
        JsonObject out = Call.ok();
        out.add(JSO_ATT_MAINTENANCE_DEALER, list);
        return out;
    }

    private static double distance(JsonObject dealer, double lat, double lng) {
        return Geo.distance(lat, lng, Call.dbl(dealer, "lat", 0), Call.dbl(dealer, "lng", 0));
    }

    private static JsonObject dealer(JsonObject d) {
        JsonObject o = Call.ok();
        for (String k : new String[] {JSO_ATT_DEALER_NO, JSO_ATT_DEALER_NAME, JSO_ATT_DEALER_NAME_EN, JSO_ATT_ADDRESS,
            JSO_ATT_ADDRESSEN, JSO_ATT_TEL}) {
            o.addProperty(k, Call.str(d, k, ""));
        }
        o.addProperty(JSO_ATT_LAT, Call.coord(Call.dbl(d, "lat", 0)));
        o.addProperty(JSO_ATT_LNG, Call.coord(Call.dbl(d, "lng", 0)));
        o.remove(JSO_ATT_CODE);
        return o;
    }

    static JsonObject dealerDetail(Call c) {
        JsonObject d = c.state.dealer(c.str(JSO_ATT_DEALER_NO, ""));
        if (d == null) {
            return Call.error(CODE_NOT_FOUND, "no such dealer");
        }
        JsonObject out = dealer(d);
        out.addProperty(JSO_ATT_CODE, 0);
        return out;
    }

    static JsonObject changeDefaultDealer(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return CarApi.noCar();
        }
        String dealerNo = c.str(JSO_ATT_DEALER_NO, "");
        if (c.state.dealer(dealerNo) == null) {
            return Call.error(CODE_NOT_FOUND, "no such dealer");
        }
        car.addProperty(JSO_ATT_DEALER_NO, dealerNo);
        return Call.ok();
    }

    /** The time slots (HH:mm) at which the car's default dealer takes appointments. */
    static JsonObject availableTime(Call c) {
        JsonObject car = c.car();
        JsonObject d = c.state.dealer(Call.str(car, JSO_ATT_DEALER_NO, ""));
        if (d == null) {
            return Call.error(CODE_NOT_FOUND, "no default dealer");
        }
        JsonObject out = Call.ok();
        out.add(JSO_ATT_TIME, Call.array(d, "availableTimes").deepCopy());
        return out;
    }

    // ---- appointments ----

    static final String[][] SYMPTOMS = {{JSO_ATT_WARNING, JSO_ATT_WARNING_DETAIL}, {JSO_ATT_ODOUR, JSO_ATT_ODOUR_DETAIL},
        {JSO_ATT_BODY, JSO_ATT_BODY_DETAIL}, {JSO_ATT_LEAK, JSO_ATT_LEAK_DETAIL}, {JSO_ATT_NOISE, JSO_ATT_NOISE_DETAIL},
        {JSO_ATT_VIBRATION, JSO_ATT_VIBRATION_DETAIL}};

    static JsonObject submit(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return CarApi.noCar();
        }
        String dealerNo = c.str(JSO_ATT_DEALER_NO, "");
        if (c.state.dealer(dealerNo) == null) {
            return Call.error(CODE_NOT_FOUND, "no such dealer");
        }
        long reserve = c.lng(JSO_ATT_RESERVE_TIME, 0);
        if (reserve < CarCloudState.now()) {
            return Call.error(CODE_BAD_REQUEST, "the time has passed");
        }
        boolean regular = c.bool(JSO_ATT_REGULAR_SERVICE, false);
        boolean repair = c.bool(JSO_ATT_REPAIR, false);
        StringBuilder detail = new StringBuilder();
        JsonArray jobs = new JsonArray();
        if (regular) {
            jobs.add("regular service");
        }
        if (repair) {
            jobs.add("repair");
        }
        for (String[] s : SYMPTOMS) {
            if (c.bool(s[0], false)) {
                jobs.add(s[0]);
                String text = c.str(s[1], "");
                detail.append(detail.length() > 0 ? "; " : "").append(s[0]).append(text.isEmpty() ? "" : ": " + text);
            }
        }
        JsonObject order = new JsonObject();
        String id = "M" + c.state.nextId();
        order.addProperty(JSO_ATT_MAINTENANCE_ID_X, id);
        order.addProperty(JSO_ATT_DEALER_NO, dealerNo);
        order.addProperty(JSO_ATT_STATUS, SUBMITTED);
        order.addProperty(JSO_ATT_RESERVE_TIME, reserve);
        order.addProperty(JSO_ATT_NAME, c.str(JSO_ATT_COMMENT, regular ? "Regular service" : "Repair"));
        order.addProperty(JSO_ATT_DETAIL_DESCRIPTION, detail.toString());
        order.addProperty(JSO_ATT_VAT_PRICE, 0.0);
        order.add(JSO_ATT_JOBS, jobs);
        order.add(JSO_ATT_SERVICE_DETAIL_LIST, new JsonArray());
        order.addProperty(JSO_ATT_MILEAGE, Call.integer(car, JSO_ATT_MILEAGE, 0));
        Call.array(car, "maintenanceOrders").add(order);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_MAINTENANCE_ID, id);
        return out;
    }

    private static JsonObject order(Call c, String id) {
        return CarCloudState.find(Call.array(c.car(), "maintenanceOrders"), JSO_ATT_MAINTENANCE_ID_X, id);
    }

    /** Cancels an appointment the dealer has not started on. */
    static JsonObject cancel(Call c) {
        if (c.car() == null) {
            return CarApi.noCar();
        }
        JsonObject order = order(c, c.str(JSO_ATT_MAINTENANCE_ID, ""));
        if (order == null) {
            return Call.error(CODE_NOT_FOUND, "no such appointment");
        }
        int status = Call.integer(order, JSO_ATT_STATUS, 0);
        if (status != SUBMITTED && status != ACCEPTED) {
            return Call.error(CODE_BAD_REQUEST, "this appointment can no longer be cancelled");
        }
        order.addProperty(JSO_ATT_STATUS, CANCELLED);
        return Call.ok();
    }

    /** A page of the car's appointments, the latest reserve time first; pages count from 0. */
    static JsonObject list(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return CarApi.noCar();
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : Call.array(car, "maintenanceOrders")) {
            orders.add(e.getAsJsonObject());
        }
        orders.sort((a, b) -> Long.compare(Call.lng(b, JSO_ATT_RESERVE_TIME, 0), Call.lng(a, JSO_ATT_RESERVE_TIME, 0)));
        // the app counts pages from 0 (its history screen asks 0, then 1, 2... on "load more")
        int pageIndex = Math.max(c.integer(JSO_ATT_PAGE_INDEX, 0), 0);
        int pageSize = Math.max(c.integer(JSO_ATT_PAGE_SIZE, 20), 1);
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageSize; i < orders.size() && i < (pageIndex + 1) * pageSize; i++) {
            JsonObject o = orders.get(i);
            JsonObject item = new JsonObject();
            item.addProperty(JSO_ATT_MAINTENANCE_ID_X, Call.str(o, JSO_ATT_MAINTENANCE_ID_X, ""));
            item.addProperty(JSO_ATT_DEALER_NO, Call.str(o, JSO_ATT_DEALER_NO, ""));
            item.addProperty(JSO_ATT_STATUS, Call.integer(o, JSO_ATT_STATUS, 0));
            item.addProperty(JSO_ATT_RESERVE_TIME, Call.lng(o, JSO_ATT_RESERVE_TIME, 0));
            item.addProperty(JSO_ATT_DETAIL_DESCRIPTION, Call.str(o, JSO_ATT_DETAIL_DESCRIPTION, ""));
            item.addProperty(JSO_ATT_NAME, Call.str(o, JSO_ATT_NAME, ""));
            item.addProperty(JSO_ATT_VAT_PRICE, Call.dbl(o, JSO_ATT_VAT_PRICE, 0));
            page.add(item);
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_TOTAL_COUNT, orders.size());
        out.add(JSO_ATT_MAINTENANCE_LIST, page);
        return out;
    }

    static final String[] INVOICE_STRINGS = {JSO_ATT_DESCRIPTION, JSO_ATT_FEE_TYPE, JSO_ATT_INSTRUCTION};
    static final String[] INVOICE_NUMBERS = {JSO_ATT_UNIT, JSO_ATT_QTY, JSO_ATT_LINE_DISCOUNT_PERCENTAGE,
        JSO_ATT_LINE_DISCOUNT_AMOUNT, JSO_ATT_AMOUNT, JSO_ATT_AMOUNT_VAT};

    static JsonObject detail(Call c) {
        if (c.car() == null) {
            return CarApi.noCar();
        }
        JsonObject o = order(c, c.str(JSO_ATT_MAINTENANCE_ID, ""));
        if (o == null) {
            return Call.error(CODE_NOT_FOUND, "no such appointment");
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_MAINTENANCE_ID_X, Call.str(o, JSO_ATT_MAINTENANCE_ID_X, ""));
        out.addProperty(JSO_ATT_DEALER_NO, Call.str(o, JSO_ATT_DEALER_NO, ""));
        out.addProperty(JSO_ATT_STATUS, Call.integer(o, JSO_ATT_STATUS, 0));
        for (String k : new String[] {JSO_ATT_RESERVE_TIME, JSO_ATT_APPROVE_TIME, JSO_ATT_IN_REPAIR_TIME, JSO_ATT_PICKUP_TIME}) {
            out.addProperty(k, Call.lng(o, k, 0));
        }
        out.addProperty(JSO_ATT_NAME, Call.str(o, JSO_ATT_NAME, ""));
        out.addProperty(JSO_ATT_VAT_PRICE, Call.dbl(o, JSO_ATT_VAT_PRICE, 0));
        out.add(JSO_ATT_JOBS, Call.array(o, JSO_ATT_JOBS).deepCopy());
        JsonArray lines = new JsonArray();
        for (JsonElement e : Call.array(o, JSO_ATT_SERVICE_DETAIL_LIST)) {
            JsonObject l = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            for (String k : INVOICE_STRINGS) {
                line.addProperty(k, Call.str(l, k, ""));
            }
            for (String k : INVOICE_NUMBERS) {
                line.addProperty(k, Call.dbl(l, k, 0));
            }
            lines.add(line);
        }
        out.add(JSO_ATT_SERVICE_DETAIL_LIST, lines);
        return out;
    }

    /** The maintenance package that the car's model gets, with its items. */
    static JsonObject maintenancePackage(Call c) {
        JsonObject p = c.state.object("maintenancePackage");
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_PACKAGE_NAME, Call.str(p, JSO_ATT_PACKAGE_NAME, ""));
        out.addProperty(JSO_ATT_PACKAGE_NAME_EN, Call.str(p, JSO_ATT_PACKAGE_NAME_EN, ""));
        JsonArray items = new JsonArray();
        for (JsonElement e : Call.array(p, JSO_ATT_PACKAGE_ITME)) {
            JsonObject i = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty(JSO_ATT_NAME, Call.str(i, JSO_ATT_NAME, ""));
            item.addProperty(JSO_ATT_NAME_EN, Call.str(i, JSO_ATT_NAME_EN, ""));
            items.add(item);
        }
        out.add(JSO_ATT_PACKAGE_ITME, items);
        return out;
    }

    /** The last finished service (mileage and time) and the mileage the next one is due at. */
    static JsonObject suggestion(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return CarApi.noCar();
        }
        int lastMileage = 0;
        long lastTime = 0;
        for (JsonElement e : Call.array(car, "maintenanceOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (Call.integer(o, JSO_ATT_STATUS, 0) == FINISHED && Call.lng(o, JSO_ATT_RESERVE_TIME, 0) >= lastTime) {
                lastTime = Call.lng(o, JSO_ATT_RESERVE_TIME, 0);
                lastMileage = Call.integer(o, JSO_ATT_MILEAGE, 0);
            }
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_LAST_MAINTENANCE_MILEAGE, lastMileage);
        out.addProperty(JSO_ATT_LAST_MAINTENANCE_TIME, lastTime);
        out.addProperty(JSO_ATT_SUGGEST_NEXT_MAINTENANCE_MILEAGE,
                lastMileage + Call.integer(car, "serviceInterval", SERVICE_INTERVAL));
        out.addProperty(JSO_ATT_CURRENT_MILEAGE, Call.integer(car, JSO_ATT_MILEAGE, 0));
        out.addProperty(JSO_ATT_CURRENT_MILEAGE_UPDATE_TIME, Call.lng(car, JSO_ATT_LAST_UPDATE_TIME, CarCloudState.now()));
        return out;
    }
}
