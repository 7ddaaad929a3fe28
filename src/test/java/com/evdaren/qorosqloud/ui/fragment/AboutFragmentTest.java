package com.evdaren.qorosqloud.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.ProfileRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

import carcloud.ProfileJobSeed;

/** The about page's version check (menu row 9) and the road assistance call (menu row 8). */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest extends ProfileRun {

    @Test
    public void aNewerVersionOffersItsDownload() {
        ActivityMain main = logInToMain();
        openMenuEntry(main, 9);
        Button update = (Button) main.findViewById(R.id.btn_updata_version);
        waitFor(() -> update.getText().toString().startsWith("Update"));
        assertEquals("Update to 2.1.0", update.getText().toString());
        assertTrue(visibleTexts(main.findViewById(R.id.main_page)).contains("Current version: 1.0"));
        shadowOf(main).clearNextStartedActivities();
        update.performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Content/download.html", download.getDataString());
    }

    @Test
    public void theInstalledVersionWhenNoNewerIsOffered() {
        ProfileJobSeed.offerVersion("1.0");
        ActivityMain main = logInToMain();
        openMenuEntry(main, 9);
        Button update = (Button) main.findViewById(R.id.btn_updata_version);
        waitFor(() -> update.getText().toString().equals("New version"));
        shadowOf(main).clearNextStartedActivities();
        update.performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void roadAssistanceShowsTheCarAndDialsTheAssistanceNumber() {
        ActivityMain main = logInToMain();
        openMenuEntry(main, 8);
        waitFor(() -> visibleTexts(main.findViewById(R.id.main_page)).contains("沪A12345"));
        assertTrue(visibleTexts(main.findViewById(R.id.main_page)).contains("LQC1A2B3C4D000001"));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.road_assistance_layout).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
