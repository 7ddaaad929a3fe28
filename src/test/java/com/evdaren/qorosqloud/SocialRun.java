package com.evdaren.qorosqloud;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.fragment.MenuFragment;
import com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment;

/**
 * Steps the message and friend tests share: the menu's user row, the profile's tabs, a view found
 * by its text, the confirm dialog's buttons.
 */
public abstract class SocialRun extends AppRun {

    /** Opens the section the menu's user row names (the message box or the friend messages). */
    protected static void openUserRowEntry(ActivityMain main, int titleRes) {
        main.getSlidingMenu().showMenu();
        idle();
        MenuFragment menu = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MenuFragment) {
                menu = (MenuFragment) f;
            }
        }
        ListView list = menu.getListView();
        withText(list.getAdapter().getView(0, null, list), main.getString(titleRes)).performClick();
        idle();
    }

    /** Opens the profile (menu row 5), waits for its friend cover to be filled, then shows the tab. */
    protected static ProfileSettingsFragment openProfileTab(ActivityMain main, int tab) {
        openMenuEntry(main, 5);
        ProfileSettingsFragment profile = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileSettingsFragment) {
                profile = (ProfileSettingsFragment) f;
            }
        }
        final ProfileSettingsFragment p = profile;
        waitFor(() -> visibleTexts(p.pageViews.get(2)).size() == 2 && visibleTexts(p.pageViews.get(0)).size() == 2);
        p.tabHost.setCurrentTab(tab);
        idle();
        return p;
    }

    /** The first view below root whose text is the given text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button of the latest dialog that carries the given text. */
    protected static void pressDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** The texts of the visible rows a list shows. */
    protected static java.util.List<String> rows(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }
}
