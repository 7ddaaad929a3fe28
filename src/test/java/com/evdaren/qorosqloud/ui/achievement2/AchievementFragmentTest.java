package com.evdaren.qorosqloud.ui.achievement2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import carcloud.AchievementSeed;

/** The achievements section (menu row 4): its badge, eco and safe tabs, pull to refresh, share. */
@RunWith(RobolectricTestRunner.class)
public class AchievementFragmentTest extends AchievementRun {

    @Test
    public void menuRowFourShowsTheBadgesAndTheEcoAndSafeDrivingTheServerHolds() {
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);

        List<String> page = visibleTexts(main.findViewById(R.id.main_page));
        assertTrue(page.toString(), page.containsAll(List.of("My badges", "Eco driving", "Safe driving", "3", "/5")));
        AdapterView<?> badges = tabList(f, 0);
        assertTrue(rowTexts(badges, 0).toString(), rowTexts(badges, 0).containsAll(List.of("CLOSEST BADGE", "Green driver", "60%")));
        AdapterView<?> eco = tabList(f, 1);
        assertTrue(rowTexts(eco, 1).toString(), rowTexts(eco, 1).containsAll(List.of("ECO DRIVING RANKING", "78")));
        AdapterView<?> safe = tabList(f, 2);
        assertTrue(rowTexts(safe, 2).toString(), rowTexts(safe, 2).contains("Only 17% of your mileage (86 km). Well done!"));
    }

    @Test
    public void pullingThePageDownReloadsWhatTheServerNowHolds() {
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        // a 600 km trip today earns the 1000 km badge
        AchievementSeed.addTrip("driver", 0, 600, 90);

        pullDown(f.flipScrollView);

        waitFor(() -> visibleTexts(main.findViewById(R.id.main_page)).contains("4"));
        AdapterView<?> safe = tabList(f, 2);
        assertTrue(rowTexts(safe, 2).toString(), rowTexts(safe, 2).contains("1095 km"));
    }

    @Test
    public void aRefreshTheServerRefusesAsNotSignedInSaysSo() {
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        AchievementSeed.forgetSessions();

        pullDown(f.flipScrollView);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.conncet_error_904)));
        assertTrue(visibleTexts(main.findViewById(R.id.main_page)).containsAll(List.of("3", "/5")));
    }

    @Test
    public void sharingTheEcoPageHandsItsImageToWeibo() {
        roomOnStorage();
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tabList(f, 1);

        tapShare(main.findViewById(R.id.iv_share));
        Intent weibo = shareToWeibo(main);

        File image = new File(weibo.getStringExtra("com.sina.share_image"));
        assertEquals("share_achevement_image.png", image.getName());
        assertTrue(image.length() > 0);
    }

    @Test
    public void sharingWithoutStorageOnlySaysSo() {
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tabList(f, 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        tapShare(main.findViewById(R.id.iv_share));

        assertEquals(main.getString(R.string.sd_card_cannot_read), ShadowToast.getTextOfLatestToast());
        assertNull(shareMenu());
    }

    @Test
    public void aCarUnderThreeHundredKmWithoutSafeServiceGetsTheCollectionTabs() {
        AchievementSeed.setCar("LQC1A2B3C4D000001", 120, false);
        ActivityMain main = logInToMain();
        openMenuEntry(main, 4);
        AchievementFragment f = (AchievementFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_page);
        waitFor(() -> f.tabManager.getCount() == 3);

        tabList(f, 1);
        assertTrue(f.tabManager.getFragment(1) instanceof EcoCollectionFragment);
        assertTrue(f.tabManager.getFragment(2) instanceof SafeCollectionFragment);
        tabList(f, 2);
        assertEquals(View.GONE, main.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void aLastTripOnSundayShowsItsWeekOnTheEcoAndSafeCircles() {
        AchievementSeed.clearTrips("driver");
        AchievementSeed.addTrip("driver", LocalDate.now().getDayOfWeek().getValue() % 7, 40, 70);
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        // the eco and the safe circle each show the week of that Sunday: its 70 points
        for (int page = 1; page <= 2; page++) {
            tabList(f, page);
            List<String> circle = visibleTexts((View) f.pageViews.get(page));
            assertTrue(circle.toString(), circle.contains("+ 70.0"));
        }
    }

    /** A finger drags the page down past the pull height and lets go; the scroller then settles. */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int y = 140; y <= 1300; y += 40) {
            t += 20;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        t += 1000;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1300, 0));
        // the page springs back on the (paused) clock; once it rests, the scroll view starts the refresh
        for (int i = 0; i < 50; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            v.computeScroll();
        }
    }
}
