package com.evdaren.qorosqloud.ui.mainpage.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.main.AddWidgetActivity;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Pull to refresh, unpinning and pinning cards, dragging them into another order. */
@RunWith(RobolectricTestRunner.class)
public class CardArrangementTest extends MainPageRun {

    /** The landing list the stand-in holds for the user, as "id:status". */
    private List<String> serverLanding() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : account().getAsJsonObject("landing").getAsJsonArray("landingList")) {
            JsonObject o = e.getAsJsonObject();
            out.add(o.get("landingId").getAsString() + ":" + o.get("status").getAsInt());
        }
        return out;
    }

    /** Leaves the dashboard and comes back through the menu, which reloads it. */
    private static void reopenDashboard(ActivityMain main) {
        openMenuEntry(main, 9);
        openMenuEntry(main, 1);
        settle(2000);
    }

    @Test
    public void pullingTheListDownRefreshesWhereTheCarIs() {
        landingCards("A001", "A003");
        ActivityMain main = openMainPage();
        locationFix(main, 31.2000, 121.4500);
        settle(1000);
        assertEquals("[Renmin Avenue 201 Shanghai Museum]",
                visibleTexts((View) card(main, "Car location").findViewById(R.id.textView_address).getParent()).toString());

        View pull = main.findViewById(R.id.refresh_root);
        float[] at = centre(card(main, "Tire pressure").findViewById(R.id.textView_title));
        touch(main, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int i = 1; i <= 10; i++) {
            touch(main, MotionEvent.ACTION_MOVE, at[0], at[1] + i * 40);
        }
        touch(main, MotionEvent.ACTION_UP, at[0], at[1] + 400);
        assertTrue(pull.getScrollY() < 0);
        waitFor(() -> pull.getScrollY() == 0);
        settle(500);

        assertEquals("[Renmin Avenue 201 Shanghai Museum, 4.0 km, 51 min away]",
                visibleTexts((View) card(main, "Car location").findViewById(R.id.textView_address).getParent()).toString());
    }

    @Test
    public void longPressUnpinsACardAndTheServerKeepsIt() {
        landingCards("A001", "A003", "A006");
        ActivityMain main = openMainPage();

        float[] at = centre(card(main, "Tire pressure").findViewById(R.id.textView_title));
        touch(main, MotionEvent.ACTION_DOWN, at[0], at[1]);
        hold(1500);
        touch(main, MotionEvent.ACTION_UP, at[0], at[1]);
        idle();
        assertTrue(ActionPopupWindow.current.isShowing());
        ViewGroup buttons = (ViewGroup) ActionPopupWindow.current.getContentView();
        while (buttons.getChildAt(0) instanceof ViewGroup) {
            buttons = (ViewGroup) buttons.getChildAt(0);
        }
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        settle(300);
        assertEquals("[Car location, Geofence]", cardTitles(main).toString());

        reopenDashboard(main);
        assertEquals("[Car location, Geofence]", cardTitles(main).toString());
        assertEquals("[A001:1, A006:1, A003:0]", serverLanding().toString());
    }

    @Test
    public void theAddWidgetScreenPinsACard() {
        landingCards("A001", "A006");
        account().getAsJsonObject("landing").getAsJsonArray("landingList").get(1).getAsJsonObject()
                .addProperty("status", 0);
        ActivityMain main = openMainPage();
        assertEquals("[Car location]", cardTitles(main).toString());

        ListView list = cardList(main);
        int addRow = list.getAdapter().getCount() - 2;
        list.performItemClick(list.getChildAt(addRow - list.getFirstVisiblePosition()), addRow, addRow);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        AddWidgetActivity widgets = start(AddWidgetActivity.class, asked.intent);
        settle(500);
        GridView grid = (GridView) widgets.findViewById(R.id.gridView1);
        int geofence = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = (TextView) grid.getChildAt(i).findViewById(R.id.text_view);
            if ("Geofence".equals(t.getText().toString())) {
                geofence = i;
            }
        }
        grid.performItemClick(grid.getChildAt(geofence), geofence, geofence);
        widgets.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(widgets).getResultCode());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(widgets).getResultIntent());
        settle(2000);

        assertEquals("[Car location, Geofence]", cardTitles(main).toString());
        assertEquals("[A001:1, A006:1]", serverLanding().toString());
    }

    @Test
    public void draggingACardByItsHandleMovesItAndTheServerKeepsTheOrder() {
        landingCards("A001", "A003", "A006", "A009");
        ActivityMain main = openMainPage();
        assertEquals("[Car location, Tire pressure, Geofence, Next badge]", cardTitles(main).toString());

        float[] from = centre(card(main, "Car location").findViewById(R.id.drag_handle));
        float[] to = centre(card(main, "Geofence").findViewById(R.id.drag_handle));
        touch(main, MotionEvent.ACTION_DOWN, from[0], from[1]);
        hold(1500);
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            touch(main, MotionEvent.ACTION_MOVE, from[0], from[1] + (to[1] + 10 - from[1]) * i / steps);
            hold(30);
        }
        touch(main, MotionEvent.ACTION_UP, from[0], to[1] + 10);
        frames(100);
        settle(300);
        assertEquals("[Tire pressure, Geofence, Car location, Next badge]", cardTitles(main).toString());

        reopenDashboard(main);
        assertEquals("[Tire pressure, Geofence, Car location, Next badge]", cardTitles(main).toString());
        assertEquals("[A003:1, A006:1, A001:1, A009:1]", serverLanding().toString());
    }

    @Test
    public void draggingAWidgetOnTheAddWidgetScreenReordersTheDashboard() {
        landingCards("A001", "A003", "A006");
        ActivityMain main = openMainPage();

        ListView list = cardList(main);
        int addRow = list.getAdapter().getCount() - 2;
        list.performItemClick(list.getChildAt(addRow - list.getFirstVisiblePosition()), addRow, addRow);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        AddWidgetActivity widgets = start(AddWidgetActivity.class, asked.intent);
        settle(500);
        GridView grid = (GridView) widgets.findViewById(R.id.gridView1);
        float[] from = centre(grid.getChildAt(0));
        float[] to = centre(grid.getChildAt(2));
        gridTouch(widgets, MotionEvent.ACTION_DOWN, from[0], from[1]);
        hold(1200);
        for (int i = 1; i <= 10; i++) {
            gridTouch(widgets, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
            frames(3);
        }
        gridTouch(widgets, MotionEvent.ACTION_UP, to[0], to[1]);
        frames(40);
        widgets.onBackPressed();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(widgets).getResultIntent());
        settle(2000);

        assertEquals("[Tire pressure, Geofence, Car location]", cardTitles(main).toString());
        assertEquals("[A003:1, A006:1, A001:1]", serverLanding().toString());
    }

    private static void gridTouch(Activity screen, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }
}
