package com.evdaren.qorosqloud.ui.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {

    @Test
    public void goodPasswordReachesTheMainScreen() {
        ShadowLog.stream = System.out;
        com.evdaren.qorosqloud.ui.utils.AppLog.enabled = false;
        ActivityMain main = logInToMain();
        assertTrue(main != null);
    }

    @Test
    public void wrongPasswordShowsTheNameAndPasswordError() {
        ActivityLogin login = logIn("driver", "wrong");
        assertEquals(java.util.Arrays.asList(login.getString(R.string.CODE_901), login.getString(R.string.NameAndPasswordError)),
                dialogTexts());
    }

    private static java.util.List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog && d.isShowing());
        return visibleTexts(d.getWindow().getDecorView());
    }
}
