package com.evdaren.qorosqloud.ui.dealermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityChooseCity;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsDialog;

/** The navigation section (menu row 3): the map pages, the map settings, the city list, the error page. */
@RunWith(RobolectricTestRunner.class)
public class MapMainFragmentTest extends AppRun {

    /** A fix near People's Square, as the device's location provider gives it. */
    public static void fixAtPeoplesSquare(ActivityMain main) {
        fixAt(main, 31.2290, 121.4740);
    }

    /** A fix at the given place, as the device's location provider gives it. */
    private static void fixAt(ActivityMain main, double latitude, double longitude) {
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        idle();
    }

    /** Opens navigation from the menu and waits until its pages have the user's places. */
    public static MapMainFragment openNavigation(ActivityMain main) {
        openMenuEntry(main, 3);
        waitFor(() -> current(main) instanceof MapMainFragment
                && ((MapMainFragment) current(main)).favoriteGroup != null
                && ((MapMainFragment) current(main)).favorites != null
                && !((MapMainFragment) current(main)).favorites.isEmpty());
        return (MapMainFragment) current(main);
    }

    public static Fragment current(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_page);
    }

    @Test
    public void navigationShowsTheFavouritesAndTheTripList() {
        ActivityMain main = logInToMain();
        MapMainFragment map = openNavigation(main);

        // the favourites page: the first favourite, its way from the car; the list: every place kept
        assertTrue(visibleTexts(map.pageViews.get(1)).contains("People's Square"));
        java.util.List<String> texts = visibleTexts(main.findViewById(R.id.main_page));
        assertTrue(texts.toString(), texts.contains("Office"));
        assertTrue(texts.toString(), texts.contains("Hongqiao Station"));
        assertEquals(main.getString(R.string.navigation), ((android.widget.TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void mapSettingsKeepModeTrafficAndCityInTheAppSettings() {
        ActivityMain main = logInToMain();
        MapMainFragment map = openNavigation(main);

        map.pageViews.get(0).findViewById(R.id.show_map_dialog).performClick();
        idle();
        MapSettingsDialog dialog = (MapSettingsDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.findViewById(R.id.traffic_btn).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.map_satellite_icon).performClick();
        dialog.findViewById(R.id.traffic_btn).performClick();

        assertFalse(AppSettings.isMapMode(main));
        assertTrue(AppSettings.isMapTraffic(main));
        assertFalse(map.isNavAvailable);
        assertTrue(map.isPickupAvailable);

        // the city item opens the offline city list: search, pick, keep
        dialog.findViewById(R.id.item1).performClick();
        ActivityChooseCity cities = follow(main, ActivityChooseCity.class);
        ((EditText) cities.findViewById(R.id.place_edit)).setText("杭州");
        idle();
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        // the whole country stays first; then the one city that matches
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.city_layout).performClick();
        cities.findViewById(R.id.ok_btn).performClick();
        assertTrue(cities.isFinishing());
        assertEquals("0571", AppSettings.getDistrict(cities));
    }

    @Test
    public void aFixInACityNamedWithoutShiIsKeptWholeAsTheMapCity() {
        ActivityMain main = logInToMain();
        // AppSettings keeps the city in statics, which outlive a test: start with none chosen
        AppSettings.setCityAndDistrict(main, "", "000");
        fixAt(main, 22.32, 114.17);
        MapMainFragment map = openNavigation(main);
        map.pageViews.get(0).findViewById(R.id.show_map_dialog).performClick();
        idle();
        // the map settings name the city of the fix, Hong Kong, whole
        assertEquals("香港特别行政区", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_name)).getText().toString());
        AppSettings.setCityAndDistrict(main, "", "000");
    }

    @Test
    public void noReplyFromTheServerShowsTheErrorPageWhichReloads() {
        ActivityMain main = logInToMain();
        String port = System.getProperty("qorosqloud.server");
        System.setProperty("qorosqloud.server", "http://127.0.0.1:1");
        // the map opens on the car's last known setting; its refresh gets no reply
        openMenuEntry(main, 3);
        waitFor(() -> current(main) instanceof ErrorInfoFragment);

        System.setProperty("qorosqloud.server", port);
        main.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> current(main) instanceof MapMainFragment && ((MapMainFragment) current(main)).favoriteGroup != null);
    }
}
