package com.evdaren.qorosqloud.ui.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.ProfileRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

import carcloud.ProfileJobSeed;

/** The account screen opened from the profile's owner tab: a field edited, the smart-interest switches. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUserDetailsTest extends ProfileRun {

    /** Edits the nickname through the one-field editor and hands its result back. */
    private ActivityChangeInfo editNickname(ActivityUserDetails details, ListView list, String nickname) {
        pressSetting(list, "Set nick name");
        ActivityChangeInfo editor = follow(details, ActivityChangeInfo.class);
        EditText field = (EditText) editor.findViewById(R.id.edit_text);
        assertEquals("Wei", field.getText().toString());
        field.setText(nickname);
        editor.findViewById(R.id.save_btn).performClick();
        shadowOf(details).receiveResult(editor.getIntent(),
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        return editor;
    }

    @Test
    public void theAccountScreenShowsTheServersDataAndSendsAnEditedNickname() {
        ActivityMain main = logInToMain();
        ActivityUserDetails details = openAccountRow(main, 0);
        ListView list = accountList(details);
        assertTrue(rows(list).toString(), rows(list).containsAll(java.util.List.of("driver", "Li Wei", "Wei", "1990-01-01",
                "138*****001", "Shanghai Pudong Dealer", "3 services available", "Restaurants", "Shopping")));

        editNickname(details, list, "Weiwei");
        waitFor(() -> "Weiwei".equals(ProfileJobSeed.accountField("driver", "nickname")));
        assertTrue(rows(list).contains("Weiwei"));
        details.findViewById(R.id.back_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("user_setting_changed", false));
    }

    @Test
    public void aCancelledEditSendsNothingAndReportsNoChange() {
        ActivityUserDetails details = openAccountRow(logInToMain(), 0);
        ListView list = accountList(details);
        pressSetting(list, "Set nick name");
        ActivityChangeInfo editor = follow(details, ActivityChangeInfo.class);
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Weiwei");
        editor.findViewById(R.id.back_btn).performClick();
        shadowOf(details).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        assertTrue(rows(list).contains("Wei"));
        details.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
        assertEquals("Wei", ProfileJobSeed.accountField("driver", "nickname"));
    }

    @Test
    public void theSmartInterestSwitchesReachTheServer() {
        ActivityUserDetails details = openAccountRow(logInToMain(), 4);
        ListView list = accountList(details);
        assertFalse(ProfileJobSeed.smartFlag("driver", "hotelFlag"));
        pressSetting(list, "Hotels");
        waitFor(() -> ProfileJobSeed.smartFlag("driver", "hotelFlag"));
        assertTrue(ProfileJobSeed.smartFlag("driver", "restaurantFlag"));

        // the master switch off hides the categories and turns the suggestions off
        pressSetting(list, "Show smart suggestions");
        waitFor(() -> !ProfileJobSeed.smartFlag("driver", "smartFlag"));
        assertFalse(rows(list).toString(), rows(list).contains("Restaurants"));
    }

    @Test
    public void anEditMadeWithoutNetworkIsSentWhenTheMainScreenNextStarts() {
        ActivityUserDetails details = openAccountRow(logInToMain(), 0);
        ListView list = accountList(details);
        ConnectivityManager cm = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        editNickname(details, list, "Weiwei");
        waitFor(() -> details.getSharedPreferences(details.getString(R.string.DATA_OBJ_FULL_USER_INFO), 0).contains("Nickname"));
        assertEquals("Wei", ProfileJobSeed.accountField("driver", "nickname"));

        // the next start of the main screen (the session kept) sends what was left
        shadowOf(cm).setActiveNetworkInfo(online);
        start(ActivityMain.class, new Intent(details, ActivityMain.class));
        waitFor(() -> "Weiwei".equals(ProfileJobSeed.accountField("driver", "nickname")));
        waitFor(() -> !details.getSharedPreferences(details.getString(R.string.DATA_OBJ_FULL_USER_INFO), 0).contains("Nickname"));
    }
}
