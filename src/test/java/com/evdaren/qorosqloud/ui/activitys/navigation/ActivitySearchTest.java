package com.evdaren.qorosqloud.ui.activitys.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dealermap.DealerMapFragment;
import com.evdaren.qorosqloud.ui.dealermap.MapMainFragmentTest;

import carcloud.MyCarState;
import carcloud.PlacesSeen;

/** Search from navigation's first page: the keyword screen, the results as a list and on the map. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest extends AppRun {

    private ActivitySearchInput openSearchInput(ActivityMain main) {
        // AppSettings keeps the city in statics, which outlive a test: start with none chosen,
        // so the fix sets it
        AppSettings.setCityAndDistrict(main, "", "000");
        MapMainFragmentTest.fixAtPeoplesSquare(main);
        MapMainFragmentTest.openNavigation(main);
        // a place renamed on the server since navigation listed it
        MyCarState.account(10001).getAsJsonArray("pois").get(1).getAsJsonObject().addProperty("name", "Desk");
        main.findViewById(R.id.search_btn).performClick();
        return follow(main, ActivitySearchInput.class);
    }

    private ActivitySearch search(ActivitySearchInput input, String keyword) {
        ((EditText) input.findViewById(R.id.place_edit)).setText(keyword);
        idle();
        input.findViewById(R.id.search_btn).performClick();
        return follow(input, ActivitySearch.class);
    }

    /** Types the key into the focused result field and presses search; returns the rows listed. */
    private static int filter(ActivitySearch search, String key) {
        EditText field = (EditText) search.findViewById(R.id.place_edit);
        field.requestFocus();
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return ((ListView) search.findViewById(R.id.listView)).getAdapter().getCount();
    }

    @Test
    public void aKeywordFindsThePlaceInTheCityAndShowsItsDetailOnTheMap() {
        ActivityMain main = logInToMain();
        ActivitySearchInput input = openSearchInput(main);
        // my destinations, as the server has them: the favourite places of type 1 or 2 head the list
        waitFor(() -> visibleTexts(input.getWindow().getDecorView()).contains("Desk"));
        ActivitySearch search = search(input, "museum");
        waitFor(() -> visibleTexts(search.getWindow().getDecorView()).contains("Ancient Chinese art."));

        List<String> texts = visibleTexts(search.getWindow().getDecorView());
        assertEquals("Shanghai Museum", ((EditText) search.findViewById(R.id.place_edit)).getText().toString());
        assertTrue(texts.toString(), texts.contains("Renmin Avenue 201"));
        assertEquals(1, ((ListView) search.findViewById(R.id.listView)).getAdapter().getCount());
        // the search key in the result field filters the results by name
        assertEquals(0, filter(search, "pearl"));
        assertEquals(1, filter(search, "MUSEUM"));

        // setting it as the destination opens the route to it
        search.findViewById(R.id.set_detination_btn).performClick();
        Intent route = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityRouateLine.class.getName(), route.getComponent().getClassName());
        assertEquals("B002", route.getStringExtra("id"));

        // the keyword is in the search history the next time
        ActivitySearchInput again = start(ActivitySearchInput.class, null);
        assertTrue(visibleTexts(again.getWindow().getDecorView()).contains("museum"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndAnUnknownOneFindsNothing() {
        ActivityMain main = logInToMain();
        ActivitySearchInput input = openSearchInput(main);
        input.findViewById(R.id.search_btn).performClick();
        assertEquals(input.getString(R.string.keyword_isnull), ShadowToast.getTextOfLatestToast());

        ActivitySearch search = search(input, "volcano");
        waitFor(() -> search.searchResults != null);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(search.getString(R.string.no_find_data)));
    }

    @Test
    public void aLongPressOnTheMapPinsTheNearestPlace() {
        ActivityMain main = logInToMain();
        ActivitySearch search = search(openSearchInput(main), "museum");
        waitFor(() -> search.searchResults != null);
        DealerMapFragment map = (DealerMapFragment) search.fragments.get(1);

        // the map view hands a long press to the listener the fragment set on it
        map.onMapLongClick(new LatLng(31.2398, 121.4997));
        waitFor(() -> PlacesSeen.state().toString().contains("PIN"));
        assertTrue(PlacesSeen.state().toString().contains("\"name\":\"Oriental Pearl Tower\""));

        // the car button puts the car where the server last saw it
        search.findViewById(R.id.car_btn).performClick();
        idle();
        boolean carShown = false;
        for (Marker m : ((MapView) search.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            carShown |= m.getPosition().latitude == AppSettings.getLatitude(search)
                    && m.getPosition().longitude == AppSettings.getLongitude(search);
        }
        assertTrue(carShown);
    }

    @Test
    public void theResultsComeBackWhenTheSystemRecreatesTheScreen() {
        ActivitySearchInput input = openSearchInput(logInToMain());
        ((EditText) input.findViewById(R.id.place_edit)).setText("museum");
        idle();
        input.findViewById(R.id.search_btn).performClick();
        ActivityController<ActivitySearch> c = Robolectric.buildActivity(ActivitySearch.class, shadowOf(input).getNextStartedActivity()).setup();
        waitFor(() -> c.get().searchResults != null);
        // turning the phone shows the screen again with its result, not a crash
        ActivitySearch again = c.recreate().get();
        waitFor(() -> visibleTexts(again.getWindow().getDecorView()).contains("Renmin Avenue 201"));
        assertEquals(2, again.pagerAdapter.getCount());
        c.pause().stop().destroy();
    }
}
