package com.evdaren.qorosqloud.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.SocialRun;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.messagebox.ActivitySendMessage;

import java.util.List;

/** The message box section, opened from the menu's user row. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxFragmentTest extends SocialRun {

    private ListView openMessageBox(ActivityMain main, int expected) {
        openUserRowEntry(main, R.string.msg_box);
        ListView list = (ListView) main.findViewById(R.id.main_page).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected);
        return list;
    }

    /** The row layout of the message with this title. */
    private static View row(ListView list, String title) {
        return findRow(list, title).findViewById(R.id.item_layout);
    }

    private static View findRow(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void openingAMessageShowsTheMessagesOfItsTypeAndMarksThemRead() {
        ActivityMain main = logInToMain();
        ListView list = openMessageBox(main, 3);
        assertEquals("Message box", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Service reminder", "A place for you", "Welcome")));

        row(list, "Service reminder").performClick();
        ActivitySendMessage conversation = follow(main, ActivitySendMessage.class);
        List<String> texts = visibleTexts(conversation.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Qloud", "Your car is due for its regular service.", "Welcome to Qloud.")));
        assertFalse(texts.contains("Meet me here."));

        // the server now counts only the other type's message as unread
        openProfileTab(main, 0);
        assertTrue(visibleTexts(main.findViewById(R.id.main_page)).contains("Messages (1)"));
    }

    @Test
    public void editModeCountsTheSelectionAndRemovesTheChosenMessages() {
        ActivityMain main = logInToMain();
        ListView list = openMessageBox(main, 3);
        main.findViewById(R.id.mb_edit_btn).performClick();
        Button delete = (Button) main.findViewById(R.id.main_page).findViewById(R.id.delete_msg_btn);
        Button selectAll = (Button) main.findViewById(R.id.msg_select_btn);
        assertEquals(View.VISIBLE, selectAll.getVisibility());

        selectAll.performClick();
        assertEquals("Delete (3)", delete.getText().toString());
        selectAll.performClick();
        assertEquals("Delete (0)", delete.getText().toString());
        assertFalse(delete.isEnabled());

        row(list, "Welcome").performClick();
        assertEquals("Delete (1)", delete.getText().toString());
        delete.performClick();
        pressDialogButton("Confirm");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(list).contains("Welcome"));
    }

    @Test
    public void anEmptyMessageBoxSaysSo() {
        ActivityMain main = follow(logIn("mei", "Mei12345"), ActivityMain.class);
        openUserRowEntry(main, R.string.msg_box);
        View empty = main.findViewById(R.id.main_page).findViewById(R.id.no_message);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(empty).contains("No data"));
    }

    @Test
    public void removingEveryMessageEmptiesTheList() {
        ActivityMain main = logInToMain();
        ListView list = openMessageBox(main, 3);
        main.findViewById(R.id.mb_edit_btn).performClick();
        main.findViewById(R.id.msg_select_btn).performClick();
        main.findViewById(R.id.main_page).findViewById(R.id.delete_msg_btn).performClick();
        pressDialogButton("Confirm");
        settle();
        // the box now says it has no messages and lists none
        assertEquals(rows(list).toString(), 0, list.getAdapter().getCount());
        assertTrue(visibleTexts(main.findViewById(R.id.main_page).findViewById(R.id.no_message)).contains("No data"));
    }
}
