package com.evdaren.qorosqloud.ui.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.ProfileRun;
import com.evdaren.qorosqloud.R;

import carcloud.LoginJobSeed;

/** The password change opened from the account screen's safety row. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChangePasswordTest extends ProfileRun {

    private ActivityChangePassword open() {
        ActivityUserDetails details = openAccountRow(logInToMain(), 1);
        pressSetting(accountList(details), "Set password");
        return follow(details, ActivityChangePassword.class);
    }

    private static void fill(ActivityChangePassword screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.confirm_password)).setText(confirm);
        screen.findViewById(R.id.bottom_btn).performClick();
    }

    @Test
    public void theNewPasswordReachesTheServerAndOnlyReloginLeads() {
        ActivityChangePassword screen = open();
        fill(screen, "Secret123", "NewSecret9", "NewSecret9");
        ViewFlipper pages = (ViewFlipper) screen.findViewById(R.id.view_flipper);
        waitFor(() -> pages.getDisplayedChild() == 1);
        assertEquals("NewSecret9", LoginJobSeed.passwordOf("driver"));
        assertEquals(screen.getString(R.string.relogin), ((android.widget.Button) screen.findViewById(R.id.bottom_btn)).getText().toString());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aWrongPresentPasswordOrAMismatchedConfirmationChangesNothing() {
        ActivityChangePassword screen = open();
        ViewFlipper pages = (ViewFlipper) screen.findViewById(R.id.view_flipper);
        // the confirmation differs: nothing is sent
        fill(screen, "Secret123", "NewSecret9", "NewSecret8");
        assertTrue(screen.findViewById(R.id.bottom_btn).isEnabled());
        // the server refuses a wrong present password: the page stays, the button comes back
        fill(screen, "Wrong999", "NewSecret9", "NewSecret9");
        waitFor(() -> screen.findViewById(R.id.bottom_btn).isEnabled());
        assertEquals(0, pages.getDisplayedChild());
        assertEquals("Secret123", LoginJobSeed.passwordOf("driver"));
    }
}
