package com.evdaren.qorosqloud.ui.activitys.navigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * What the route screens' tests share: a location fix from the device, the map's overlays as the
 * AMap stand-in holds them, the stand-in's state, and taps on the rows a user sees.
 */
abstract class NavigationRun extends AppRun {

    /** Where the phone is in these tests: north of People's Square, 1.3 km from the car. */
    static final double PHONE_LAT = 31.2400;
    static final double PHONE_LNG = 121.4800;

    /** The device reports a GPS fix at the given place. */
    static void fix(Activity screen, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** From the dashboard's search, the favourite place named {@code name} opens the trip plan. */
    ActivityRouateLine planTripTo(String name) {
        ActivityMain main = logInToMain();
        // the dashboard's cover is built once the main data has come
        waitFor(() -> main.findViewById(R.id.search_btn) != null);
        View search = main.findViewById(R.id.search_btn);
        View cover = search;
        while (!(cover instanceof MainCoverView)) {
            cover = (View) cover.getParent();
        }
        // the search opens once the dashboard knows the car's location may be shown
        View dashboard = cover;
        waitFor(() -> field(dashboard, "dataListener") != null);
        search.performClick();
        // the dashboard asks for the user's places as it opens the search; the search page reads them
        waitFor(search::isEnabled);
        ActivitySearchInput input = follow(main, ActivitySearchInput.class);
        ListView places = (ListView) input.findViewById(R.id.listView);
        waitFor(() -> visibleTexts(places).contains(name));
        tap(places, name);
        return follow(input, ActivityRouateLine.class);
    }

    /** Taps the clickable view that holds the shown text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap shows " + text + " in " + visibleTexts(root));
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The markers' titles and snippets ("title / snippet") the map holds. */
    static List<String> markers(AMap map) {
        List<String> out = new ArrayList<>();
        for (Object m : (List<?>) field(map, "markers")) {
            out.add(field(m, "title") + " / " + field(m, "snippet"));
        }
        return out;
    }

    /** The lines the map holds, each as its list of points. */
    static List<List<?>> lines(AMap map) {
        List<List<?>> out = new ArrayList<>();
        for (Object line : (List<?>) field(map, "polylines")) {
            out.add((List<?>) field(field(line, "options"), "points"));
        }
        return out;
    }

    static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }

    /** The stand-in's record of a car, or of the signed-in user's account (by user id). */
    JsonObject car(String vin) {
        return (JsonObject) state("car", String.class, vin);
    }

    JsonObject account(int userId) {
        return (JsonObject) state("account", int.class, userId);
    }

    private Object state(String method, Class<?> type, Object arg) {
        try {
            Object state = field(server, "state");
            Method m = state.getClass().getDeclaredMethod(method, type);
            m.setAccessible(true);
            synchronized (state) {
                return m.invoke(state, arg);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static final String VIN = "LQC1A2B3C4D000001";
    static final int DRIVER = 10001;
}
