package com.evdaren.qorosqloud.ui.dealermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.MyPoi;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;

import carcloud.PlacesSeen;

/** The places tab of navigation: the user's places kept on the server, renamed, favoured, sorted, deleted. */
@RunWith(RobolectricTestRunner.class)
public class PoiTripListFragmentTest extends AppRun {

    private PoiTripListFragment list(MapMainFragment map) {
        return (PoiTripListFragment) map.tabManager.getFragment(1);
    }

    /** Long-presses the row of the given place and returns the action popup's buttons. */
    private ViewGroup longPress(PoiTripListFragment places, String name) {
        ListView lv = places.listView;
        for (int i = 0; i < places.adapter.getCount(); i++) {
            Object o = places.adapter.getItemAt(i);
            if (o instanceof MyPoi && name.equals(((MyPoi) o).getName())) {
                View row = places.adapter.getView(i, null, lv);
                lv.getOnItemLongClickListener().onItemLongClick(lv, row, i, i);
                idle();
                return (ViewGroup) ActionPopupWindow.current.getContentView();
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static View lastButton(ViewGroup popup) {
        java.util.List<View> buttons = new java.util.ArrayList<>();
        collectClickable(popup, buttons);
        return buttons.get(buttons.size() - 1);
    }

    private static void collectClickable(View v, java.util.List<View> out) {
        if (v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectClickable(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View button(ViewGroup popup, int index) {
        java.util.List<View> buttons = new java.util.ArrayList<>();
        collectClickable(popup, buttons);
        return buttons.get(index);
    }

    @Test
    public void aPlaceRenamedInTheListIsRenamedOnTheServer() {
        ActivityMain main = logInToMain();
        PoiTripListFragment places = list(MapMainFragmentTest.openNavigation(main));

        // the note button (next to last) edits the name in place; a tap on the row keeps it
        View note = button(longPress(places, "Office"), 1);
        note.performClick();
        idle();
        int row = places.items.indexOf(findPlace(places, "Office"));
        View edited = places.adapter.getView(row, null, places.listView);
        EditText name = (EditText) edited.findViewById(R.id.editText_poi_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Desk");
        places.listView.performItemClick(edited, row, row);
        waitFor(() -> "Desk".equals(PlacesSeen.place("driver", "MP102").get("name").getAsString()));
    }

    @Test
    public void aPlaceDeletedFromTheListIsGoneFromTheServer() {
        ActivityMain main = logInToMain();
        PoiTripListFragment places = list(MapMainFragmentTest.openNavigation(main));

        lastButton(longPress(places, "Hongqiao Station")).performClick();
        waitFor(() -> PlacesSeen.place("driver", "MP103") == null);
        assertNull(findPlace(places, "Hongqiao Station"));
    }

    @Test
    public void aPlaceDraggedToTheTopBecomesTheFirstFavouriteOnTheServer() {
        ActivityMain main = logInToMain();
        PoiTripListFragment places = list(MapMainFragmentTest.openNavigation(main));
        int from = places.items.indexOf(findPlace(places, "Hongqiao Station"));

        // the drag-sort list hands the drop of a dragged row to the drop listener it was given
        places.dropListener.drop(from, 0);
        waitFor(() -> PlacesSeen.place("driver", "MP103").get("favorite").getAsBoolean()
                && PlacesSeen.place("driver", "MP103").get("orderId").getAsInt() == 1);
        assertEquals("Hongqiao Station", ((MyPoi) places.items.get(0)).getName());
    }

    @Test
    public void aTrialAccountCannotChangeItsPlaces() {
        ActivityMain main = logInToMain();
        PoiTripListFragment places = list(MapMainFragmentTest.openNavigation(main));
        // the trial account's user id (the app's own trial check)
        AppSettings.saveUserId(main, 10000);

        lastButton(longPress(places, "Hongqiao Station")).performClick();
        idle();
        assertEquals(main.getString(R.string.trial_error), ShadowToast.getTextOfLatestToast());
        assertTrue(findPlace(places, "Hongqiao Station") != null);
    }

    private static MyPoi findPlace(PoiTripListFragment places, String name) {
        for (Object o : places.items) {
            if (o instanceof MyPoi && name.equals(((MyPoi) o).getName())) {
                return (MyPoi) o;
            }
        }
        return null;
    }
}
