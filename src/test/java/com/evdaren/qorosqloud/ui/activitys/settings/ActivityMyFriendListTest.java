package com.evdaren.qorosqloud.ui.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.SocialRun;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment;

import java.util.List;

/** The friend list, the friend search and a friend's page, opened from the profile's friend tab. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyFriendListTest extends SocialRun {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFriendListOpensAFriendWhoCanBeRemoved() {
        ActivityMain main = logInToMain();
        ListView tab = (ListView) openProfileTab(main, 2).tabManager.getFragment(2).getView().findViewById(R.id.inserListView1);
        tab.performItemClick(tab.getAdapter().getView(1, null, tab), 1, 1);
        ActivityMyFriendList friends = follow(main, ActivityMyFriendList.class);
        ListView list = (ListView) friends.findViewById(R.id.indexListView1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Friend list", text(friends, R.id.title_text));
        assertEquals(List.of("Mei"), rows(list));

        list.getAdapter().getView(0, null, list).performClick();
        ActivityFriendInfo info = follow(friends, ActivityFriendInfo.class);
        waitFor(() -> text(info, R.id.nick_name).equals("Mei"));
        assertEquals("Delete friend", text(info, R.id.bottom_btn));

        info.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> "Removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Add friend", text(info, R.id.bottom_btn));

        info.findViewById(R.id.back_btn).performClick();
        shadowOf(friends).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitFor(() -> friends.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
        assertEquals("Your friend list is empty", text(friends, R.id.no_data_text));
    }

    @Test
    public void searchingFindsAUserWhoIsInvited() {
        ActivityMain main = logInToMain();
        ProfileSettingsFragment profile = openProfileTab(main, 2);
        ViewGroup icons = (ViewGroup) profile.pageViews.get(2).findViewById(R.id.friendTitleIconView1);
        icons.getChildAt(1).performClick();
        ActivityMyFriendList search = follow(main, ActivityMyFriendList.class);
        assertEquals("Search friends", text(search, R.id.title_text));

        ((EditText) search.findViewById(R.id.keyword_edit)).setText("ch");
        search.findViewById(R.id.search_btn).performClick();
        ListView results = (ListView) search.findViewById(R.id.search_list);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(List.of("Chen"), rows(results));

        results.getAdapter().getView(0, null, results).performClick();
        ActivityFriendInfo info = follow(search, ActivityFriendInfo.class);
        waitFor(() -> text(info, R.id.nick_name).equals("Chen"));
        assertEquals("Add friend", text(info, R.id.bottom_btn));
        info.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> "Invitation sent".equals(ShadowToast.getTextOfLatestToast()));

        // the invitation left the page changed, for the list to reload
        info.findViewById(R.id.back_btn).performClick();
        assertTrue(shadowOf(info).getResultIntent().getBooleanExtra("is_data_change", false));
    }

    @Test
    public void anEmptyKeywordSendsNothingAndAKeywordMatchingNobodySaysSo() {
        ActivityMain main = logInToMain();
        ListView tab = (ListView) openProfileTab(main, 2).tabManager.getFragment(2).getView().findViewById(R.id.inserListView1);
        tab.performItemClick(tab.getAdapter().getView(1, null, tab), 1, 1);
        ActivityMyFriendList friends = follow(main, ActivityMyFriendList.class);
        waitFor(() -> ((ListView) friends.findViewById(R.id.indexListView1)).getAdapter() != null);

        friends.findViewById(R.id.search_btn).performClick();
        assertEquals("Friend list", text(friends, R.id.title_text));

        ((EditText) friends.findViewById(R.id.keyword_edit)).setText("nobody");
        friends.findViewById(R.id.search_btn).performClick();
        waitFor(() -> friends.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
        assertEquals("No results", text(friends, R.id.no_data_text));
        assertNull(((ListView) friends.findViewById(R.id.search_list)).getAdapter());
    }

    @Test
    public void removingAFriendAlreadyRemovedShowsTheServersError() {
        ActivityMain main = logInToMain();
        ListView tab = (ListView) openProfileTab(main, 2).tabManager.getFragment(2).getView().findViewById(R.id.inserListView1);
        tab.performItemClick(tab.getAdapter().getView(1, null, tab), 1, 1);
        ActivityMyFriendList friends = follow(main, ActivityMyFriendList.class);
        ListView list = (ListView) friends.findViewById(R.id.indexListView1);
        waitFor(() -> list.getAdapter() != null);

        // the friend opened twice (a double tap); removed from the first page, then from the second
        View mei = list.getAdapter().getView(0, null, list);
        mei.performClick();
        mei.performClick();
        ActivityFriendInfo first = follow(friends, ActivityFriendInfo.class);
        ActivityFriendInfo second = follow(friends, ActivityFriendInfo.class);
        first.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> "Add friend".equals(text(first, R.id.bottom_btn)));
        second.findViewById(R.id.bottom_btn).performClick();
        waitFor(() -> "not a friend".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Delete friend", text(second, R.id.bottom_btn));
    }
}
