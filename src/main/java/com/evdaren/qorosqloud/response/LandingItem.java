/*
 * Models one entry of a landing screen, keyed by a landing id and an integer status whose lowest
 * bit marks it active. A static table maps each id to a title string, an icon drawable, the
 * request classes it needs and the handler classes it uses. The title, icon and class getters all
 * look the id up in that table, and usesClass builds on getFeatureClasses. Items round-trip
 * through JSON as just id and status. Each item also holds a list of ApiResponse observers that
 * keeps at most one per runtime class.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.BadgesRequest;
import com.evdaren.qorosqloud.connect.request.CarInfoRequest;
import com.evdaren.qorosqloud.connect.request.CarLocationRequest;
import com.evdaren.qorosqloud.connect.request.CarStatusRequest;
import com.evdaren.qorosqloud.connect.request.DepartureAlertRequest;
import com.evdaren.qorosqloud.connect.request.EcoPointWeeklyRequest;
import com.evdaren.qorosqloud.connect.request.EcoRankRequest;
import com.evdaren.qorosqloud.connect.request.GeofencingInfoRequest;
import com.evdaren.qorosqloud.connect.request.MaintenanceListRequest;
import com.evdaren.qorosqloud.connect.request.MyBadgesRequest;
import com.evdaren.qorosqloud.connect.request.SafeDriveSummaryRequest;
import com.evdaren.qorosqloud.connect.request.SafePointWeeklyRequest;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.response.callback.ApiMarker;
import com.evdaren.qorosqloud.response.callback.ResultCallback;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.NodeMarker;
import com.evdaren.qorosqloud.response.callback.OptionMarker;
import com.evdaren.qorosqloud.response.callback.ErrorMarker;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.ItemMarker;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.response.callback.ListCallback;
import com.evdaren.qorosqloud.response.callback.ParamMarker;
import com.evdaren.qorosqloud.response.callback.ModelMarker;
import com.evdaren.qorosqloud.response.callback.ListenerMarker;
import com.evdaren.qorosqloud.response.callback.RequestMarker;
import com.evdaren.qorosqloud.response.callback.PayloadMarker;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingItem {

    // landing id -> {title string res, icon drawable res, request classes, handler classes}
    private static Map definitions = new HashMap();
    static {
        // The getters read each entry by position and cast it, so the slots must stay in this
        // order: 0 title, 1 icon, 2 requests, 3 handlers. A swapped slot would fail with a
        // ClassCastException when it is read, not when it is stored.
        definitions.put("A001", new Object[]{R.string.car_location, R.drawable.icon_location1,
                new Class[]{CarLocationRequest.class, CarStatusRequest.class, ShowCarLocationRequest.class},
                new Class[]{RequestMarker.class, ModelMarker.class, EventMarker.class}});

        definitions.put("A002", new Object[]{R.string.time_alert, R.drawable.icon_clock1,
                new Class[]{DepartureAlertRequest.class},
                new Class[]{ErrorMarker.class, ListCallback.class}});

        definitions.put("A003", new Object[]{R.string.car_monitor_tire_pressure, R.drawable.icon_pressure1,
                new Class[]{CarStatusRequest.class},
                new Class[]{ItemCallback.class}});

        definitions.put("A004", new Object[]{R.string.car_monitor_warranty, R.drawable.icon_warranty1,
                new Class[]{CarInfoRequest.class, CarStatusRequest.class},
                new Class[]{DataCallback.class, ItemCallback.class}});

        definitions.put("A005", new Object[]{R.string.car_monitor_vehicle, R.drawable.icon_validity1,
                new Class[]{CarInfoRequest.class, CarStatusRequest.class},
                new Class[]{DataCallback.class, ItemCallback.class}});

        definitions.put("A006", new Object[]{R.string.car_geofencing, R.drawable.icon_range1,
                new Class[]{GeofencingInfoRequest.class, CarStatusRequest.class, ShowCarLocationRequest.class},
                new Class[]{ApiMarker.class, ItemCallback.class, EventMarker.class}});

        definitions.put("A007", new Object[]{R.string.car_monitor_car_info, R.drawable.icon_info1,
                new Class[]{CarInfoRequest.class},
                new Class[]{DataCallback.class}});

        // An entry with empty class arrays makes getRequiredClasses and getFeatureClasses return
        // zero-length arrays, so usesClass is false for every class.
        definitions.put("A008", new Object[]{R.string.car_monitor_car_owner, R.drawable.icon_brochure1,
                new Class[]{},
                new Class[]{}});

        definitions.put("A009", new Object[]{R.string.next_badge, R.drawable.icon_medal1,
                new Class[]{MyBadgesRequest.class},
                new Class[]{ListenerMarker.class}});

        definitions.put("A010", new Object[]{R.string.badges_summary, R.drawable.icon_catalog1,
                new Class[]{BadgesRequest.class},
                new Class[]{ResultCallback.class}});

        definitions.put("A011", new Object[]{R.string.eco_dri, R.drawable.icon_green_drive1,
                new Class[]{EcoPointWeeklyRequest.class},
                new Class[]{OptionMarker.class}});

        definitions.put("A012", new Object[]{R.string.safe_dri, R.drawable.icon_safe_drive1,
                new Class[]{SafePointWeeklyRequest.class},
                new Class[]{PayloadMarker.class}});

        definitions.put("A013", new Object[]{R.string.fuel_save, R.drawable.icon_performance1,
                new Class[]{EcoRankRequest.class},
                new Class[]{ItemMarker.class}});

        definitions.put("A014", new Object[]{R.string.drive_time, R.drawable.icon_time_drive1,
                new Class[]{SafeDriveSummaryRequest.class},
                new Class[]{NodeMarker.class}});

        // A014 to A017 share the same request and handler class and differ only in title and icon,
        // so usesClass gives the same answer for all four.
        definitions.put("A015", new Object[]{R.string.night_drive, R.drawable.icon_nighttime1,
                new Class[]{SafeDriveSummaryRequest.class},
                new Class[]{NodeMarker.class}});

        definitions.put("A016", new Object[]{R.string.rushtime_drive, R.drawable.icon_peak_period1,
                new Class[]{SafeDriveSummaryRequest.class},
                new Class[]{NodeMarker.class}});

        definitions.put("A017", new Object[]{R.string.tired_drive, R.drawable.icon_fatigued_driving1,
                new Class[]{SafeDriveSummaryRequest.class},
                new Class[]{NodeMarker.class}});

        definitions.put("A018", new Object[]{R.string.maintenance_state, R.drawable.icon_repair1,
                new Class[]{MaintenanceListRequest.class},
                new Class[]{ParamMarker.class}});

        definitions.put("A019", new Object[]{R.string.landing_add_maintenance, R.drawable.icon_upkeep1,
                new Class[]{},
                new Class[]{}});

        definitions.put("A020", new Object[]{R.string.landing_maintenance_history, R.drawable.icon_record1,
                new Class[]{MaintenanceListRequest.class},
                new Class[]{ParamMarker.class}});
    }

    /**
     * This is a bit field. Only bit 0 is read or written here, and setActive leaves every other
     * bit as it was.
     */
    private int status;
    private String landingId;
    /**
     * This starts as null and is created on first use by addObserver or getObservers.
     */
    private ArrayList<ApiResponse> observers;

    public LandingItem() {
    }

    /**
     * When AppLog.enabled is false, a missing status or landing id key makes this constructor
     * throw.
     */
    public LandingItem(Context context, JSONObject json) throws JSONException {
        readFromJson(context, json);
    }

    public LandingItem(String landingId, int status) {
        this.landingId = landingId;
        this.status = status;
    }

    /**
     * For A011 and A013 the result depends only on total mileage: 299 gives true and 300 gives
     * false. For A012 and A014 to A017, mileage below 300 or a null order gives true; otherwise
     * the result is false if any service has id 5, and true if none does. Every other id returns
     * false.
     */
    public boolean isAvailable(Context context, OrdersResponse order) {
        if (landingId.equals("A011") || landingId.equals("A013")) {
            return AppSettings.getTotalMileage(context) < 300;
        }
        if (landingId.equals("A012") || landingId.equals("A014") || landingId.equals("A015") ||
                landingId.equals("A016") || landingId.equals("A017")) {
            if (AppSettings.getTotalMileage(context) < 300 || order == null) {
                return true;
            }
            // Each element of the order's service list is cast to ServiceRecord, and the scan
            // stops at the first match.
            for (int i=0; i<order.getServices().size(); i++) {
                if (((ServiceRecord) order.getServices().get(i)).getServiceId() == 5) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The keys come from the same string resources that readFromJson uses, so the output can be
     * read back. Observers are not written.
     */
    public JSONObject toJson(Context context) throws JSONException {
        JSONObject item = new JSONObject();
        item.put(context.getString(R.string.JSO_ATT_LANDING_ID), landingId);
        item.put(context.getString(R.string.JSO_ATT_STATUS), status);
        return item;
    }

    public void readFromJson(Context context, JSONObject json) throws JSONException {
        // With logging on, each field is read on its own, and a missing key only skips that field.
        // The field keeps its earlier value, which is 0 or null on a freshly built item.
        if (AppLog.enabled) {
            try {
                this.status = json.getInt(context.getString(R.string.JSO_ATT_STATUS));
            } catch (JSONException e) {
                // status 属性不存在
            }
            try {
                this.landingId = json.getString(context.getString(R.string.JSO_ATT_LANDING_ID));
            } catch (JSONException e) {
                // landingId 属性不存在
            }
            return;
        }
        // Status is assigned before the id is read. If the landing id key is missing, the
        // exception leaves the new status in place and the old id unchanged.
        this.status = json.getInt(context.getString(R.string.JSO_ATT_STATUS));
        this.landingId = json.getString(context.getString(R.string.JSO_ATT_LANDING_ID));
    }

    /**
     * The copy carries only the id and status and starts with no observers, so callers must
     * register observers on it again.
     */
    public LandingItem copy() {
        return new LandingItem(landingId, status);
    }

    /**
     * A new observer replaces any existing observers of exactly the same runtime class and goes to
     * the end of the list. For example, [X1, Y1] plus X2 gives [Y1, X2]. The loop walks backwards
     * so that a removal does not shift an unchecked element past the index. A subclass counts as a
     * different class.
     */
    public void addObserver(ApiResponse o) {
        if (observers == null) {
            observers = new ArrayList<ApiResponse>();
        }
        if (!observers.isEmpty()) {
            for (int i=observers.size()-1; i>=0; i--) {
                if (observers.get(i).getClass().equals(o.getClass())) {
                    observers.remove(i);
                }
            }
            observers.add(o);
            return;
        }
        observers.add(o);
    }

    /**
     * This removes every observer whose runtime class equals classType exactly. It does nothing
     * when the list was never created or is empty.
     */
    public void removeObserver(Class classType) {
        if (observers == null || observers.isEmpty()) {
            return;
        }
        for (int i=observers.size()-1; i>=0; i--) {
            if (observers.get(i).getClass().equals(classType)) {
                observers.remove(i);
            }
        }
    }

    /**
     * Only bit 0 changes. For example, status 6 becomes 7 when set active, and 7 goes back to 6
     * when cleared.
     */
    public void setActive(boolean isActive) {
        if (isActive) {
            status |= 1;
        } else {
            status &= ~1;
        }
    }

    /**
     * Any odd status counts as active.
     */
    public boolean isActive() {
        return (status & 1) == 1;
    }

    public String getLandingId() {
        return landingId;
    }

    /**
     * This returns null both for a null id and for an id that is not in the table.
     */
    public String getTitle(Context context) {
        if (landingId == null) {
            return null;
        }
        Object[] def = (Object[]) definitions.get(landingId);
        return def != null ? context.getString((Integer) def[0]) : null;
    }

    /**
     * This returns -1 in the same two cases in which getTitle returns null.
     */
    public int getIconResId(Context context) {
        if (landingId == null) {
            return -1;
        }
        Object[] def = (Object[]) definitions.get(landingId);
        return def != null ? (Integer) def[1] : -1;
    }

    /**
     * The returned array is the one stored in the static table, so writing into it changes the
     * result for every item with this id.
     */
    public Class[] getRequiredClasses() {
        if (landingId == null) {
            return null;
        }
        Object[] def = (Object[]) definitions.get(landingId);
        return def != null ? (Class[]) def[2] : null;
    }

    public Class[] getFeatureClasses() {
        if (landingId == null) {
            return null;
        }
        Object[] def = (Object[]) definitions.get(landingId);
        return def != null ? (Class[]) def[3] : null;
    }

    public void clearObservers() {
        if (observers != null) {
            observers.clear();
        }
    }

    /**
     * Callers get the live list, so adding or removing through it changes this item's observers
     * directly.
     */
    public ArrayList<ApiResponse> getObservers() {
        if (observers == null) {
            observers = new ArrayList<ApiResponse>();
        }
        return observers;
    }

    /**
     * This does a linear scan of the handler classes in slot 3 and compares them by exact class
     * equality.
     */
    public boolean usesClass(Class classType) {
        Class[] supportedClasses = getFeatureClasses();
        boolean result = false;
        for (int i=0; i<supportedClasses.length; i++) {
            if (supportedClasses[i].equals(classType)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Only the id and the whole status value are compared, and observers are ignored. Two items
     * with the same id are therefore unequal if only their active bit differs.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LandingItem)) {
            return false;
        }
        LandingItem other = (LandingItem) o;
        return other.landingId.equals(landingId) && other.status == status;
    }

}
