package com.evdaren.qorosqloud.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.SocialRun;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment;

import java.util.List;

/** Invitations answered on the profile's friend tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListAdapterTest extends SocialRun {

    private static ListView friendTab(ProfileSettingsFragment profile) {
        return (ListView) profile.tabManager.getFragment(2).getView().findViewById(R.id.inserListView1);
    }

    @Test
    public void acceptingAnInvitationOnTheFriendTabAddsTheFriend() {
        ActivityMain main = logInToMain();
        ProfileSettingsFragment profile = openProfileTab(main, 2);
        ListView tab = friendTab(profile);
        List<String> before = rows(tab);
        assertTrue(before.toString(), before.containsAll(List.of("1 invitations", "Chen", "1 friends")));

        tab.getAdapter().getView(0, null, tab).findViewById(R.id.iv_accept1).performClick();
        waitFor(() -> rows(tab).contains("2 friends"));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(tab).contains("No friend requests"));
        assertTrue(visibleTexts(profile.pageViews.get(2)).contains("Friend invitations (0)"));
    }

    @Test
    public void decliningAnInvitationOnTheFriendTabKeepsTheFriends() {
        ActivityMain main = logInToMain();
        ProfileSettingsFragment profile = openProfileTab(main, 2);
        ListView tab = friendTab(profile);

        tab.getAdapter().getView(0, null, tab).findViewById(R.id.iv_cancel1).performClick();
        waitFor(() -> rows(tab).contains("No friend requests"));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(tab).contains("1 friends"));
    }
}
