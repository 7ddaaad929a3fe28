package com.evdaren.qorosqloud.ui.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

import carcloud.LoginJobSeed;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {

    /** The good password reaches the main screen, and the name logged in with is kept for the next login. */
    @Test
    public void goodPasswordReachesTheMainScreenAndTheNameIsKept() {
        ActivityMain main = logInToMain();
        assertEquals(10001, AppSettings.getUserId(main));
        assertEquals("LQC1A2B3C4D000001", AppSettings.getVin(main));

        openMenuEntry(main, 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.canel_btn).performClick(); // "yes", log out
        waitFor(() -> main.isFinishing());
        ActivityLogin again = follow(main, ActivityLogin.class);
        assertEquals("driver", ((EditText) again.findViewById(R.id.editText_username)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheNameAndPasswordError() {
        ActivityLogin login = logIn("driver", "wrong");
        assertEquals(Arrays.asList(login.getString(R.string.CODE_901), login.getString(R.string.NameAndPasswordError)),
                dialogTexts());
        assertFalse(login.isFinishing());
        Dialog error = ShadowDialog.getLatestDialog();
        error.findViewById(R.id.confirm_btn).performClick();
        assertFalse(error.isShowing());
    }

    /** Each empty field is refused with its own message, and nothing is sent. */
    @Test
    public void emptyFieldsAreRefused() {
        ActivityLogin login = logIn("", "Secret123");
        assertEquals(login.getString(R.string.UserNameNotNull), ShadowToast.getTextOfLatestToast());
        login = logIn("driver", "");
        assertEquals(login.getString(R.string.PasswordNotNull), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The trial account is let in without a password. */
    @Test
    public void trialAccountNeedsNoPassword() {
        ActivityMain main = follow(logIn("trialaccount", ""), ActivityMain.class);
        assertEquals(10000, AppSettings.getUserId(main));
    }

    /** The trial link logs in as the trial account (AccountStatusCallback's answer) and reaches the main screen. */
    @Test
    public void trialLinkReachesTheMainScreen() {
        ActivityLogin login = start(ActivityLogin.class, null);
        login.findViewById(R.id.textView_trip).performClick();
        waitFor(() -> login.isFinishing() || !login.loadingDialog.isShowing());
        ActivityMain main = follow(login, ActivityMain.class);
        assertEquals(10000, AppSettings.getUserId(main));
    }

    /** After three failed logins the captcha is asked for: empty, wrong, then the one drawn. */
    @Test
    public void captchaAfterFailedLogins() {
        // the device's id, which the captcha and the login both carry (Robolectric's device has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ActivityLogin login = null;
        for (int i = 0; i < 3; i++) {
            login = logIn("driver", "wrong" + i);
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll3).getVisibility());
        String device = "a1b2c3d4e5f60718";
        waitFor(() -> server.captchaOf(device) != null);
        settle(); // its reply has come back too

        ((EditText) login.findViewById(R.id.editText_password)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.vcNotNull), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.vcode_text)).setText("xxxx");
        send(login);
        assertEquals(Arrays.asList(login.getString(R.string.CODE_910), login.getString(R.string.vcError)), dialogTexts());

        ActivityLogin last = login;
        waitFor(() -> server.captchaOf(device) != null);
        settle(); // its reply has come back too
        ((EditText) login.findViewById(R.id.vcode_text)).setText(server.captchaOf(device));
        send(login);
        follow(last, ActivityMain.class);
    }

    /** An account whose status is not one with a car is told why and stays logged out. */
    @Test
    public void accountWithoutCarIsToldSo() {
        ActivityLogin login = logIn("newcomer", "Newcomer1");
        assertEquals(Arrays.asList(login.getString(R.string.no_binding_car)), dialogTexts());
        assertEquals(0, AppSettings.getUserId(login));
        assertFalse(login.isFinishing());
    }

    /** The car-binding answer: no car bound stops the login. */
    @Test
    public void noCarBoundStopsTheLogin() {
        LoginJobSeed.unbindCars("mei");
        ActivityLogin login = logIn("mei", "Mei12345");
        assertEquals(Arrays.asList(login.getString(R.string.no_binding_car), login.getString(R.string.vcError)), dialogTexts());
        assertEquals(0, AppSettings.getUserId(login));
        assertFalse(login.isFinishing());
    }

    /** The car-binding answer: a saved car that is no longer bound gives way to the first one bound. */
    @Test
    public void savedCarNoLongerBoundGivesWayToTheFirst() {
        AppSettings.saveVin(RuntimeEnvironment.getApplication(), "LQC0000000000GONE");
        ActivityMain main = logInToMain();
        assertEquals("LQC1A2B3C4D000001", AppSettings.getVin(main));
    }

    private void send(ActivityLogin login) {
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_btn).isEnabled()
                && !login.loadingDialog.isShowing());
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog && d.isShowing());
        List<String> texts = visibleTexts(d.getWindow().getDecorView());
        return texts.subList(0, texts.size() - 1); // without the button
    }
}
