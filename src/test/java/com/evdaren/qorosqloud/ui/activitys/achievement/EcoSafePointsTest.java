package com.evdaren.qorosqloud.ui.activitys.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.achievement2.AchievementFragment;
import com.evdaren.qorosqloud.ui.achievement2.AchievementRun;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

import java.io.File;
import java.util.List;

import carcloud.AchievementSeed;

/** The eco and safe driving screens opened from the achievements' eco and safe tabs. */
@RunWith(RobolectricTestRunner.class)
public class EcoSafePointsTest extends AchievementRun {

    @Test
    public void theEcoRankingListsTheDriversByTheirPoints() {
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tapRow(tabList(f, 1), "ECO DRIVING RANKING");
        ActivityEcoRank rank = follow(main, ActivityEcoRank.class);

        List<String> shown = visibleTexts(rank.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Rank 2", "Mei", "88", "Wei", "78", "Zhang", "71")));
        assertTrue(shown.indexOf("Mei") < shown.indexOf("Wei"));
        // the user's own entry at the top, then all four drivers ranked, the last one too
        assertEquals(5, ((android.widget.ListView) rank.findViewById(R.id.inSerListView1)).getAdapter().getCount());
    }

    @Test
    public void aDriverWithoutARankIsToldSoInsteadOfTheRanking() {
        AchievementSeed.clearTrips("driver");
        ActivityMain main = logInToMain();
        openMenuEntry(main, 4);
        AchievementFragment f = (AchievementFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_page);
        waitFor(() -> f.tabManager.getCount() == 3);

        tapRow(tabList(f, 1), "ECO DRIVING RANKING");

        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.no_rank)));
    }

    @Test
    public void aDayOfEcoPointsShowsItsDetailAndSharesIt() {
        roomOnStorage();
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tapRow(tabList(f, 1), "ECO DRIVING ANALYSIS");
        ActivityEocPointList days = follow(main, ActivityEocPointList.class);
        AdapterView<?> list = (AdapterView<?>) days.findViewById(R.id.inSerListView1);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(rowTexts(list, 2).toString(), rowTexts(list, 2).containsAll(List.of("+ 70.0", "68 km/h", "75%")));

        tapRow(list, 1);
        ActivityEocPointDetail day = follow(days, ActivityEocPointDetail.class);
        List<String> shown = visibleTexts(day.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("80.0", "76 km/h", "88%")));

        tapShare(day.findViewById(R.id.share_btn));
        Intent weibo = shareToWeibo(day);
        File image = new File(weibo.getStringExtra("com.sina.share_image"));
        assertEquals("share_eco_image.png", image.getName());
        assertTrue(image.length() > 0);
    }

    @Test
    public void loadingMoreReachesBackPastAMonthWithoutTrips() {
        AchievementSeed.addTrip("driver", 110, 40, 66);
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tapRow(tabList(f, 1), "ECO DRIVING ANALYSIS");
        ActivityEocPointList days = follow(main, ActivityEocPointList.class);
        AdapterView<?> list = (AdapterView<?>) days.findViewById(R.id.inSerListView1);
        waitFor(() -> list.getAdapter().getCount() == 4 && !days.spinner.isRunning());

        days.findViewById(R.id.load_more_layout).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertTrue(rowTexts(list, 4).toString(), rowTexts(list, 4).contains("+ 65.0"));

        // the month before that has no trip; the list goes on to the one before it
        days.findViewById(R.id.load_more_layout).performClick();
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertTrue(rowTexts(list, 5).toString(), rowTexts(list, 5).contains("+ 66.0"));
    }

    @Test
    public void aDayOfSafePointsShowsItsDetailAndSharesIt() {
        roomOnStorage();
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tapRow(tabList(f, 2), "SAFE DRIVING ANALYSIS");
        ActivitySafePointList days = follow(main, ActivitySafePointList.class);
        AdapterView<?> list = (AdapterView<?>) days.findViewById(R.id.inSerListView1);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(rowTexts(list, 0).toString(), rowTexts(list, 0).containsAll(List.of("+ 92.0", "88 times", "95 times", "90 times")));

        tapRow(list, 0);
        ActivitySafePointDetail day = follow(days, ActivitySafePointDetail.class);
        List<String> shown = visibleTexts(day.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("92.0"));

        tapShare(day.findViewById(R.id.share_btn));
        Intent weibo = shareToWeibo(day);
        assertTrue(new File(weibo.getStringExtra("com.sina.share_image")).length() > 0);
    }

    @Test
    public void theTiredDrivingRowOpensTheMonthlySummaryOnItsPage() {
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tapRow(tabList(f, 2), "TIRED DRIVING");
        ActivitySafeSummaryDetail summary = follow(main, ActivitySafeSummaryDetail.class);

        assertEquals("Tired driving", ((TextView) summary.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((android.support.v4.view.ViewPager) summary.findViewById(R.id.pager)).getCurrentItem());
        waitFor(() -> visibleTexts(summary.getWindow().getDecorView()).contains(java.time.YearMonth.now().toString()));
        List<String> shown = visibleTexts(summary.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Tired driving in total", "90 / 495 km", "18%")));
        // each month in percent of its kilometres: the month of the trip 40 days ago, 60 of 300 km
        String month = java.time.YearMonth.from(java.time.LocalDate.now().minusDays(40)).toString();
        assertEquals("20%", shown.get(shown.indexOf(month) + 1));
    }
}
