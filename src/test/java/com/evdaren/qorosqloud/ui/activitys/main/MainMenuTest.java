package com.evdaren.qorosqloud.ui.activitys.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.evdaren.qorosqloud.SocialRun;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.achievement2.AchievementFragment;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityLogin;
import com.evdaren.qorosqloud.ui.dealermap.MapMainFragment;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.fragment.AboutFragment;
import com.evdaren.qorosqloud.ui.fragment.MenuFragment;
import com.evdaren.qorosqloud.ui.fragment.RoadAssistanceFragment;
import com.evdaren.qorosqloud.ui.mainpage.cover.MainPageFragment;
import com.evdaren.qorosqloud.ui.maintenance.issue.MyCarFragment;
import com.evdaren.qorosqloud.ui.message.FriendMessageFragment;
import com.evdaren.qorosqloud.ui.message.MessageBoxFragment;
import com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment;

import com.garvatia.livechat.LiveChatActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends SocialRun {

    private static Fragment section(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_page);
    }

    private static boolean landingCached(ActivityMain main) {
        CacheTableDb cache = new CacheTableDb(main);
        boolean cached = cache.getCachedEntry(main.getString(R.string.DATA_OBJ_GET_LANDING)).length > 0;
        cache.close();
        return cached;
    }

    @Test
    public void eachMenuEntryOpensItsSection() {
        ActivityMain main = logInToMain();
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(2, MyCarFragment.class);
        rows.put(3, MapMainFragment.class);
        rows.put(4, AchievementFragment.class);
        rows.put(5, ProfileSettingsFragment.class);
        rows.put(8, RoadAssistanceFragment.class);
        rows.put(9, AboutFragment.class);
        rows.put(1, MainPageFragment.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            openMenuEntry(main, row.getKey());
            waitFor(() -> row.getValue().isInstance(section(main)) && section(main).isResumed());
            assertFalse(main.getSlidingMenu().isMenuShowing());
        }
        openUserRowEntry(main, R.string.msg_box);
        waitFor(() -> section(main) instanceof MessageBoxFragment);
        openUserRowEntry(main, R.string.friend_message);
        waitFor(() -> section(main) instanceof FriendMessageFragment);

        openMenuEntry(main, 7);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(AppSettings.getUserId(main), chat.getIntExtra("customerGUID", 0));
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheSettings() {
        ActivityMain main = logInToMain();
        CacheTableDb before = new CacheTableDb(main);
        assertNotEquals(0, before.getCachedEntry(main.getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION)).length);
        before.close();
        openMenuEntry(main, 10);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.canel_btn).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertEquals(0, AppSettings.getUserId(main));
        CacheTableDb cache = new CacheTableDb(main);
        assertEquals(0, cache.getCachedEntry(main.getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION)).length);
        cache.close();
        // the launcher now shows the login form, not the splash screen of a stored user
        ActivityLogin login = follow(main, ActivityLogin.class);
        assertFalse(login.isFinishing());
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.editText_password).getVisibility());

        // the next login stores its widget list in the cleared cache again
        ((android.widget.EditText) login.findViewById(R.id.editText_password)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing());
        ActivityMain again = follow(login, ActivityMain.class);
        waitFor(() -> landingCached(again));
    }

    @Test
    public void theWidgetPickerListsTheWidgetsAndSavesTheChoice() {
        ActivityMain main = logInToMain();
        // the dashboard has loaded its widget list (the picker saves over the cached one)
        waitFor(() -> landingCached(main));
        main.findViewById(R.id.iv_more).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        AddWidgetActivity picker = start(AddWidgetActivity.class, asked.intent);
        waitFor(() -> picker.gridView.getAdapter() != null);
        List<LandingItem> shown = LandingManager.getInstance().getLandingList();
        assertEquals(shown.size(), picker.gridView.getAdapter().getCount());

        int pick = 0;
        boolean wasActive = shown.get(pick).isActive();
        picker.gridView.performItemClick(picker.gridView.getAdapter().getView(pick, null, picker.gridView), pick, pick);
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("changed", false));
        LandingItem saved = LandingManager.getInstance().findLanding(shown.get(pick).getLandingId());
        assertEquals(!wasActive, saved.isActive());
        CacheTableDb cache = new CacheTableDb(main);
        assertTrue(cache.getCachedEntry(main.getString(R.string.DATA_OBJ_GET_LANDING))[0]
                .contains("{\"landingId\":\"" + saved.getLandingId() + "\",\"status\":" + (wasActive ? 0 : 1) + "}"));
        cache.close();
    }
}
