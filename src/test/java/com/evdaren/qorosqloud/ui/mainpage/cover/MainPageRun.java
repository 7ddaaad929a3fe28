package com.evdaren.qorosqloud.ui.mainpage.cover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import carcloud.MainPageData;

/**
 * What the main page's tests share: a tall screen so that the whole card list is laid out, the
 * card list and its titles, the stand-in's account of the seeded user, gestures and the clock.
 */
@Config(qualifiers = "w400dp-h1400dp")
public abstract class MainPageRun extends AppRun {

    /** The seeded user's account in the stand-in (changes reach the app's next request). */
    protected JsonObject account() {
        return MainPageData.account(server, "driver");
    }

    /** The seeded user's car in the stand-in. */
    protected JsonObject car() {
        return MainPageData.car(server, "LQC1A2B3C4D000001");
    }

    /** Puts these cards, all pinned, on the user's landing page in the stand-in. */
    protected void landingCards(String... ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("landingId", id);
            o.addProperty("status", 1);
            list.add(o);
        }
        account().getAsJsonObject("landing").add("landingList", list);
    }

    /** The landing list of the main page (the menu has a list of the same id). */
    protected static ListView cardList(ActivityMain main) {
        return (ListView) main.findViewById(R.id.main_page).findViewById(android.R.id.list);
    }

    /** The titles of the cards the list shows, top to bottom. */
    protected static List<String> cardTitles(ActivityMain main) {
        ListView list = cardList(main);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.textView_title);
            if (t != null && list.getChildAt(i).findViewById(R.id.drag_handle) != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The row of the card with this title. */
    protected static View card(ActivityMain main, String title) {
        ListView list = cardList(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.textView_title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title + " in " + cardTitles(main));
    }

    /** The next screen this one asked to start that is of this type, or fails. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName());
    }

    /** Logs in and waits until the main page's cards have their answers. */
    protected ActivityMain openMainPage() {
        ActivityMain main = logInToMain();
        settle(2000);
        return main;
    }

    /** Lets requests finish and the main looper run for about this long. */
    protected static void settle(int millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Moves the clock on frame by frame, running what comes due (animations that repost at once). */
    protected static void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int n = 0; n < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Holds still for this long, as a finger does for a long press. */
    protected static void hold(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One touch event at these window coordinates, given to the window as the screen does. */
    protected static void touch(ActivityMain main, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** The centre of a view in window coordinates. */
    protected static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /**
     * Draws a view once, as the screen would (starts what a view starts on its first draw), and
     * returns the canvas it drew on.
     */
    protected static Canvas draw(View v) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        return canvas;
    }

    /** A position fix from the phone's network provider. */
    protected static void locationFix(Context context, double lat, double lng) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }
}
