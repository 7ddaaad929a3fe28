package com.evdaren.qorosqloud.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.SocialRun;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.messagebox.ActivityFriendMessage;

import java.util.List;

import carcloud.MainPageData;
import com.google.gson.JsonObject;

/** Friend invitations: the menu's friend messages section and the profile's friend-request screen. */
@RunWith(RobolectricTestRunner.class)
public class FriendMessageFragmentTest extends SocialRun {

    @Test
    public void acceptingAnInvitationInTheFriendMessagesMakesAFriend() {
        ActivityMain main = logInToMain();
        openUserRowEntry(main, R.string.friend_message);
        View page = main.findViewById(R.id.main_page);
        ListView list = (ListView) page.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Friend messages", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(rows(list).containsAll(List.of("Chen", "Hi, let's drive together!")));

        list.getChildAt(0).findViewById(R.id.accept_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_message).getVisibility());

        openProfileTab(main, 2);
        assertTrue(visibleTexts(main.findViewById(R.id.main_page)).contains("Friends (2)"));
    }

    @Test
    public void decliningAnInvitationOnTheFriendRequestScreenLeavesNoneAndNoNewFriend() {
        ActivityMain main = logInToMain();
        ListView tab = (ListView) openProfileTab(main, 2).tabManager.getFragment(2).getView().findViewById(R.id.inserListView1);
        tab.performItemClick(tab.getAdapter().getView(0, null, tab), 0, 0);
        ActivityFriendMessage requests = follow(main, ActivityFriendMessage.class);
        ListView list = (ListView) requests.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, requests.findViewById(R.id.canel_btn).getVisibility());

        list.getChildAt(0).findViewById(R.id.refused_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, requests.findViewById(R.id.no_message).getVisibility());

        // the server holds no invitation any more, and the friends are as they were
        openUserRowEntry(main, R.string.friend_message);
        View empty = main.findViewById(R.id.main_page).findViewById(R.id.no_message);
        ListView again = (ListView) main.findViewById(R.id.main_page).findViewById(R.id.listView1);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(0, again.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aSecondAnswerToTheSameInvitationShowsTheServersRefusal() {
        ActivityMain main = logInToMain();
        openUserRowEntry(main, R.string.friend_message);
        ListView list = (ListView) main.findViewById(R.id.main_page).findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        View accept = list.getChildAt(0).findViewById(R.id.accept_btn);
        accept.performClick();
        accept.performClick();
        waitFor(() -> "no invitation from this user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void refusingTwoInvitationsBeforeEitherReplyRemovesBoth() {
        JsonObject second = new JsonObject();
        second.addProperty("from", 10004);
        second.addProperty("invitationMessage", "Join us on Sunday");
        MainPageData.account(server, "driver").getAsJsonArray("invitations").add(second);
        ActivityMain main = logInToMain();
        openUserRowEntry(main, R.string.friend_message);
        ListView list = (ListView) main.findViewById(R.id.main_page).findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        list.getChildAt(0).findViewById(R.id.refused_btn).performClick();
        list.getChildAt(1).findViewById(R.id.refused_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }
}
