package com.evdaren.qorosqloud.ui.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.ActivitySplashScreen;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.utils.MJavascriptInterface;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppRun {

    @Test
    public void aStoredUserGoesThroughTheServersSplashPageToTheMainScreen() {
        logInToMain();
        ActivityLogin launcher = start(ActivityLogin.class, null);
        assertTrue(launcher.isFinishing());
        ActivitySplashScreen splash = follow(launcher, ActivitySplashScreen.class);
        WebView page = (WebView) splash.findViewById(R.id.webView);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Content/splash.html?language=en", shadowOf(page).getLastLoadedUrl());
        // the page's script ends the splash as the page would
        ((MJavascriptInterface) shadowOf(page).getJavascriptInterface("WebViewFunc")).jsCallWebViewQuite();
        follow(splash, ActivityMain.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTheServerUnreachableTheLoginFormStaysAndSaysSo() {
        ActivityLogin login = start(ActivityLogin.class, null);
        carcloud.CarCloudServer.stop();
        ((android.widget.EditText) login.findViewById(R.id.editText_username)).setText("driver");
        ((android.widget.EditText) login.findViewById(R.id.editText_password)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.findViewById(R.id.login_btn).isEnabled());
        assertFalse(login.isFinishing());
        assertEquals(0, AppSettings.getUserId(login));
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(login.getString(R.string.conncet_error_2)));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRepeated() {
        ActivityMain main = logInToMain();
        String token = AppSettings.getAccessToken(main);
        server.expireAccessTokens();
        openMenuEntry(main, 2);
        // the car monitor's booking history comes from the server, asked with the expired token
        waitFor(() -> visibleTexts(main.findViewById(R.id.main_page)).contains("Wiper replacement"));
        settle(); // the refreshed call has ended
        assertNotEquals(token, AppSettings.getAccessToken(main));
    }
}
