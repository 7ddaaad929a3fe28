package com.evdaren.qorosqloud.ui.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.ProfileRun;
import com.evdaren.qorosqloud.R;

import carcloud.ProfileJobSeed;

/** The mobile change opened from the account screen: present and new mobile, then the code sent. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChangeMobileTest extends ProfileRun {

    private static void type(ActivityChangeMobile screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theNewMobileIsConfirmedWithTheCodeAndShownOnTheAccountScreen() {
        ActivityUserDetails details = openAccountRow(logInToMain(), 1);
        ListView list = accountList(details);
        pressSetting(list, "Set mobile");
        ActivityChangeMobile screen = follow(details, ActivityChangeMobile.class);
        ViewFlipper pages = (ViewFlipper) screen.findViewById(R.id.view_flipper);
        type(screen, R.id.old_mobile, "13800000001");
        type(screen, R.id.old_password, "Secret123");
        type(screen, R.id.new_mobile, "13900000002");
        screen.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> pages.getDisplayedChild() == 1);
        // the code page names the masked new number the code was sent to
        assertEquals("139*****002", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        // a wrong code is refused and the code page stays
        String code = server.verifyCodeSentTo("mobile:10001:13900000002");
        type(screen, R.id.check_number, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.bottom_btn).isEnabled());
        assertEquals(1, pages.getDisplayedChild());
        assertEquals("13800000001", ProfileJobSeed.accountField("driver", "mobile"));

        type(screen, R.id.check_number, code);
        screen.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> pages.getDisplayedChild() == 2);
        assertEquals("13900000002", ProfileJobSeed.accountField("driver", "mobile"));
        screen.onBackPressed();
        shadowOf(details).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertTrue(rows(list).toString(), rows(list).contains("139*****002"));
    }

    @Test
    public void aWrongPasswordKeepsTheFirstPage() {
        ActivityUserDetails details = openAccountRow(logInToMain(), 1);
        pressSetting(accountList(details), "Set mobile");
        ActivityChangeMobile screen = follow(details, ActivityChangeMobile.class);
        ViewFlipper pages = (ViewFlipper) screen.findViewById(R.id.view_flipper);
        // an empty field sends nothing
        type(screen, R.id.old_mobile, "13800000001");
        type(screen, R.id.new_mobile, "13900000002");
        screen.findViewById(R.id.bottom_btn).performClick();
        assertTrue(screen.findViewById(R.id.bottom_btn).isEnabled());

        type(screen, R.id.old_password, "Wrong999");
        screen.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.bottom_btn).isEnabled());
        assertEquals(0, pages.getDisplayedChild());
        assertEquals(null, server.verifyCodeSentTo("mobile:10001:13900000002"));
    }
}
