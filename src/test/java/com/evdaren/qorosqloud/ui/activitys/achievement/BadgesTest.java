package com.evdaren.qorosqloud.ui.activitys.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.achievement2.AchievementFragment;
import com.evdaren.qorosqloud.ui.achievement2.AchievementRun;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

import java.io.File;
import java.util.List;

/** The badge screens opened from the achievements' badge tab: earned, closest, overview, one badge. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest extends AchievementRun {

    @Test
    public void anEarnedBadgeShowsItsDetailsAndSharesItsImage() {
        roomOnStorage();
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tapRow(tabList(f, 0), 1);
        ActivityBadgetDetails earned = follow(main, ActivityBadgetDetails.class);
        List<String> shown = visibleTexts(earned.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Earned badges", "First trip", "100 km", "Night owl")));

        tapRow((GridView) earned.findViewById(R.id.badget_gridView), 0);
        ActivityBadgetDetailInfo info = follow(earned, ActivityBadgetDetailInfo.class);
        waitFor(() -> visibleTexts(info.getWindow().getDecorView()).size() > 1);
        List<String> detail = visibleTexts(info.getWindow().getDecorView());
        assertTrue(detail.toString(), detail.containsAll(List.of("First trip", "Drive your first trip.", "4 people have this badge")));

        tapShare(info.findViewById(R.id.share_btn));
        Intent weibo = shareToWeibo(info);
        assertTrue(weibo.getStringExtra("com.sina.share_txt"), weibo.getStringExtra("com.sina.share_txt").contains("First trip"));
        assertTrue(new File(weibo.getStringExtra("com.sina.share_image")).length() > 0);
    }

    @Test
    public void aBadgeNotYetEarnedOffersNoShare() {
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tapRow(tabList(f, 0), 0);
        ActivityBadgetDetails closest = follow(main, ActivityBadgetDetails.class);
        List<String> shown = visibleTexts(closest.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Badges to earn", "1000 km", "Green driver")));

        tapRow((GridView) closest.findViewById(R.id.badget_gridView), 0);
        ActivityBadgetDetailInfo info = follow(closest, ActivityBadgetDetailInfo.class);
        waitFor(() -> visibleTexts(info.getWindow().getDecorView()).size() > 1);

        assertTrue(visibleTexts(info.getWindow().getDecorView()).contains("Drive 1000 km in all."));
        assertEquals(View.GONE, info.findViewById(R.id.share_btn).getVisibility());
    }

    @Test
    public void theOverviewCountsEachKindAndOpensItsPage() {
        ActivityMain main = logInToMain();
        AchievementFragment f = openAchievements(main);
        tapRow(tabList(f, 0), 2);
        ActivityBadgetOverview overview = follow(main, ActivityBadgetOverview.class);
        AdapterView<?> groups = (AdapterView<?>) overview.findViewById(R.id.badget_list_view);
        waitFor(() -> groups.getAdapter().getCount() == 4);
        settle(); // the server's counts, not the first ones shown
        assertEquals(List.of("Mileage badge", "2"), rowTexts(groups, 2));
        assertEquals(List.of("Personal badge", "3"), rowTexts(groups, 3));

        ((ListAdapter) groups.getAdapter()).getView(2, null, groups).findViewById(R.id.item_layout).performClick();
        ActivityBadgetDetails pages = follow(overview, ActivityBadgetDetails.class);

        ViewPager pager = (ViewPager) pages.findViewById(R.id.badget_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Mileage badge", ((android.widget.TextView) pages.findViewById(R.id.title_text)).getText().toString());
        List<String> shown = visibleTexts(pager);
        assertTrue(shown.toString(), shown.containsAll(List.of("Night owl", "Green driver")));
    }
}
