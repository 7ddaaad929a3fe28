package com.evdaren.qorosqloud.ui.mainpage.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.HowToDialog;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivitySearchInput;
import com.evdaren.qorosqloud.weibo.sdk.WBShareActivity;

/** The main page's cover: its four tabs and their diagrams, the share of its image, the how-to. */
@RunWith(RobolectricTestRunner.class)
public class MainCoverTest extends MainPageRun {

    private static void tab(ActivityMain main, int id) {
        main.findViewById(id).performClick();
        settle(300);
    }

    private static String tabText(ActivityMain main, int id) {
        return visibleTexts(main.findViewById(R.id.vp_main).findViewById(id)).toString();
    }

    @Test
    public void dashboardFromTheMenuShowsTheCoverTabsWithTheServersFigures() {
        ActivityMain main = openMainPage();
        reopenDashboard(main);

        assertEquals("[Wei]", visibleTexts(main.findViewById(R.id.tv_username)).toString());
        // eco points (tab 1), badges earned (tab 2), safe points (tab 3), mileage and car age (tab 4)
        assertEquals("[78]", tabText(main, R.id.text_total_score));
        tab(main, R.id.iv_badge);
        draw(main.findViewById(R.id.badge_digram));
        settle(1300);
        assertEquals("[3]", tabText(main, R.id.text_total_score));
        tab(main, R.id.iv_shield);
        assertEquals("[83]", tabText(main, R.id.text_total_score));
        tab(main, R.id.iv_speed);
        assertEquals("[1 2 8 4 0]", tabText(main, R.id.text_total_mileage));
        tab(main, R.id.iv_leaf);
        assertEquals("[78]", tabText(main, R.id.text_total_score));
    }

    @Test
    public void underThreeHundredKilometresTheScoreAndChartTabsShowText() {
        car().addProperty("mileage", 120);
        ActivityMain main = openMainPage();

        // no diagram yet: a line of text where the charts will be
        assertEquals("[Eco points]", visibleTexts(main.findViewById(R.id.vp_main)).toString());
        tab(main, R.id.iv_shield);
        assertEquals("[Safety points]", visibleTexts(main.findViewById(R.id.vp_main)).toString());
        tab(main, R.id.iv_speed);
        assertEquals("[1 2 0]", tabText(main, R.id.text_total_mileage));
    }

    @Test
    public void withoutSafeDrivingTheChartTabShowsTheWeeksPointsAsText() {
        car().addProperty("hasSafeDrive", false);
        ActivityMain main = openMainPage();

        assertEquals("[78]", tabText(main, R.id.text_total_score));
        tab(main, R.id.iv_shield);
        assertEquals("[This week's points]", visibleTexts(main.findViewById(R.id.vp_main)).toString());
    }

    @Test
    public void shareDrawsTheCoverImageAndOffersWeiboAndWeChat() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        ActivityMain main = openMainPage();

        main.findViewById(R.id.iv_share).findViewById(R.id.imageView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof HowToDialog));
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("[Share to Weibo, Share to WeChat Moments, Share to a WeChat friend, Cancel]",
                visibleTexts(share.getWindow().getDecorView()).toString());
        File image = new File(main.getExternalFilesDir(null), "share_main_chart_image.png");
        assertTrue(image.length() > 0);

        ListView rows = (ListView) share.findViewById(R.id.listView);
        rows.getChildAt(0).findViewById(R.id.item_layout).performClick();
        Intent weibo = started(main, WBShareActivity.class);
        assertEquals(image.getAbsolutePath(), weibo.getStringExtra("com.sina.share_image"));
    }

    @Test
    public void shareWithAFullCardSaysSoAndDrawsNothing() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100, 100);
        ActivityMain main = openMainPage();

        main.findViewById(R.id.iv_share).findViewById(R.id.imageView).performClick();
        waitFor(() -> "Not enough space on the SD card.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!new File(main.getExternalFilesDir(null), "share_main_chart_image.png").exists());
    }

    @Test
    public void howToShowsOnTheFirstVisitOnlyAndAgainOnItsButton() {
        ActivityMain main = openMainPage();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof HowToDialog && first.isShowing());
        assertTrue(visibleTexts(first.getWindow().getDecorView()).contains("Dashboard tip 1"));
        first.dismiss();
        reopenDashboard(main);
        assertTrue(ShadowDialog.getLatestDialog() == first);

        View howTo = main.findViewById(R.id.iv_howto);
        assertEquals(View.VISIBLE, howTo.getVisibility());
        howTo.performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again instanceof HowToDialog && again.isShowing());
    }

    @Test
    public void theSearchButtonOpensTheSearchOnlyWhileTheCarsLocationIsShared() {
        ActivityMain main = openMainPage();
        main.findViewById(R.id.search_btn).performClick();
        started(main, ActivitySearchInput.class);

        car().addProperty("showCarLocation", false);
        reopenDashboard(main);
        main.findViewById(R.id.search_btn).performClick();
        idle();
        Dialog closed = ShadowDialog.getLatestDialog();
        assertTrue(closed.isShowing());
        assertTrue(visibleTexts(closed.getWindow().getDecorView()).contains("Car location is hidden"));
    }

    private static void reopenDashboard(ActivityMain main) {
        openMenuEntry(main, 9);
        openMenuEntry(main, 1);
        settle(2000);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsAsksToLogInAgain() {
        ActivityMain main = openMainPage();
        carcloud.MainPageData.forgetSessions(server);
        reopenDashboard(main);

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(visibleTexts(error.getWindow().getDecorView()).contains("Your session has expired. Please log in again."));
    }
}
