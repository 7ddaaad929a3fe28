package com.evdaren.qorosqloud.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

import carcloud.SurveySeed;

/**
 * The survey list the main screen fetches at its start (SurveyManager): a survey placed at a
 * section of the menu opens its page once that section has been visited its number of times.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest extends AppRun {

    @Test
    public void aSurveyOpensOnTheVisitItAsksForAndOnlyOnce() {
        // the achievements section ("MAM"), on the second visit
        SurveySeed.addSurvey(server, "MAM", "/Content/survey-achievements.html", 2);
        ActivityMain main = logInToMain();
        waitFor(() -> main.findViewById(R.id.iv_share).findViewById(R.id.imageView).hasOnClickListeners());
        shadowOf(main).clearNextStartedActivities();

        openMenuEntry(main, 4);
        assertNull(shadowOf(main).getNextStartedActivity());
        openMenuEntry(main, 1);
        openMenuEntry(main, 4);
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(ActivitySurveyScreen.class.getName(), next.getComponent().getClassName());
        ActivitySurveyScreen survey = follow(main, ActivitySurveyScreen.class);
        WebView page = (WebView) survey.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Content/survey-achievements.html",
                shadowOf(page).getLastLoadedUrl());
        // back closes the page
        survey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(survey.isFinishing());

        // a survey is shown once per list
        openMenuEntry(main, 1);
        openMenuEntry(main, 4);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
