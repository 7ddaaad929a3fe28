package com.evdaren.qorosqloud;

import android.view.View;
import android.widget.ListView;



import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityUserDetails;
import com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment;

/**
 * Steps the profile and settings tests share: the profile's owner tab, the account screen it
 * opens, a settings row pressed by its title.
 */
public abstract class ProfileRun extends SocialRun {

    /** The list of a profile tab (0 owner, 1 car, 2 friends). */
    protected static ListView tabList(ProfileSettingsFragment profile, int tab) {
        return (ListView) profile.tabManager.getFragment(tab).getView().findViewById(R.id.inserListView1);
    }

    /** Opens the profile, waits for its owner tab to be filled, and presses the tab's row. */
    protected ActivityUserDetails openAccountRow(ActivityMain main, int row) {
        ProfileSettingsFragment profile = openProfileTab(main, 0);
        ListView tab = tabList(profile, 0);
        waitFor(() -> rows(tab).contains("Password strength: Medium"));
        tab.performItemClick(tab.getAdapter().getView(row, null, tab), row, row);
        ActivityUserDetails details = follow(main, ActivityUserDetails.class);
        settle(); // the screen's replies (the smart-interest rows among them) are in
        return details;
    }

    /** The account screen's list, once the services and smart-interest switches have come. */
    protected static ListView accountList(ActivityUserDetails details) {
        ListView list = (ListView) details.findViewById(R.id.listView);
        waitFor(() -> rows(list).contains("Buy now"));
        return list;
    }

    /** Presses the settings row (its value row or its switch) that shows the title. */
    protected static void pressSetting(ListView list, String title) {
        settle(); // the rows the screen's replies bring are in
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, title) != null) {
                View target = row.findViewById(R.id.item_layout_1).getVisibility() == View.VISIBLE
                        ? row.findViewById(R.id.item_layout_1) : row.findViewById(R.id.item_layout_2);
                target.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(list));
    }
}
